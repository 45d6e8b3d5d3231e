/*
 * Binds a header row made of a tag label, a select-all text view and a divider, keeping all three
 * and the root as fields. The constructor looks the views up by id, stores this binding on the
 * root and marks it dirty. A parent that includes this layout can forward invalidate and rebind
 * calls to it, but each pass here only resets the flag, since nothing is bound from data.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.SelectAllTextView;
import com.voice.live.lispon.R;

/**
 * Binding for item_recommend_user_sticky_head, which is included by ItemRecommendUserBinding. It
 * has three id-keyed views and no variables.
 */
public class ItemRecommendUserStickyHeadBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final View divider;
    public final SelectAllTextView selectAllTv;
    /**
     * Public, unlike the root field in several sibling bindings, so callers can reach the
     * RelativeLayout directly.
     */
    public final RelativeLayout mRootView;
    public final TextView stickyTag;
    /**
     * Every bit is set at first; the constructor's invalidateAll lowers it to 1.
     */
    private long mDirtyFlags = -1L;

    public ItemRecommendUserStickyHeadBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: root 0, stickyTag 1, selectAllTv 2, divider 3.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.divider = (View)bindings[3];
        this.selectAllTv = (SelectAllTextView)bindings[2];
        this.mRootView = (RelativeLayout)bindings[0];
        // The root's layout tag is cleared once mapping no longer needs it.
        this.mRootView.setTag(null);
        this.stickyTag = (TextView)bindings[1];
        // Stores this binding on the root view so it can be retrieved from the view later.
        setRootTag(root);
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
            // Pending while the flag is nonzero; a parent's hasPendingBindings also asks this.
            return this.mDirtyFlags != 0L ? true : false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id is answered with true and the value is discarded.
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
            // Read and reset inside the lock so a concurrent invalidateAll schedules a fresh pass.
            this.mDirtyFlags = 0L;
        }
    }

    public static ItemRecommendUserStickyHeadBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root without this exact tag, including a null tag, is rejected with its actual tag in
        // the message.
        if(!"layout/item_recommend_user_sticky_head_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ItemRecommendUserStickyHeadBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 1 to 3, the same order the constructor casts from.
        sViewsWithIds.put(R.id.sticky_tag, 1);
        sViewsWithIds.put(R.id.select_all_tv, 2);
        sViewsWithIds.put(R.id.divider, 3);
    }
}
