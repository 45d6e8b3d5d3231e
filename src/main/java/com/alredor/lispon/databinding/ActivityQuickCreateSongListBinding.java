/*
 * Keeps typed references to the views of the quick song-list creation form: back and delete
 * images, title label and editor, confirm text, and the private row with its toggle. The
 * constructor asks mapBindings for an 8-slot array and casts each slot into a field. The static id
 * table decides which view lands in which slot. No data is bound, so the only state is a dirty
 * word: invalidateAll sets it, executeBindings clears it, and hasPendingBindings reports it.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alredor.lispon.view.SingleLineEditView;
import com.voice.live.lispon.R;

public class ActivityQuickCreateSongListBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each entry pairs a resource id with an array slot from 1 to 7, and the casts in the
     * constructor rely on these pairings. Moving an id to another slot would make a cast fail at
     * construction.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageView backImg;
    public final TextView confirmTv;
    public final ImageView deleteImg;
    private long mDirtyFlags;
    private final LinearLayout mboundView0;
    public final RelativeLayout privateLayout;
    public final ToggleButton privateTb;
    public final SingleLineEditView titleEt;
    public final TextView titleTv;

    public ActivityQuickCreateSongListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // The 8 slots are the root plus the seven ids in the table.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.backImg = (ImageView) bindings[1];
        this.confirmTv = (TextView) bindings[3];
        this.deleteImg = (ImageView) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag on the slot-0 container once mapBindings has read the tree.
        this.mboundView0.setTag(null);
        this.privateLayout = (RelativeLayout) bindings[6];
        this.privateTb = (ToggleButton) bindings[7];
        this.titleEt = (SingleLineEditView) bindings[4];
        this.titleTv = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_img, 1);
        sViewsWithIds.put(R.id.title_tv, 2);
        sViewsWithIds.put(R.id.confirm_tv, 3);
        sViewsWithIds.put(R.id.title_et, 4);
        sViewsWithIds.put(R.id.delete_img, 5);
        sViewsWithIds.put(R.id.private_layout, 6);
        sViewsWithIds.put(R.id.private_tb, 7);
    }

    @Override
    public boolean hasPendingBindings() {
        boolean z;
        synchronized (this) {
            // A nonzero word means invalidateAll ran after the last executeBindings.
            if (this.mDirtyFlags != 0) {
                z = true;
            } else {
                z = false;
            }
        }
        return z;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // This asks the library to schedule executeBindings instead of running it inline.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable belongs to this layout, so the arguments are not stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false reports that no observed field change needs a rebind, since nothing is
        // observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    public static ActivityQuickCreateSongListBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if ("layout/activity_quick_create_song_list_0".equals(view.getTag())) {
            return new ActivityQuickCreateSongListBinding(bindingComponent, view);
        }
        // The message includes the tag actually found, which helps when a view from another layout
        // is passed in.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
