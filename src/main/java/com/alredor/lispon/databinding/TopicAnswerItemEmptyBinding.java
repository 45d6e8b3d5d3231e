/*
 * Wraps a layout whose root is its only view, exposed as emptyView, with no variables or
 * expressions to bind. The dirty flags serve only the binding lifecycle. invalidateAll marks them,
 * hasPendingBindings reports them, and executeBindings clears them without touching any view.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class TopicAnswerItemEmptyBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds = null;

    public final View emptyView;

    private long dirtyFlags = -1;


    public TopicAnswerItemEmptyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // One slot, holding the root, which is found by its layout tag; the tag is then cleared.
        Object[] bindings = mapBindings(bindingComponent, root, 1, includes, viewsWithIds);
        this.emptyView = (View) bindings[0];
        this.emptyView.setTag(null);


        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Makes the binding report pending work until the first pass clears the flags.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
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
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static TopicAnswerItemEmptyBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the view carries this layout's tag, with a null tag included.
        if ("layout/topic_answer_item_empty_0".equals(view.getTag())) {
            return new TopicAnswerItemEmptyBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
