/*
 * Tracks whether any activity of the app is started and keeps a class-keyed map of live activities
 * and a weak reference to the last resumed one. Activity lifecycle callbacks and PlayerCallback
 * play-state changes share the inBackground flag and the playingSince timestamp. Together they
 * split playback time into segments reported while visible or invisible, and they report total
 * visible time when the app leaves the foreground. LisponApp registers this object for lifecycle
 * callbacks and adds it as a player callback once the player is ready.
 */
package com.alredor.lispon;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState.PlayState;
import com.alredor.lispon.statistic.StatisticHelper2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AppVisibilityTracker implements Application.ActivityLifecycleCallbacks, PlayerCallback {
    private WeakReference<Activity> currentActivity;
    /**
     * One entry per activity class, so a second instance of the same class replaces the first, and
     * destroying any instance removes the key for its class.
     */
    private Map<Class, Activity> activities = new HashMap<>();
    private int startedCount;
    /**
     * Starts true so that the first onActivityStarted is counted as a move to the foreground and
     * sets visibleSince.
     */
    private boolean inBackground = true;

    private PlayState playerState = PlayState.IDLE;
    /**
     * Zero means no playback segment has started yet; reportPlayingDuration records nothing while
     * it is zero.
     */
    private long playingSince;
    private long visibleSince;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.put(activity.getClass(), activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Each started activity adds one, so the app counts as visible while the count is above
        // zero, including during the switch from one activity to the next.
        startedCount++;
        if (inBackground) {
            inBackground = false;
            visibleSince = SystemClock.elapsedRealtime();

            // Playback that ran in the background up to now is closed as an invisible segment, and
            // a new segment starts at this moment.
            if(PlayerManager.getInstance().getState() == PlayState.PLAYING) {
                reportPlayingDuration(true);
            }
        }

        StatisticHelper2.getInstance().reportActiveState();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // Clamped at zero so that a stop without a matching start cannot push the count negative
        // and delay the next foreground detection.
        if (startedCount <= 0) {
            startedCount = 0;
            inBackground = true;

            // Example: playback began at 1000 ms and the last activity stops at 5000 ms, so
            // "app_visible_playing" gets 4000 and playingSince moves to 5000.
            if(PlayerManager.getInstance().getState() == PlayState.PLAYING) {
                reportPlayingDuration(false);
            }

            StatisticHelper2.recordValue("app_visible", String.valueOf(SystemClock.elapsedRealtime() - visibleSince));
            StatisticHelper2.getInstance().flush();
        }

        StatisticHelper2.getInstance().reportActiveState();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity.getClass());
    }

    @Override
    public void onPlayStateChanged(PlayState s, String question) {
        // The segment that ends now is the one begun under the previous state, and it is tagged
        // with the current visibility.
        if(playerState == PlayState.PLAYING) {
            reportPlayingDuration(inBackground);
        }

        if (s == PlayState.PLAYING) {
            // reportPlayingDuration already reset playingSince, but when coming from a non-playing
            // state this is the line that starts the timer.
            playingSince = SystemClock.elapsedRealtime();
        }
        playerState = s;

        switch (s) {
            default:
                break;
        }
    }

    @Override
    public void onAnswerStart(int i, RecommendAnswer answer) {
    }

    @Override
    public void onProgress(long duration, int position) {

    }

    @Override
    public void onBuffering(int percent) {

    }

    @Override
    public void onModeChanged(int mode) {

    }

    public Activity getActivity(Class cls) {
        return activities.get(cls);
    }

    WeakReference<Activity> getCurrentActivityRef() {
        return currentActivity;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    boolean hasActivity(Class cls) {
        return activities.containsKey(cls);
    }

    /**
     * Records elapsed time since playingSince under a key chosen by visibility, then restarts the
     * timer so that consecutive calls report adjacent segments without overlap.
     */
    private void reportPlayingDuration(boolean background) {
        if (playingSince != 0) {
            long playingTime = SystemClock.elapsedRealtime() - playingSince;
            if (background) {
                StatisticHelper2.recordValue("app_invisible", String.valueOf(playingTime));
            } else {
                StatisticHelper2.recordValue("app_visible_playing", String.valueOf(playingTime));
            }
        }
        playingSince = SystemClock.elapsedRealtime();
    }

}
