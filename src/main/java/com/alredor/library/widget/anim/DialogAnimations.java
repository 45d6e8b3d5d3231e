/*
 * Each builder returns a fresh AnimationSet that combines a scale about the view's centre with a
 * fade, sharing one duration and one interpolator. The show set decelerates and the hide set
 * accelerates; only the hide set keeps its final frame.
 */
package com.alredor.library.widget.anim;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * Enter and exit animations for a dialog's content view: it grows in from 90% while fading in,
 * and shrinks back while fading out. Both take the system's short animation time.
 */
public class DialogAnimations {

    private static final float SMALL_SCALE = 0.9f;

    public static AnimationSet createShowAnimation(Context context) {
        // true makes the set's interpolator apply to both child animations.
        AnimationSet set = new AnimationSet(true);
        // The pivot is half of the view's own width and height, so it scales about its centre.
        set.addAnimation(new ScaleAnimation(SMALL_SCALE, 1f, SMALL_SCALE, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(duration(context));
        set.setInterpolator(context, android.R.anim.decelerate_interpolator);
        return set;
    }

    /**
     * Keeps its end state (fillAfter), so the content stays hidden until the dialog is dismissed
     * from the animation's end callback.
     */
    public static AnimationSet createHideAnimation(Context context) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(1f, SMALL_SCALE, 1f, SMALL_SCALE,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(duration(context));
        set.setInterpolator(context, android.R.anim.accelerate_interpolator);
        set.setFillAfter(true);
        return set;
    }

    private static long duration(Context context) {
        // config_shortAnimTime is an integer resource in milliseconds, read again on every call
        // from the given context's resources.
        return context.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }
}
