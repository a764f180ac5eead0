package u3;

public abstract class e_2 {
    public static String a() {
        // Yields null instead of failing when r4.e_2 cannot be loaded at runtime.
        try {
            return r4.e_2.n.toString();
        } catch (NoClassDefFoundError unused) {
            return null;
        }
    }
}
