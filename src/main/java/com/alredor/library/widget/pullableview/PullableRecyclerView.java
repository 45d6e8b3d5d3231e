/*
 * Makes a WrapRecyclerView usable inside PullToRefreshLayout by reporting its top and bottom
 * through Pullable, with load more able to switch the bottom report off. The show and set methods
 * are shorter names for the parent class's empty, error and loading state methods. setLoadFailed
 * adds one reused error view to the grandparent view group. The class also finds the first visible
 * position for linear and staggered layouts, and passes downward content scrolls on to a listener.
 */
package com.alredor.library.widget.pullableview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.library.R;

/**
 * The list a PullToRefreshLayout pulls: a WrapRecyclerView that reports its edges, with the
 * empty, error and loading states of its parent layout.
 */
public class PullableRecyclerView extends WrapRecyclerView implements Pullable {

    /**
     * Told whenever the list scrolls its content up (the finger moves up), with the distance.
     */
    public interface OnScrollUpListener {
        /**
         * dy is in pixels and always positive.
         */
        void onScrollUp(int dy);
    }

    private OnScrollUpListener onScrollUpListener;
    /**
     * Read only by isAtBottom.
     */
    private boolean loadMoreEnable = true;
    /**
     * Inflated once and reused on every later failure.
     */
    private View loadFailedView;

    public PullableRecyclerView(Context context) {
        super(context);
    }

    public PullableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An empty or short list cannot scroll either way, so it is at both edges.
     */
    @Override
    public boolean isAtTop() {
        // canScrollVertically(-1) is false once the first row is fully in place at the top.
        return !canScrollVertically(-1);
    }

    /**
     * With load more switched off the bottom is never reported, so no pull up starts.
     */
    @Override
    public boolean isAtBottom() {
        // With load more on, a list scrolled to its last row reports true. Switching it off makes
        // the layout's canPullUp false even there.
        return loadMoreEnable && !canScrollVertically(1);
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    /**
     * Empty view with a connection, error view without one (see updateEmptyOrErrorState).
     */
    public void showEmpty(boolean show) {
        updateEmptyOrErrorState(show);
    }

    /**
     * The same call as showEmpty.
     */
    public void setEmpty(boolean empty) {
        updateEmptyOrErrorState(empty);
    }

    /**
     * The empty view whatever the network state (see showEmptyView).
     */
    public void setEmptyVisible(boolean visible) {
        showEmptyView(visible);
    }

    /**
     * showLoading, setLoading and showLoadingView all make the same call.
     */
    public void showLoading(boolean show) {
        updateLoadingState(show);
    }

    public void setLoading(boolean loading) {
        updateLoadingState(loading);
    }

    public void showLoadingView(boolean show) {
        updateLoadingState(show);
    }

    /**
     * Shows the error view in place of the empty and loading views after a failed load, or
     * removes it.
     */
    public void setLoadFailed(boolean failed) {
        ViewGroup provider;
        try {
            // The group that holds the error view is two levels up. Without a parent, or when that
            // grandparent is not a ViewGroup, the call throws and the method returns without
            // change.
            provider = (ViewGroup) getParent().getParent();
        } catch (Exception e) {
            return;
        }
        // Tagged like the error view of updateEmptyOrErrorState, which so removes this one too.
        View errorViewInProvider = provider.findViewWithTag(2450);
        if (failed) {
            // The empty and loading views are hidden first, so the error view is the only state
            // shown.
            showEmptyView(false);
            updateLoadingState(false);
            // Only one tagged error view is ever added; a failure while one is already present
            // changes nothing.
            if (errorViewInProvider == null) {
                if (loadFailedView == null) {
                    // Inflated with no root, so the provider's addView gives it default layout
                    // parameters.
                    loadFailedView = inflater.inflate(R.layout.recyclerview_network_error, null, false);
                    loadFailedView.setTag(2450);
                }
                // A view that still has a parent cannot be added elsewhere, so it is detached from
                // any earlier provider first.
                if (loadFailedView.getParent() != null) {
                    ((ViewGroup) loadFailedView.getParent()).removeView(loadFailedView);
                }
                provider.addView(loadFailedView);
            }
        } else if (errorViewInProvider != null) {
            // Removes whichever tagged view was found, whether it came from here or from
            // updateEmptyOrErrorState.
            provider.removeView(errorViewInProvider);
        }
    }

    /**
     * Adapter position of the first row on screen, or NO_POSITION when there is none.
     */
    public int getFirstVisibleItemPosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // One entry per span, with null letting the manager allocate the array. Spans
            // reporting [4, 2, NO_POSITION] give 2.
            int[] first = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            int min = NO_POSITION;
            for (int position : first) {
                if (position != NO_POSITION && (min == NO_POSITION || position < min)) {
                    min = position;
                }
            }
            return min;
        }
        // For other layout managers the first attached child is used. An empty list gives
        // NO_POSITION.
        return getChildCount() > 0 ? getChildAdapterPosition(getChildAt(0)) : NO_POSITION;
    }

    public void setOnScrollUpListener(OnScrollUpListener listener) {
        onScrollUpListener = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only positive dy is passed on, so scrolling back toward the top is never reported.
        if (dy > 0 && onScrollUpListener != null) {
            onScrollUpListener.onScrollUp(dy);
        }
    }
}
