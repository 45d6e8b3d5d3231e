/*
 * Touch listener that lets a target view's parent take over a gesture only when the drag is steep.
 * On ACTION_DOWN it records the start point. On each ACTION_MOVE it computes the absolute slope
 * dy/dx from that point. If the slope exceeds slopeLimit, the parent is allowed to intercept;
 * otherwise interception is forbidden, so the target keeps flatter drags.
 */
package com.alredor.lispon.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.alredor.library.utils.Logger;

public class SlopeTouchListener implements View.OnTouchListener {


    /**
     * 斜率的临界值，如果斜率大于此值，则不拦截touch事件
     */
    private float slopeLimit = 3;

    private float downX;
    private float downY;
    private View targetView;

    public SlopeTouchListener(View targetView) {
        this(targetView, 3);
    }

    public SlopeTouchListener(View targetView, float slopeLimit) {
        this.targetView = targetView;
        this.slopeLimit = slopeLimit;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean onTouch = false;
        ViewParent parent = targetView.getParent();
        // With no parent there is nothing to steer, so the event is not consumed.
        if(parent == null) return onTouch;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true for the down event makes the view take the gesture, so the
                // following move events reach it.
                onTouch = true;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                // For example, a down at (0,0) and a move to (10,40) give slope 4 > 3, so the
                // parent may intercept; a move to (10,20) gives slope 2, so the parent is blocked.
                // A zero dx gives infinity, or NaN when dy is also zero. Float.compare ranks NaN
                // above every number, so both of these allow interception.
                float slope = Math.abs((moveY - downY)/(moveX - downX));
                Logger.info("k value","k is %s",slope);
                if (Float.isInfinite(slope) || Float.compare(slope, slopeLimit) > 0) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }else{
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // Only the down event is reported as consumed.
        return onTouch;
    }
}
