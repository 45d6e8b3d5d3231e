/*
 * Wraps the adapter_home_banner_list layout, whose only mapped view is its root, a
 * HorizontalRecyclerView exposed as bannerList. With no included layouts and no id map,
 * mapBindings fills a single slot. The flag handling carries no data and only marks a pending
 * rebind.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.alredor.lispon.view.HorizontalRecyclerView;

public class BannerListBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray sViewsWithIds;

    static {
        includedLayouts = null;
        // No id map is needed because the root is reached as slot 0 without one.
        sViewsWithIds = null;
    }

    public final HorizontalRecyclerView bannerList;
    private long mDirtyFlags = -1;

    public BannerListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includedLayouts, sViewsWithIds);
        this.bannerList = (HorizontalRecyclerView) bindings[0];
        // Clears the layout tag string that bind checked; the binding itself is then attached by
        // setRootTag.
        this.bannerList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set at construction and on every invalidateAll; stays nonzero until executeBindings
            // clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and stores nothing.
        final boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taken and reset under the lock; there is no view to update.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static BannerListBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root with any other tag, null included, throws a RuntimeException naming that tag.
        final Object tag = view.getTag();
        if (!"layout/adapter_home_banner_list_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new BannerListBinding(bindingComponent, view);
    }

}
