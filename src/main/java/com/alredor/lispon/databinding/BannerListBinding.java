package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.alredor.lispon.view.HorizontalRecyclerView;

/**
 * Binds a layout whose only view is the root recycler, so there are no ids to map.
 */
public class BannerListBinding extends android.a.j {

    private static final android.a.j.b_2 includedLayouts;
    private static final SparseIntArray sViewsWithIds;

    static {
        includedLayouts = null;
        sViewsWithIds = null;
    }

    public final HorizontalRecyclerView bannerList;
    private long mDirtyFlags = -1;

    public BannerListBinding(android.a.d_2 bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot: the root itself, which also serves as the banner list.
        final Object[] bindings = a(bindingComponent, root, 1, includedLayouts, sViewsWithIds);
        this.bannerList = (HorizontalRecyclerView) bindings[0];
        // Clears the layout tag on the root, so that tag is read only once, by bind().
        this.bannerList.setTag(null);
        a(root);
        d();
    }

    @Override
    public void d() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        g();
    }

    @Override
    public boolean e() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean a(int variableId, Object variable) {
        final boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected void c() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static BannerListBinding bind(View view, android.a.d_2 bindingComponent) {
        final Object tag = view.getTag();
        // Throws on a null tag or a tag from a different layout.
        if (!"layout/adapter_home_banner_list_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new BannerListBinding(bindingComponent, view);
    }

}
