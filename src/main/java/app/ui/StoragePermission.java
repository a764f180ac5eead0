/*
 * Reports whether external storage may be written. The permission counts as held from Android 13
 * on; otherwise a missing grant starts an asynchronous request and returns false at once, so
 * callers must check again after the user answers.
 */
package app.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

/**
 * Checks the external storage write permission and requests it when missing.
 */
public final class StoragePermission {
    public static final StoragePermission INSTANCE = new StoragePermission();

    private StoragePermission() {
    }

    private void requestPermission(String permission, int requestCode, Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public boolean checkStoragePermission(Activity activity) {
        // Throws if activity is null, naming the parameter "activity".
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The permission is not requested from Android 13 on.
            return true;
        }
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // The activity's permission-result callback receives 666 as the request code for this
            // request.
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    666, activity);
            return false;
        }
    }
}
