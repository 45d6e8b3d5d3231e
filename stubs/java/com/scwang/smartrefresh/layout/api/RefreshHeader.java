// Stands in for SmartRefreshLayout 1.0.x com.scwang.smartrefresh.layout.api.RefreshHeader (library
// not served): the view shown above the content while it is pulled down and while refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

/**
 * Lacks getSpinnerStyle and onHorizontalDrag, which the library's header declares, so
 * implementations compile without them.
 */
public interface RefreshHeader extends OnStateChangedListener {
    /** The view the layout adds above its content. */
    View getView();

    /** Colours passed on from RefreshLayout.setPrimaryColorsId, already resolved. */
    void setPrimaryColors(int... colors);

    /** Called once the header is measured; height is its standard height, extendHeight the extra drag room. */
    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    /** While the finger pulls: percent = offset / height. */
    void onPullingDown(float percent, int offset, int height, int extendHeight);

    /** While the header moves back without a finger (rebound). */
    void onReleasing(float percent, int offset, int height, int extendHeight);

    /** Refreshing has started and the header sits at its standard height. */
    void onStartAnimator(RefreshLayout layout, int height, int extendHeight);

    /** Refreshing is over; returns how long (ms) to keep the header showing before it closes. */
    int onFinish(RefreshLayout layout, boolean success);
}
