/*
 * Drives a ranking screen whose three tab items are checked according to an integer tab index.
 * setTabIndex, reached directly or through setVariable with id 37, stores the index, sets dirty
 * bit 0x1 and asks for a rebind. executeBindings then checks the tab whose number equals the index
 * and unchecks the other two. An included separate_line layout under the root becomes a child
 * binding that is invalidated, checked and rebound with this one, and the back and how-to-use
 * images, tab strip and view pager are plain references.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import com.alredor.library.photopicker.ViewPagerFixed;
import com.alredor.library.widget.tabstrip.ColorfulTabStrip;
import com.alredor.library.widget.tabstrip.ColorfulTabStripItem;
import com.voice.live.lispon.R;

public class RankBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    static {
        // Nine slots: root 0, the three tab items 1 to 3, the separator binding 4 and the id views
        // 5 to 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"separate_line"},
            new int[] {4},
            new int[] {R.layout.separate_line});
    }
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.go_back, 5);
        sViewsWithIds.put(R.id.how_to_use, 6);
        sViewsWithIds.put(R.id.time_ts, 7);
        sViewsWithIds.put(R.id.user_vp, 8);
    }

    public final ImageView goBack;

    public final ImageView howToUseImage;

    private final LinearLayout rootLayout;

    private final SeparateLineBinding separateLine;

    public final ColorfulTabStrip timeTabStrip;

    /**
     * Tab fields do not follow slot order: tabOne is slot 1, tabTwo slot 2 and tabZero slot 3.
     * Each is checked when tabIndex equals the number in its name.
     */
    public final ColorfulTabStripItem tabTwo;

    public final ColorfulTabStripItem tabZero;

    public final ColorfulTabStripItem tabOne;

    public final ViewPagerFixed userViewPager;

    /**
     * Defaults to 0, so the first pass checks tabZero until setTabIndex is called.
     */
    private int tabIndex;
    private long mDirtyFlags = -1L;

    public RankBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.goBack = (ImageView) bindings[5];
        this.howToUseImage = (ImageView) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.separateLine = (SeparateLineBinding) bindings[4];
        setContainedBinding(this.separateLine);
        this.timeTabStrip = (ColorfulTabStrip) bindings[7];
        this.tabTwo = (ColorfulTabStripItem) bindings[2];
        // Tab items are found by binding tag rather than by id; the tags are cleared once mapped.
        this.tabTwo.setTag(null);
        this.tabZero = (ColorfulTabStripItem) bindings[3];
        this.tabZero.setTag(null);
        this.tabOne = (ColorfulTabStripItem) bindings[1];
        this.tabOne.setTag(null);
        this.userViewPager = (ViewPagerFixed) bindings[8];
        setRootTag(root);
        // require a full invalidate
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-invalidate bit, distinct from the 0x1 bit that setTabIndex
                // sets; executeBindings reacts to either.
                mDirtyFlags = 0x2L;
        }
        separateLine.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (separateLine.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 37 is accepted. Its value is unboxed from Integer, so null throws
        // NullPointerException and another type throws ClassCastException. Any other id returns
        // false.
        switch(variableId) {
            case 37 :
                setTabIndex((Integer) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setTabIndex(int tabIndex) {
        // The index is stored before the dirty bit is set, so the rebind that the bit triggers
        // reads the new value.
        this.tabIndex = tabIndex;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property 37 changed, then schedules the rebind.
        notifyPropertyChanged(37);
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
        int tabIndex = this.tabIndex;
        boolean isTabTwo = false;
        boolean isTabZero = false;
        boolean isTabOne = false;

        // Mask 0x3 covers both the index bit and the full-invalidate bit. For example,
        // setTabIndex(1) leaves 0x1, giving isTabOne true and the other two false; an index
        // outside 0 to 2 unchecks all three.
        if ((dirtyFlags & 0x3L) != 0) {
            isTabTwo = (tabIndex) == (2);
            isTabZero = (tabIndex) == (0);
            isTabOne = (tabIndex) == (1);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // mark the tab matching the current index as selected
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.tabTwo, isTabTwo);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.tabZero, isTabZero);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.tabOne, isTabOne);
        }
        // The separator child runs after the tabs are updated.
        executeBindingsOn(separateLine);
    }
    public static RankBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or foreign tag throws RuntimeException naming the tag.
        if (!"layout/ui_rank_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RankBinding(bindingComponent, view);
    }

}
