/*
 * Binds one item of the sort-type grid and shows whether it is selected by changing the item's
 * background. setSelected or setVariable stores the flag, marks dirty bit 1 and schedules a
 * rebind. The constructor's invalidateAll marks bit 2. executeBindings clears the bits under the
 * lock and, if either was set, gives the root layout a highlight drawable when selected and no
 * background otherwise.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class UserSortGridviewItemBinding extends ViewDataBinding {

    public final TextView sortMsg;
    public final TextView sortType;
    public final LinearLayout rootLayout;
    /**
     * Read in executeBindings; written only through setSelected, so a rebind always follows a
     * change.
     */
    private boolean selected;
    private long mDirtyFlags = -1L;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sort_type, 1);
        sViewsWithIds.put(R.id.sort_msg, 2);
    }


    public UserSortGridviewItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.sortMsg = (TextView) bindings[2];
        this.sortType = (TextView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Value 2 marks a full rebind, kept apart from value 1, which setSelected uses.
                mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 19, the one setSelected announces, is handled. Null throws NullPointerException
        // on unboxing and a non-Boolean throws ClassCastException. Other ids return false.
        switch(variableId) {
            case 19 :
                setSelected((Boolean) variable);
                return true;
        }
        return false;
    }

    /**
     * Stores the value, ORs in bit 1 under the lock, notifies listeners of property 19, then
     * schedules a rebind. The same value set twice still causes a pass.
     */
    public void setSelected(boolean Selected) {
        this.selected = Selected;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(19);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Drawable backgroundDrawable = null;
        boolean selected = this.selected;

        // Example: setSelected(true) on a clean binding leaves flags at 1, and 1 & 3 = 1, so the
        // highlight drawable is loaded.
        if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x3L) != 0) {
                if(selected) {
                        // Bits 8 and 4 only record the branch taken and are not read afterwards.
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


        // An unselected item gets null, which clears any earlier highlight rather than leaving it
        // in place.
        backgroundDrawable = (selected) ? getDrawableFromResource(rootLayout, R.drawable.alarm_category_bg) : null;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Applied only when bit 1 or 2 was set, so a pass with neither bit set keeps the
            // current background.
            ViewBindingAdapter.setBackground(this.rootLayout, backgroundDrawable);
        }
    }
    /**
     * Throws a RuntimeException unless the root's tag is exactly this layout's tag.
     */
    public static UserSortGridviewItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/user_sort_gridview_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UserSortGridviewItemBinding(bindingComponent, view);
    }
}
