/*
 * A RecyclerView that decides on each touch event whether its parent may intercept. It keeps
 * horizontal drags, and vertical steps smaller than 50dp, for itself, while larger vertical steps
 * are handed back to the parent.
 */
package com.alredor.lispon.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.INoProGuard;

public class HorizontalRecyclerView extends RecyclerView implements INoProGuard {

    private int lastX = -1;
    private int lastY = -1;

    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNestParent(ViewGroup nestParent) {

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int)ev.getRawX();
        int y = (int)ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts with the parent allowed to intercept, clearing any block
                // left by the last gesture.
                getParent().requestDisallowInterceptTouchEvent(false);
                lastX = x;
                lastY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                int deltaX = 0, deltaY = 0;

                // lastX/lastY hold the previous point of this gesture; DOWN sets them, so the
                // first MOVE compares against the gesture's starting point.
                deltaX += Math.abs(x - lastX);
                deltaY += Math.abs(y - lastY);

                // Deltas are per-event steps, not totals since DOWN. Example: a step of 30px
                // across and 10px down keeps the parent out. A 120px vertical step with a 10px
                // horizontal step releases it when 50dp is under 120px.
                if (deltaX >= deltaY || deltaY < AppUtils.dpToPx(50f)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                lastX = x;
                lastY = y;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // The result always comes from super, so this override only steers the parent and never
        // consumes events itself.
        return super.dispatchTouchEvent(ev);
    }
}
