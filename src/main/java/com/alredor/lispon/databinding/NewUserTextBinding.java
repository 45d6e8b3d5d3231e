/*
 * Binds the single TextView of the item_new_user_text_0 layout, which is also the root. With no
 * includes and no id table, mapBindings returns one slot, and the rebind methods only track a
 * dirty flag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class NewUserTextBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id table: the only view is the root in slot 0.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private final TextView textView;
    private long mDirtyFlags = -1L;

    public NewUserTextBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        Object[] views = mapBindings(bindingComponent, view, 1, sIncludes, sViewsWithIds);
        this.textView = (TextView) views[0];
        // Clears the root's mapping tag.
        this.textView.setTag((Object) null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 marks the binding pending until executeBindings clears it.
            mDirtyFlags = 1L;
        }

        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as handled and keeps nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flag; nothing is bound in this layout.
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    public static NewUserTextBinding bind(View view, DataBindingComponent bindingComponent) {
        // A mismatched or null tag makes bind throw a RuntimeException.
        if (!"layout/item_new_user_text_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new NewUserTextBinding(bindingComponent, view);
        }
    }
}
