/*
 * Gives direct access to the pull-to-refresh container, its list and the root layout of one
 * inflated view tree, all resolved once in the constructor. bind confirms the root carries this
 * layout's marker tag before anything is mapped. The constructor reads a three-slot array, clears
 * the root's tag, attaches itself to the root and calls invalidateAll, which marks work pending
 * and requests a rebind. executeBindings only clears the flags, because no variable feeds any
 * view.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.voice.live.lispon.R;

public class FragmentTopicListBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.pull_to_refresh, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
    }
    private long mDirtyFlags = -1L;
    // views
    public final com.alredor.library.widget.pullableview.PullToRefreshLayout pullToRefresh;
    public final com.alredor.library.widget.pullableview.PullableRecyclerView recyclerView;
    /**
     * The id table never fills slot 0; mapBindings places the inflated root there, and this public
     * field exposes it.
     */
    public final android.widget.RelativeLayout root;
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public FragmentTopicListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.pullToRefresh = (com.alredor.library.widget.pullableview.PullToRefreshLayout) bindings[1];
        this.recyclerView = (com.alredor.library.widget.pullableview.PullableRecyclerView) bindings[2];
        this.root = (android.widget.RelativeLayout) bindings[0];
        // After this line, getTag() on the root returns null, so calling this class's bind again
        // on the same view throws.
        this.root.setTag(null);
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

    public static FragmentTopicListBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_topic_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTopicListBinding(bindingComponent, view);
    }

}
