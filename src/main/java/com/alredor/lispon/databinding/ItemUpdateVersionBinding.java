/*
 * Binds a layout whose root is a single TextView, exposed as versionText. The constructor maps the
 * root, attaches the binding and flags a rebind; bind() checks the layout tag first. With no
 * variables, executeBindings only clears the dirty flags and leaves the text as the layout set it.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class ItemUpdateVersionBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds = null;
    
    /**
     * All bits set at start, so a pending rebind is reported until the first executeBindings;
     * guarded by the instance lock.
     */
    private long mDirtyFlags = -1;
    
    public final TextView versionText;
    
    public ItemUpdateVersionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot, the root TextView at index 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.versionText = (android.widget.TextView) bindings[0];
        // The layout tag is removed after mapping, and setRootTag then attaches this binding to
        // the root.
        this.versionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the sole dirty bit, meaning a full rebind.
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
        // True for every id, though the value is ignored.
        return true;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags in one locked step keeps a concurrent invalidation
            // from being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    
    public static ItemUpdateVersionBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for a null tag or one naming another layout.
        if (!"layout/item_update_version_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemUpdateVersionBinding(bindingComponent, view);
    }
    
    
}
