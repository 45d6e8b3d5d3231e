/*
 * Lists the refresh container operations this code calls: finishing a load, toggling nested
 * scrolling and load-more, the header's drag rate, the primary colors, and getting the container
 * view itself.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

/**
 * Each method returns a RefreshLayout, so calls can be chained on one receiver.
 */
public interface RefreshLayout {
    RefreshLayout finishLoadmore(int value, boolean first, boolean second);

    RefreshLayout setEnableNestedScroll(boolean enabled);

    RefreshLayout setPrimaryColorsId(int... values);

    RefreshLayout setHeaderMaxDragRate(float value);

    RefreshLayout setEnableLoadmore(boolean enabled);

    ViewGroup getLayout();
}
