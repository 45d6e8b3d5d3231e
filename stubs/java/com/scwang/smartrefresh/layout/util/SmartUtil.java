// Stands in for SmartRefreshLayout com.scwang.smartrefresh.layout.util.SmartUtil (library not
// served): tells ScrollBoundaryUtil which views scroll by themselves and so are not searched inside.
package com.scwang.smartrefresh.layout.util;

import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.ScrollingView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

public class SmartUtil {
    public static boolean isScrollableView(View view) {
        return view instanceof AbsListView || view instanceof ScrollView || view instanceof ScrollingView
                || view instanceof WebView || view instanceof NestedScrollingChild;
    }
}
