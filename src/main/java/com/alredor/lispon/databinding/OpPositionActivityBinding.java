/*
 * Binds a screen layout made of a header, a pull-to-refresh container, a list, and an included
 * separate_line layout with its own binding. The parent has no variables. Its invalidate,
 * pending-check and execute steps each also pass through to the child binding, so the included
 * line stays in step with the screen. bind() accepts only a root tagged for this layout.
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

public class OpPositionActivityBinding extends ViewDataBinding {
    /**
     * Five slots: the root at 0, the include at 1, and ids 2 to 4.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final NavHeadView navHead;
    public final PullToRefreshLayout pullToRefresh;
    public final PullableRecyclerView rcvData;
    private long mDirtyFlags = -1;
    private final SeparateLineBinding separateLine;
    private final LinearLayout rootLayout;

    static {
        // Inside the root (index 0), separate_line takes slot 1, and its binding object is stored
        // there.
        sIncludes.setIncludes(0, new String[] {"separate_line"}, new int[] {1}, new int[] {R.layout.separate_line});
        sViewsWithIds.put(R.id.nav_head, 2);
        sViewsWithIds.put(R.id.pull_to_refresh, 3);
        sViewsWithIds.put(R.id.rcv_data, 4);
    }

    public OpPositionActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.separateLine = (SeparateLineBinding) bindings[1];
        // Makes the include a child binding so that lifecycle handling in the base class reaches
        // it too.
        setContainedBinding(this.separateLine);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.navHead = (NavHeadView) bindings[2];
        this.pullToRefresh = (PullToRefreshLayout) bindings[3];
        this.rcvData = (PullableRecyclerView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // The child keeps its own flags, so it must be invalidated as well for a full refresh.
        this.separateLine.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // The parent has nothing pending, so the result depends only on the include.
        return this.separateLine.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The parent has no views to update, so the only work here is running the include's
        // pending bindings.
        executeBindingsOn(this.separateLine);
    }

    public static OpPositionActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_op_position_0".equals(view.getTag())) {
            return new OpPositionActivityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
