/*
 * Gives typed access to the auto-scrolling banner pager in the item_new_home_banner_0 layout and
 * keeps the root FrameLayout private. The constructor maps two slots, the root and the banner. The
 * binding methods only track one dirty flag, because the layout has no variables or expressions.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.alredor.library.widget.autoscroll.AutoScrollViewPager;
import com.voice.live.lispon.R;

public class NewHomeBannerBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final AutoScrollViewPager banner;
    private final FrameLayout rootLayout;
    /**
     * All bits set until the constructor's invalidateAll narrows it to 1; executeBindings zeroes
     * it.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.banner, 1);
    }

    public NewHomeBannerBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Two slots: 0 is the root and 1 is the banner, found by its id; a view of another type at
        // that id makes the cast throw.
        Object[] views = mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds);
        banner = (AutoScrollViewPager) views[1];
        rootLayout = (FrameLayout) views[0];
        // Clears the root's mapping tag.
        rootLayout.setTag((Object) null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }

        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as handled without storing anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so the pass only clears the flag.
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    public static NewHomeBannerBinding bind(View view, DataBindingComponent bindingComponent) {
        // If the tag is not exactly this layout's tag, null included, bind throws.
        if (!"layout/item_new_home_banner_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NewHomeBannerBinding(bindingComponent, view);
    }
}
