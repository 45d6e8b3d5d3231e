/*
 * Keeps an inflated layout's pull-to-refresh container and the list inside it as final fields,
 * found once when the binding is built. bind rejects a view whose tag is not this layout's marker.
 * The constructor then maps the views into a three-slot array, drops the root's tag, attaches this
 * binding to the root and invalidates, which schedules one rebind. executeBindings has nothing to
 * apply and only resets mDirtyFlags, the value hasPendingBindings reports on.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.voice.live.lispon.R;

public class FragmentSongListBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.pull_to_refresh, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
    }
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.FrameLayout root;
    public final com.alredor.library.widget.pullableview.PullToRefreshLayout pullToRefresh;
    public final com.alredor.library.widget.pullableview.PullableRecyclerView recyclerView;
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared in one locked step. If invalidateAll runs just
            // afterwards, it sets them again and requests another rebind, so its change is not
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public FragmentSongListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0, pull_to_refresh at 1 and recyclerView at 2, as set in the
        // table above.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.root = (android.widget.FrameLayout) bindings[0];
        this.root.setTag(null);
        this.pullToRefresh = (com.alredor.library.widget.pullableview.PullToRefreshLayout) bindings[1];
        this.recyclerView = (com.alredor.library.widget.pullableview.PullableRecyclerView) bindings[2];
        // Stores this binding on the root view so the same object can be found from that view
        // later without mapping again.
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

    public static FragmentSongListBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_song_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSongListBinding(bindingComponent, view);
    }

}
