/*
 * Replaces Kotlin's addSuppressed so that Throwable.addSuppressed is used when the SDK level is
 * KitKat (19) or higher, or is unknown; otherwise the superclass handles it. The SDK level is read
 * once by reflection in a holder class.
 */
package app.ranking.suppression;

import android.os.Build;

import java.lang.reflect.Field;

import kotlin.internal.PlatformImplementations;

public abstract class SuppressionAwareHandler extends PlatformImplementations {

    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        if (isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }

    // an unknown SDK level counts as new enough
    private boolean isSdkAtLeast(int level) {
        // An unknown level (null) counts as new enough.
        return SdkLevelHolder.sdkInt == null || SdkLevelHolder.sdkInt >= level;
    }

    /**
     * The holder's static initializer runs on first access to sdkInt, so the reflection happens
     * only once.
     */
    private static final class SdkLevelHolder {
        public static final SdkLevelHolder instance;
        public final static Integer sdkInt;

        static {
            instance = new SdkLevelHolder();
            sdkInt = getSdkInt();
        }

        // read by reflection so the class also loads outside Android
        private static Integer getSdkInt() {
            // Starts at 0 so a failed lookup ends as null through the check below.
            Integer sdk = 0;
            try {
                Class<?> clazz = Class.forName("android.os.Build$VERSION");
                Field field = clazz.getField("SDK_INT");
                Object value = field.get(null);

                // A value that is not an Integer becomes null.
                sdk = value instanceof Integer ? (Integer) value : null;
            } catch (Throwable e) {
                // SDK level stays unknown
            }
            // Zero or negative levels become null, for example 0 left by an exception, so the
            // level counts as unknown.
            return sdk != null && sdk > 0 ? sdk : null;
        }
    }
}
