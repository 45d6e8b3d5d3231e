/*
 * Binds the activity_my_earnings_history layout: a title bar, back image, title text, date picker
 * text, a SmartRefreshLayout, a RecyclerView for the history results, and one included
 * separate_line binding. No variables are declared, so each rebind only clears the flag and runs
 * the included binding. Invalidation and pending checks are also forwarded to that binding.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.voice.live.lispon.R;

public class ActivityMyEarningsHistoryBinding extends ViewDataBinding {
    /**
     * Eight slots in all: the root, titleBar0, the included binding and five views found by id.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(8);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView backImg;
    public final TextView datePickerTv;
    public final SmartRefreshLayout historyLayout;
    public final RecyclerView historyResult;
    private final ConstraintLayout rootLayout;
    private final SeparateLineBinding separateLine;
    public final RelativeLayout titleBar0;
    public final TextView titleTv;
    private long mDirtyFlags = -1;

    static {
        // The include sits inside titleBar0 (slot 1) rather than the root, and its binding takes
        // slot 2.
        sIncludes.setIncludes(1, new String[]{"separate_line"}, new int[]{2}, new int[]{R.layout.separate_line});
        sViewsWithIds.put(R.id.back_img, 3);
        sViewsWithIds.put(R.id.title_tv, 4);
        sViewsWithIds.put(R.id.date_picker_tv, 5);
        sViewsWithIds.put(R.id.history_layout, 6);
        sViewsWithIds.put(R.id.history_result, 7);
    }

    public ActivityMyEarningsHistoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.backImg = (ImageView) bindings[3];
        this.datePickerTv = (TextView) bindings[5];
        this.historyLayout = (SmartRefreshLayout) bindings[6];
        this.historyResult = (RecyclerView) bindings[7];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Tags on the two tagged views (the root and titleBar0) are cleared once they are mapped.
        // Views found by id are left as they are.
        this.rootLayout.setTag((Object) null);
        this.separateLine = (SeparateLineBinding) bindings[2];
        // Makes the separate_line binding route its rebind requests through this one.
        setContainedBinding(this.separateLine);
        this.titleBar0 = (RelativeLayout) bindings[1];
        this.titleBar0.setTag((Object) null);
        this.titleTv = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Invalidates the child too, so one scheduled rebind refreshes both.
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
        // Pending work in the child counts as pending here.
        if (this.separateLine.hasPendingBindings()) {
            return true;
        }
        return false;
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
        // The child runs only after this binding's flag has been cleared.
        executeBindingsOn(this.separateLine);
    }

    public static ActivityMyEarningsHistoryBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for any other tag, including null, instead of binding a mismatched tree.
        if ("layout/activity_my_earnings_history_0".equals(view.getTag())) {
            return new ActivityMyEarningsHistoryBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
