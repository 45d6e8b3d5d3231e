/*
 * Binds a payment check-in row that nests an included separator binding inside its secondary
 * relative layout. The include table puts the separator binding in slot 2, under the layout in
 * slot 1, and the id table places the coin icon, title, check-in, check-out and pay-fail views in
 * slots 3 to 7. invalidateAll, hasPendingBindings and executeBindings each act on this binding's
 * dirty flag and then on the child binding. A request on the row therefore also reaches the
 * separator. bind validates the root tag before any mapping.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.UnderLineTextView;
import com.voice.live.lispon.R;

public class ItemMoneyCheckInBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 8 equals the slot count given to mapBindings, slots 0 through 7.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(8);
        // The include tagged separate_line inside slot 1 is inflated from the separate_line layout
        // and bound into slot 2.
        sIncludes.setIncludes(1,
                new String[]{"separate_line"},
                new int[]{2},
                new int[]{R.layout.separate_line});
        sViewsWithIds = new SparseIntArray();
        // Own views start at slot 3, because slots 0 to 2 are taken by the root, the secondary
        // layout and the included binding.
        sViewsWithIds.put(R.id.coin_ic, 3);
        sViewsWithIds.put(R.id.title2, 4);
        sViewsWithIds.put(R.id.check_in, 5);
        sViewsWithIds.put(R.id.check_out, 6);
        sViewsWithIds.put(R.id.pay_fail, 7);
    }

    public final TextView checkIn;
    public final TextView checkOut;
    public final ImageView coinIcon;
    private final LinearLayout rootLayout;
    private final RelativeLayout secondaryLayout;
    private final SeparateLineBinding separateLineBinding;
    public final UnderLineTextView payFail;
    public final TextView title2;

    private long mDirtyFlags = -1L;

    public ItemMoneyCheckInBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots 3 to 7 come from the id table, slot 2 holds a SeparateLineBinding, and slots 0 and
        // 1 hold the two layouts.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.checkIn = (TextView) bindings[5];
        this.checkOut = (TextView) bindings[6];
        this.coinIcon = (ImageView) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.secondaryLayout = (RelativeLayout) bindings[1];
        // The secondary layout is a bound slot as well, so its tag is cleared just like the
        // root's.
        this.secondaryLayout.setTag(null);
        this.separateLineBinding = (SeparateLineBinding) bindings[2];
        // Declares the separator binding as contained in this one, which makes this binding its
        // parent.
        setContainedBinding(this.separateLineBinding);
        this.payFail = (UnderLineTextView) bindings[7];
        this.title2 = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Invalidating the child too means a full rebind covers the separator, not just this row's
        // own flag.
        separateLineBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked only after this binding's own flag is found to be zero. Pending work in either
        // one makes the whole row pending.
        if (separateLineBinding.hasPendingBindings()) {
            return true;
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The separator's pass follows the reset of this binding's flag within the same
        // executeBindings call.
        executeBindingsOn(separateLineBinding);
    }
    public static ItemMoneyCheckInBinding bind(View view, android.databinding.DataBindingComponent component) {
        // Throws on a view tagged for any other layout, or with no tag, so the casts above never
        // run on foreign views.
        if (!"layout/item_money_check_in_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMoneyCheckInBinding(component, view);
    }
}
