/*
 * Holds the views of a topic search screen: a search bar row with the search view and a cancel
 * text, plus a result frame containing a pull-to-refresh wrapper and a pullable RecyclerView, all
 * under a private RelativeLayout root. The id table assigns slots 1 to 6, mapBindings fills a
 * 7-entry array, and the constructor casts each slot into a public field. After setRootTag and
 * invalidateAll, the binding's only state is mDirtyFlags: invalidateAll sets it,
 * hasPendingBindings tests it and executeBindings clears it. Callers wire listeners and adapters
 * through the fields.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.voice.live.lispon.R;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

public class SearchTopicFragmentBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots follow table order, from search_bar_layout at 1 to recyclerView at 6, and the root
        // takes 0. That gives the 7 slots passed to mapBindings.
        sViewsWithIds.put(R.id.search_bar_layout, 1);
        sViewsWithIds.put(R.id.search_bar, 2);
        sViewsWithIds.put(R.id.cancel_tv, 3);
        sViewsWithIds.put(R.id.result_layout, 4);
        sViewsWithIds.put(R.id.pull_to_refresh, 5);
        sViewsWithIds.put(R.id.recyclerView, 6);
    }
    /**
     * At -1, hasPendingBindings reports true until the first executeBindings runs.
     */
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.TextView cancelTv;
    private final android.widget.RelativeLayout rootLayout;
    public final com.alredor.library.widget.pullableview.PullToRefreshLayout pullToRefresh;
    public final com.alredor.library.widget.pullableview.PullableRecyclerView recyclerView;
    public final android.widget.FrameLayout resultLayout;
    public final com.alredor.lispon.view.BdSearchView searchBar;
    public final android.widget.LinearLayout searchBarLayout;

    public SearchTopicFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        // Each read uses the slot from the table, for example cancel_tv at 3. A wrong index would
        // cast the wrong view and throw ClassCastException.
        this.cancelTv = (android.widget.TextView) bindings[3];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout tag once mapping has used it, so setRootTag can put this binding on
        // the root.
        this.rootLayout.setTag(null);
        this.pullToRefresh = (com.alredor.library.widget.pullableview.PullToRefreshLayout) bindings[5];
        this.recyclerView = (com.alredor.library.widget.pullableview.PullableRecyclerView) bindings[6];
        this.resultLayout = (android.widget.FrameLayout) bindings[4];
        this.searchBar = (com.alredor.lispon.view.BdSearchView) bindings[2];
        this.searchBarLayout = (android.widget.LinearLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets one dirty bit under the lock, then requestRebind asks the framework to
                // schedule executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Zeroing under the lock makes hasPendingBindings return false until the next
            // invalidateAll.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static SearchTopicFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root inflated from this layout carries this tag. Any other view throws before
        // the constructor's casts run.
        if (!"layout/fragment_search_topic_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchTopicFragmentBinding(bindingComponent, view);
    }
}
