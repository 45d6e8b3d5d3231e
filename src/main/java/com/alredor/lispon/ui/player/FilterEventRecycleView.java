/*
 * Hands a gesture back to the parent when its first touch lands outside every item, and passes
 * every other touch to the normal RecyclerView handling.
 */
package com.alredor.lispon.ui.player;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * List laid over the player cover that keeps only the touches meant for it: a gesture that starts
 * where no item is, on the list's empty space, is refused, so it goes on to the views below.
 */
public class FilterEventRecycleView extends RecyclerView {

    public FilterEventRecycleView(Context context) {
        super(context);
    }

    public FilterEventRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterEventRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Refusing ACTION_DOWN means the parent gives this view none of the rest of that gesture;
        // a down on an item scrolls and clicks as usual.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && findChildViewUnder(ev.getX(), ev.getY()) == null) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
