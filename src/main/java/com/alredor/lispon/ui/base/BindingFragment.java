/*
 * Inflates the fragment's view through data binding and measures how long the page is really
 * shown, reporting whole seconds under pageName. Timing starts when the page becomes the visible
 * one in its pager or resumes while visible, and stops with a report when it is hidden or paused
 * while visible, so the two paths together cover both pager swipes and leaving the screen.
 */
package com.alredor.lispon.ui.base;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.library.base.BaseFragment;
import com.alredor.lispon.statistic.StatisticHelper2;

/**
 * Fragment whose view is the data binding layout of getLayoutId(), inflated in onCreateView and
 * held in binding.
 */
public abstract class BindingFragment<B extends ViewDataBinding> extends BaseFragment {
    protected B binding;
    protected Context context;
    /**
     * Statistic name of the time the page is shown; null reports nothing.
     */
    protected String pageName;
    /**
     * Whether the page is the one shown in its pager; only then does resuming and pausing time it.
     */
    public boolean userVisible;
    private long startTime;

    public abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept from onAttach, so it is null before the fragment is attached.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return binding.getRoot();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            startTiming();
        } else {
            reportDuration();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userVisible) {
            startTiming();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (userVisible) {
            reportDuration();
        }
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    public void startTiming() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void resetTiming() {
        // Drops the running timing without reporting it.
        startTime = 0;
    }

    /**
     * Reports the seconds since startTiming under pageName and stops the timing.
     */
    public void reportDuration() {
        if (pageName != null && startTime > 0) {
            StatisticHelper2.reportToServer(pageName, (int) ((SystemClock.elapsedRealtime() - startTime) / 1000));
        }
        // Reset also when nothing was reported, so a later pause or hide cannot report the same
        // stretch twice.
        startTime = 0;
    }
}
