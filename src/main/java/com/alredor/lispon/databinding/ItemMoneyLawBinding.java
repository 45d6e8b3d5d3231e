/*
 * Binds a layout made of a single underlined text view that serves as its root. The mapped array
 * has one slot. The dirty flag set by invalidateAll is cleared by executeBindings without touching
 * the text view.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.alredor.library.widget.UnderLineTextView;

public class ItemMoneyLawBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Public, so callers reach the underlined text through this field.
     */
    public final UnderLineTextView lawText;

    private long mDirtyFlags = -1L;

    public ItemMoneyLawBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Null tables and a count of 1 mean only the root, located by its layout tag, is mapped.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.lawText = (UnderLineTextView) bindings[0];
        // The marker tag is removed after mapping, and setRootTag then attaches this binding to
        // the same view.
        this.lawText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resetting to 1 overwrites any value, including the initial -1.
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
        // Reports success for every id, although nothing is kept.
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
            // Copy and reset share one lock, so an invalidateAll arriving mid-pass is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ItemMoneyLawBinding bind(View view, android.databinding.DataBindingComponent component) {
        // Only a view tagged as this layout's root is wrapped. Otherwise a RuntimeException
        // reports the tag found.
        if (!"layout/item_money_law_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMoneyLawBinding(component, view);
    }
}
