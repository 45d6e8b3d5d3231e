/*
 * An image button that shows a different call icon for each CallState. In the INCALL state it also
 * attaches an endless rotating shake animation. Every state change first cancels any running
 * animation, so the shake stops when the state leaves INCALL.
 */
package com.alredor.lispon.ui.live.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;

import com.alredor.library.utils.INoProGuard;
import com.alredor.lispon.ui.live.data.CallState;
import com.voice.live.lispon.R;

public class LiveCallImageView extends AppCompatImageView implements
        INoProGuard {
    private Animation shakeAnimation;
    private CallState callStatus = CallState.DISABLE;

    public LiveCallImageView(Context context) {
        super(context);
    }

    public LiveCallImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveCallImageView(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallStatus(CallState callStatus) {
        this.callStatus = callStatus;
        // Cancelling first stops a shake left over from an earlier INCALL state.
        cancelAnimation();
        switch (callStatus) {
            case DISABLE:
                setImageResource(R.drawable.ic_call_disable);
                break;
            case ENABLE:
                setImageResource(R.drawable.ic_call_enable);
                break;
            case NORMAL:
                setImageResource(R.drawable.live_phone);
                break;
            case DAILING:
                // Dialing shows the same icon as ENABLE.
                setImageResource(R.drawable.ic_call_enable);
                break;
            case CALLING:
                setImageResource(R.drawable.ic_calling);
                break;
            case INCALL:
                setImageResource(R.drawable.ic_call_enable);
                // setAnimation attaches the animation without starting it; the animation begins
                // when the view is next drawn.
                setAnimation(shakeAnimation(3));
                requestLayout();
                break;
        }

    }

    public boolean isStatusEnable() {
        // Every state except DISABLE counts as enabled, including NORMAL and CALLING.
        return callStatus != CallState.DISABLE;
    }

    public CallState getCallStatus() {
        return callStatus;
    }

    public Animation shakeAnimation(int counts) {
        cancelAnimation();
        setImageResource(R.drawable.ic_call_enable);
        // Rotates about the view's centre. CycleInterpolator follows a sine curve, so the angle
        // swings between −15 and +15 degrees, counts times in each 600 ms run. A repeat count of
        // −1 repeats forever, so only cancel stops it.
        shakeAnimation = new RotateAnimation(0, 15, Animation
                .RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shakeAnimation.setDuration(600);
        shakeAnimation.setRepeatCount(-1);
        shakeAnimation.setInterpolator(new CycleInterpolator(counts));
        return shakeAnimation;
    }

    private void cancelAnimation() {
        // Cancels both the animation attached to the view and the cached shake, in case they are
        // different objects.
        Animation currentAnimator = getAnimation();
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        if (shakeAnimation != null && !shakeAnimation.hasEnded()) {
            shakeAnimation.cancel();
        }
    }
}
