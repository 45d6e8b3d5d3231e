/*
 * Wraps a layout whose only mapped view is its root LinearLayout, exposing it as a typed field
 * with nothing bound. The constructor maps one slot, clears the root's tag, attaches this binding
 * and queues a pass that only resets the dirty flag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public class ViewHomeBannerFootBinding extends ViewDataBinding {

    public final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No child view has an id worth mapping, so the table is null and only the root is found.
        sViewsWithIds = null;
    }


    public ViewHomeBannerFootBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Length 1: only slot 0, the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 1 and schedules a pass that has nothing to bind.
                mDirtyFlags = 1L;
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
        // No variables are declared, so true is returned for every id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Zeroes the flags under the lock; there is no view work.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * Throws a RuntimeException naming the found tag when the root's tag is not exactly this
     * layout's tag.
     */
    public static ViewHomeBannerFootBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_home_banner_foot_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewHomeBannerFootBinding(bindingComponent, view);
    }
}
