/*
 * Static helpers that pass Context calls for colors, drawables, storage directories, system
 * services, activity launches and permission checks to the platform, some through small nested
 * holder classes. getDeviceProtectedContext returns null below API 24 (N) instead of a context.
 * checkSelfPermission answers POST_NOTIFICATIONS from the notification settings below API 33, and
 * asks the platform for every other case.
 */
package app.compat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.ObjectsCompat;

import java.io.File;

public abstract class CompatUtils {
    private static final Object LOCK = new Object();
    
    /**
     * Returns null below API 24, so callers must handle a null context.
     */
    public static Context getDeviceProtectedContext(Context context) {
        Context ctx = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The call sits in a nested class and is reached only after the API 24 check.
            ctx = DeviceProtectedStorage.createDeviceProtectedContext(context);
        }
        return ctx;
    }

    public static int getColor(Context context, int colorResId) {
        return MarshmallowCompat.getColor(context, colorResId);
    }
    
    public static ColorStateList getColorStateList(Context context, int colorId) {
        // The color is resolved against the context's theme, so theme-dependent color lists follow
        // the current theme.
        return ResourcesCompat.getColorStateList(context.getResources(), colorId, context.getTheme());
    }

    /**
     * The id is passed unchanged to Context.getDrawable.
     */
    public static Drawable getDrawable(Context context, int colorResId) {
        return LollipopDrawablesCompat.getDrawable(context, colorResId);
    }

    public static File[] getExternalCacheDirs(Context context) {
        return context.getExternalCacheDirs();
    }

    public static File[] getExternalFilesDirs(Context context, String type) {
        return context.getExternalFilesDirs(type);
    }

    public static Object getSystemService(Context context, Class serviceClass) {
        return MarshmallowCompat.getSystemService(context, serviceClass);
    }

    /**
     * Always returns true; an exception from startActivities propagates instead of producing
     * false.
     */
    public static boolean startActivities(Context context, Intent[] intent, Bundle options) {
        context.startActivities(intent, options);
        return true;
    }

    public static void startActivity(Context context, Intent intent, Bundle options) {
        context.startActivity(intent, options);
    }
    
    public static int checkSelfPermission(Context context, String permission) {
        // A null permission throws NullPointerException with this message before any check runs.
        ObjectsCompat.requireNonNull(permission, "permission must be non-null");
        // before API 33 the notification permission follows the notification settings
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                && TextUtils.equals(Manifest.permission.POST_NOTIFICATIONS, permission)) {
            // Enabled notifications map to PERMISSION_GRANTED and disabled ones to
            // PERMISSION_DENIED.
            return NotificationManagerCompat.from(context).areNotificationsEnabled()
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // The check is made for this process's own pid and uid.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    abstract static class DeviceProtectedStorage {
        static Context createDeviceProtectedContext(Context context) {
            return context.createDeviceProtectedStorageContext();
        }
    }

    abstract static class LollipopDrawablesCompat {
        static Drawable getDrawable(Context context, int colorResId) {
            return context.getDrawable(colorResId);
        }
    }

    abstract static class MarshmallowCompat {
        static int getColor(Context context, int colorResId) {
            return context.getColor(colorResId);
        }

        static Object getSystemService(Context context, Class serviceClass) {
            return context.getSystemService(serviceClass);
        }
    }
}
