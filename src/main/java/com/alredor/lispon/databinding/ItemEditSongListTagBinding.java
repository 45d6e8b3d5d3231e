/*
 * Exposes the check box of a tag item layout, found by id under a FrameLayout root. No data is
 * bound, so a rebind pass does nothing beyond clearing the dirty flag. bind wraps an inflated
 * view, but only while its tag still matches this layout.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.voice.live.lispon.R;

public class ItemEditSongListTagBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps tag_cb to slot 1. Together with the root in slot 0, that gives the two slots passed to
     * mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tag_cb, 1);
    }
    // views
    private final FrameLayout mRoot;
    public final CheckBox tagCb;

    private long dirtyFlags = -1L;
    public ItemEditSongListTagBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mRoot = (FrameLayout) bindings[0];
        // Nulls the root's tag string, so the tag check in bind no longer matches this view.
        this.mRoot.setTag(null);
        this.tagCb = (CheckBox) bindings[1];
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks the binding dirty and asks for a pass. Calling it repeatedly before the
                // pass still yields a single clear.
                dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if ( dirtyFlags != 0 ) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Accepts any variable id without storing the value. Callers get true even for ids this
        // layout never uses.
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
            // Taking the value and zeroing it happen together under the lock, so
            // hasPendingBindings turns false once this pass starts.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static ItemEditSongListTagBinding bind(View view, DataBindingComponent bindingComponent) {
        // Guards against wrapping a view from another layout. A view already bound, with its tag
        // cleared, is rejected too.
        if (!"layout/item_edit_song_list_tag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemEditSongListTagBinding(bindingComponent, view);
    }
}
