/*
 * Gives typed access to the views of the adapter_home_banner_item layout: a FrameLayout root in
 * slot 0 and a RoundAngleImageView in slot 1. No variable feeds any view, so the dirty flag only
 * records that a rebind is pending and executeBindings just clears it.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.alredor.library.widget.RoundAngleImageView;
import com.voice.live.lispon.R;

public class BannerItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray sViewsWithIds;

    static {
        includedLayouts = null;
        sViewsWithIds = new SparseIntArray();
        // Places the image in slot 1 of the two-slot array that the constructor reads.
        sViewsWithIds.put(R.id.banner_img, 1);
    }

    public final RoundAngleImageView bannerImg;
    public final FrameLayout bannerRoot;
    private long mDirtyFlags = -1;

    public BannerItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, sViewsWithIds);
        this.bannerImg = (RoundAngleImageView) bindings[1];
        this.bannerRoot = (FrameLayout) bindings[0];
        // Removes the layout tag string that bind checked before setRootTag attaches this binding
        // to the root.
        this.bannerRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough, since no view depends on data; it keeps hasPendingBindings true
            // until the next executeBindings.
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
            // Reads and clears the flag under the lock; no view is updated afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static BannerItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Unless the root carries this layout's tag string, a RuntimeException naming the tag
        // found is thrown.
        final Object tag = view.getTag();
        if (!"layout/adapter_home_banner_item_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new BannerItemBinding(bindingComponent, view);
    }

}
