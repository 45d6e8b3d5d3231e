package com.alredor.lispon.ui.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alredor.library.utils.LisponPrefs;
import com.voice.live.lispon.R;

public class LiveSlideGuideView extends LinearLayout {
    private ImageView fingerIv;
    public LiveSlideGuideView(Context context) {
        super(context);
        init(context);
    }

    public LiveSlideGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveSlideGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LiveSlideGuideView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.setBackgroundColor(context.getResources().getColor(R.color.live_guide_bg));
        LayoutInflater.from(context).inflate(R.layout.layout_guide_live_slide, this, true);
        fingerIv = (ImageView) findViewById(R.id.guide_finger);
    }

    public void showIfFirstEnter(boolean isLandscape) {
        if (isLandscape && LisponPrefs.getBoolean2("live_guide_slider_first", true)) {
            showGuide();
            LisponPrefs.putBooleanAsync("live_guide_slider_first", false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hide();
        return super.onTouchEvent(event);
    }

    private void showGuide() {
        setVisibility(VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.live_slide_guide);
        fingerIv.startAnimation(animation);
    }

    public void hide() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        });
        animator.start();
    }
}
