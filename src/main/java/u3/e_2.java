package u3;

public abstract class e_2 {
    public static String a() {
        // Yields null instead of failing when KotlinVersion cannot be loaded at runtime.
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError unused) {
            return null;
        }
    }
}
