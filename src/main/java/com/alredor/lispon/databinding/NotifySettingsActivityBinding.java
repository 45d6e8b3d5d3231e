/*
 * Binds the notification settings screen layout: a header, a count row with a title and a second
 * text, a divider, a pull-to-refresh list, an overlay, and a login button. The constructor maps
 * the root tree once into ten slots and casts each one to its field. With no variables, the dirty
 * flag only records that a rebind is pending, and bind() accepts only a root tagged for this
 * layout.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.library.widget.pullableview.PullableRecyclerView;
import com.alredor.lispon.view.NavHeadView;
import com.voice.live.lispon.R;

public class NotifySettingsActivityBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * View id to slot; slot 0 stays reserved for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final View line1;
    public final TextView loginBtn;
    public final NavHeadView navHead;
    public final RelativeLayout notifyCountRl;
    public final PullToRefreshLayout pullToRefresh;
    public final PullableRecyclerView rcvSettings;
    public final TextView tvRs;
    public final TextView tvTitle;
    public final View viewOverlay;
    private long mDirtyFlags = -1;
    private final RelativeLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.nav_head, 1);
        sViewsWithIds.put(R.id.notify_count_rl, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_rs, 4);
        // This id is taken from the support library's R class, not from the app's R class.
        sViewsWithIds.put(android.support.v4.R.id.line1, 5);
        sViewsWithIds.put(R.id.pull_to_refresh, 6);
        sViewsWithIds.put(R.id.rcv_settings, 7);
        sViewsWithIds.put(R.id.view_overlay, 8);
        sViewsWithIds.put(R.id.login_btn, 9);
    }

    public NotifySettingsActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots: the root at 0 plus ids 1 to 9. A view that is missing leaves its field null.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.line1 = (View) bindings[5];
        this.loginBtn = (TextView) bindings[9];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's layout tag after mapping; setRootTag then links the root view to this
        // binding.
        this.rootLayout.setTag(null);
        this.navHead = (NavHeadView) bindings[1];
        this.notifyCountRl = (RelativeLayout) bindings[2];
        this.pullToRefresh = (PullToRefreshLayout) bindings[6];
        this.rcvSettings = (PullableRecyclerView) bindings[7];
        this.tvRs = (TextView) bindings[4];
        this.tvTitle = (TextView) bindings[3];
        this.viewOverlay = (View) bindings[8];
        setRootTag(root);
        // Sets the flag to 1 and schedules the first executeBindings.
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
        // No variables exist here, so the id and value are ignored.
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
            // Clearing the flag is the whole pass, since no view takes a bound value.
            this.mDirtyFlags = 0;
        }
    }

    public static NotifySettingsActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag fails the equals check and ends in the RuntimeException, whose message
        // includes "null".
        if ("layout/activity_notify_settings_0".equals(view.getTag())) {
            return new NotifySettingsActivityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
