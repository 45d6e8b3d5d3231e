/*
 * Binds the live-finish summary layout to typed fields. Six ids map to slots 1 to 6, with the root
 * at 0, and the constructor fills a seven-entry array from the inflated views. With no includes,
 * variables or observed fields, each rebinding pass only clears mDirtyFlags.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class ActivityLiveFinishBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * All bits are set at start, so the first hasPendingBindings call reports true.
     */
    private long mDirtyFlags = -1L;

    public final LinearLayout fansLayout;
    public final TextView listerNum;

    public final TextView liveFinish;
    public final TextView liveTime;

    private final LinearLayout rootLayout;
    public final TextView praiseNum;

    public final TextView visitNum;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.live_time, 1);
        sViewsWithIds.put(R.id.fans_layout, 2);
        sViewsWithIds.put(R.id.visit_num, 3);
        sViewsWithIds.put(R.id.lister_num, 4);
        sViewsWithIds.put(R.id.praise_num, 5);
        sViewsWithIds.put(R.id.live_finish, 6);
    }
    public ActivityLiveFinishBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root plus six ids. A view absent from the layout leaves its field null.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.fansLayout = (LinearLayout) bindings[2];
        this.listerNum = (TextView) bindings[4];
        this.liveFinish = (TextView) bindings[6];
        this.liveTime = (TextView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the layout tag from the root after mapping; setRootTag then stores this binding
        // on it.
        this.rootLayout.setTag(null);
        this.praiseNum = (TextView) bindings[5];
        this.visitNum = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough to mark the whole layout stale.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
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
        long dirtyFlags = 0;
        // Read and reset under the instance lock that invalidateAll and hasPendingBindings also
        // use.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityLiveFinishBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than layout/activity_live_finish_0, including null, throws before
        // construction.
        if (!"layout/activity_live_finish_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLiveFinishBinding(bindingComponent, view);
    }
}
