/*
 * Binds a layout whose only view is its root, a LiveTagTextView. With no include or id table,
 * mapBindings fills a single slot with the root.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.alredor.lispon.view.LiveTagTextView;

public class ItemLiveTagBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Private, so callers reach the text view only through the root view, not through this field.
     */
    private final LiveTagTextView tagText;

    private long mDirtyFlags = -1L;

    public ItemLiveTagBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Both tables are null here. The count of 1 leaves room only for the root, which is found
        // by its layout tag.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.tagText = (LiveTagTextView) bindings[0];
        // The root's marker tag is removed once it has been mapped, and setRootTag then stores
        // this binding on it.
        this.tagText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from construction until the first executeBindings, and again after each
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id is reported as set, without storing the value.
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
        synchronized (this) {
            // The flag is taken and reset under the same lock that invalidateAll uses, so the two
            // cannot interleave.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ItemLiveTagBinding bind(View view, android.databinding.DataBindingComponent component) {
        // Rejects any view whose tag is not this layout's marker, including an untagged one.
        if (!"layout/item_live_tag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemLiveTagBinding(component, view);
    }
}
