/*
 * Wraps a result-list layout with a pull-to-refresh container holding a pullable RecyclerView
 * inside a private FrameLayout root. Both inner views are public. The static table maps their ids
 * to slots 1 and 2, and mapBindings fills a 3-entry array with the root at 0. The constructor
 * casts the slots into fields, moves the root's tag over to the binding and requests a first pass
 * through invalidateAll. Since no variables or observed fields exist, a pass only clears
 * mDirtyFlags.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.voice.live.lispon.R;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

public class ResultSongListFragmentBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pull_to_refresh, 1);
        // The field for this id is songListRecyclerView, and the constructor links the two by
        // reading slot 2.
        sViewsWithIds.put(R.id.song_list_rv2, 2);
    }
    /**
     * Starts with every bit set, so a pending rebind is reported until executeBindings first
     * clears it.
     */
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.FrameLayout rootLayout;
    public final com.alredor.library.widget.pullableview.PullToRefreshLayout pullToRefresh;
    public final com.alredor.library.widget.pullableview.PullableRecyclerView songListRecyclerView;

    public ResultSongListFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // The layout tag is no longer needed after mapping. Clearing it lets setRootTag store this
        // binding on the root.
        this.rootLayout.setTag(null);
        this.pullToRefresh = (com.alredor.library.widget.pullableview.PullToRefreshLayout) bindings[1];
        // The slot-2 cast assumes the id'd view is a PullableRecyclerView. Changing its type in
        // the layout requires changing this cast too.
        this.songListRecyclerView = (com.alredor.library.widget.pullableview.PullableRecyclerView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Requests a rebind, whose only effect here is resetting mDirtyFlags to 0.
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
            // Both steps run inside one lock, so a concurrent invalidateAll is never lost between
            // the read and the reset.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ResultSongListFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // A mismatched or missing tag throws, and the message shows the tag found, such as null.
        if (!"layout/fragment_result_song_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ResultSongListFragmentBinding(bindingComponent, view);
    }
}
