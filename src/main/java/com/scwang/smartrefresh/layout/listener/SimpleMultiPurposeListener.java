/*
 * Keeps no fields and calls nothing, so overriding one callback never depends on another, and a
 * super call does nothing.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Every OnMultiPurposeListener callback is an empty body, so a subclass can override only the header, footer or
 * kernel events it needs.
 */
public class SimpleMultiPurposeListener implements OnMultiPurposeListener {
    /**
     * Header callbacks report the header together with its drag state, percent and offsets.
     */
    @Override
    public void onHeaderMoving(com.scwang.smartrefresh.layout.api.RefreshHeader header, boolean isDragging, float percent, int offset, int headOffset, int totalOffset) {
    }

    @Override
    public void onHeaderReleased(com.scwang.smartrefresh.layout.api.RefreshHeader header, int totalOffset, int frameCount) {
    }

    @Override
    public void onHeaderStartAnimator(com.scwang.smartrefresh.layout.api.RefreshHeader header, int totalOffset, int frameCount) {
    }

    @Override
    public void onHeaderFinish(com.scwang.smartrefresh.layout.api.RefreshHeader header, boolean isDragging) {
    }

    /**
     * Footer callbacks mirror the header ones, with footOffset in place of headOffset.
     */
    @Override
    public void onFooterMoving(com.scwang.smartrefresh.layout.api.RefreshFooter footer, boolean isDragging, float percent, int offset, int footOffset, int totalOffset) {
    }

    @Override
    public void onFooterReleased(com.scwang.smartrefresh.layout.api.RefreshFooter footer, int footOffset, int frameCount) {
    }

    @Override
    public void onFooterStartAnimator(com.scwang.smartrefresh.layout.api.RefreshFooter footer, int footOffset, int frameCount) {
    }

    @Override
    public void onFooterFinish(com.scwang.smartrefresh.layout.api.RefreshFooter footer, boolean isDragging) {
    }

    /**
     * The refresh and load-more triggers receive the RefreshLayout itself, so an override can call
     * its methods directly.
     */
    @Override
    public void onRefresh(RefreshLayout kernel) {
    }

    @Override
    public void onLoadmore(RefreshLayout kernel) {
    }

    /**
     * This one also takes the old and new RefreshState values; it is ignored here like the rest.
     */
    @Override
    public void onStateChanged(RefreshLayout kernel, com.scwang.smartrefresh.layout.constant.RefreshState oldStyle, com.scwang.smartrefresh.layout.constant.RefreshState newStyle) {
    }
}
