/*
 * Holds the four text views and the ConstraintLayout root of one item layout, found by view id
 * when the binding is built. No variable or observable feeds these views. The dirty-flag cycle
 * therefore only schedules a pass and clears the flags. Callers fill the public fields directly.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class ItemEarningLiveBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout view id to a binding slot. Slot 0 is reserved for the root, so the four
     * entries here fill slots 1 through 4.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.live_tips_tv, 1);
        sViewsWithIds.put(R.id.live_earings_tv, 2);
        sViewsWithIds.put(R.id.point_value_tv, 3);
        sViewsWithIds.put(R.id.lispon_value_tv, 4);
    }
    // views
    public final TextView lisponValueTv;
    public final TextView liveEaringsTv;
    public final TextView liveTipsTv;
    private final ConstraintLayout mRoot;
    public final TextView pointValueTv;

    private long dirtyFlags = -1L;
    public ItemEarningLiveBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root plus four id-mapped views. Each field below reads the slot its id
        // was given in sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.lisponValueTv = (TextView) bindings[4];
        this.liveEaringsTv = (TextView) bindings[2];
        this.liveTipsTv = (TextView) bindings[1];
        this.mRoot = (ConstraintLayout) bindings[0];
        // Removes the layout tag string from the root view, so bind rejects this view from now on.
        this.mRoot.setTag(null);
        this.pointValueTv = (TextView) bindings[3];
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough here, because executeBindings only clears the value and
                // never tests individual bits.
                dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if ( dirtyFlags != 0 ) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for any id and value, but stores nothing, because no bound expression reads
        // a variable.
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
            // Consuming the flags is the whole pass. It makes hasPendingBindings false until
            // invalidateAll runs again.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static ItemEarningLiveBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for a view inflated from another layout, or for one whose tag has already been
        // cleared by an earlier binding.
        if (!"layout/item_earning_live_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemEarningLiveBinding(bindingComponent, view);
    }
}
