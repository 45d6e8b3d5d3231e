/*
 * Gives typed access to a tag chip made of a CheckBox inside a FrameLayout root, with no bound
 * variables. The constructor finds the check box by id at slot 1, clears the root's layout tag and
 * attaches this binding. Checked state and label are left to callers through tagCb, and the rebind
 * pass only clears the dirty flag.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.voice.live.lispon.R;

public class SongListTagTextviewBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // One id entry at slot 1, so mapBindings is given size 2; without that id in the layout,
        // tagCb is null.
        sViewsWithIds.put(R.id.tag_cb, 1);
    }
    // views
    private final FrameLayout rootLayout;
    public final CheckBox tagCb;
    // dirty flags
    private long mDirtyFlags = -1L;

    public SongListTagTextviewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (FrameLayout) bindings[0];
        // Removing the marker tag means bind on this same root throws afterwards.
        this.rootLayout.setTag(null);
        this.tagCb = (CheckBox) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit and marks a full refresh.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags is the whole pass; hasPendingBindings is false
            // afterwards.
            mDirtyFlags = 0;
        }
    }
    public static SongListTagTextviewBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws RuntimeException for any view not tagged with the tag-chip layout marker,
        // including a null tag.
        if (!"layout/item_song_list_tag_textview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
            return new SongListTagTextviewBinding(bindingComponent, view);
    }
}
