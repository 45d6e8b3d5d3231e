/*
 * Binds a layout whose only view is a TextView root, exposed as timeText. The constructor maps it,
 * attaches the binding and flags a rebind; bind() requires the matching layout tag. No variables
 * exist, so executeBindings only resets the dirty flags.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class ItemVarankTimeBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds = null;
    
    /**
     * All bits set at start, so a first rebind is reported pending; access is synchronized on the
     * binding.
     */
    private long mDirtyFlags = -1;
    
    public final TextView timeText;
    
    public ItemVarankTimeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Maps the single root view into slot 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.timeText = (android.widget.TextView) bindings[0];
        // The tag is cleared after mapping; setRootTag then ties this binding to the root.
        this.timeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag and stands for a full rebind.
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
        // Any id is accepted and true returned, with the value discarded.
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
            // Snapshot and reset in one locked block so a later invalidation is not overwritten.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    
    public static ItemVarankTimeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for a null or mismatched tag before constructing.
        if (!"layout/item_varank_time_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemVarankTimeBinding(bindingComponent, view);
    }
    
    
}
