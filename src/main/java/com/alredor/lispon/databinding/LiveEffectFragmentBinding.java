/*
 * Wraps the inflated view tree of a layout whose root FrameLayout holds one GridView, and exposes
 * that grid as a public field. The constructor has mapBindings fill an array of views, reads the
 * grid from it and marks the binding dirty. With no variables and no observed fields, a binding
 * pass only clears the dirty state. bind checks the root's tag before building an instance.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.voice.live.lispon.R;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

public class LiveEffectFragmentBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each id'd view a slot in the mapBindings array. Slot 0 is the root, so the grid sits
     * at 1 and the array needs 2 slots.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.effect_grid, 1);
    }
    /**
     * Starts with every bit set, so a pending rebind is reported even before invalidateAll runs.
     * It is read and written only under this object's lock.
     */
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.GridView effectGrid;
    private final android.widget.FrameLayout rootLayout;

    public LiveEffectFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.effectGrid = (android.widget.GridView) bindings[1];
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the plain tag that marked the layout once mapBindings has used it. setRootTag
        // then records this binding on the root view.
        this.rootLayout.setTag(null);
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

    public static LiveEffectFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from another layout, or one with no tag, throws here, and the message shows the
        // tag found, such as null.
        if (!"layout/fragment_live_effect_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LiveEffectFragmentBinding(bindingComponent, view);
    }
}
