/*
 * Wraps a layout whose only view is its root, a tab strip item. That root is stored privately, and
 * no other view is looked up. bind checks the root's layout tag, and the constructor clears the
 * tag, attaches the binding to the root and schedules a rebind that only clears the dirty flags.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class ItemAlarmCategoryTabBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id table, mapBindings only fills slot 0, with the root itself.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;
    // views
    private final com.alredor.library.widget.tabstrip.BackgroundTabStripItem tabItem;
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

    public ItemAlarmCategoryTabBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot, because the root is the only mapped view.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.tabItem = (com.alredor.library.widget.tabstrip.BackgroundTabStripItem) bindings[0];
        // The marker tag is no longer needed once bind has matched it and the root has been read.
        this.tabItem.setTag(null);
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

    /**
     * Any other tag, including null, throws before a binding object is created.
     */
    public static ItemAlarmCategoryTabBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_alarm_category_tab_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAlarmCategoryTabBinding(bindingComponent, view);
    }

}
