/*
 * Binds the layout marked "layout/search_tag_textview_0", whose root is a single TextView exposed
 * as tagTv. No values are bound; invalidateAll marks one dirty bit, and executeBindings only
 * clears it.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class SearchTagTextviewBinding extends ViewDataBinding {
    public final TextView tagTv;

    public SearchTagTextviewBinding(final DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 0);
        // All bits stay set until invalidateAll narrows them to 1. With both tables null, the
        // mapping that follows yields one slot, the root TextView, whose plain tag is then
        // cleared.
        this.mDirtyFlags = -1L;
        (this.tagTv = (TextView)mapBindings(bindingComponent, view, 1, SearchTagTextviewBinding.sIncludes, SearchTagTextviewBinding.sViewsWithIds)[0]).setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // The flag changes under the same lock that hasPendingBindings and executeBindings
            // use.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object value) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long mDirtyFlags = this.mDirtyFlags;
            // The pass only resets the flag, so afterwards hasPendingBindings returns false.
            this.mDirtyFlags = 0L;
        }
    }

    public static SearchTagTextviewBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // Throws a RuntimeException naming the tag found unless the view carries this layout's
        // marker.
        if (!"layout/search_tag_textview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchTagTextviewBinding(bindingComponent, view);
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no views are looked up by id; the root is the only slot.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags;
}
