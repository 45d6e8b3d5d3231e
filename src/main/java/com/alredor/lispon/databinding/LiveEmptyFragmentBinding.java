/*
 * Binds a layout made of a single RelativeLayout with no id'd children, so the only view it holds
 * is that private root. The constructor maps one slot, clears the root's layout tag, attaches the
 * binding and marks it dirty. invalidateAll, hasPendingBindings and executeBindings share
 * mDirtyFlags under the object's lock, and bind rejects any view whose tag names another layout.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

public class LiveEmptyFragmentBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no id'd views, only the root is mapped, and the array passed to mapBindings has
        // exactly 1 slot.
        sViewsWithIds = null;
    }
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.RelativeLayout rootLayout;

    public LiveEmptyFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // The layout tag is cleared after mapping so the root's tag is free for the binding that
        // setRootTag stores.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value works, since hasPendingBindings only tests for zero and
                // executeBindings resets it.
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
    public boolean setVariable(int variableId, Object variable)  {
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
        // Taking the lock while reading and zeroing keeps a concurrent invalidateAll from being
        // lost between the two steps.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static LiveEmptyFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_live_empty_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LiveEmptyFragmentBinding(bindingComponent, view);
    }
}
