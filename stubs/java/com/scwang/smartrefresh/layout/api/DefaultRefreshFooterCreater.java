// Stands in for SmartRefreshLayout 1.0.x com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater
// (library not served): builds the footer a SmartRefreshLayout uses when its layout declares none.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreater {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
