/*
 * Looks up the views of one answer-type row once: a type text, a selection image and a divider,
 * along with a private root. bind checks the root's layout tag. The constructor then maps four
 * slots, clears the tag, attaches the binding to the root and calls invalidateAll, which marks
 * work pending and schedules a rebind. With no variables, executeBindings only clears the dirty
 * flags.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.voice.live.lispon.R;

public class ItemAnswerTypeBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // tv_type goes to slot 1, iv_selected to 2 and separate_line to 3. The constructor reads
        // each one back by that index.
        sViewsWithIds.put(R.id.tv_type, 1);
        sViewsWithIds.put(R.id.iv_selected, 2);
        sViewsWithIds.put(R.id.separate_line, 3);
    }
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.ImageView ivSelected;
    private final android.widget.RelativeLayout root;
    public final android.view.View separateLine;
    public final android.widget.TextView tvType;
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public ItemAnswerTypeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots, which is the highest slot (3) plus one.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivSelected = (android.widget.ImageView) bindings[2];
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.separateLine = (android.view.View) bindings[3];
        this.tvType = (android.widget.TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value marks work as pending until executeBindings sets the flags back to
            // 0.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
            return true;
    }

    public static ItemAnswerTypeBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_answer_type_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAnswerTypeBinding(bindingComponent, view);
    }

}
