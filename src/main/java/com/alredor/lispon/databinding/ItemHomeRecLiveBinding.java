/*
 * Gives a row of recommended live content typed access to its switch view and binds no values. The
 * constructor maps two slots, clears the root's tag and invalidates itself. The binding pass then
 * only resets the dirty flag, so the switch is set up by other code through its public field.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.alredor.lispon.view.SwitchImageView;
import com.voice.live.lispon.R;

public class ItemHomeRecLiveBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Looks up the switch by id into slot 1; slot 0 is the root, which is found through its tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Set to 1 by invalidateAll and cleared by executeBindings; it is read only by
     * hasPendingBindings.
     */
    private long mDirtyFlags;

    public final SwitchImageView liveSwitch;

    private final LinearLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.live_switch, 1);
    }

    public ItemHomeRecLiveBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Array of length 2: index 0 holds the root and index 1 holds the switch.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.liveSwitch = (SwitchImageView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single flag bit only reports pending work; the pass that follows changes
            // nothing.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, but every id is answered with true and the value is dropped.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resets the flags and returns; there are no bound expressions to evaluate.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Accepts only a root tagged with this layout's marker; any other tag, including null, throws.
     */
    public static ItemHomeRecLiveBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_home_rec_live_0".equals(view.getTag())) {
            return new ItemHomeRecLiveBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
