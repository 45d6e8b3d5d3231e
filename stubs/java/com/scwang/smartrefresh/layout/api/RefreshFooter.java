// Stands in for SmartRefreshLayout 1.0.x com.scwang.smartrefresh.layout.api.RefreshFooter (library
// not served): the view shown below the content while it is pulled up and while loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

/**
 * Lacks getSpinnerStyle and onHorizontalDrag, which the library's footer declares, so
 * implementations compile without them.
 */
public interface RefreshFooter extends OnStateChangedListener {
    /** The view the layout adds below its content. */
    View getView();

    /** Colours passed on from RefreshLayout.setPrimaryColorsId, already resolved. */
    void setPrimaryColors(int... colors);

    /** Called once the footer is measured; height is its standard height, extendHeight the extra drag room. */
    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    /** While the finger pulls up: percent = offset / height. */
    void onPullingUp(float percent, int offset, int height, int extendHeight);

    /** While the footer moves back without a finger (rebound). */
    void onPullReleasing(float percent, int offset, int height, int extendHeight);

    /** Loading has started and the footer sits at its standard height. */
    void onStartAnimator(RefreshLayout layout, int height, int extendHeight);

    /** Loading is over; returns how long (ms) to keep the footer showing before it closes. */
    int onFinish(RefreshLayout layout, boolean success);

    /** True once there is no more data; returns whether the footer shows that state itself. */
    boolean setLoadmoreFinished(boolean finished);
}
