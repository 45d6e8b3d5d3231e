/*
 * Binds a list-section layout made of a LinearLayout root with a title TextView and a
 * RecyclerView. The root is found by its layout tag, and the two children are found through the id
 * table. The constructor stores the views, attaches the binding and flags a rebind. No variables
 * exist, so executeBindings only clears the dirty state, and bind() guards construction with a tag
 * check.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class ItemTopListBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    /**
     * Ids for the title and the list go to slots 1 and 2; slot 0 is the tagged root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    
    static {
        sViewsWithIds.put(R.id.title_tv, 1);
        sViewsWithIds.put(R.id.song_list_rv, 2);
    }
    
    
    /**
     * All bits set at start, so hasPendingBindings is true until the first executeBindings;
     * guarded by the instance lock.
     */
    private long mDirtyFlags = -1;
    
    private final LinearLayout rootLayout;
    public final RecyclerView songListRv;
    public final TextView titleTv;
    
    public ItemTopListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root plus the two views found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Only the root's layout tag is cleared; titleTv and songListRv are found by id and keep
        // their tags.
        this.rootLayout.setTag(null);
        this.songListRv = (android.support.v7.widget.RecyclerView) bindings[2];
        this.titleTv = (android.widget.TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single dirty bit 0x1 requests a full rebind.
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
        // Reports true for any id, with the value discarded.
        return true;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy and reset happen in one locked step so a later invalidation is kept.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    
    public static ItemTopListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the tag names this layout, null included.
        if (!"layout/item_top_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTopListBinding(bindingComponent, view);
    }
    
    
}
