/*
 * Wraps one tag choice item: a check box inside a frame root, with both looked up once in the
 * constructor. The static table places tag_cb in slot 1 of the mapped array, and the root takes
 * slot 0. invalidateAll, hasPendingBindings and executeBindings share one dirty flag, and only its
 * value changes, never any view state.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.voice.live.lispon.R;

public class ItemLiveChooseTagBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // layout view ids mapped to binding indexes
    static {
        sViewsWithIds.put(R.id.tag_cb, 1);
    }

    private final FrameLayout rootLayout;
    public final CheckBox tagCheckBox;

    private long mDirtyFlags = -1L;

    public ItemLiveChooseTagBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots, the root and the check box. Raising the count would leave the new slots empty
        // unless the table maps ids to them.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (FrameLayout) bindings[0];
        // The root is read from the array before its tag is cleared, since mapBindings needs that
        // tag while it walks the layout.
        this.rootLayout.setTag(null);
        this.tagCheckBox = (CheckBox) bindings[1];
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
        // Any variable id is answered with true, and the value is not stored or applied to the
        // check box.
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
        synchronized (this) {
            // Swapping the flag to zero under the lock is what makes hasPendingBindings return
            // false afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ItemLiveChooseTagBinding bind(View view, android.databinding.DataBindingComponent component) {
        // The accepted tag names this item's layout. Any other tag throws, so no binding is built
        // for a mismatched view.
        if (!"layout/item_live_choose_tag_textview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemLiveChooseTagBinding(component, view);
    }
}
