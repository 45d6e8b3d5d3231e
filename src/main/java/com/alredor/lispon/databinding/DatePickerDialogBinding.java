/*
 * Binds the date picker dialog layout, exposing the title area, cancel and confirm text views, a
 * year and a month WheelView and a guideline under a ConstraintLayout root. The constructor maps
 * seven slots, the root at 0 and six ids at 1 to 6, then casts each slot to its view type. No data
 * flows through the binding. The dirty flag only signals a pending rebind between invalidateAll
 * and executeBindings, and bind accepts only a root tagged with this layout's marker.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;
import com.wx.wheelview.widget.WheelView;

public class DatePickerDialogBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    public final TextView cancelTv;
    public final TextView confirmTv;
    public final Guideline guideline;
    private final ConstraintLayout rootLayout;
    public final WheelView monthPicker;
    public final WheelView yearPicker;
    private long dirtyFlags = -1;
    public final FrameLayout titleLayout;

    static {
        viewIdMap.put(R.id.title_layout, 1);
        viewIdMap.put(R.id.cancel_tv, 2);
        viewIdMap.put(R.id.confirm_tv, 3);
        // The year wheel is in slot 4 and the month wheel in slot 5; the constructor reads them by
        // slot, not in field order.
        viewIdMap.put(R.id.picker_year, 4);
        viewIdMap.put(R.id.picker_month, 5);
        viewIdMap.put(R.id.guideline, 6);
    }

    public DatePickerDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root and the six ids above; ids absent from the layout leave null
        // slots.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewIdMap);
        this.cancelTv = (TextView) bindings[2];
        this.confirmTv = (TextView) bindings[3];
        // Each cast throws ClassCastException if the view with that id in the layout has a
        // different type.
        this.guideline = (Guideline) bindings[6];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Drops the root's marker tag; setRootTag then links the view back to this binding.
        this.rootLayout.setTag(null);
        this.monthPicker = (WheelView) bindings[5];
        this.yearPicker = (WheelView) bindings[4];
        this.titleLayout = (FrameLayout) bindings[1];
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
        // Returns true for any id without keeping the value; this binding has no variables.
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
            // Resets the pending mark only; no view is updated here.
            this.dirtyFlags = 0;
        }
    }

    public static DatePickerDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/dialog_date_picker_0".equals(view.getTag())) {
            return new DatePickerDialogBinding(bindingComponent, view);
        }
        // Any other tag, or none, throws instead of binding the wrong layout.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
