/*
 * Holds references to a product row's name and price texts inside a relative root. The static
 * table places productName and price in slots 1 and 2 of the mapped array, with the root in slot
 * 0. The dirty flag shared by invalidateAll, hasPendingBindings and executeBindings only records
 * pending state, and the texts are left for callers to fill.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class ItemMoneyProductBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // layout view ids mapped to binding indexes
    static {
        // Slot numbers here must match the indexes used by the casts in the constructor, since
        // productName is read from slot 1 and price from slot 2.
        sViewsWithIds.put(R.id.productName, 1);
        sViewsWithIds.put(R.id.price, 2);
    }

    private final RelativeLayout rootLayout;
    public final TextView price;
    public final TextView productName;

    private long mDirtyFlags = -1L;

    public ItemMoneyProductBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root, the name and the price.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's tag is cleared only after mapBindings has used it to find the root.
        this.rootLayout.setTag(null);
        this.price = (TextView) bindings[2];
        this.productName = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locking here pairs with the lock in executeBindings, so setting and clearing the flag
        // never overlap.
        synchronized (this) {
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
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, every change notification is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // After this reset, hasPendingBindings returns false until the next invalidateAll.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ItemMoneyProductBinding bind(View view, android.databinding.DataBindingComponent component) {
        // Any tag other than this layout's marker, or none at all, stops the binding from being
        // created.
        if (!"layout/item_money_product_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMoneyProductBinding(component, view);
    }
}
