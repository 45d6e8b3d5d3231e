// Stands in for SmartRefreshLayout 1.0.x com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater
// (library not served): builds the header a SmartRefreshLayout uses when its layout declares none.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreater {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
