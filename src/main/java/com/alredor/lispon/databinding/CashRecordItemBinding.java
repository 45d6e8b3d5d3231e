/*
 * Gives typed access to the five text views of a record row so that callers set their text
 * directly; no data variables are bound. mapBindings fills a six-slot array by the ids in
 * sViewsWithIds, with the root at slot 0. The dirty flags only record whether a rebind is pending,
 * and executeBindings clears them without writing to any view.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class CashRecordItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    /**
     * Each id maps to its array slot. The slot count 6 passed to mapBindings must exceed the
     * largest index, 5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.voice.live.lispon.R.id.time_tv, 1);
        sViewsWithIds.put(com.voice.live.lispon.R.id.amount_tv, 2);
        sViewsWithIds.put(com.voice.live.lispon.R.id.status_tv, 3);
        sViewsWithIds.put(com.voice.live.lispon.R.id.symbol, 4);
        sViewsWithIds.put(com.voice.live.lispon.R.id.value_tv, 5);
    }

    // views
    public final TextView amountTv;
    public final TextView statusTv;
    public final TextView symbol;
    public final TextView timeTv;
    public final TextView valueTv;

    /**
     * -1 keeps hasPendingBindings true until the first executeBindings. The constructor's
     * invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    public CashRecordItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.amountTv = (TextView) bindings[2];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root's tag is cleared so that setRootTag can store this binding there.
        this.rootLayout.setTag(null);
        this.statusTv = (TextView) bindings[3];
        this.symbol = (TextView) bindings[4];
        this.timeTv = (TextView) bindings[1];
        this.valueTv = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts as pending work.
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are reset under the lock shared with invalidateAll, and no view is touched.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static CashRecordItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or foreign tag makes bind throw.
        if (!"layout/item_cash_record_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CashRecordItemBinding(bindingComponent, view);
    }
}
