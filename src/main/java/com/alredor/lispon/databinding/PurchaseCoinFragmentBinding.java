/*
 * Binds a layout that is just a RecyclerView, exposing it as the public field recyclerView. With
 * no id'd children, mapBindings uses a single slot holding that root. The constructor clears its
 * layout tag, attaches the binding and calls invalidateAll. The remaining methods only set, test
 * and clear mDirtyFlags under the object's lock.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

public class PurchaseCoinFragmentBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // A null table is enough because the root is the only view kept, and it always lands in
        // slot 0.
        sViewsWithIds = null;
    }
    private long mDirtyFlags = -1L;
    // views
    public final android.support.v7.widget.RecyclerView recyclerView;

    public PurchaseCoinFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        // The root view is itself the RecyclerView, so a layout whose root is another type would
        // fail this cast.
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[0];
        // The tag is cleared after mapping so setRootTag can store this binding on the same view.
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The value stays true from construction until executeBindings has run at least once.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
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

    public static PurchaseCoinFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // The check guards the cast above, and a mismatch throws with the tag that was actually
        // found.
        if (!"layout/fragment_purchase_coin_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PurchaseCoinFragmentBinding(bindingComponent, view);
    }
}
