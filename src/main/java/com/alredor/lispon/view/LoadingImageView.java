/*
 * An ImageView that spins with rotating_anim while it is visible. The animation starts when the
 * view is attached to a window, stops when setVisibility hides the view, and restarts when it is
 * shown again. Each constructor loads its own animation instance.
 */
package com.alredor.lispon.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;

import com.voice.live.lispon.R;

public class LoadingImageView extends AppCompatImageView {

    private RotateAnimation rotateAnimation;

    public LoadingImageView(Context context) {
        super(context);
        this.rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotating_anim);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotating_anim);
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotating_anim);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.startAnimation(rotateAnimation);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Both INVISIBLE and GONE clear the running animation and cancel it.
        if (visibility != VISIBLE) {
            clearAnimation();
            rotateAnimation.cancel();
        } else {
            startAnimation(rotateAnimation);
        }
    }
}
