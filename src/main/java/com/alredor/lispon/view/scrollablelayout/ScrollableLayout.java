/*
 * Stores how far the header is hidden as the layout's own scrollY, which scrollTo clamps to
 * 0..maxY and onMeasure sets from the header's height. onInterceptTouchEvent takes a gesture from
 * the children only when it should move the header; onTouchEvent then follows the drag and starts
 * a Scroller fling on release. computeScroll plays the fling and, once the header is gone, hands
 * the remaining speed, distance and time to the helper's fling. Both touch methods share downX,
 * downY, lastY and dragging, so an intercepted gesture continues in onTouchEvent where
 * interception left off.
 */
package com.alredor.lispon.view.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Vertical layout whose first child is a header that scrolls away before the content below it:
 * an upward drag or fling first moves the whole layout up until the header is gone, and a fling
 * that is left over then goes on in the content view the helper names. A downward drag brings the
 * header back only once that content view is scrolled to its top. Children below the header that
 * match the parent's height (or have a weight) get the layout's full height, so with the header
 * gone they fill it.
 */
public class ScrollableLayout extends LinearLayout {

    /**
     * Stands for the content below the header: its isAtTop answer gates downward moves, and its
     * fling receives what is left of upward flings.
     */
    private final ScrollableContentHelper helper = new ScrollableContentHelper();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private VelocityTracker velocityTracker;
    private OnScrollListener onScrollListener;

    private boolean scrollable = true;
    // How far the layout can scroll: the header's height.
    private int maxY;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;
    // Whether the running fling moves the content up, so what is left of it goes to the content.
    private boolean flingUp;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableContentHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * False stops the header from moving on drags and flings; the content keeps its own scrolling.
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
        if (!scrollable) {
            scroller.forceFinished(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no children or an unbounded height there is no full height to hand out, so it
        // measures as a plain LinearLayout and the header does not scroll.
        if (getChildCount() == 0 || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxY = 0;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0;
        maxY = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A gone first child is skipped, so maxY stays 0 and no other child takes the header's
            // place.
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int margins = lp.topMargin + lp.bottomMargin;
            if (i == 0) {
                // The header takes the height it wants; that is how far the layout scrolls.
                measureChildWithMargins(child, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
                // E.g. a header measured at 240 with margins 8 and 8 gives maxY 256.
                maxY = child.getMeasuredHeight() + margins;
            } else if (lp.height == LayoutParams.MATCH_PARENT || lp.weight > 0) {
                // A filling child gets the layout's whole height, so it fills it once the header
                // is gone.
                int widthSpec = getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
                // E.g. height 1000, padding 0, margins 0: the child is exactly 1000 tall, so at
                // scrollY 256 it fills the layout.
                int childHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom() - margins);
                child.measure(widthSpec, MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
            width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
        }
        // The layout takes the spec's size whatever its mode, even though its children together
        // are taller than that by maxY.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), height);
        // A header that got shorter can leave the scroll past the new range; scrollTo clamps it
        // and tells the listener.
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // E.g. maxY 256: a request for 300 lands on 256, and a request for -40 lands on 0.
        int target = Math.max(0, Math.min(y, maxY));
        if (target != getScrollY()) {
            super.scrollTo(x, target);
        }
        // The listener hears every call, even when the position did not change.
        if (onScrollListener != null) {
            onScrollListener.onScroll(target, maxY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                // A touch down stops any running fling, so a finger catches a moving header.
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean up = dy < 0;
                    int scrollY = getScrollY();
                    // Up while the header still shows, down while it is (partly) gone and the
                    // content is at its top.
                    if ((up && scrollY < maxY) || (!up && scrollY > 0 && helper.isAtTop())) {
                        dragging = true;
                        lastY = ev.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return super.onTouchEvent(ev);
        }
        // Created on the first event and recycled on up or cancel, so each gesture gets a fresh
        // tracker.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch no child takes (e.g. on the header's background): drags move the header.
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                scroller.forceFinished(true);
                // Returning true on down is what makes the rest of the gesture come here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    lastY = ev.getY();
                }
                if (dragging) {
                    // A finger moving up gives a positive delta: lastY 500 and y 480 scroll 20
                    // further toward maxY.
                    int delta = (int) (lastY - ev.getY());
                    // A downward move brings the header back only while the content is at its top;
                    // otherwise it is dropped.
                    if (delta < 0 && !helper.isAtTop()) {
                        delta = 0;
                    }
                    scrollTo(0, getScrollY() + delta);
                    // lastY advances even when the move was dropped, so a later move does not
                    // apply the blocked distance.
                    lastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocityY = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minimumVelocity) {
                        // The tracker's velocity is positive for a finger moving down, so the sign
                        // is flipped to fling's convention.
                        fling(-velocityY);
                    }
                }
                recycleVelocityTracker();
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                dragging = false;
                return true;
        }
        return true;
    }

    /**
     * velocityY is positive for a fling that moves the content up.
     */
    private void fling(int velocityY) {
        flingUp = velocityY > 0;
        // A downward fling while the content is scrolled does nothing, the same rule that drags
        // follow.
        if (!flingUp && !helper.isAtTop()) {
            return;
        }
        // The fling runs over a long range so that what it has left at maxY is known.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int currY = scroller.getCurrY();
        // E.g. maxY 256 and a fling started at 100 heading for 900: at the first frame with currY
        // 256 or beyond, the content gets the distance from currY to 900 and the time still to
        // run.
        if (flingUp && currY >= maxY) {
            // The header is gone: the rest of the fling scrolls the content.
            int velocity = (int) scroller.getCurrVelocity();
            int distance = scroller.getFinalY() - currY;
            int duration = Math.max(0, scroller.getDuration() - scroller.timePassed());
            scroller.forceFinished(true);
            // The header is pinned at exactly maxY before the handover, since the frame may have
            // stepped past it.
            scrollTo(0, maxY);
            helper.fling(velocity, distance, duration);
            return;
        }
        // A downward fling stops at 0 with the header fully shown, and nothing is passed on.
        if (!flingUp && currY <= 0) {
            scroller.forceFinished(true);
            scrollTo(0, 0);
            return;
        }
        scrollTo(0, currY);
        // Asks for the next frame; without it the fling would stop after one step.
        postInvalidate();
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public interface OnScrollListener {
        /**
         * scrollY: how far the header has scrolled out, from 0 to maxY (the header's height).
         */
        void onScroll(int scrollY, int maxY);
    }
}
