/*
 * Gives typed access to the tag check box inside the root FrameLayout of
 * item_person_tag_small_textview_0. Two slots are mapped, the root and the check box. The rebind
 * methods only track one dirty flag, because nothing is bound to data.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.alredor.lispon.view.PersonTagCheckBox;
import com.voice.live.lispon.R;

public class PersonTagSmallTextviewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes=null;
    private static final SparseIntArray sViewsWithIds;

    public final PersonTagCheckBox tagCb;
    private final FrameLayout rootLayout;
    /**
     * All bits set until the constructor's invalidateAll narrows it to 1; executeBindings zeroes
     * it.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tag_cb, 1);
    }

    public PersonTagSmallTextviewBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Slot 0 is the root and slot 1 the check box found by id; a different view type there
        // makes the cast throw.
        Object[] views = mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds);
        rootLayout = (FrameLayout) views[0];
        // Clears the root's mapping tag.
        rootLayout.setTag((Object) null);
        tagCb = (PersonTagCheckBox) views[1];
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks the binding pending and asks for a rebind.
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
        // Reports every id as handled; there is no variable to store.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flag, as no view is bound.
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    public static PersonTagSmallTextviewBinding bind(View view, DataBindingComponent bindingComponent) {
        // A tag other than this layout's, null included, makes bind throw a RuntimeException.
        if (!"layout/item_person_tag_small_textview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PersonTagSmallTextviewBinding(bindingComponent, view);
    }
}
