/*
 * Binds a search home topic section, with a "more" label and a RecyclerView stored in the field
 * pullToRefresh. The constructor maps three slots by id, places this binding on the root and marks
 * it dirty. No variables exist, so each pass only resets the dirty flag.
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

public class ItemSearchHomeTopicBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final RecyclerView pullToRefresh;
    public final LinearLayout mRootView;
    public final TextView topicMore;
    /**
     * Starts with every bit set; the constructor's invalidateAll sets 1.
     */
    private long mDirtyFlags = -1L;

    public ItemSearchHomeTopicBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots: 0 root, 1 topicMore, 2 pullToRefresh, so the list comes after the label even
        // though its field is declared first.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.pullToRefresh = (RecyclerView)bindings[2];
        this.mRootView = (LinearLayout)bindings[0];
        // Clears the root's layout tag after the lookup.
        this.mRootView.setTag(null);
        this.topicMore = (TextView)bindings[1];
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
            // Any set bit means a pass is still pending.
            return this.mDirtyFlags != 0L ? true : false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id and keeps nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed field change asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            // The flag is reset under the lock so a later invalidateAll starts a fresh pass.
            this.mDirtyFlags = 0L;
        }
    }

    public static ItemSearchHomeTopicBinding bind(View view, DataBindingComponent bindingComponent) {
        // A missing or foreign tag on the root throws, showing that tag.
        if(!"layout/item_search_home_topic_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ItemSearchHomeTopicBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topic_more, 1);
        // The RecyclerView's id is pull_to_refresh, and it fills slot 2.
        sViewsWithIds.put(R.id.pull_to_refresh, 2);
    }
}
