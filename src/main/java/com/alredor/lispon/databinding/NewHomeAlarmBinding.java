/*
 * Gives typed access to the views of the item_new_home_alarm_0 layout: a pager, a radio-group
 * indicator with three buttons, and several text views. mapBindings fills the slots listed in the
 * id table, and the constructor casts them into fields. The layout has no variables or
 * expressions, so executeBindings only clears the dirty flag, which invalidateAll and
 * hasPendingBindings also use under the object's lock.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alredor.library.photopicker.ViewPagerFixed;
import com.voice.live.lispon.R;

public class NewHomeAlarmBinding extends ViewDataBinding {

    /**
     * No included layouts, so mapBindings gets null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final ViewPagerFixed contentVp;
    public final RadioButton firstRb;
    public final TextView musicMore;
    public final RadioButton secondRb;
    public final TextView seeMoreAlarm;
    public final TextView tagTv;
    public final RadioButton thirdRb;
    public final RadioGroup vpIndicator;
    private final LinearLayout rootLayout;
    /**
     * All bits start set, so the binding is pending until the first pass; the constructor's
     * invalidateAll narrows it to 1.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slots 1 to 8 come from this table by id; slot 0 is the root layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tag_tv, 1);
        sViewsWithIds.put(R.id.music_more, 2);
        sViewsWithIds.put(R.id.content_vp, 3);
        sViewsWithIds.put(R.id.vp_indicator, 4);
        sViewsWithIds.put(R.id.first_rb, 5);
        sViewsWithIds.put(R.id.second_rb, 6);
        sViewsWithIds.put(R.id.third_rb, 7);
        sViewsWithIds.put(R.id.see_more_alaram, 8);
    }

    public NewHomeAlarmBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Returns 9 slots; each cast assumes the matching view type at that id, or a
        // ClassCastException is thrown.
        Object[] views = mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds);
        contentVp = (ViewPagerFixed) views[3];
        firstRb = (RadioButton) views[5];
        rootLayout = (LinearLayout) views[0];
        // Clears the root's mapping tag.
        rootLayout.setTag((Object) null);
        musicMore = (TextView) views[2];
        secondRb = (RadioButton) views[6];
        seeMoreAlarm = (TextView) views[8];
        tagTv = (TextView) views[1];
        thirdRb = (RadioButton) views[7];
        vpIndicator = (RadioGroup) views[4];
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this binding uses; requestRebind then leads to
            // executeBindings.
            mDirtyFlags = 1L;
        }

        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until executeBindings zeroes the flag.
            return mDirtyFlags != 0L;
        }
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
        // Only resets the flag, since no view in this layout is bound to data.
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    public static NewHomeAlarmBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root tag other than this layout's tag, null included, throws a RuntimeException naming
        // the tag.
        if (!"layout/item_new_home_alarm_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NewHomeAlarmBinding(bindingComponent, view);
    }
}
