/*
 * Binds a search history row with a text label and a delete image. The constructor maps three
 * slots by id, puts this binding on the root and marks it dirty. The class carries no variables,
 * so a rebind pass only resets the dirty flag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class ItemSearchHistoryBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView deleteImg;
    public final TextView historyTv;
    private final LinearLayout mRootView;
    /**
     * Every bit set until the constructor's invalidateAll sets 1.
     */
    private long mDirtyFlags = -1L;

    public ItemSearchHistoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots: 0 root, 1 historyTv, 2 deleteImg.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.deleteImg = (ImageView)bindings[2];
        this.historyTv = (TextView)bindings[1];
        this.mRootView = (LinearLayout)bindings[0];
        // Once mapping is done the root no longer needs its layout tag.
        this.mRootView.setTag(null);
        setRootTag(root);
        // The first pass is requested straight from the constructor.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any dirty bit remains.
            return this.mDirtyFlags != 0L ? true : false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id and ignores the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // False means no field change leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            // Reading and zeroing under the lock means a later invalidateAll is not swallowed.
            this.mDirtyFlags = 0L;
        }
    }

    public static ItemSearchHistoryBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view tagged for another layout, or with no tag, throws with that tag in the message.
        if(!"layout/item_search_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ItemSearchHistoryBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.history_tv, 1);
        // The delete image takes slot 2, after the label in slot 1.
        sViewsWithIds.put(R.id.delete_img, 2);
    }
}
