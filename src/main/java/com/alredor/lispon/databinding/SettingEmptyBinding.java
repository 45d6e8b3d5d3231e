/*
 * Wraps a layout that is one plain root view, with no ids, no variables and no bound expressions.
 * The constructor takes the root from slot 0, clears its tag, attaches this binding and requests a
 * rebind. That rebind only clears the dirty flag, after which hasPendingBindings returns false
 * until invalidateAll runs again.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;

public class SettingEmptyBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // A null table is enough, because the only view is the root in slot 0.
        sViewsWithIds = null;
    }
    // views
    private final View emptyView;
    // dirty flags
    private long mDirtyFlags = -1L;

    public SettingEmptyBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.emptyView = (View) bindings[0];
        // Removes the layout marker, so a second bind on this view throws.
        this.emptyView.setTag(null);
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
    public static SettingEmptyBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged with the empty-row layout marker passes; null or any other tag throws
        // RuntimeException.
        if (!"layout/item_setting_empty_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
            return new SettingEmptyBinding(bindingComponent, view);
    }
}
