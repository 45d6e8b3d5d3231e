/*
 * Invisible host activity for runtime permission requests. It forwards the request trigger,
 * permission results and activity results to the shared PermissionService.
 */
package com.alredor.lispon.permission;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

public class AcpActivity extends AppCompatActivity {
    int requestCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window receives no touch events while the request runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // Only a fresh start triggers a request; a recreation with saved state finishes at once
        // instead of asking again.
        if (savedInstanceState == null) {
            PermissionManager.with(this).getService().requestPermissions(this);
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance handles each new intent as another request.
        PermissionManager.with(this).getService().requestPermissions(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.with(this).getService().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super.onActivityResult is not called; the result goes only to the service.
        PermissionManager.with(this).getService().onActivityResult(requestCode, resultCode, data);
    }
}
