/*
 * Binds a user category screen and sets one view from data: the left drawable of the followType
 * text, chosen by a boolean followed flag. The constructor maps the layout's views into fields
 * through mapBindings and the id table, then calls invalidateAll. setVariable or setFollowed
 * stores the flag, marks a dirty bit and schedules a rebind. executeBindings later reads and
 * clears the bits under the lock and applies the arrow drawable that matches the current flag. Bit
 * value 1 means followed changed and bit value 2 means everything is stale.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.photopicker.ViewPagerFixed;
import com.alredor.library.widget.tabstrip.ColorfulTabStrip;
import com.voice.live.lispon.R;

public class UiUserCategoryBinding extends ViewDataBinding {

    public final TextView goBack;
    public final ColorfulTabStrip mainTs;
    public final RelativeLayout stickyHead;
    public final HorizontalScrollView tabLayout;
    public final ImageButton tagMoreBn;
    public final RelativeLayout titleLayout;
    /**
     * Unlike several other bindings in this package, the root is exposed publicly here.
     */
    public final LinearLayout rootLayout;
    public final TextView followType;
    public final ViewPagerFixed userVp;
    public final View viewGradient;
    public final View viewMatch;
    /**
     * Read only in executeBindings. Writes go through setFollowed so that a rebind is scheduled.
     */
    private boolean followed;
    private long mDirtyFlags = -1L;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 1 has no entry here; the constructor reads followType from it, and it is the only view
     * this binding writes to.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_layout, 2);
        sViewsWithIds.put(R.id.go_back, 3);
        sViewsWithIds.put(R.id.sticky_head, 4);
        sViewsWithIds.put(R.id.tab_layout, 5);
        sViewsWithIds.put(R.id.main_ts, 6);
        sViewsWithIds.put(R.id.view_gradient, 7);
        sViewsWithIds.put(R.id.view_match, 8);
        sViewsWithIds.put(R.id.tag_more_bn, 9);
        sViewsWithIds.put(R.id.user_vp, 10);
    }


    public UiUserCategoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.goBack = (TextView) bindings[3];
        this.mainTs = (ColorfulTabStrip) bindings[6];
        this.stickyHead = (RelativeLayout) bindings[4];
        this.tabLayout = (HorizontalScrollView) bindings[5];
        this.tagMoreBn = (ImageButton) bindings[9];
        this.titleLayout = (RelativeLayout) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.followType = (TextView) bindings[1];
        // Tag cleared after mapping, as is done for the root.
        this.followType.setTag(null);
        this.userVp = (ViewPagerFixed) bindings[10];
        this.viewGradient = (View) bindings[7];
        this.viewMatch = (View) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Value 2 marks a full rebind. It is kept distinct from value 1, the
                // followed-changed bit, and the 0x3 mask in executeBindings catches either one.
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
        // Only id 25, the same id setFollowed announces, is handled. The cast unboxes the value,
        // so null throws NullPointerException and a non-Boolean throws ClassCastException. Any
        // other id returns false.
        switch(variableId) {
            case 25 :
                setFollowed((Boolean) variable);
                return true;
        }
        return false;
    }

    /**
     * Stores the value, ORs in bit 1 under the lock, announces property 25 to listeners, then
     * schedules a rebind. Setting the same value again still marks it dirty.
     */
    public void setFollowed(boolean Followed) {
        this.followed = Followed;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(25);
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
        Drawable followTypeDrawable = null;
        boolean followed = this.followed;

        // Example: right after construction the flags are 2, and 2 & 3 = 2, so the drawable is
        // computed. With followed still false, that is the plain arrow.
        if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x3L) != 0) {
                if(followed) {
                        // Bits 8 and 4 record which branch was taken; nothing later reads them.
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


        // followed true selects the shown-arrow drawable; false selects the plain arrow.
        followTypeDrawable = (followed) ? getDrawableFromResource(followType, R.drawable.follow_type_arrow_show) : getDrawableFromResource(followType, R.drawable.follow_type_arrow);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Applied only when bit 1 or bit 2 was set, so a pass with neither bit set leaves the
            // current drawable in place.
            TextViewBindingAdapter.setDrawableLeft(this.followType, followTypeDrawable);
        }
    }
    /**
     * Throws a RuntimeException unless the root carries exactly this layout's tag; a null tag also
     * fails.
     */
    public static UiUserCategoryBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/ui_user_category_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UiUserCategoryBinding(bindingComponent, view);
    }
}
