// Stands in for SmartRefreshLayout 1.0.x com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
// (library not served): called when a pull down starts a refresh or a pull up starts loading more.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadmoreListener {
    void onRefresh(RefreshLayout refreshLayout);

    void onLoadmore(RefreshLayout refreshLayout);
}
