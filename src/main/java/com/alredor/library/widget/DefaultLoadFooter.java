/*
 * Keeps three centred children in one FrameLayout, and show displays at most one of them as the
 * refresh layout's callbacks arrive. Pull callbacks fade the arrow in, and onStateChanged resets
 * it or turns it. onStartAnimator and the Loading state switch to the spinner, and onFinish swaps
 * to the error mark on failure. noMoreData, set by setLoadmoreFinished, is the one flag that
 * outlives a cycle and keeps the arrow hidden through every later show call.
 */
package com.alredor.library.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The footer every SmartRefreshLayout gets by default (installed in LisponApp): an arrow that
 * fades in with the pull and turns once releasing would load, a spinner while loading, an error
 * mark when loading failed, and nothing once there is no more data.
 */
public class DefaultLoadFooter extends FrameLayout implements RefreshFooter {

    private final ImageView arrowView;
    private final ProgressBar progressBar;
    private final ImageView failedView;
    private boolean noMoreData;

    public DefaultLoadFooter(Context context) {
        this(context, null);
    }

    public DefaultLoadFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Converts 60dp to pixels, rounded to the nearest. At density 2.75 that is 165.5, which
        // becomes 165.
        setMinimumHeight((int) (60 * density + 0.5f));
        arrowView = new ImageView(context);
        arrowView.setImageResource(android.R.drawable.arrow_up_float);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        failedView = new ImageView(context);
        failedView.setImageResource(android.R.drawable.stat_notify_error);
        int size = (int) (32 * density + 0.5f);
        addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
        addView(failedView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        show(false, false);
    }

    private void show(boolean running, boolean failed) {
        // Every caller passes at most one of running and failed, so the spinner and the error mark
        // never show together.
        arrowView.setVisibility(running || failed || noMoreData ? GONE : VISIBLE);
        progressBar.setVisibility(running ? VISIBLE : GONE);
        failedView.setVisibility(failed ? VISIBLE : GONE);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * The first colour is the background, the second the arrow and spinner.
     */
    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            arrowView.setColorFilter(colors[1]);
            // The spinner tint needs API 21; on older versions only the arrow takes the colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressBar.setIndeterminateTintList(ColorStateList.valueOf(colors[1]));
            }
        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
    }

    @Override
    public void onPullingUp(float percent, int offset, int height, int extendHeight) {
        // percent goes past 1 once the pull exceeds the footer height. Clamped, the arrow stays
        // fully opaque from there on.
        arrowView.setAlpha(Math.min(1f, percent));
    }

    @Override
    public void onPullReleasing(float percent, int offset, int height, int extendHeight) {
        arrowView.setAlpha(Math.min(1f, percent));
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
        show(true, false);
    }

    /**
     * A failure keeps its mark up a little longer than a success.
     */
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        show(false, !success);
        // The returned number is a delay in milliseconds before the footer goes away, so the
        // failed state stays four times as long as the success state.
        return success ? 200 : 800;
    }

    /**
     * With no more data the arrow stays hidden, so pulling up shows an empty footer.
     */
    @Override
    public boolean setLoadmoreFinished(boolean finished) {
        noMoreData = finished;
        show(false, false);
        return true;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullToUpLoad:
                // Also clears the error mark left by a failed onFinish, so each new pull starts
                // with the arrow back at no rotation.
                show(false, false);
                arrowView.setRotation(0);
                break;
            case ReleaseToLoad:
                arrowView.setRotation(180);
                break;
            case Loading:
                show(true, false);
                break;
            // Other states, such as the finishing one, leave the views as they are.
            default:
                break;
        }
    }
}
