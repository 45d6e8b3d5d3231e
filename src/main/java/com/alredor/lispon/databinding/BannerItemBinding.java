package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.alredor.library.widget.RoundAngleImageView;
import com.voice.live.lispon.R;

/**
 * Binds the banner item layout. It has no variables, so a rebind changes nothing.
 */
public class BannerItemBinding extends android.a.j {

    private static final android.a.j.b_2 includedLayouts;
    private static final SparseIntArray sViewsWithIds;

    static {
        includedLayouts = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.banner_img, 1);
    }

    public final RoundAngleImageView bannerImg;
    public final FrameLayout bannerRoot;
    /**
     * The initial -1 counts as dirty until the first rebind clears it.
     */
    private long mDirtyFlags = -1;

    public BannerItemBinding(android.a.d_2 bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: root in slot 0 and the banner image in slot 1.
        final Object[] bindings = a(bindingComponent, root, 2, includedLayouts, sViewsWithIds);
        this.bannerImg = (RoundAngleImageView) bindings[1];
        this.bannerRoot = (FrameLayout) bindings[0];
        this.bannerRoot.setTag(null);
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

    public static BannerItemBinding bind(View view, android.a.d_2 bindingComponent) {
        final Object tag = view.getTag();
        // A view whose tag is null or any other value throws instead of binding.
        if (!"layout/adapter_home_banner_item_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new BannerItemBinding(bindingComponent, view);
    }

}
