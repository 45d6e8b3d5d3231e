/*
 * Checks whether a view is a CoordinatorLayout. If it is, it switches off the refresh layout's
 * nested scrolling and, on every offset change of each AppBarLayout child, reports that bar's
 * fully expanded and fully collapsed flags to the listener.
 */
package com.scwang.smartrefresh.layout.util;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.listener.CoordinatorLayoutListener;

public class DesignUtil {
    /**
     * Only a CoordinatorLayout is handled. Any Throwable, linkage errors included, is swallowed,
     * so on failure the content simply gets no offset listener.
     */
    public static void checkCoordinatorLayout(View mCoordinatorLayout, RefreshKernel refreshContent, final CoordinatorLayoutListener listener) {
        try {
            if (mCoordinatorLayout instanceof CoordinatorLayout) {
                // Nested scrolling is turned off first; if the wrapping then fails, it stays off
                // with no listener attached.
                refreshContent.getRefreshLayout().setEnableNestedScroll(false);
                wrapperCoordinatorLayout((ViewGroup) mCoordinatorLayout, listener);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Only direct children are scanned; an AppBarLayout deeper in the tree gets no listener.
     */
    private static void wrapperCoordinatorLayout(ViewGroup coordinatorLayout, final CoordinatorLayoutListener listener) {
        // Every AppBarLayout child gets its own listener, scanning from the last child down.
        for (int i = coordinatorLayout.getChildCount() - 1; i >= 0; i--) {
            View view = coordinatorLayout.getChildAt(i);
            if (view instanceof AppBarLayout) {
                ((AppBarLayout) view).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // First flag: bar fully expanded (offset 0). Second: scrolled its whole
                        // range, e.g. range 200 and offset -200 gives 0 <= 0.
                        listener.onCoordinatorUpdate(verticalOffset >= 0, verticalOffset + appBarLayout.getTotalScrollRange() <= 0);
                    }
                });
            }
        }
    }
}
