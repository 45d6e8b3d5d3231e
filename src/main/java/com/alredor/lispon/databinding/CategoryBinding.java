/*
 * Gives typed access to the views of the adapter_home_category layout: three TextViews, yanjiTv,
 * songTv and asmrTv, in slots 1 to 3 under a RelativeLayout root in slot 0. No variables exist, so
 * the dirty flag only marks a pending rebind, which executeBindings clears without touching any
 * view.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class CategoryBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray sViewsWithIds;

    static {
        includedLayouts = null;
        sViewsWithIds = new SparseIntArray();
        // The slot numbers here must match the indices cast in the constructor, and the
        // mapBindings count of 4 covers slots 0 to 3.
        sViewsWithIds.put(R.id.yanji_tv, 1);
        sViewsWithIds.put(R.id.song_tv, 2);
        sViewsWithIds.put(R.id.asmr_tv, 3);
    }

    public final TextView asmrTv;
    public final TextView songTv;
    public final TextView yanjiTv;
    /**
     * Kept private; callers reach the root view through getRoot.
     */
    private final RelativeLayout rootLayout;
    private long mDirtyFlags = -1;

    public CategoryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, sViewsWithIds);
        this.asmrTv = (TextView) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Removes the layout tag string that bind checked before setRootTag attaches this binding.
        this.rootLayout.setTag(null);
        this.songTv = (TextView) bindings[2];
        this.yanjiTv = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit, since no view depends on data; it keeps hasPendingBindings true until
            // the next pass.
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
            // Taken and cleared together under the lock, so no later invalidateAll is lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static CategoryBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any tag other than this layout's string, null included, ends in a RuntimeException
        // naming that tag.
        final Object tag = view.getTag();
        if (!"layout/adapter_home_category_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new CategoryBinding(bindingComponent, view);
    }

}
