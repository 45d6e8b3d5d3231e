/*
 * Binds the cash result dialog layout to direct view references: the constructor walks the
 * inflated view tree once and keeps the root and two text views, found by id, as final fields. No
 * values are bound into these views. The dirty flag only records whether a rebind is pending:
 * invalidateAll sets it and schedules executeBindings, which clears it. bind is the checked entry
 * point, matching the root view's layout tag before constructing.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class CashResultDialogBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 is left for the
     * root.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    public final TextView confirmTv;
    public final TextView contentTv;
    private final LinearLayout rootLayout;
    /**
     * Starts with every bit set, so the binding counts as pending even before the constructor
     * calls invalidateAll.
     */
    private long dirtyFlags = -1;

    static {
        viewIdMap.put(R.id.content_tv, 1);
        viewIdMap.put(R.id.confirm_tv, 2);
    }

    public CashResultDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root plus the two mapped ids; a view missing from the layout leaves its
        // slot null.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIdMap);
        this.confirmTv = (TextView) bindings[2];
        this.contentTv = (TextView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the marker tag on the root; setRootTag below then links the view to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports success for any id without storing the value; this binding keeps no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static CashResultDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/dialog_confirm_cash_result_0".equals(view.getTag())) {
            return new CashResultDialogBinding(bindingComponent, view);
        }
        // A null or foreign tag ends here, because equals on the marker string is false for both.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
