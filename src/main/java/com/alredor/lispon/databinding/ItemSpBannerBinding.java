/*
 * Binds a layout whose root view is an AutoScrollViewPager and exposes that pager as a public
 * field. The constructor maps the one-view tree, attaches the binding to the root and marks it
 * dirty. bind() checks the root's tag before it constructs. No variables are accepted, so a rebind
 * only clears the dirty flags and changes no view.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.alredor.library.widget.autoscroll.AutoScrollViewPager;

public class ItemSpBannerBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds = null;
    
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first
     * executeBindings; reads and writes happen under this instance's monitor.
     */
    private long mDirtyFlags = -1;
    
    public final AutoScrollViewPager viewPager;
    
    public ItemSpBannerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 1 sizes the result for the root alone at index 0; with no includes and no id
        // table, only the tagged root is found.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.viewPager = (com.alredor.library.widget.autoscroll.AutoScrollViewPager) bindings[0];
        // The layout tag is cleared once the view is mapped; setRootTag then attaches this binding
        // to the root.
        this.viewPager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag bit this binding uses and stands for a full rebind.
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
        // Reports success for any id, although nothing is stored.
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
            // Copying and clearing under the lock means an invalidateAll that arrives later sets a
            // fresh bit rather than being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    
    public static ItemSpBannerBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must equal this layout's name; a null tag or any other value throws before any
        // mapping.
        if (!"layout/item_sp_banner_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSpBannerBinding(bindingComponent, view);
    }
    
    
}
