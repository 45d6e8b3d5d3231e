/*
 * A Scroller that ignores the duration callers pass to startScroll and uses its own, which
 * setScrollFactor sets.
 */
package com.alredor.library.widget.autoscroll;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class AutoScrollScroller extends Scroller {
    private int duration = 500;

    public AutoScrollScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * The duration is set to 250 ms times the factor, capped at 500 ms. For example, factor 1
     * gives 250 ms, and factor 5 gives 1250 ms, which is capped to 500 ms.
     */
    public void setScrollFactor(double factor) {
        // duration grows with the factor, capped at 500 ms
        duration = Math.min(500, (int) (250d * factor));
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is dropped, so every scroll, including ones the pager starts, uses
        // the last value set here (500 ms by default).
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
