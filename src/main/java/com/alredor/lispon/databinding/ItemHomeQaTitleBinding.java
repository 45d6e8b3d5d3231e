/*
 * Wraps a row layout that is a single LinearLayout and binds no values. The constructor maps one
 * slot, the root, clears its tag and marks itself dirty. executeBindings only clears that mark, so
 * a pass changes no view.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public class ItemHomeQaTitleBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null because no view is looked up by id; the root is found through its layout tag.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags;

    private final LinearLayout rootLayout;

    public ItemHomeQaTitleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // The array has a single slot, and index 0 is the root.
        this.rootLayout = (LinearLayout) mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds)[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag; its only effect is to keep hasPendingBindings true until the
            // next pass.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The binding has no variables, yet it reports every id as accepted without storing
        // anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The pass only resets the flags; no view is touched.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Builds the binding only for a root tagged with this layout's marker and throws a
     * RuntimeException that names any other tag.
     */
    public static ItemHomeQaTitleBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_home_qa_title_0".equals(view.getTag())) {
            return new ItemHomeQaTitleBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
