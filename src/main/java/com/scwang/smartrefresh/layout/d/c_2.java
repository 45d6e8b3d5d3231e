package com.scwang.smartrefresh.layout.d;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.i;
import com.scwang.smartrefresh.layout.listener.a_2;

public class c_2 {
    /**
     * Only a CoordinatorLayout is handled. Any Throwable, linkage errors included, is swallowed,
     * so on failure the content simply gets no offset listener.
     */
    public static void a(View mCoordinatorLayout, i refreshContent, final a_2 listener) {
        try {
            if (mCoordinatorLayout instanceof CoordinatorLayout) {
                refreshContent.a().c(false);
                a((ViewGroup) mCoordinatorLayout, listener);
            }
        } catch (Throwable e) {
        }
    }

    private static void a(ViewGroup coordinatorLayout, final a_2 listener) {
        // Every AppBarLayout child gets its own listener, scanning from the last child down.
        for (int i = coordinatorLayout.getChildCount() - 1; i >= 0; i--) {
            View view = coordinatorLayout.getChildAt(i);
            if (view instanceof AppBarLayout) {
                ((AppBarLayout) view).a(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // First flag: bar fully expanded (offset 0). Second: scrolled its whole
                        // range, e.g. range 200 and offset -200 gives 0 <= 0.
                        listener.a(verticalOffset >= 0, verticalOffset + appBarLayout.getTotalScrollRange() <= 0);
                    }
                });
            }
        }
    }
}
