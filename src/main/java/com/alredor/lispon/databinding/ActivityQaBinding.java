/*
 * Keeps typed references to the four views of the Q&A screen: back image, tab strip, separator and
 * pager. The constructor fills a 5-slot array through mapBindings, with the root layout in slot 0
 * and the other four placed by the id table. Nothing is bound to data, so the dirty word only
 * records a pending pass between invalidateAll and executeBindings.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alredor.library.photopicker.ViewPagerFixed;
import com.alredor.library.widget.tabstrip.ColorfulTabStrip;
import com.voice.live.lispon.R;

public class ActivityQaBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView imgBack;
    private long mDirtyFlags;
    private final RelativeLayout mboundView0;
    public final ViewPagerFixed qaVp;
    public final View separateLine;
    public final ColorfulTabStrip topStrip;

    public ActivityQaBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // The size is 5, matching the highest slot in the id table (4) plus the root.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.imgBack = (ImageView) bindings[1];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.qaVp = (ViewPagerFixed) bindings[4];
        this.separateLine = (View) bindings[3];
        this.topStrip = (ColorfulTabStrip) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_back, 1);
        sViewsWithIds.put(R.id.top_strip, 2);
        sViewsWithIds.put(R.id.separate_line, 3);
        sViewsWithIds.put(R.id.qa_vp, 4);
    }

    @Override
    public boolean hasPendingBindings() {
        boolean z;
        synchronized (this) {
            // A single word is checked because this layout has no included child binding whose
            // state also counts.
            if (this.mDirtyFlags != 0) {
                z = true;
            } else {
                z = false;
            }
        }
        return z;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 1 is the only flag this class uses; any nonzero value means a pass is due.
            this.mDirtyFlags = 1;
        }
        requestRebind();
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

    public static ActivityQaBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this exact layout tag. Any other view, or an untagged one, is
        // rejected with a RuntimeException.
        if ("layout/activity_qa_0".equals(view.getTag())) {
            return new ActivityQaBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
