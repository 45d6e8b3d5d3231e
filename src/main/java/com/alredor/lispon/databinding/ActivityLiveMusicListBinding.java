/*
 * Holds typed references to the nav head, the pull-to-refresh container and its recycler view in
 * the activity_live_music_list layout, all found once by mapBindings in the constructor. There are
 * no bound variables. setVariable accepts every id and stores nothing, and executeBindings only
 * clears the flag that invalidateAll set, so a rebind never touches the views.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.library.widget.pullableview.PullableRecyclerView;
import com.alredor.lispon.view.NavHeadView;
import com.voice.live.lispon.R;

public class ActivityLiveMusicListBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Keys are view ids and values are slots 1 to 3 in the binding array. Slot 0 is the
     * LinearLayout root, which gives four slots in all.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final LinearLayout rootLayout;
    public final NavHeadView navHead;
    public final PullToRefreshLayout pullToRefresh;
    public final PullableRecyclerView recyclerView;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.nav_head, 1);
        sViewsWithIds.put(R.id.pull_to_refresh, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
    }

    public ActivityLiveMusicListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.navHead = (NavHeadView) bindings[1];
        this.pullToRefresh = (PullToRefreshLayout) bindings[2];
        this.recyclerView = (PullableRecyclerView) bindings[3];
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, which clears the flag again. Until then,
        // hasPendingBindings reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id even though nothing is stored, so callers see every variable as
        // accepted.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    public static ActivityLiveMusicListBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_live_music_list_0".equals(view.getTag())) {
            return new ActivityLiveMusicListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
