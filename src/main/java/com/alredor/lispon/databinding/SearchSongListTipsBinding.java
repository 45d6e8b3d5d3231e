/*
 * Wraps a layout whose root is itself the only view, a tips TextView, and binds no variables. The
 * constructor takes the root from slot 0, clears its layout tag, attaches this binding and
 * requests one rebind. That rebind only resets the dirty flag; the text is set by callers through
 * tipsTv.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class SearchSongListTipsBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No id lookup is needed, because the only view is the root, which mapBindings always puts
        // in slot 0.
        sViewsWithIds = null;
    }
    // views
    public final TextView tipsTv;
    // dirty flags
    private long mDirtyFlags = -1L;

    public SearchSongListTipsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.tipsTv = (TextView) bindings[0];
        // Once this tag is cleared, calling bind on the same view throws.
        this.tipsTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With no variables, 0x1 is the only dirty bit and stands for a full refresh.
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
            mDirtyFlags = 0;
        }
    }
    public static SearchSongListTipsBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only a view tagged with the tips layout marker; any other tag, or null, throws
        // RuntimeException.
        if (!"layout/item_search_song_list_tips_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
            return new SearchSongListTipsBinding(bindingComponent, view);
    }
}
