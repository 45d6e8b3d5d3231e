/*
 * Wraps a layout made of a single text view, which is both the root and the one public field. bind
 * rejects a view without this layout's tag. The constructor then clears the tag, stores the
 * binding on the view and marks it dirty. executeBindings only resets those flags, because the
 * binding has no variables.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class ItemAlarmCategoryTextviewBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.TextView textView;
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

    public ItemAlarmCategoryTextviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        // Slot 0 holds the root, which here is the text view itself.
        this.textView = (android.widget.TextView) bindings[0];
        // Clearing the tag leaves the text view's tag free once mapping is done.
        this.textView.setTag(null);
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

    public static ItemAlarmCategoryTextviewBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Comparing the literal first means a view with no tag produces this RuntimeException
        // rather than a NullPointerException.
        if (!"layout/item_alarm_category_textview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAlarmCategoryTextviewBinding(bindingComponent, view);
    }

}
