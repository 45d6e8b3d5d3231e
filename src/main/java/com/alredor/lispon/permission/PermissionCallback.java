/*
 * Receives either a grant signal or the list of denied permission names.
 */
package com.alredor.lispon.permission;

import java.util.List;

public interface PermissionCallback {
    void onGranted();

    void onDenied(List<String> permissions);
}
