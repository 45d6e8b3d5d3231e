/*
 * Binds a layout consisting of one text view that is also the root, exposed as tipsText. No id or
 * include table exists, so the mapped array has one slot, and the shared dirty flag only records
 * whether a pass is pending.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class ItemLoadMoreTipsBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Public, so callers can set the tip text directly on the root text view.
     */
    public final TextView tipsText;

    private long mDirtyFlags = -1L;

    public ItemLoadMoreTipsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot, the root, with both tables null.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.tipsText = (TextView) bindings[0];
        // The layout marker is cleared from the text view after mapping, then replaced by
        // setRootTag's link to this binding.
        this.tipsText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flag goes to 1, and then a rebind is requested outside the lock.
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
        // No observable field is tracked, so a field change never triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Atomically takes and zeroes the flag. No view property is set during the pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ItemLoadMoreTipsBinding bind(View view, android.databinding.DataBindingComponent component) {
        // A view that does not carry this layout's tag causes a RuntimeException instead of a
        // binding.
        if (!"layout/item_load_more_tips_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemLoadMoreTipsBinding(component, view);
    }
}
