/*
 * Binds a layout whose single root view is an SpBannerView, exposed as the banner field. The
 * constructor maps the root, attaches this binding and flags a full rebind; bind() guards
 * construction with a tag check. No variables exist, so executeBindings only resets the dirty
 * state.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.alredor.lispon.ui.home.view.SpBannerView;

public class ItemSpLiveBannerBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds = null;
    
    /**
     * All bits set at start, so a pending rebind is reported until executeBindings first clears
     * it; guarded by the instance lock.
     */
    private long mDirtyFlags = -1;
    
    public final SpBannerView banner;
    
    public ItemSpLiveBannerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot is mapped, the root at index 0; there are no includes or id lookups.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.banner = (com.alredor.lispon.ui.home.view.SpBannerView) bindings[0];
        // Clears the layout tag after mapping, and setRootTag links this binding to the root view.
        this.banner.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Single flag bit meaning the whole layout must be rebound.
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
        // Always returns true, whatever id is passed; the value is ignored.
        return true;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and reset happen in one locked step so a concurrent invalidation is not
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    
    public static ItemSpLiveBannerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws when the view's tag is null or does not name this layout, so construction never
        // runs on a mismatched view.
        if (!"layout/item_sp_live_banner_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSpLiveBannerBinding(bindingComponent, view);
    }
    
    
}
