/*
 * Gives typed access to the views of the adapter_home_music_item layout: a RoundAngleImageView and
 * three TextViews in slots 1 to 4 under a LinearLayout root in slot 0. Unlike some sibling
 * bindings the root is public here. No variables exist, so the dirty flag only records a pending
 * rebind, which executeBindings clears.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundAngleImageView;
import com.voice.live.lispon.R;

public class MusicItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray sViewsWithIds;

    static {
        includedLayouts = null;
        sViewsWithIds = new SparseIntArray();
        // Each id gets a fixed slot in the five-slot array; the constructor's casts must use the
        // same numbers.
        sViewsWithIds.put(R.id.music_img, 1);
        sViewsWithIds.put(R.id.listen_num, 2);
        sViewsWithIds.put(R.id.music_name, 3);
        sViewsWithIds.put(R.id.music_writer, 4);
    }

    public final TextView listenNum;
    public final RoundAngleImageView musicImg;
    public final TextView musicName;
    public final TextView musicWriter;
    /**
     * Public, so callers can reach the root as a LinearLayout without casting getRoot.
     */
    public final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    public MusicItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, sViewsWithIds);
        this.listenNum = (TextView) bindings[2];
        this.musicImg = (RoundAngleImageView) bindings[1];
        this.musicName = (TextView) bindings[3];
        this.musicWriter = (TextView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the layout tag string that bind checked; setRootTag below then attaches this
        // binding to the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because no view depends on data; it keeps hasPendingBindings
            // true until the next executeBindings.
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
            // Reads and clears the flag under the lock; no view is updated afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static MusicItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Unless the root's tag is this layout's string, a RuntimeException naming the tag found
        // is thrown.
        final Object tag = view.getTag();
        if (!"layout/adapter_home_music_item_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new MusicItemBinding(bindingComponent, view);
    }

}
