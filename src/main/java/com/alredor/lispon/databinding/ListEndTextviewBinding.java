/*
 * Binds a layout whose root is a single TextView, tagged "layout/list_end_textview_0". That root
 * is the only view exposed. bind verifies the tag and constructs. The constructor maps one slot,
 * clears the tag and calls invalidateAll, which sets the lock-guarded dirty flag that
 * executeBindings later resets to zero.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class ListEndTextviewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * With no id table, mapBindings fills only slot 0 with the root, which matches the count of 1
     * passed in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final TextView textView;

    private long mDirtyFlags = -1L;

    public ListEndTextviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.textView = (TextView) bindings[0];
        // Clearing the root's tag after mapping means the tag string no longer matches, so a later
        // bind on this same view throws.
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
        // Returns true for any id without storing the value, because no field here keeps a
        // variable.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
      * Instantiates a new ListEndTextviewBinding
      * from the given root view.
      *
      * @param root The root view of the layout's hierarchy.
      * @param bindingComponent This can be specified if custom BindingAdapters
      * or BindingConversions are needed.
      * @return The new instance of the binding for this layout.
      */
    public static ListEndTextviewBinding bind(View root, DataBindingComponent bindingComponent) {
        // A root without the exact tag string, including a null tag, is rejected with a
        // RuntimeException before any mapping runs.
        if (!"layout/list_end_textview_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ListEndTextviewBinding(bindingComponent, root);
    }
}
