/*
 * A ViewPager that moves one page forward on a timer, driven by a Handler that posts message 0
 * after each interval. On construction it uses reflection to swap the pager's internal scroller
 * for an AutoScrollScroller. Each timed step then scrolls with the fast factor (500 ms) and resets
 * to the normal factor (250 ms) for other page changes. On the last page it does not wrap around:
 * it calls the stop listener and the page stays put. When its height is AT_MOST, it sizes itself
 * to its tallest child.
 */
package com.alredor.library.widget.autoscroll;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.alredor.library.photopicker.ViewPagerFixed;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class AutoScrollViewPager extends ViewPagerFixed {

    /**
     * The delay between steps, in milliseconds; startAutoScroll replaces it.
     */
    private long interval = 4000;
    private double fastScrollFactor = 5d;
    private double normalScrollFactor = 1d;
    private Handler scrollHandler;
    /**
     * While true, the handler schedules another step after each one.
     */
    protected boolean autoScrolling = false;
    private AutoScrollScroller scroller = null;
    private OnStopAutoScrollListener stopListener;

    public AutoScrollViewPager(Context context) {
        super(context);
        initialize();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        scrollHandler = new AutoScrollHandler(this);
        replaceScroller();
    }

    /**
     * start auto scroll
     *
     * @param interval scroll interval
     */
    public void startAutoScroll(int interval) {
        autoScrolling = true;
        this.interval = interval;
        // Only this method sets autoScrolling to true, so the handler keeps rescheduling only
        // after auto scroll has started here.
        scheduleNext(this.interval);
    }

    /**
     * schedule the next scroll after the given delay
     *
     * @param interval scroll interval
     */
    private void scheduleNext(long interval) {
        // Any pending tick is removed first, so calling startAutoScroll twice still leaves only
        // one tick queued instead of two.
        scrollHandler.removeMessages(0);
        scrollHandler.sendEmptyMessageDelayed(0, interval);
    }

    /**
     * replace the ViewPager's scroller so the page change duration can be controlled
     */
    private void replaceScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            // The interpolator is a static field, so it is read with a null target. The new
            // scroller takes the pager's default easing.
            scroller = new AutoScrollScroller(this.getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            // If reflection fails, the exception is printed and the pager keeps its own scroller.
            e.printStackTrace();
        }
    }

    /**
     * scroll to next page, or notify the stop listener when the last page is reached
     */
    public void scrollToNext() {
        PagerAdapter adapter = getAdapter();
        int nextIndex = getCurrentItem();
        if (adapter != null) {
            int count = adapter.getCount();
            // With zero or one page there is nothing to move to, and the stop listener is not
            // called.
            if (count <= 1) {
                return;
            }
            // For example, with 3 pages on page 2, nextIndex becomes 3, which is at least 3, so
            // the listener fires and no page change happens.
            if (++nextIndex >= count) {
                if (stopListener != null) {
                    stopListener.onStop();
                }
            } else {
                setCurrentItem(nextIndex, true);
            }
        }
    }

    public void setOnStopAutoScrollListener(OnStopAutoScrollListener listener) {
        this.stopListener = listener;
    }

    public interface OnStopAutoScrollListener {
        void onStop();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The handler is static and holds the pager only weakly, so a queued message does not keep a
     * detached pager in memory.
     */
    private static class AutoScrollHandler extends Handler {
        private final WeakReference<AutoScrollViewPager> pagerRef;

        public AutoScrollHandler(AutoScrollViewPager pager) {
            this.pagerRef = new WeakReference<>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 is handled. The factor has to be set before scrollToNext because
            // AutoScrollScroller reads its duration when startScroll is called.
            if (msg.what == 0) {
                AutoScrollViewPager pager = pagerRef.get();
                if (pager != null) {
                    // set the scroll duration used for auto scrolling
                    pager.scroller.setScrollFactor(pager.fastScrollFactor);
                    // scroll to next page
                    pager.scrollToNext();
                    // restore the normal scroll duration
                    pager.scroller.setScrollFactor(pager.normalScrollFactor);
                    // schedule next scroll
                    if (pager.autoScrolling) {
                        pager.scheduleNext(pager.interval);
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMeasureSpecCurrent = heightMeasureSpec;
        // For example, wrap_content: each child is measured with unbounded height, and the largest
        // result becomes an exact height. With children of 120 and 200 px the pager becomes 200
        // px.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                if (h > height) height = h;
            }
            heightMeasureSpecCurrent = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpecCurrent);
    }
}
