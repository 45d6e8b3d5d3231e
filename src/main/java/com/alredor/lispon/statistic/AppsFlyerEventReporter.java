/*
 * Sends each event name to AppsFlyer at most once. A missing flag reads as 1, meaning not yet
 * sent, and after tracking the flag is set to 0 in the same preference store.
 */
package com.alredor.lispon.statistic;

import com.appsflyer.AppsFlyerLib;
import com.alredor.library.utils.PreferenceStore;
import com.alredor.library.utils.PreferenceStoreFactory;
import com.alredor.lispon.LisponApp;

public class AppsFlyerEventReporter {

    public static void reportEvent(String eventName) {
        PreferenceStore preferences = PreferenceStoreFactory.getPreferences("APPSFLYER_EVENT_CONFIG_NAME");
        int shouldUpload = preferences.getInt(eventName, 1);
        if (shouldUpload == 1) {
            AppsFlyerLib.getInstance().trackEvent(LisponApp.getAppContext(), eventName, null);
            preferences.putInt(eventName, 0);
        }
    }
}
