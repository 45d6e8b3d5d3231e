/*
 * Binds a header section to a holder that exposes its views as fields: a tag view, a title, a
 * "more" link and a horizontal recycler view. The constructor resolves five slots through the
 * static id table in one pass, attaches itself to the root and flags a full rebind. With no
 * variables or observed fields, each rebind just clears the flag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.voice.live.lispon.R;

public class AsmrRecommendUsersBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tag_view, 1);
        sViewsWithIds.put(R.id.title_tv, 2);
        sViewsWithIds.put(R.id.more_tv, 3);
        sViewsWithIds.put(R.id.recommend_users_rv, 4);
    }

    // views
    private final android.widget.RelativeLayout root;
    public final android.widget.TextView moreTv;
    /**
     * The recycler is this project's HorizontalRecyclerView, so the layout must declare that exact
     * class or the cast in the constructor fails.
     */
    public final com.alredor.lispon.view.HorizontalRecyclerView recommendUsersRv;
    public final android.view.View tagView;
    public final android.widget.TextView titleTv;
    private long dirtyFlags = -1L;

    public AsmrRecommendUsersBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: root at 0 and the four mapped ids at 1 to 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.moreTv = (android.widget.TextView) bindings[3];
        this.recommendUsersRv = (com.alredor.lispon.view.HorizontalRecyclerView) bindings[4];
        this.tagView = (android.view.View) bindings[1];
        this.titleTv = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only the full-refresh bit, then asks the base class to schedule a rebind.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The id and value are ignored and true is returned for every id.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing under the lock makes hasPendingBindings report false after this pass.
            this.dirtyFlags = 0;
        }
    }

    public static AsmrRecommendUsersBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any root not tagged for this layout, including a root with no tag.
        if (!"layout/asmr_recommend_users_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AsmrRecommendUsersBinding(bindingComponent, view);
    }
}
