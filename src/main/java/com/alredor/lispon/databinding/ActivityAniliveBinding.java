/*
 * Binds the views of the activity_anilive layout to typed fields. The constructor maps the
 * inflated tree once and pulls six id-bearing views and the root out of a single array. No
 * variables or observable fields are declared, so invalidateAll, hasPendingBindings and
 * executeBindings only set and clear a dirty flag. bind() is the entry point, and it accepts a
 * view only when the view's tag names this layout.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alredor.library.photopicker.ViewPagerFixed;
import com.alredor.lispon.ui.live.view.LiveSlideGuideView;
import com.voice.live.lispon.R;

public class ActivityAniliveBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is kept for the
     * root, so the ids start at slot 1 and the array size passed below is 7.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView liveBg;
    public final ImageView liveFinish;
    public final LiveSlideGuideView liveGuideView;
    public final ViewPagerFixed liveVp;
    public final ProgressBar loadView;
    private final FrameLayout rootLayout;
    public final FrameLayout videoFrame;
    /**
     * Starts at -1, with every bit set, so the binding counts as pending until invalidateAll
     * resets it in the constructor.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.live_bg, 1);
        sViewsWithIds.put(R.id.video_frame, 2);
        sViewsWithIds.put(R.id.live_vp, 3);
        sViewsWithIds.put(R.id.loadview, 4);
        sViewsWithIds.put(R.id.live_finish, 5);
        sViewsWithIds.put(R.id.live_guide_view, 6);
    }

    public ActivityAniliveBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.liveBg = (ImageView) bindings[1];
        this.liveFinish = (ImageView) bindings[5];
        this.liveGuideView = (LiveSlideGuideView) bindings[6];
        this.liveVp = (ViewPagerFixed) bindings[3];
        this.loadView = (ProgressBar) bindings[4];
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the plain layout tag that bind() matched on, since mapping is finished.
        // setRootTag then attaches this binding to the root.
        this.rootLayout.setTag((Object) null);
        this.videoFrame = (FrameLayout) bindings[2];
        setRootTag(root);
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

    public static ActivityAniliveBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws, so a tree inflated from a different layout is
        // rejected before any cast runs.
        if ("layout/activity_anilive_0".equals(view.getTag())) {
            return new ActivityAniliveBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
