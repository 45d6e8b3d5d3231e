/*
 * Binds the layout marked "layout/separate_line_0", whose root is a single View exposed as root.
 * SearchTagGridviewBinding holds one of these as its included child and drives its invalidateAll,
 * hasPendingBindings and executeBindings. No values are bound; each pass only clears the one dirty
 * bit.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class SeparateLineBinding extends ViewDataBinding {
    public final View root;

    public SeparateLineBinding(final DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 0);
        // All bits stay set until invalidateAll narrows them to 1. With both tables null, the
        // mapping that follows returns one slot, the root, and its plain tag is then cleared.
        this.mDirtyFlags = -1L;
        (this.root = (View)mapBindings(bindingComponent, view, 1, SeparateLineBinding.sIncludes, SeparateLineBinding.sViewsWithIds)[0]).setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Also reached from a parent's invalidateAll when this layout is included.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object value) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long mDirtyFlags = this.mDirtyFlags;
            // Resetting the flag is the whole pass, so a parent asking hasPendingBindings then
            // sees false from this child.
            this.mDirtyFlags = 0L;
        }
    }

    public static SeparateLineBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // A view without this exact marker causes a RuntimeException that names the tag found.
        if (!"layout/separate_line_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SeparateLineBinding(bindingComponent, view);
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags;
}
