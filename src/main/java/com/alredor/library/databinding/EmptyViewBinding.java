/*
 * Data binding class for the recyclerview_emptyview layout, whose root is a single ImageView
 * exposed as emptyImage. It declares no variables, so its dirty flag only tracks whether the first
 * pending rebind has run: invalidateAll sets it, executeBindings clears it, and hasPendingBindings
 * reports it.
 */
package com.alredor.library.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

public class EmptyViewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView emptyImage;
    private long mDirtyFlags;

    public EmptyViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Maps one view with no includes and no extra ids; index 0 is the root ImageView.
        Object[] lBindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.emptyImage = (ImageView) lBindings[0];
        // Clears the layout tag that bind checks, before setRootTag stores this binding on root.
        this.emptyImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and ignores the value, since the layout has nothing to bind.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public static EmptyViewBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/recyclerview_emptyview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EmptyViewBinding(bindingComponent, view);
    }
}
