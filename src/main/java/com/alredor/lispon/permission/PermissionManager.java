/*
 * Process-wide entry point that owns one PermissionService built from the application context.
 * with returns the lazily created singleton, and request checks its arguments before handing them
 * to the service. getService gives package classes such as AcpActivity that same service.
 */
package com.alredor.lispon.permission;

import android.content.Context;
import android.util.Log;

public class PermissionManager {

    private static final String TAG = PermissionManager.class.getSimpleName();
    private volatile static PermissionManager instance;
    private PermissionService service;

    public static PermissionManager with(Context context) {
        // Double-checked locking: volatile on instance makes the object visible to other threads
        // only once it is fully built. The Context passed in after the first call is ignored.
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager(context);
                }
            }
        }
        return instance;
    }

    private PermissionManager(Context context) {
        // The application context keeps the singleton from holding on to an Activity.
        service = new PermissionService(context.getApplicationContext());
    }

    public void request(PermissionRequest request, PermissionCallback callback) {
        // A null request or callback is only logged; the callback is never invoked.
        if (request == null) {
            Log.d(TAG, "AcpOptions is null...");
            return;
        }

        if (callback == null) {
            Log.d(TAG, "AcpListener is null...");
            return;
        }

        service.request(request, callback);
    }

    PermissionService getService() {
        return service;
    }
}
