/*
 * Exposes the views of an alarm list layout as final fields, all found in a single mapBindings
 * pass: two header texts and a pull-to-refresh container wrapping a list. bind accepts only a view
 * tagged with this layout's marker. The constructor maps five slots, clears the root tag, stores
 * itself on the root and calls invalidateAll. Since the binding has no variables, executeBindings
 * just resets the flags that hasPendingBindings checks.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.voice.live.lispon.R;

public class HomeAlarmFragmentRecyclerviewBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The ids fill slots 1 to 4: official_alarm at 1, alarm_setting at 2, the pull-to-refresh
        // layout at 3 and its list at 4. The constructor reads the same numbers back from the
        // array.
        sViewsWithIds.put(R.id.official_alarm, 1);
        sViewsWithIds.put(R.id.alarm_setting, 2);
        sViewsWithIds.put(R.id.pull_to_refresh, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
    }
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.TextView alarmSetting;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView officialAlarm;
    public final com.alredor.library.widget.pullableview.PullToRefreshLayout pullToRefresh;
    public final com.alredor.library.widget.pullableview.PullableRecyclerView recyclerView;
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public HomeAlarmFragmentRecyclerviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots, which is the highest slot (4) plus one, with slot 0 holding the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.alarmSetting = (android.widget.TextView) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root is kept only privately. Its marker tag is cleared once it has been read.
        this.rootLayout.setTag(null);
        this.officialAlarm = (android.widget.TextView) bindings[1];
        this.pullToRefresh = (com.alredor.library.widget.pullableview.PullToRefreshLayout) bindings[3];
        this.recyclerView = (com.alredor.library.widget.pullableview.PullableRecyclerView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending. Only executeBindings sets the flags back to 0.
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
            return true;
    }

    public static HomeAlarmFragmentRecyclerviewBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        if (!"layout/home_alarm_fragment_recyclerview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeAlarmFragmentRecyclerviewBinding(bindingComponent, view);
    }

}
