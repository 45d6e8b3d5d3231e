/*
 * Wraps one inflated item layout: a ConstraintLayout root plus two views found by id, exposed as a
 * text view and an image view. The binding carries no variables. Its invalidate, pending and
 * execute methods only set, test and clear one dirty flag. View contents are left to the caller
 * through the public fields.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class ItemEarningSignInBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Two ids map to slots 1 and 2; slot 0 is the root, so mapBindings needs three slots.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.live_earings_tv, 1);
        sViewsWithIds.put(R.id.lispon_value_tv, 2);
    }
    // views
    public final TextView lispon_value_tv_label;
    public final ImageView signInImage;
    private final ConstraintLayout mRoot;

    private long dirtyFlags = -1L;
    public ItemEarningSignInBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // Slot 2 is the view with id lispon_value_tv, and slot 1 is the one with id
        // live_earings_tv. A view of a different type under either id makes the cast throw
        // ClassCastException here.
        this.lispon_value_tv_label = (TextView) bindings[2];
        this.signInImage = (ImageView) bindings[1];
        this.mRoot = (ConstraintLayout) bindings[0];
        // Clears the root's layout tag, which bind relies on, so this view cannot be bound a
        // second time.
        this.mRoot.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks work as pending, and the next executeBindings resets it
                // to zero.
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
        // Every id reports success, yet nothing is kept, since executeBindings reads no variable.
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
            // Reads and resets under the lock that invalidateAll uses, so a concurrent
            // invalidation is either seen now or stays pending.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static ItemEarningSignInBinding bind(View view, DataBindingComponent bindingComponent) {
        // The expected tag string names this layout's first configuration. Any other tag,
        // including null, raises a RuntimeException that shows the tag found.
        if (!"layout/item_earning_sign_in_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemEarningSignInBinding(bindingComponent, view);
    }
}
