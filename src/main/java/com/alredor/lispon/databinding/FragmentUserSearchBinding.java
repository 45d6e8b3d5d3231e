/*
 * Resolves the views of a search screen once and exposes them as final fields. They fall into
 * three groups: a search bar row with a cancel text, a history panel with a clear text and its own
 * list, and a results area holding a pull-to-refresh list. bind checks the root's layout tag, and
 * then the constructor casts each of the eleven mapped slots to its view type. The binding holds
 * no variables, so rebinding only resets the dirty flags shared by invalidateAll, executeBindings
 * and hasPendingBindings.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.voice.live.lispon.R;

public class FragmentUserSearchBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The slots run from 1 to 10 in the order the ids are listed. For example,
        // R.id.recyclerView maps to 10 and is read back as bindings[10], cast to
        // PullableRecyclerView. A cast that does not match the inflated view's real type throws
        // ClassCastException in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.search_bar_layout, 1);
        sViewsWithIds.put(R.id.search_bar, 2);
        sViewsWithIds.put(R.id.cancel_tv, 3);
        sViewsWithIds.put(R.id.history_layout, 4);
        sViewsWithIds.put(R.id.search_history_tv, 5);
        sViewsWithIds.put(R.id.clear_history_tv, 6);
        sViewsWithIds.put(R.id.history_rv, 7);
        sViewsWithIds.put(R.id.result_layout, 8);
        sViewsWithIds.put(R.id.pull_to_refresh, 9);
        sViewsWithIds.put(R.id.recyclerView, 10);
    }
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.TextView cancelTv;
    public final android.widget.TextView clearHistoryTv;
    public final android.widget.RelativeLayout historyLayout;
    public final android.support.v7.widget.RecyclerView historyRv;
    private final android.widget.RelativeLayout root;
    public final com.alredor.library.widget.pullableview.PullToRefreshLayout pullToRefresh;
    public final com.alredor.library.widget.pullableview.PullableRecyclerView recyclerView;
    public final android.widget.FrameLayout resultLayout;
    public final com.alredor.lispon.view.BdSearchView searchBar;
    public final android.widget.LinearLayout searchBarLayout;
    public final android.widget.TextView searchHistoryTv;
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Locking here pairs with invalidateAll and hasPendingBindings, so the flags are never
        // read half-updated from another thread.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public FragmentUserSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eleven slots: the root at 0 and the ten listed ids at 1 through 10.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.cancelTv = (android.widget.TextView) bindings[3];
        this.clearHistoryTv = (android.widget.TextView) bindings[6];
        this.historyLayout = (android.widget.RelativeLayout) bindings[4];
        this.historyRv = (android.support.v7.widget.RecyclerView) bindings[7];
        this.root = (android.widget.RelativeLayout) bindings[0];
        // The root's layout marker is removed once the root has been read, so the view no longer
        // carries the string that bind matched.
        this.root.setTag(null);
        this.pullToRefresh = (com.alredor.library.widget.pullableview.PullToRefreshLayout) bindings[9];
        this.recyclerView = (com.alredor.library.widget.pullableview.PullableRecyclerView) bindings[10];
        this.resultLayout = (android.widget.FrameLayout) bindings[8];
        this.searchBar = (com.alredor.lispon.view.BdSearchView) bindings[2];
        this.searchBarLayout = (android.widget.LinearLayout) bindings[1];
        this.searchHistoryTv = (android.widget.TextView) bindings[5];
        // Stores this binding on the root view so the same object can be fetched from that view
        // later instead of being mapped twice.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
            return true;
    }

    public static FragmentUserSearchBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_user_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentUserSearchBinding(bindingComponent, view);
    }

}
