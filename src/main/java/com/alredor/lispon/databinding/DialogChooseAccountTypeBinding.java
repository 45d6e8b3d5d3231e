/*
 * Gives typed access to a TextView and a WheelView from slots 1 and 2 of an inflated
 * dialog_choose_account_type tree, with the root in slot 0 kept private. The constructor casts the
 * slots, clears the root's binding tag, stores this binding on the root and calls invalidateAll.
 * executeBindings only clears dirtyFlags, since no variable or observed field is bound to any
 * view.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;
import com.wx.wheelview.widget.WheelView;

public class DialogChooseAccountTypeBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.done_tv, 1);
        sViewsWithIds.put(R.id.pick_type, 2);
    }

    public final TextView doneTv;

    /**
     * Private; getRoot() returns the same view.
     */
    private final RelativeLayout root;

    public final WheelView pickType;

    private long dirtyFlags = -1;

    public DialogChooseAccountTypeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root, done_tv and pick_type.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.doneTv = (TextView) bindings[1];
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.pickType = (WheelView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings return true.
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
        // Every id is ignored and true is returned.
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
        // The locked read-and-clear keeps a concurrent invalidateAll from slipping between the two
        // steps.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static DialogChooseAccountTypeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for any view not tagged for this layout, an untagged one included.
        if (!"layout/dialog_choose_account_type_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogChooseAccountTypeBinding(bindingComponent, view);
    }
}
