/*
 * Checks a permission in two stages: the platform check for a pid and uid, then, when Evaluator
 * maps the permission to an app op, the op's mode for a package. The result is PERMISSION_GRANTED,
 * PERMISSION_DENIED, or -2 when the permission is held but the op does not allow it.
 */
package app.compat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import system.Evaluator;
import util.Contract;

public abstract class PermissionChecker {
    /**
     * Uses this app's own package name, pid and uid.
     */
    public static int checkPermissionForSelf(Context context, String permission) {
        String pkg = context.getPackageName();
        int pid = Process.myPid();
        int uid = Process.myUid();
        return checkPermissionForPackage(context, permission, pid, uid, pkg);
    }

    public static int checkPermissionForPackage(Context context, String permission, int pid, int uid, String pkg) {
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }

        String op = Evaluator.opForPermission(permission);
        // No op for the permission means the platform check alone decides.
        if (op == null) {
            return PackageManager.PERMISSION_GRANTED;
        }

        // A null package falls back to the first package of the uid; a uid with no packages is
        // denied.
        if (pkg == null) {
            String[] packages = context.getPackageManager().getPackagesForUid(uid);
            if (packages == null || packages.length <= 0) {
                return PackageManager.PERMISSION_DENIED;
            }
            pkg = packages[0];
        }

        int callingUid = Process.myUid();
        boolean allow;
        // The app's own uid and package are checked with checkOpForUid, any other pair with
        // checkOp; only mode 0 counts as allowed.
        if (uid == callingUid && Contract.areEqual(context.getPackageName(), pkg)) {
            allow = Evaluator.checkOpForUid(context, uid, op, pkg) == 0;
        } else {
            allow = Evaluator.checkOp(context, op, pkg) == 0;
        }

        // -2: permission held but denied by its app op
        return allow ? PackageManager.PERMISSION_GRANTED : -2;
    }
}
