/*
 * Gives typed access to a settings row with a title, a second text view, a SwitchCompat and a
 * divider view under a RelativeLayout root, with no bound variables. The constructor places each
 * view found by id into slots 1 to 4, clears the root's layout tag and attaches this binding.
 * invalidateAll and executeBindings only set and clear one dirty bit. The switch state and the
 * texts are driven by callers through the public fields.
 */
package com.alredor.lispon.databinding;

import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class SettingNotify2Binding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.tv_rs, 2);
        sViewsWithIds.put(R.id.switch_key, 3);
        // separateLine is filled from the view carrying this support-library id. If the layout
        // holds no view with that id, slot 4 stays null.
        sViewsWithIds.put(android.support.v4.R.id.line1, 4);
    }
    // views
    public final View separateLine;
    private final RelativeLayout rootLayout;
    public final SwitchCompat switchKey;
    public final TextView rsTv;
    public final TextView titleTv;
    // dirty flags
    private long mDirtyFlags = -1L;

    public SettingNotify2Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 5 covers the root at slot 0 plus the four id slots.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.separateLine = (View) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        // With the marker tag cleared, a later bind on this root throws.
        this.rootLayout.setTag(null);
        this.switchKey = (SwitchCompat) bindings[3];
        this.rsTv = (TextView) bindings[2];
        this.titleTv = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit and marks a full refresh.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
    public static SettingNotify2Binding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only a view tagged with the notify2 layout marker; anything else, including
        // null, throws.
        if (!"layout/item_setting_notify2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
            return new SettingNotify2Binding(bindingComponent, view);
    }
}
