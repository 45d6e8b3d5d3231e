/*
 * Binds the item_recommend_tag_textview layout, whose only mapped view is its FrameLayout root.
 * With both lookup tables null, mapBindings fills one slot, and rebinding does nothing beyond
 * resetting the dirty flag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public class ItemRecommendTagTextviewBinding extends ViewDataBinding  {

    /**
     * Null tables mean there are no included layouts and no id-keyed views, so only the root is
     * found.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final FrameLayout mRootView;
    private long mDirtyFlags = -1L;

    public ItemRecommendTagTextviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot, index 0, which holds the root.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mRootView = (FrameLayout)bindings[0];
        // Removes the layout tag from the root once mapping has run.
        this.mRootView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while the flag is nonzero, which holds from the constructor until
            // executeBindings runs.
            return this.mDirtyFlags != 0L ? true : false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports any variable id as handled and ignores the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Taken and zeroed inside the lock, so a concurrent invalidateAll is not lost.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public static ItemRecommendTagTextviewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout passes; any other or null tag throws.
        if(!"layout/item_recommend_tag_textview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ItemRecommendTagTextviewBinding(bindingComponent, view);
        }
    }
}
