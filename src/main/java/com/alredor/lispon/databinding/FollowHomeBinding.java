/*
 * Gives typed access to the follow home screen's views: the top area, a money image, a colorful
 * tab strip with anchor and podcast tab items, a song play GIF, a separator view and a
 * ViewPagerFixed pager. The layout has no includes and no variables. The constructor therefore
 * only places nine tagged or id-matched views into fields, and executeBindings merely clears
 * mDirtyFlags. The dirty flags still exist so that hasPendingBindings reports the pending state
 * that invalidateAll creates.
 */
package com.alredor.lispon.databinding;

import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alredor.library.photopicker.ViewPagerFixed;
import com.alredor.library.widget.tabstrip.ColorfulTabStrip;
import com.alredor.library.widget.tabstrip.ColorfulTabStripItem;
import com.voice.live.lispon.R;

import pl.droidsonroids.gif.GifImageView;

public class FollowHomeBinding extends android.databinding.ViewDataBinding {
    /**
     * A null include table, since this layout embeds no other bound layouts.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids map to slots 1 to 8, with slot 0 being the root; the constructor reads each field
        // from the matching slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.follow_top_view, 1);
        sViewsWithIds.put(R.id.top_money, 2);
        sViewsWithIds.put(R.id.main_ts, 3);
        sViewsWithIds.put(R.id.tab_anchor, 4);
        sViewsWithIds.put(R.id.tab_podcast, 5);
        sViewsWithIds.put(R.id.song_play_gif, 6);
        sViewsWithIds.put(R.id.separate_line, 7);
        sViewsWithIds.put(R.id.user_vp, 8);
    }

    public final ConstraintLayout followTopView;
    public final ColorfulTabStrip mainTabStrip;
    /**
     * A plain View located by R.id.separate_line, not an included binding.
     */
    public final View separateLine;
    public final GifImageView songPlayGif;
    public final ColorfulTabStripItem tabAnchor;
    public final ColorfulTabStripItem tabPodcast;
    public final ImageView topMoney;
    public final ViewPagerFixed userViewPager;
    /**
     * All bits are set until the first pass, so the binding counts as pending; invalidateAll uses
     * bit 1.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout rootLayout;

    public FollowHomeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // No local observable fields are reserved.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.followTopView = (ConstraintLayout) bindings[1];
        this.mainTabStrip = (ColorfulTabStrip) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's discovery tag is cleared after mapping.
        this.rootLayout.setTag(null);
        this.separateLine = (View) bindings[7];
        this.songPlayGif = (GifImageView) bindings[6];
        this.tabAnchor = (ColorfulTabStripItem) bindings[4];
        this.tabPodcast = (ColorfulTabStripItem) bindings[5];
        this.topMoney = (ImageView) bindings[2];
        this.userViewPager = (ViewPagerFixed) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks the binding dirty and schedules a pass; there are no includes to cascade to.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only the binding's own flags decide, since nothing is contained.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports any id as set without storing it.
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
        // Clearing the flags under the lock is the whole pass; no views are updated.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FollowHomeBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws with the found tag when the root is not tagged for this layout.
        if (!"layout/ui_follow_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FollowHomeBinding(bindingComponent, view);
    }
}
