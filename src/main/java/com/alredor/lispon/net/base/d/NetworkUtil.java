/*
 * Reports whether the device has an active, connected network, read from the system
 * ConnectivityManager through the application instance.
 */
package com.alredor.lispon.net.base.d;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alredor.lispon.LisponApp;

public class NetworkUtil {

    /**
     * ネットワークの状態が正常か
     */
    public static boolean isConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) LisponApp.getInstance()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline.
        if (connectivity == null) {
            return false;
        }

        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            // Both isConnected and the CONNECTED state must hold; a null active network or any
            // other state gives false.
            if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }
}
