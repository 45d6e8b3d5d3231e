/*
 * Binds a blocked-user layout that exposes no views: only the root LinearLayout is mapped, into
 * one slot, and kept private. With no variables, executeBindings only clears the dirty flag set by
 * invalidateAll.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public class UserBlockedBinding extends ViewDataBinding {

    private static final IncludedLayouts INCLUDES = null;
    /**
     * No id table and no includes, so mapBindings fills only slot 0 with the root.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;

    public UserBlockedBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, INCLUDES, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag that bind tests, so a second bind on the same root throws.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ignores both arguments and returns true for any id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing the flags is the entire rebind.
            this.dirtyFlags = 0;
        }
    }
    public static UserBlockedBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag or any other string raises a RuntimeException naming it.
        if (!"layout/view_user_blocked_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UserBlockedBinding(bindingComponent, view);
    }
}
