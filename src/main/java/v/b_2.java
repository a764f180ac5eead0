/*
 * Holds a single constant int in a static field, set once at class load.
 */
package v;

public abstract class b_2 {
    public static final int a;

    static {
        a = 2131887316;
    }
}
