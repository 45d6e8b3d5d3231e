package com.alredor.lispon.ui.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.library.utils.LisponPrefs;
import com.voice.live.lispon.R;

public class LiveGuideView extends LinearLayout implements View.OnClickListener {
    private TextView okTv;
    public LiveGuideView(Context context) {
        super(context);
        init(context);
    }

    public LiveGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public LiveGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LiveGuideView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_guide_call, this, true);
        okTv = (TextView) findViewById(R.id.tv_ok);
        okTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            hide();
        }
    }

    public void showIfFirstEnter(boolean isLandscape) {
        if (isLandscape && LisponPrefs.getBoolean2("live_guide_first_enter", true)) {
            show();
            LisponPrefs.putBooleanAsync("live_guide_first_enter", false);
        }
    }

    private void show() {
        setVisibility(VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
        animator.setDuration(200);
        animator.start();
    }

    private void hide() {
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
