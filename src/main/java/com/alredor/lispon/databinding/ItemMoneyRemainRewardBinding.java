/*
 * Holds references to a reward summary row: total, description and pay count texts under a linear
 * root. The static table assigns total, reward_des and pay_count to slots 1 to 3, and the
 * constructor reads each one by that index. Rebind state lives in one dirty flag that
 * invalidateAll raises and executeBindings clears, with no view updated by the pass.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class ItemMoneyRemainRewardBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // layout view ids mapped to binding indexes
    static {
        // The ids are listed in slot order from 1 to 3, while the constructor's casts read them in
        // reverse.
        sViewsWithIds.put(R.id.total, 1);
        sViewsWithIds.put(R.id.reward_des, 2);
        sViewsWithIds.put(R.id.pay_count, 3);
    }

    private final LinearLayout rootLayout;
    public final TextView payCount;
    public final TextView rewardDes;
    public final TextView total;

    private long mDirtyFlags = -1L;

    public ItemMoneyRemainRewardBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root at 0 and the three texts at 1 to 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // The root tag is cleared after mapping, then setRootTag stores this binding on the root.
        this.rootLayout.setTag(null);
        this.payCount = (TextView) bindings[3];
        this.rewardDes = (TextView) bindings[2];
        this.total = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set under the lock, then requestRebind is called outside it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending from construction until the first pass, because invalidateAll in the
            // constructor leaves the flag at 1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id is accepted and nothing is stored.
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
            // Takes and zeroes the flag in one locked step, so a concurrent invalidateAll is kept
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ItemMoneyRemainRewardBinding bind(View view, android.databinding.DataBindingComponent component) {
        // A tag mismatch throws, with the actual tag in the message.
        if (!"layout/item_money_remain_reward_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMoneyRemainRewardBinding(component, view);
    }
}
