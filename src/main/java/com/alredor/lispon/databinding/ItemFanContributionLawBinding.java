/*
 * Wraps a layout whose only bound view is a text view that is also the root. With no id map and
 * one slot, mapBindings returns just that view. The dirty-flag methods only schedule and clear an
 * empty pass.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class ItemFanContributionLawBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view needs an id lookup. The root is found through its layout tag alone.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final TextView contributionText;

    private long dirtyFlags = -1L;
    public ItemFanContributionLawBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        // The single slot 0 holds the root, cast to TextView.
        this.contributionText = (TextView) bindings[0];
        // Dropping the tag string from the root makes bind fail for this view later.
        this.contributionText.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks one pending pass and requests it.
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
        // Always true, with no value kept.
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
            // Taking the flag and zeroing it under one lock makes the pending state change
            // atomically.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static ItemFanContributionLawBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must equal this layout's tag string exactly. A null tag fails as well.
        if (!"layout/item_fan_contribution_law_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFanContributionLawBinding(bindingComponent, view);
    }
}
