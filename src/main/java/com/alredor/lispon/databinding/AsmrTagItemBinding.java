/*
 * Wraps a layout whose FrameLayout root has one id'd child, which it exposes as asmrTv; no data
 * variables are bound. mapBindings fills a two-slot array with the root at 0 and the child at 1,
 * and the dirty flags only track whether a rebind is pending.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.alredor.lispon.view.LiveTagTextView;

public class AsmrTagItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.voice.live.lispon.R.id.asmr_tv, 1);
    }

    // views
    public final LiveTagTextView asmrTv;
    private final FrameLayout rootLayout;

    /**
     * All bits are set at construction. The constructor's invalidateAll then replaces this value
     * with 0x1.
     */
    private long mDirtyFlags = -1L;
    public AsmrTagItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.asmrTv = (LiveTagTextView) bindings[1];
        this.rootLayout = (FrameLayout) bindings[0];
        // The root's tag is cleared so that setRootTag can attach this binding to it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Swapping the flags to zero under the lock is all this method does, and it is what makes
        // hasPendingBindings return false afterwards.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static AsmrTagItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or mismatched tag throws before any binding is built.
        if (!"layout/item_asmr_tag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AsmrTagItemBinding(bindingComponent, view);
    }
}
