/*
 * Wraps an inflated category_recommend_users tree with six id'd views, including a
 * HorizontalRecyclerView, in slots 1 to 6 and the private root in slot 0. The constructor casts
 * the slots, clears the root's binding tag, stores itself on the root and calls invalidateAll. No
 * variable or observed field feeds the views. So executeBindings only clears dirtyFlags, and bind
 * only checks the layout tag before construction.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.lispon.view.HorizontalRecyclerView;
import com.voice.live.lispon.R;

public class CategoryRecommendUsersBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tag_view, 1);
        sViewsWithIds.put(R.id.title_tv, 2);
        sViewsWithIds.put(R.id.more_tv, 3);
        sViewsWithIds.put(R.id.recommend_users_rv, 4);
        // Slots 5 and 6 hold the tag_view2 and title_tv2 ids, which become tagView2 and titleTv2.
        sViewsWithIds.put(R.id.tag_view2, 5);
        sViewsWithIds.put(R.id.title_tv2, 6);
    }

    /**
     * Private; the same view is available from getRoot().
     */
    private final RelativeLayout root;

    public final TextView moreTv;

    public final HorizontalRecyclerView recommendUsersRv;

    public final View tagView;

    public final View tagView2;

    public final TextView titleTv;

    public final TextView titleTv2;

    private long dirtyFlags = -1;

    public CategoryRecommendUsersBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 7 covers the root plus slots 1 to 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.root = (RelativeLayout) bindings[0];
        // The binding tag is cleared once the root is found, and setRootTag below stores this
        // binding on it.
        this.root.setTag(null);
        this.moreTv = (TextView) bindings[3];
        this.recommendUsersRv = (HorizontalRecyclerView) bindings[4];
        this.tagView = (View) bindings[1];
        this.tagView2 = (View) bindings[5];
        this.titleTv = (TextView) bindings[2];
        this.titleTv2 = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts as pending until executeBindings clears it.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id is accepted without effect.
        switch (variableId) {
            default:
                return true;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing together under the lock keeps a concurrent invalidateAll from being
        // dropped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static CategoryRecommendUsersBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects views from other layouts and untagged views with a RuntimeException.
        if (!"layout/category_recommend_users_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CategoryRecommendUsersBinding(bindingComponent, view);
    }
}
