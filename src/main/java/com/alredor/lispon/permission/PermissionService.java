/*
 * Drives one permission request through its steps. request stores the request and callback and
 * checks which permissions are missing: with none missing, onGranted fires at once; otherwise
 * AcpActivity is started and calls requestPermissions back, and the system's answer comes into
 * onRequestPermissionsResult. From there the request ends through onGranted or onDenied, or the
 * user goes to the app settings, after which onActivityResult checks again. The request, callback,
 * activity and deniedPermissions list are shared by these steps, finish clears them and closes the
 * activity, and the entry points are synchronized so one step does not change this state while
 * another runs.
 */
package com.alredor.lispon.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one permission request at a time: permissions already granted are answered at once, the
 * rest are asked for from AcpActivity, which hands its results back here.
 */
class PermissionService {

    private static final String TAG = "AcpService";
    /**
     * The two codes tell a permission dialog result from a return from the settings screen;
     * results with other codes are ignored or end the request.
     */
    private static final int REQUEST_CODE_PERMISSION = 0x38;
    private static final int REQUEST_CODE_SETTING = 0x39;

    private final Context context;
    private final PermissionHelper helper = new PermissionHelper();
    /**
     * Permissions still missing at the last check; requestPermissions asks only for these.
     */
    private final List<String> deniedPermissions = new ArrayList<>();
    private PermissionRequest request;
    private PermissionCallback callback;
    /**
     * Set by requestPermissions and cleared by finish; both dialogs need it as their window.
     */
    private AcpActivity activity;

    PermissionService(Context context) {
        this.context = context;
    }

    /**
     * A new request replaces one still waiting for its answer.
     */
    synchronized void request(PermissionRequest request, PermissionCallback callback) {
        this.request = request;
        this.callback = callback;
        checkPermissions();
    }

    private void checkPermissions() {
        // Cleared first so a second check, after the settings screen, starts from nothing.
        deniedPermissions.clear();
        for (String permission : request.getPermissions()) {
            if (helper.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        Log.i(TAG, "denied permissions = " + deniedPermissions);
        // Example: asking for camera and audio with only camera granted leaves audio in the list,
        // so the activity is started; with both granted the callback fires here and no activity
        // opens.
        if (deniedPermissions.isEmpty()) {
            callback.onGranted();
            finish();
            return;
        }
        // SINGLE_TOP hands the intent to an AcpActivity that is still open (after the settings
        // screen), which then asks again from onNewIntent.
        Intent intent = new Intent(context, AcpActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Called by AcpActivity once it is shown; explains first when the system says a rationale is
     * due.
     */
    synchronized void requestPermissions(AcpActivity activity) {
        this.activity = activity;
        // With no request pending, because finish has already run, the activity only closes.
        if (request == null) {
            finish();
            return;
        }
        // Copied to a final array that the dialog's listener can capture.
        final String[] permissions = deniedPermissions.toArray(new String[deniedPermissions.size()]);
        boolean rationale = false;
        for (String permission : permissions) {
            // One permission needing a rationale is enough to show the dialog before asking for
            // all of them.
            rationale = rationale || helper.shouldShowRationale(activity, permission);
        }
        if (rationale) {
            new AlertDialog.Builder(activity)
                    .setMessage(request.getRationaleMessage())
                    .setCancelable(false)
                    .setPositiveButton(request.getConfirmButtonText(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Uses the field, which holds the activity current when the button is
                            // clicked.
                            helper.requestPermissions(PermissionService.this.activity, permissions, REQUEST_CODE_PERMISSION);
                        }
                    })
                    .show();
        } else {
            helper.requestPermissions(activity, permissions, REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * All granted calls onGranted; any refusal shows the denied message, whose close button calls
     * onDenied with the refused permissions and whose setting button opens the app's settings.
     */
    synchronized void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A result for another request code, or one arriving after finish cleared the callback, is
        // dropped.
        if (requestCode != REQUEST_CODE_PERMISSION || callback == null) {
            return;
        }
        final List<String> denied = new ArrayList<>();
        // Bounded by both arrays, so lengths that differ never index past either; an empty result
        // counts as all granted.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted();
            finish();
            return;
        }
        // Not cancelable, so the request ends only through one of its two buttons.
        new AlertDialog.Builder(activity)
                .setMessage(request.getDeniedMessage())
                .setCancelable(false)
                .setNegativeButton(request.getCloseButtonText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Checked again because finish may have run while the dialog was open.
                        if (callback != null) {
                            callback.onDenied(denied);
                        }
                        finish();
                    }
                })
                .setPositiveButton(request.getSettingButtonText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + activity.getPackageName()));
                        // The return from the settings screen reaches onActivityResult with
                        // REQUEST_CODE_SETTING through AcpActivity.
                        activity.startActivityForResult(intent, REQUEST_CODE_SETTING);
                    }
                })
                .show();
    }

    /**
     * Back from the settings screen the permissions are checked again.
     */
    synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike onRequestPermissionsResult, an unexpected code here ends the request rather than
        // leaving it open.
        if (requestCode != REQUEST_CODE_SETTING || callback == null || request == null) {
            finish();
            return;
        }
        // The new check either grants, or sends the permissions still missing back through
        // AcpActivity.
        checkPermissions();
    }

    private void finish() {
        // The activity is closed only when one is attached; callback and request are always
        // dropped, so later results are ignored.
        if (activity != null) {
            activity.finish();
            activity = null;
        }
        callback = null;
        request = null;
    }
}
