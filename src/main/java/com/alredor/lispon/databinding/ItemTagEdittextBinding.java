/*
 * Binds a layout whose root is an EditText and exposes it as editText. The constructor maps the
 * root, attaches the binding and flags a full rebind, and bind() requires the matching layout tag
 * first. No variables or observed fields exist, so rebinding only clears the dirty flags.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

public class ItemTagEdittextBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds = null;
    
    /**
     * Begins with all bits set so a first rebind is reported as pending; access is synchronized on
     * this binding.
     */
    private long mDirtyFlags = -1;
    
    public final EditText editText;
    
    public ItemTagEdittextBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Maps a single slot, the root EditText at index 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.editText = (android.widget.EditText) bindings[0];
        // The tag is cleared after mapping, and setRootTag stores this binding on the root.
        this.editText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only dirty flag and means rebind everything.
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
        // Accepts every id without storing anything and reports true.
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
            // Flags are read and reset together under the lock.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    
    public static ItemTagEdittextBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for a null or foreign tag, so only a view from this layout gets a binding.
        if (!"layout/item_tag_edittext_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTagEdittextBinding(bindingComponent, view);
    }
    
    
}
