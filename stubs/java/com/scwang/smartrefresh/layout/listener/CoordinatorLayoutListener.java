// Stands in for SmartRefreshLayout 1.0.x com.scwang.smartrefresh.layout.listener.CoordinatorLayoutListener
// (library not served): DesignUtil reports whether an AppBarLayout content lets refresh / load more start.
package com.scwang.smartrefresh.layout.listener;

public interface CoordinatorLayoutListener {
    void onCoordinatorUpdate(boolean enableRefresh, boolean enableLoadmore);
}
