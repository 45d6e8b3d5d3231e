/*
 * Gives typed access to the adapter_new_pop_top layout: a HorizontalRecyclerView topRecyview in
 * slot 1 under a private LinearLayout root in slot 0. No variable feeds any view, so the dirty
 * flag only marks a pending rebind and executeBindings just clears it.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.alredor.lispon.view.HorizontalRecyclerView;
import com.voice.live.lispon.R;

public class NewPopTopBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray sViewsWithIds;

    static {
        includedLayouts = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 of the two-slot array that the constructor reads.
        sViewsWithIds.put(R.id.top_recyview, 1);
    }

    /**
     * Kept private; callers reach the root through getRoot.
     */
    private final LinearLayout rootLayout;
    public final HorizontalRecyclerView topRecyview;
    private long mDirtyFlags = -1;

    public NewPopTopBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the layout tag string that bind checked before setRootTag attaches this binding.
        this.rootLayout.setTag(null);
        this.topRecyview = (HorizontalRecyclerView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because no view depends on data; it keeps hasPendingBindings
            // true until the next pass.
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
        // Returns true for any id and stores nothing.
        final boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reads and clears the flag under the lock; there is no view to update.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static NewPopTopBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any tag other than this layout's string, null included, ends in a RuntimeException that
        // names it.
        final Object tag = view.getTag();
        if (!"layout/adapter_new_pop_top_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new NewPopTopBinding(bindingComponent, view);
    }

}
