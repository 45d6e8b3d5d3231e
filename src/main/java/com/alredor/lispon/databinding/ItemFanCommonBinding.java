/*
 * Gives typed access to one ranked row: rank text, portrait image, nickname, score and a separator
 * view, under a RelativeLayout root. The views are located once by id through mapBindings. After
 * that, the binding only tracks a single dirty flag that executeBindings clears without touching
 * any view. Row contents come from callers writing to the public fields.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundImageView;
import com.voice.live.lispon.R;

public class ItemFanCommonBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Five ids map to slots 1 to 5 in layout order. Slot 0 belongs to the root, which makes the
     * six slots used below.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rank_num, 1);
        sViewsWithIds.put(R.id.portrait, 2);
        sViewsWithIds.put(R.id.userNick, 3);
        sViewsWithIds.put(R.id.score, 4);
        sViewsWithIds.put(R.id.separate_line, 5);
    }
    // views
    public final RoundImageView portrait;
    public final TextView rankNum;
    public final TextView score;
    /**
     * Typed as a plain View, so any view class under id separate_line passes the cast.
     */
    public final android.view.View separateLine;
    public final RelativeLayout mRoot;
    public final TextView userNick;

    private long dirtyFlags = -1L;
    public ItemFanCommonBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // For example, id score sits in slot 4, so bindings[4] becomes the score field.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.portrait = (RoundImageView) bindings[2];
        this.rankNum = (TextView) bindings[1];
        this.score = (TextView) bindings[4];
        this.separateLine = (android.view.View) bindings[5];
        this.mRoot = (RelativeLayout) bindings[0];
        // The root's layout tag is cleared, so a second bind on this row view throws.
        this.mRoot.setTag(null);
        this.userNick = (TextView) bindings[3];
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the pending marker and schedules a pass, which will only reset it.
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
        // No variables exist here, yet every id returns true and its value is dropped.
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
            // The take-and-reset is done under the lock, so hasPendingBindings and invalidateAll
            // see a consistent value.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static ItemFanCommonBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view still tagged with this layout's string is accepted. Otherwise a
        // RuntimeException carries the tag that was found.
        if (!"layout/item_fan_common_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFanCommonBinding(bindingComponent, view);
    }
}
