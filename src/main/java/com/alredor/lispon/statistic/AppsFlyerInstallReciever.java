/*
 * Handles the Play Store install-referrer broadcast, keeping the referrer both in
 * StatisticHelper's static field for this process and in preferences.
 */
package com.alredor.lispon.statistic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alredor.library.utils.LisponPrefs;

public class AppsFlyerInstallReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            final Bundle extras = intent.getExtras();
            // A broadcast without extras records nothing.
            if (extras != null) {
                StatisticHelper.referrer = extras.getString("referrer");
                LisponPrefs.putString("referrer", StatisticHelper.referrer);
                // The install time is stored as whole seconds since the epoch, so 1234567 ms gives
                // "1234".
                LisponPrefs.putString("install_time", String.valueOf(System.currentTimeMillis() / 1000));
            }
        }
    }
}
