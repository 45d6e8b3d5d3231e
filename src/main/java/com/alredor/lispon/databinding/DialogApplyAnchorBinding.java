/*
 * Wraps an inflated dialog_apply_anchor tree whose ConstraintLayout root sits in slot 0. It
 * exposes three TextViews and a Guideline from slots 1 to 4. The constructor casts the slots,
 * clears the root's binding tag, stores this binding on the root and calls invalidateAll.
 * dirtyFlags is the only state, and executeBindings only resets it, since nothing is bound to any
 * view.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class DialogApplyAnchorBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_tv, 1);
        sViewsWithIds.put(R.id.cancel_tv, 2);
        sViewsWithIds.put(R.id.confirm_tv, 3);
        // The view with id guideline2 lands in slot 4 and is exposed as the field guideline.
        sViewsWithIds.put(R.id.guideline2, 4);
    }

    public final TextView cancelTv;

    public final TextView confirmTv;

    public final TextView contentTv;

    public final Guideline guideline;

    /**
     * Private; outside code reaches it through getRoot().
     */
    private final ConstraintLayout root;

    private long dirtyFlags = -1;

    public DialogApplyAnchorBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root plus the four ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.cancelTv = (TextView) bindings[2];
        this.confirmTv = (TextView) bindings[3];
        this.contentTv = (TextView) bindings[1];
        this.guideline = (Guideline) bindings[4];
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set under the lock shared with executeBindings.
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
        // No id is handled; every call returns true.
        switch (variableId) {
            default:
                return true;
        }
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

    public static DialogApplyAnchorBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/dialog_apply_anchor_0".equals(view.getTag())) {
            // Throws for a view from another layout or with no tag, naming the tag it found.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogApplyAnchorBinding(bindingComponent, view);
    }
}
