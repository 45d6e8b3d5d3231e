/*
 * Holds final references to a screen with a back image and three SpBannerView banners, filled from
 * id slots 1 to 4. No variable or observed field feeds the views, so invalidateAll,
 * hasPendingBindings and executeBindings only set, test and clear a single dirty bit.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import com.alredor.lispon.ui.home.view.SpBannerView;
import com.voice.live.lispon.R;

public class RankModuleBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers must match the constructor's reads: type_vaqa fills slot 3 and type_live slot
     * 4, which vaqaBanner and liveBanner read.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.go_back, 1);
        sViewsWithIds.put(R.id.type_all, 2);
        sViewsWithIds.put(R.id.type_vaqa, 3);
        sViewsWithIds.put(R.id.type_live, 4);
    }

    public final ImageView goBack;

    private final LinearLayout rootLayout;

    public final SpBannerView allBanner;

    public final SpBannerView liveBanner;

    public final SpBannerView vaqaBanner;

    private long mDirtyFlags = -1L;

    public RankModuleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: root 0 and the four id views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.goBack = (ImageView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.allBanner = (SpBannerView) bindings[2];
        this.liveBanner = (SpBannerView) bindings[4];
        this.vaqaBanner = (SpBannerView) bindings[3];
        setRootTag(root);
        // require a full invalidate
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 marks a full invalidate; requestRebind then schedules executeBindings.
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
        // Stores nothing; every id and value are reported as set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step, leaving hasPendingBindings false until
        // the next invalidateAll.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static RankModuleBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or foreign tag throws RuntimeException naming the tag.
        if (!"layout/ui_rank_module_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RankModuleBinding(bindingComponent, view);
    }

}
