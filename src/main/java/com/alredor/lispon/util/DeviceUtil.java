/*
 * Gathers static helpers around per-device preferences and outside links. Most values live in
 * LisponPrefs under a fixed prefix joined with the caller's key, so each type, tip or user-voice
 * pair has its own entry, and a key never stored yields the getter's default. The guide tags come
 * from a separate local_data store. The openers start activities from the given context: they try
 * the Play Store app before the web store, and they route links by scheme.
 */
package com.alredor.lispon.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.LisponPrefs;
import com.alredor.library.utils.PreferenceStoreFactory;
import com.alredor.lispon.account.ui.WebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Values this device keeps for itself (visit times, tips, likes made without an account, the
 * chosen guide tags) and the store and link openers.
 */
public class DeviceUtil {

    /**
     * The app is distributed through Google Play only.
     */
    private static final String CHANNEL = "google_play";

    /**
     * Number of voice cards asked for per page.
     */
    private static final int PAGE_SIZE = 20;

    public static String getChannel() {
        return CHANNEL;
    }

    public static int getPageSize() {
        return PAGE_SIZE;
    }

    /**
     * The tag ids chosen in the guide, stored there as a comma list under "tags"; empty when none
     * are stored.
     */
    public static List<Integer> getTagIds() {
        // A stored "3, 7,,12" splits into 3, " 7", an empty piece that is skipped, and 12, giving
        // [3, 7, 12]. A piece that is not an integer after trimming throws NumberFormatException.
        List<Integer> ids = new ArrayList<>();
        String tags = PreferenceStoreFactory.getPreferences("local_data").getString("tags", null);
        if (!TextUtils.isEmpty(tags)) {
            for (String id : tags.split(",")) {
                if (!TextUtils.isEmpty(id)) {
                    ids.add(Integer.parseInt(id.trim()));
                }
            }
        }
        return ids;
    }

    /**
     * Last time the page of the given type was visited; 0 when it never was.
     */
    public static long getVisitTime(int type) {
        // Each type has its own key, so type 2 reads visit_time_2.
        return LisponPrefs.getLong2("visit_time_" + type, 0);
    }

    public static void setVisitTime(int type, long time) {
        LisponPrefs.putLong("visit_time_" + type, time);
    }

    /**
     * A tip shows until it is cleared, so a key never stored counts as shown.
     */
    public static boolean isTipShown(String key) {
        return LisponPrefs.getBoolean("tip_shown_" + key, true);
    }

    public static void setTipShown(String key, boolean shown) {
        LisponPrefs.putBoolean("tip_shown_" + key, shown);
    }

    /**
     * Like state this device stored for the user's sample voice: 1 liked, 0 not. A new voice of
     * the same user starts unliked.
     */
    public static int getLikeState(long userId, String voice) {
        // The key joins the user id and the voice, so user 5 with voice a.mp3 uses
        // like_state_5_a.mp3; a changed voice string means a different key.
        return LisponPrefs.getInt2("like_state_" + userId + "_" + voice, 0);
    }

    public static void setLikeState(long userId, String voice, int state) {
        LisponPrefs.putInt("like_state_" + userId + "_" + voice, state);
    }

    public static void markSuperLiked(long userId) {
        LisponPrefs.putBoolean("super_liked_" + userId, true);
    }

    /**
     * Opens this app's page in the Play Store app, or the web store page when no app handles
     * market links.
     */
    public static void openGooglePlay(Context context) {
        String packageName = AppUtils.getPackageName();
        // Only ActivityNotFoundException triggers the https fallback; a failure of that second
        // start is not caught.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Http links open in WebActivity and in-app links go through LinkUtils; any other link opens
     * nothing.
     */
    public static void openLink(Context context, String link) {
        // The http check runs first, so a link that passes both tests goes to WebActivity.
        if (LinkUtils.isHttpUrl(link)) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("intent_extra_key_url", link);
            context.startActivity(intent);
        } else if (LinkUtils.isLisponUrl(link)) {
            LinkUtils.openUrl(context, link);
        }
    }
}
