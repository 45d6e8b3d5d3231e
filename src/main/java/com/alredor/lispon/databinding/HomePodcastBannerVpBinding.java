/*
 * Holds the views of a banner layout: an auto-scrolling pager and a row of four dot views inside a
 * dot container. All are located once during construction. After bind checks the root's layout
 * tag, the constructor reads seven mapped slots, clears the root tag, attaches itself to the root
 * and calls invalidateAll to schedule a rebind. The binding has no variables, so executeBindings
 * only clears the dirty flags.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.voice.live.lispon.R;

public class HomePodcastBannerVpBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scroll_vp, 1);
        // dot_ly takes slot 2, and dot0 through dot3 take slots 3 to 6. The constructor reads them
        // back in the same order into dot0 through dot3, so reordering these lines means changing
        // both places.
        sViewsWithIds.put(R.id.dot_ly, 2);
        sViewsWithIds.put(R.id.dot0, 3);
        sViewsWithIds.put(R.id.dot1, 4);
        sViewsWithIds.put(R.id.dot2, 5);
        sViewsWithIds.put(R.id.dot3, 6);
    }
    private long mDirtyFlags = -1L;
    // views
    public final android.view.View dot0;
    public final android.view.View dot1;
    public final android.view.View dot2;
    public final android.view.View dot3;
    public final android.widget.LinearLayout dotLayout;
    private final android.widget.RelativeLayout root;
    public final com.alredor.library.widget.autoscroll.AutoScrollViewPager scrollVp;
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

    public HomePodcastBannerVpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root at 0 plus the six listed ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.dot0 = (android.view.View) bindings[3];
        this.dot1 = (android.view.View) bindings[4];
        this.dot2 = (android.view.View) bindings[5];
        this.dot3 = (android.view.View) bindings[6];
        this.dotLayout = (android.widget.LinearLayout) bindings[2];
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.scrollVp = (com.alredor.library.widget.autoscroll.AutoScrollViewPager) bindings[1];
        // Registers this binding on the root view so it can be looked up from that view without
        // mapping again.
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
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
            return true;
    }

    public static HomePodcastBannerVpBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        if (!"layout/home_podcast_banner_vp_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomePodcastBannerVpBinding(bindingComponent, view);
    }

}
