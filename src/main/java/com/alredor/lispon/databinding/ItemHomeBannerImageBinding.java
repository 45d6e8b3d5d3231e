/*
 * Exposes one banner image view that is also the layout's root, with no id map and a single slot.
 * No data is bound. The dirty flag only schedules and clears an empty pass, so callers load the
 * image into the public field.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.alredor.library.widget.RoundAngleImageView;

public class ItemHomeBannerImageBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because the only bound view is the root, which is found through its layout tag.
     */
    private static final SparseIntArray sViewsWithIds = null;
    
    private long dirtyFlags = -1L;
    // views
    public final RoundAngleImageView bannerImage;

    public ItemHomeBannerImageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // With a one-slot array, index 0 is the root, cast to RoundAngleImageView.
        this.bannerImage = (RoundAngleImageView) mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds)[0];
        // Clearing the root's tag string makes any later bind call on it fail.
        this.bannerImage.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks a pass as pending and requests it.
                dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if ( dirtyFlags != 0 ) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for every id without storing the value.
        boolean variableSet = true;
            return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The locked take-and-reset is the whole pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static ItemHomeBannerImageBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only views still tagged with this layout's string. A null tag throws as well.
        if (!"layout/item_home_banner_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHomeBannerImageBinding(bindingComponent, view);
    }
}
