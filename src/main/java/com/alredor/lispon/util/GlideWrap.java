/*
 * Hands out Glide RequestManagers only for hosts still able to take a load, and returns null
 * otherwise, so callers must null-check. The Context overload sends Activity instances to the
 * Activity overload and passes any other context straight to Glide.
 */
package com.alredor.lispon.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.alredor.library.utils.Logger;

public class GlideWrap {

    private static final String TAG = "GlideWrap";

    public static RequestManager getGlide(Context context) {
        RequestManager rm;
        // A null context only logs a warning and yields null. A FragmentActivity passed as a
        // Context is cast to Activity, so it takes the Activity overload's destroyed check.
        if (context != null) {
            if (context instanceof Activity) {
                rm = getGlide((Activity) context);
            } else {
                rm = Glide.with(context);
            }
        }else {
            Logger.warn(TAG, "you use Glide with application context, please think it again.");
            rm = null;
        }
        return rm;
    }

    public static RequestManager getGlide(Activity activity) {
        // A destroyed activity yields null, so no load is started for a host that is already gone.
        if (activity == null || activity.isDestroyed()) {
            return null;
        }
        return Glide.with(activity);
    }

    public static RequestManager getGlide(FragmentActivity activity) {
        if (activity == null || activity.isDestroyed()) {
            return null;
        }
        return Glide.with(activity);
    }

    public static RequestManager getGlide(Fragment fragment){
        // A fragment that is not currently added to an activity yields null instead of a
        // fragment-scoped manager.
        if (fragment == null || !fragment.isAdded()) {
            return null;
        }
        return Glide.with(fragment);
    }
}
