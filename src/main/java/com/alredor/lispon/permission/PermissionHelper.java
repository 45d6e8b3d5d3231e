/*
 * Thin wrapper over support-library permission calls. checkSelfPermission chooses its check from
 * the device API level and the app's target SDK. requestPermissions and shouldShowRationale
 * delegate to ActivityCompat, and the latter logs its answer.
 */
package com.alredor.lispon.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

class PermissionHelper {

    int checkSelfPermission(Context context, String permission) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int targetSdkVersion = info.applicationInfo.targetSdkVersion;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On an M or later device with target M or later, ContextCompat returns the
                // runtime grant state.
                if (targetSdkVersion >= Build.VERSION_CODES.M) {
                    Log.i("AcpService", "targetSdkVersion >= Build.VERSION_CODES.M");
                    return ContextCompat.checkSelfPermission(context, permission);
                } else {
                    // For apps targeting below M, permissions are granted at install, so
                    // PermissionChecker also consults the app-op state the user can revoke, and
                    // may return PERMISSION_DENIED_APP_OP.
                    return PermissionChecker.checkSelfPermission(context, permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached on devices below M, or when the package lookup throws.
        return ContextCompat.checkSelfPermission(context, permission);
    }

    void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // The result comes back to the activity's onRequestPermissionsResult with the same
        // requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    boolean shouldShowRationale(Activity activity, String permission) {
        boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        Log.i("AcpService", "shouldShowRational = " + shouldShowRequestPermissionRationale);
        return shouldShowRequestPermissionRationale;
    }
}
