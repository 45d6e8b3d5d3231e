/*
 * Drives a 60-step countdown with one Runnable posted on the view itself every second.
 * performOnClick calls the send listener, resets the count to 60 and reports it at once.
 * tickRunnable then decrements, reports and reposts itself until the count reaches zero; there it
 * clears counting and calls the finish listener. The counting flag is the shared state that turns
 * repeat calls away, and detaching from the window cancels the pending tick and clears that flag.
 */
package com.alredor.library.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * "Send code" button that counts down before it can send again. performOnClick asks the owner to
 * send (OnSendCheckCodeListener) and starts the count: each second OnCountDownListener gets the
 * seconds left, and OnFinishListener is told when it reaches zero. A click while counting does
 * nothing, so a code can only be asked for once per count.
 */
public class CountDownTimerView extends AppCompatTextView {

    public interface OnCountDownListener {
        /**
         * @param leaveTime seconds left, e.g. "59"
         */
        void onCountDown(String leaveTime);
    }

    public interface OnFinishListener {
        void onFinish();
    }

    public interface OnSendCheckCodeListener {
        void onSendCheckCode();
    }

    private static final int SECONDS = 60;
    private static final long TICK = 1000L;

    private int leftSeconds;
    private boolean counting;

    private OnCountDownListener onCountDownListener;
    private OnFinishListener onFinishListener;
    private OnSendCheckCodeListener onSendCheckCodeListener;

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            leftSeconds--;
            // onCountDown therefore sees "60" down to "1" and never "0". The 60th tick, about 60
            // seconds after the call, goes to onFinish instead.
            if (leftSeconds > 0) {
                reportLeft();
                postDelayed(this, TICK);
            } else {
                counting = false;
                if (onFinishListener != null) {
                    onFinishListener.onFinish();
                }
            }
        }
    };

    public CountDownTimerView(Context context) {
        super(context);
    }

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        onCountDownListener = listener;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        onFinishListener = listener;
    }

    public void setOnSendCheckCodeListener(OnSendCheckCodeListener listener) {
        onSendCheckCodeListener = listener;
    }

    /**
     * Sends and starts counting, unless a count is running. The send listener is called
     * synchronously, before the first onCountDown.
     */
    public void performOnClick() {
        if (counting) {
            return;
        }
        if (onSendCheckCodeListener != null) {
            onSendCheckCodeListener.onSendCheckCode();
        }
        counting = true;
        leftSeconds = SECONDS;
        reportLeft();
        // Drops any tick still queued, so only one chain of ticks runs at a time.
        removeCallbacks(tickRunnable);
        postDelayed(tickRunnable, TICK);
    }

    private void reportLeft() {
        if (onCountDownListener != null) {
            onCountDownListener.onCountDown(String.valueOf(leftSeconds));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A count left running would call back into a closed screen.
        removeCallbacks(tickRunnable);
        // Cleared without calling onFinish, so after reattaching, the next performOnClick starts a
        // fresh count.
        counting = false;
        super.onDetachedFromWindow();
    }
}
