/*
 * Gives typed access to a settings row: a LinearLayout root holding a title text and a second text
 * view, with no bound variables. The constructor finds the views once through the id table, clears
 * the root's layout tag and attaches this binding. What the views show is set by callers through
 * titleTv and zyTv; the binding's rebind pass only resets its dirty flag.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class SettingNotify1Binding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 and 2 must stay below the size 3 passed to mapBindings; a view with either id
        // missing from the layout leaves its field null.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.tv_zy, 2);
    }
    // views
    private final LinearLayout rootLayout;
    public final TextView titleTv;
    public final TextView zyTv;
    // dirty flags
    private long mDirtyFlags = -1L;

    public SettingNotify1Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout marker that bind compares against, so the same root cannot be bound
        // twice.
        this.rootLayout.setTag(null);
        this.titleTv = (TextView) bindings[1];
        this.zyTv = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 stands for a full refresh, since there are no variables to
                // track.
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
            // Clearing the flags is the whole pass; afterwards hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    public static SettingNotify1Binding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws RuntimeException for any view without this row's marker tag, including null.
        if (!"layout/item_setting_notify1_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
            return new SettingNotify1Binding(bindingComponent, view);
    }
}
