/*
 * Binds one text view whose right-hand drawable follows a boolean open state, set through
 * setTagOpen or setVariable. Each change sets a bit in dirtyFlags under the object lock: 0x1 for
 * the open state, and 0x2 for a full invalidation. requestRebind then schedules executeBindings.
 * executeBindings takes and clears the flags in one locked step and applies one of two drawables.
 * bind wraps an already inflated view, but only one that still carries this layout's tag string.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class ItemEarningHistoryDayBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows the value to 0x2.
     */
    private long dirtyFlags = -1L;
    private boolean tagOpen;
    public final TextView tagText;

    public ItemEarningHistoryDayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The layout has one binding slot, so the text view at index 0 is also the root view.
        this.tagText = (TextView) mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds)[0];
        // Clears the layout tag string from the root, so a later bind call on this same view fails
        // its tag check.
        this.tagText.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 2 instead of OR-ing is enough, because executeBindings tests the 0x3
                // mask and so treats a full invalidation like a state change.
                dirtyFlags = 2;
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
        boolean variableSet = true;
        // Only variable id 21 is accepted; any other id leaves the binding untouched and returns
        // false.
        if (21 == variableId) {
            // A null value fails on unboxing with NullPointerException, and a non-Boolean value
            // fails with ClassCastException.
            setTagOpen((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTagOpen(boolean tagOpen) {
        this.tagOpen = tagOpen;
        synchronized(this) {
            dirtyFlags |= 1;
        }
        // Tells property-change listeners registered on this binding that variable 21 changed,
        // before the rebind is scheduled.
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the reset happen under the same lock, so a flag set by setTagOpen
            // after this point stays pending for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final boolean tagOpen = this.tagOpen;
        Drawable tagOpenTagTextAndroidDrawableM = null;

        if ((dirtyFlags & 0x3L) != 0) {
            if((dirtyFlags & 0x3L) != 0) {
                if(tagOpen) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }

                // Worked case: after setTagOpen(true) the pending bit is 0x1 and the drawable is
                // more_tag_close; with false it is more_tag_open. The drawable is loaded through
                // tagText.
                tagOpenTagTextAndroidDrawableM = tagOpen ? getDrawableFromResource(tagText, R.drawable.more_tag_close) : getDrawableFromResource(tagText, R.drawable.more_tag_open);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Runs only when bit 0x1 or 0x2 was pending, so a pass with no relevant change leaves
            // the current drawable in place.
            android.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.tagText, tagOpenTagTextAndroidDrawableM);
        }
    }

    public static ItemEarningHistoryDayBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view with a null tag also fails this check, because equals on the literal returns
        // false for null.
        if (!"layout/item_earning_history_day_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemEarningHistoryDayBinding(bindingComponent, view);
    }
}
