/*
 * Binds the item_predict_topic_list_item layout and exposes its title text and separator line as
 * fields. The constructor maps three view slots by id, tags the root with this binding and marks
 * everything dirty. No variables or observed fields exist, so a rebind pass only resets the dirty
 * flag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class ItemPredictTopicListItemBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout mRootView;
    public final View separateLine;
    public final TextView titleTv;
    /**
     * Starts with every bit set; invalidateAll in the constructor sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public ItemPredictTopicListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots: 0 the LinearLayout root, 1 titleTv and 2 separateLine, placed by the id table in
        // the static block.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mRootView = (LinearLayout)bindings[0];
        // Drops the layout tag from the root after mapping.
        this.mRootView.setTag(null);
        this.separateLine = (View)bindings[2];
        this.titleTv = (TextView)bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }
        // Schedules a rebind pass, which ends in executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag value means a pass is still due.
            return this.mDirtyFlags != 0L ? true : false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id without storing the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            // Reading and zeroing under the lock means an invalidateAll arriving after the reset
            // sets the flag again and triggers another pass.
            this.mDirtyFlags = 0L;
        }
    }

    public static ItemPredictTopicListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag is missing or different fails here, with its actual tag in the message.
        if(!"layout/item_predict_topic_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ItemPredictTopicListItemBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps each view id to its slot in the array that mapBindings returns.
        sViewsWithIds.put(R.id.title_tv, 1);
        sViewsWithIds.put(R.id.separate_line, 2);
    }
}
