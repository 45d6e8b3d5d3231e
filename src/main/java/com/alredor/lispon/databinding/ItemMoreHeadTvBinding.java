/*
 * Binds a layout whose root is a single text view, held privately. Only the root slot is mapped,
 * and the shared dirty flag merely records whether a pass is pending.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class ItemMoreHeadTvBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Private, so outside code reaches the text view only through the root view.
     */
    private final TextView headText;

    private long mDirtyFlags = -1L;

    public ItemMoreHeadTvBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot count 1 with null tables, so the array holds only the root view.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.headText = (TextView) bindings[0];
        // The marker tag is removed after mapping, and setRootTag then links the root to this
        // binding.
        this.headText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flag with 1, whatever it was before.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so field changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clears the pending state atomically. No text is written into the view.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ItemMoreHeadTvBinding bind(View view, android.databinding.DataBindingComponent component) {
        // Rejects a view whose tag is not this layout's marker.
        if (!"layout/item_more_head_tv_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMoreHeadTvBinding(component, view);
    }
}
