/*
 * Sets the content view through data binding, times each resumed stretch and reports it as whole
 * seconds under pageName, adds a slide transition on finish, and shows a network error dialog
 * whose confirm button runs a retry callback. Subclasses set pageName, transitionEnabled and the
 * retry listener; viewBinding exists once super.onCreate returns.
 */
package com.alredor.lispon.ui.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.view.ConfirmDialog;
import com.voice.live.lispon.R;

/**
 * Activity whose content is the data binding layout of getLayoutId(), bound in onCreate and held
 * in viewBinding.
 */
public abstract class BindingActivity<B extends ViewDataBinding> extends BaseActivity {
    protected B viewBinding;
    /**
     * Statistic name of the time spent on the screen; null reports nothing.
     */
    protected String pageName;
    /**
     * False leaves finish without the slide-out transition.
     */
    protected boolean transitionEnabled = true;
    private RetryListener retryListener;
    private long startTime;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = DataBindingUtil.setContentView(this, getLayoutId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // elapsedRealtime is positive and keeps counting through deep sleep, so 0 can mark that no
        // timing is running.
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pageName != null && startTime > 0) {
            // Integer division drops the fraction: 95,400 ms on screen reports 95 seconds.
            StatisticHelper2.reportToServer(pageName, (int) ((SystemClock.elapsedRealtime() - startTime) / 1000));
        }
        // Cleared so a second pause without a resume reports nothing.
        startTime = 0;
    }

    @Override
    public void finish() {
        super.finish();
        if (transitionEnabled) {
            // Applied right after super.finish, where overridePendingTransition has to be called
            // to take effect.
            overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
        }
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * Tells that the network failed; confirming calls the retry listener, if one is set.
     */
    public void showNetworkError() {
        ConfirmDialog dialog = new ConfirmDialog(this, R.string.no_network_toast, false);
        dialog.show();
        // The listener reads retryListener only when clicked, so the last listener set is the one
        // that runs.
        dialog.setExtraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
    }

    public interface RetryListener {
        void onRetry();
    }
}
