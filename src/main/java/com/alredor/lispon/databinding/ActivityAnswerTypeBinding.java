/*
 * Finds the views of one inflated layout once and keeps them as final fields: a go-back text, a
 * complete button, a divider, a label and a type list. bind checks the root view's layout tag
 * first. The constructor then has mapBindings fill a six-slot array from the static id-to-slot
 * table, clears the root tag, registers this object on the root and schedules a rebind. There are
 * no variables or observed fields, so a rebind only clears the dirty flags that invalidateAll sets
 * and hasPendingBindings reads under this object's lock.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.voice.live.lispon.R;

public class ActivityAnswerTypeBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id maps to a slot in the array mapBindings returns, and slot 0 is left for the
        // root. For example, R.id.rcv_types goes to slot 5 and comes back as bindings[5], cast to
        // RecyclerView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.go_back, 1);
        sViewsWithIds.put(R.id.complete, 2);
        sViewsWithIds.put(R.id.separate_line, 3);
        sViewsWithIds.put(R.id.tv_label, 4);
        sViewsWithIds.put(R.id.rcv_types, 5);
    }
    /**
     * All bits are set at the start, so the binding reports pending work from the moment it
     * exists. Every read and write of this field happens inside synchronized(this).
     */
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.Button complete;
    public final android.widget.TextView goBack;
    private final android.widget.RelativeLayout root;
    public final android.support.v7.widget.RecyclerView rcvTypes;
    public final android.view.View separateLine;
    public final android.widget.TextView tvLabel;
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

    public ActivityAnswerTypeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size 6 is the highest slot (5) plus one. Every slot in the table must be lower than
        // this size.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.complete = (android.widget.Button) bindings[2];
        this.goBack = (android.widget.TextView) bindings[1];
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.rcvTypes = (android.support.v7.widget.RecyclerView) bindings[5];
        this.separateLine = (android.view.View) bindings[3];
        this.tvLabel = (android.widget.TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    public static ActivityAnswerTypeBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // The literal is compared first, so a null tag fails the check and the exception message
        // ends with "null" instead of a NullPointerException being thrown.
        if (!"layout/activity_answer_type_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAnswerTypeBinding(bindingComponent, view);
    }

}
