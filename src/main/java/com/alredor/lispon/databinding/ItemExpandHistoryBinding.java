/*
 * Gives typed access to a LinearLayout root and one text view found by id in an expand-history
 * item layout. The binding holds no variables. A rebind pass therefore only consumes the dirty
 * flag set by invalidateAll in the constructor. Text and visibility are set by the caller through
 * the two public fields.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class ItemExpandHistoryBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the view with id ex gets a slot (1). The root takes slot 0.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ex, 1);
    }
    // views
    public final TextView expandText;
    public final LinearLayout rootLayout;

    private long dirtyFlags = -1L;
    public ItemExpandHistoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        // Slot 1 is the view with id ex, and it must be a TextView for this cast to succeed.
        this.expandText = (TextView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the root's tag string means bind will reject this view afterwards.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Nonzero means pending. The value 1 carries no per-field meaning because nothing
                // tests individual bits.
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
        // Reports success for every id, though nothing is stored or bound.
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
            // The pass consists only of this locked take-and-reset. No view is written.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static ItemExpandHistoryBinding bind(View view, DataBindingComponent bindingComponent) {
        // A missing or foreign tag, null included, leads to a RuntimeException quoting that tag.
        if (!"layout/item_expand_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemExpandHistoryBinding(bindingComponent, view);
    }
}
