/*
 * Binds one challenge row in search results, with a title, a count and a separator line exposed as
 * fields. The constructor maps four slots by id, records this binding on the root and requests a
 * pass. With no variables or observed fields, a pass only resets the dirty flag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class ItemSearchChallengeListItemBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final TextView countTv;
    private final RelativeLayout mRootView;
    public final View separateLine;
    public final TextView titleTv;
    /**
     * All bits set at first; invalidateAll in the constructor leaves 1.
     */
    private long mDirtyFlags = -1L;

    public ItemSearchChallengeListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots: 0 root, 1 titleTv, 2 countTv, 3 separateLine.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.countTv = (TextView)bindings[2];
        this.mRootView = (RelativeLayout)bindings[0];
        // The root's layout tag is removed once mapping has used it.
        this.mRootView.setTag(null);
        this.separateLine = (View)bindings[3];
        this.titleTv = (TextView)bindings[1];
        // Attaches this binding to the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }
        // Schedules a pass that ends in executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag value means a pass is still pending.
            return this.mDirtyFlags != 0L ? true : false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports success for every variable id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Observed field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            // Reset inside the lock, so an invalidateAll arriving afterwards starts a new pass.
            this.mDirtyFlags = 0L;
        }
    }

    public static ItemSearchChallengeListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a root whose tag is null or belongs to another layout, naming the tag it found.
        if(!"layout/item_search_challenge_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ItemSearchChallengeListItemBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_tv, 1);
        sViewsWithIds.put(R.id.count_tv, 2);
        // Id table: title 1, count 2, separator 3, as read back in the constructor.
        sViewsWithIds.put(R.id.separate_line, 3);
    }
}
