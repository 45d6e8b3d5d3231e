// Stand-in for Twitter Kit 3's com.twitter.sdk.android.core.IntentUtils: starts an intent only
// when some activity can handle it.
package com.twitter.sdk.android.core;

import android.content.Context;
import android.content.Intent;

public class IntentUtils {
    public static boolean safeStartActivity(Context context, Intent intent) {
        if (!context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }
}
