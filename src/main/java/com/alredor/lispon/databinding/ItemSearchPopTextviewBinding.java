/*
 * Binds the item_search_pop_textview layout, keeping only its FrameLayout root as a private field.
 * With no includes and no id table, mapBindings fills a single slot. The constructor then tags the
 * root with this binding and requests a pass that only resets the dirty flag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public class ItemSearchPopTextviewBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final FrameLayout mRootView;
    /**
     * Every bit set until the constructor's invalidateAll sets 1.
     */
    private long mDirtyFlags = -1L;

    public ItemSearchPopTextviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot, index 0, holding the root.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mRootView = (FrameLayout)bindings[0];
        // Removes the layout tag from the root once it has been found.
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }
        // Requests a pass, which ends in executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while the flag is nonzero.
            return this.mDirtyFlags != 0L ? true : false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id returns true and the value is dropped.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            // Zeroed under the lock so an invalidateAll arriving afterwards is not lost.
            this.mDirtyFlags = 0L;
        }
    }

    public static ItemSearchPopTextviewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; a null or other tag throws with its
        // value.
        if(!"layout/item_search_pop_textview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ItemSearchPopTextviewBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = null;
        // Both tables are null, so no included layouts and no id-keyed views are looked up.
        sViewsWithIds = null;
    }
}
