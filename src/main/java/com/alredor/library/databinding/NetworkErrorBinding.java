/*
 * Data binding class for the recyclerview_network_error layout, whose root is one ImageView
 * exposed as networkErrorImage. Nothing is bound from variables, so the binding only tracks one
 * pending rebind: invalidateAll marks it, requestRebind schedules it, and executeBindings clears
 * the mark.
 */
package com.alredor.library.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

public class NetworkErrorBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView networkErrorImage;
    private long mDirtyFlags;

    public NetworkErrorBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // -1 marks everything dirty during construction; invalidateAll below narrows it to 1, the
        // only flag this class uses.
        this.mDirtyFlags = -1L;
        Object[] lBindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.networkErrorImage = (ImageView) lBindings[0];
        this.networkErrorImage.setTag(null);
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
            // True from construction until executeBindings has run once.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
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

    public static NetworkErrorBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's tag, and names the tag it found in the
        // exception message.
        if (!"layout/recyclerview_network_error_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NetworkErrorBinding(bindingComponent, view);
    }
}
