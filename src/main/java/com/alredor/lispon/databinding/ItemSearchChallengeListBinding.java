/*
 * Binds a search section that holds a RecyclerView of challenges and a show-more label. The
 * constructor maps three slots by id, puts this binding on the root and marks it dirty. Rebinding
 * touches no views, because the class carries no variables; it only resets the dirty flag.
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

public class ItemSearchChallengeListBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final RecyclerView challengesRv;
    private final LinearLayout mRootView;
    public final TextView showMore;
    /**
     * Every bit is set initially; the constructor's invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public ItemSearchChallengeListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots: 0 root, 1 challengesRv, 2 showMore, as listed in the id table.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.challengesRv = (RecyclerView)bindings[1];
        this.mRootView = (LinearLayout)bindings[0];
        // Drops the layout tag from the root after the views are found.
        this.mRootView.setTag(null);
        this.showMore = (TextView)bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }
        // Leads to executeBindings on a later pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until a pass resets the flag.
            return this.mDirtyFlags != 0L ? true : false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id; the value is not kept.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed field change ever asks for a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            // The flag is read and zeroed under the lock so a concurrent invalidateAll is not
            // lost.
            this.mDirtyFlags = 0L;
        }
    }

    public static ItemSearchChallengeListBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root with a null or different tag is rejected with an exception showing that tag.
        if(!"layout/item_search_challenge_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ItemSearchChallengeListBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.challenges_rv, 1);
        // showMore is looked up by the id written exactly that way, and it fills slot 2.
        sViewsWithIds.put(R.id.showMore, 2);
    }
}
