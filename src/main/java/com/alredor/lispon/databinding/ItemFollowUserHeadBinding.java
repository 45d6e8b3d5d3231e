/*
 * Provides the total-count text view of a follow-list header, under a LinearLayout root kept
 * private. The view is located once by id. The dirty-flag cycle binds nothing and only clears the
 * flag, so callers must set the text themselves.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class ItemFollowUserHeadBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps id total to slot 1. The root takes slot 0, giving two slots.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.total, 1);
    }
    // views
    private final LinearLayout rootLayout;
    public final TextView totalText;

    private long dirtyFlags = -1L;
    public ItemFollowUserHeadBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Removing the layout tag string from the root means bind no longer accepts this view.
        this.rootLayout.setTag(null);
        // The view under id total must be a TextView, or this cast throws ClassCastException.
        this.totalText = (TextView) bindings[1];
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks a pending pass and requests it from the base class.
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
        // Always answers true, though the value is discarded.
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
            // Take-and-reset under the same lock as invalidateAll.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static ItemFollowUserHeadBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only views still tagged with this layout's string pass. Others, including a null tag,
        // throw.
        if (!"layout/item_follow_user_head_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFollowUserHeadBinding(bindingComponent, view);
    }
}
