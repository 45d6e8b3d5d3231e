// Stands in for SmartRefreshLayout 1.0.x com.scwang.smartrefresh.layout.api.RefreshKernel (library
// not served): the handle a header, footer or helper gets back to its owning layout.
package com.scwang.smartrefresh.layout.api;

/**
 * The library's kernel also moves the spinner and sets the state; this stub only gives the layout
 * back.
 */
public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
