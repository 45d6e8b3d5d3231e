/*
 * Binds a settings screen layout made of a header, a pull-to-refresh container and a list. The
 * constructor maps the root tree once into four slots and casts each one. Because the layout has
 * no variables, rebinding only clears a pending flag. bind() builds a binding only for a root
 * tagged with this layout's name.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.library.widget.pullableview.PullableRecyclerView;
import com.alredor.lispon.view.NavHeadView;
import com.voice.live.lispon.R;

public class NotifyZbSettingsActivityBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final NavHeadView navHead;
    public final PullToRefreshLayout pullToRefresh;
    public final PullableRecyclerView rcvSettings;
    private long mDirtyFlags = -1;
    private final RelativeLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.nav_head, 1);
        sViewsWithIds.put(R.id.pull_to_refresh, 2);
        sViewsWithIds.put(R.id.rcv_settings, 3);
    }

    public NotifyZbSettingsActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root at 0 and the three listed ids at 1 to 3.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Removes the layout tag from the root after it has been read.
        this.rootLayout.setTag(null);
        this.navHead = (NavHeadView) bindings[1];
        this.pullToRefresh = (PullToRefreshLayout) bindings[2];
        this.rcvSettings = (PullableRecyclerView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings true until executeBindings runs.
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
        // No variables are declared, so any id is accepted and the value is dropped.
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
    }

    public static NotifyZbSettingsActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, including null, ends in the RuntimeException below.
        if ("layout/activity_notify_zb_settings_0".equals(view.getTag())) {
            return new NotifyZbSettingsActivityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
