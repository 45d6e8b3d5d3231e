/*
 * Binds a layout tagged "layout/placeholder_line_0" whose root is one plain View, exposed as
 * placeholderLine. bind checks the tag. The constructor maps a single slot, clears the tag and
 * marks the binding dirty. Rebind state lives in one long guarded by the instance lock.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class PlaceholderLineBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * With no id table, only the root is mapped, into slot 0.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final View placeholderLine;

    private long mDirtyFlags = -1L;

    public PlaceholderLineBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        // Casting to View accepts any view class, so this cast cannot throw for a non-null slot.
        this.placeholderLine = (View) bindings[0];
        this.placeholderLine.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets bit 0x1 under the lock and then requests a rebind outside it.
        synchronized (this) {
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The swap to 0 under the lock makes hasPendingBindings return false until the next
        // invalidateAll.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
      * Instantiates a new PlaceholderLineBinding
      * from the given root view.
      *
      * @param root The root view of the layout's hierarchy.
      * @param bindingComponent This can be specified if custom BindingAdapters
      * or BindingConversions are needed.
      * @return The new instance of the binding for this layout.
      */
    public static PlaceholderLineBinding bind(View root, DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not exactly this string, null included, before
        // construction.
        if (!"layout/placeholder_line_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new PlaceholderLineBinding(bindingComponent, root);
    }
}
