/*
 * Binds an alarm item: image, title, creator, download and time texts and a settings button, plus
 * an included separator layout with its own child binding. The parent's invalidate, pending check
 * and execute pass each forward to that child, so the child is refreshed in step with the parent.
 * The parent itself binds no data. Its own dirty flag is only cleared.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alredor.library.widget.RoundAngleImageView;
import com.voice.live.lispon.R;

public class ItemHomeAlarmBinding extends ViewDataBinding  {

    /**
     * Describes the included layout: root slot 0 contains a separate_line include that takes slot
     * 1. The 8 is the total slot count that mapBindings also receives.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[] {"separate_line"}, new int[] {1}, new int[] {R.layout.separate_line});
        // Ids map to slots 2 to 7, after the include at slot 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.alarm_img, 2);
        sViewsWithIds.put(R.id.title_tv, 3);
        sViewsWithIds.put(R.id.creator_tv, 4);
        sViewsWithIds.put(R.id.download_tv, 5);
        sViewsWithIds.put(R.id.time_tv, 6);
        sViewsWithIds.put(R.id.setting_btn, 7);
    }
    // views
    public final RoundAngleImageView alarmImg;
    public final TextView creatorTv;
    public final TextView downloadTv;
    /**
     * Child binding for the included separate_line layout, created by mapBindings rather than
     * found by id.
     */
    private final SeparateLineBinding mboundView1;
    private final ConstraintLayout mRoot;
    public final Button settingBtn;
    public final TextView timeTv;
    public final TextView titleTv;

    private long dirtyFlags = -1L;
    public ItemHomeAlarmBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.alarmImg = (RoundAngleImageView) bindings[2];
        this.creatorTv = (TextView) bindings[4];
        this.downloadTv = (TextView) bindings[5];
            // mapBindings puts a SeparateLineBinding, not a view, in slot 1 because the include is
            // declared in sIncludes.
            this.mboundView1 = (SeparateLineBinding) bindings[1];
            // Registers the included binding as a child of this one, so it belongs to the parent
            // binding.
            setContainedBinding(this.mboundView1);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.settingBtn = (Button) bindings[7];
        this.timeTv = (TextView) bindings[6];
        this.titleTv = (TextView) bindings[3];
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 1;
        }
            // Invalidating the child as well ensures its views are also rebound on the next pass.
            mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if ( dirtyFlags != 0 ) {
                return true;
            }
        }
            // Pending work in the child counts as pending for the parent, even when the parent's
            // own flag is zero.
            if (mboundView1.hasPendingBindings()) {
                return true;
            }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Any id returns true. The included binding is never given a variable here.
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
            // Runs the child's pending bindings within the parent's pass, even though the parent
            // itself bound nothing.
            executeBindingsOn(mboundView1);
    }
    public static ItemHomeAlarmBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must match this layout's string, or a RuntimeException reports the tag found.
        if (!"layout/item_home_alarm_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHomeAlarmBinding(bindingComponent, view);
    }
}
