/*
 * Binds a topic row whose whole layout is one TextView and binds no values to it. The constructor
 * maps that view as the root, clears its tag and marks itself dirty, and the binding pass only
 * clears the mark.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class ItemHomeTopicBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null because the only view is the root, which is found by its tag.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags;

    /**
     * Both the root and the only view; callers set its text directly.
     */
    public final TextView topicText;

    public ItemHomeTopicBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // A one-slot array, and index 0 is the root TextView.
        this.topicText = (TextView) mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds)[0];
        this.topicText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 keeps hasPendingBindings true until the next pass clears it.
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
        // No variables exist; every id still returns true and the value is ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flags and does nothing else.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Only a root tagged with this layout's marker is accepted; any other tag throws.
     */
    public static ItemHomeTopicBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_home_topic_0".equals(view.getTag())) {
            return new ItemHomeTopicBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
