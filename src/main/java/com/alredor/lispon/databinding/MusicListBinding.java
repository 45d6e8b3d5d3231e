/*
 * Gives typed access to the views of the adapter_home_music_list layout: a TextView musicMore in
 * slot 1 and a RecyclerView pullToRefresh in slot 2 under a private LinearLayout root in slot 0.
 * No variables exist, so the dirty flag only marks a pending rebind, which executeBindings clears
 * without touching any view.
 */
package com.alredor.lispon.databinding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class MusicListBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray sViewsWithIds;

    static {
        includedLayouts = null;
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must match the indices cast in the constructor; the mapBindings count
        // of 3 covers slots 0 to 2.
        sViewsWithIds.put(R.id.music_more, 1);
        sViewsWithIds.put(R.id.pull_to_refresh, 2);
    }

    public final TextView musicMore;
    public final RecyclerView pullToRefresh;
    /**
     * Kept private; callers reach the root through getRoot.
     */
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    public MusicListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the layout tag string that bind checked; setRootTag below attaches this binding
        // instead.
        this.rootLayout.setTag(null);
        this.musicMore = (TextView) bindings[1];
        // Typed as a plain RecyclerView, so the cast holds for any RecyclerView the layout
        // declares with this id.
        this.pullToRefresh = (RecyclerView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit, since no view depends on data; it keeps hasPendingBindings true until
            // the next executeBindings.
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
            // Taken and cleared under the lock; no view is updated.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static MusicListBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Unless the root carries this layout's tag string, a RuntimeException naming the tag
        // found is thrown.
        final Object tag = view.getTag();
        if (!"layout/adapter_home_music_list_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new MusicListBinding(bindingComponent, view);
    }

}
