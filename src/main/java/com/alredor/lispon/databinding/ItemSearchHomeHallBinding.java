/*
 * Binds a row of three text labels in the search home screen, stored as popu, speedUp and hall,
 * under a public LinearLayout root. The constructor maps four slots by id, records this binding on
 * the root and marks it dirty. With no variables, a rebind pass only resets the dirty flag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class ItemSearchHomeHallBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final TextView hall;
    public final LinearLayout mRootView;
    public final TextView popu;
    public final TextView speedUp;
    /**
     * All bits set at first; invalidateAll in the constructor makes it 1.
     */
    private long mDirtyFlags = -1L;

    public ItemSearchHomeHallBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots: 0 root, 1 popu, 2 speedUp, 3 hall, so hall is read from the last slot even though
        // its field comes first.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.hall = (TextView)bindings[3];
        this.mRootView = (LinearLayout)bindings[0];
        // The layout tag on the root is dropped after mapping.
        this.mRootView.setTag(null);
        this.popu = (TextView)bindings[1];
        this.speedUp = (TextView)bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }
        // Requests a pass that reaches executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until a pass resets the flag.
            return this.mDirtyFlags != 0L ? true : false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and discards the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field change is ever reported as needing a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            // Taken and cleared inside the lock so a concurrent invalidateAll is kept.
            this.mDirtyFlags = 0L;
        }
    }

    public static ItemSearchHomeHallBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for any root whose tag is not this layout's, a null tag included.
        if(!"layout/item_search_home_hall_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ItemSearchHomeHallBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.popu, 1);
        sViewsWithIds.put(R.id.speedUp, 2);
        // hall is registered last and gets slot 3.
        sViewsWithIds.put(R.id.hall, 3);
    }
}
