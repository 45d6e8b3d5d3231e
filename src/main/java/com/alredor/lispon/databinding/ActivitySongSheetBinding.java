/*
 * Binds the song-sheet screen, which is built from a title bar, a sticky header with a tag list, a
 * scrollable area holding a pager, and an included separator-line layout. The constructor fills a
 * 12-slot array, registers the separator's own binding as a child, and exposes every view as a
 * field. Nothing on this screen is bound to data, so a pass only clears this binding's dirty word
 * and then runs the child's pending bindings. Pending-state checks and invalidation are forwarded
 * to the child in the same way.
 */
package com.alredor.lispon.databinding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.photopicker.ViewPagerFixed;
import com.alredor.lispon.view.scrollablelayout.ScrollableLayout;
import com.voice.live.lispon.R;

import pl.droidsonroids.gif.GifImageView;

public class ActivitySongSheetBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView backImg;
    private long mDirtyFlags;
    public final RelativeLayout mboundView0;
    /**
     * This is the child binding for the included separator layout, not a plain view, and it keeps
     * its own dirty state.
     */
    public final SeparateLineBinding separateLine;
    public final ScrollableLayout scrollableLayout;
    public final GifImageView songPlayGif;
    public final RecyclerView songTagRv;
    public final ImageView statusImg;
    public final RelativeLayout stickyHead;
    public final ImageView tagMoreImg;
    public final RelativeLayout titleBar;
    public final TextView titleTv;
    public final ViewPagerFixed userVp;

    public ActivitySongSheetBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One local observed-field slot is handed to the base class; onFieldChange below never
        // reports a change.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        // The 12 slots are the root at 0, the included separator at 1 and ten id-mapped views at 2
        // to 11.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.backImg = (ImageView) bindings[3];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.separateLine = (SeparateLineBinding) bindings[1];
        // Links the separator binding to this one so the library treats it as part of this
        // binding.
        setContainedBinding(this.separateLine);
        this.scrollableLayout = (ScrollableLayout) bindings[9];
        this.songPlayGif = (GifImageView) bindings[5];
        this.songTagRv = (RecyclerView) bindings[7];
        this.statusImg = (ImageView) bindings[11];
        this.stickyHead = (RelativeLayout) bindings[6];
        this.tagMoreImg = (ImageView) bindings[8];
        this.titleBar = (RelativeLayout) bindings[2];
        this.titleTv = (TextView) bindings[4];
        this.userVp = (ViewPagerFixed) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(12);
        // In the root (index 0), the include named separate_line goes into slot 1 and is inflated
        // from the separate_line layout.
        sIncludes.setIncludes(0, new String[]{"separate_line"}, new int[]{1}, new int[]{R.layout.separate_line});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(R.id.back_img, 3);
        sViewsWithIds.put(R.id.title_tv, 4);
        sViewsWithIds.put(R.id.song_play_gif, 5);
        sViewsWithIds.put(R.id.sticky_head, 6);
        sViewsWithIds.put(R.id.song_tag_rv, 7);
        sViewsWithIds.put(R.id.tag_more_img, 8);
        sViewsWithIds.put(R.id.scrollableLayout, 9);
        sViewsWithIds.put(R.id.user_vp, 10);
        sViewsWithIds.put(R.id.status_img, 11);
    }

    @Override
    public boolean hasPendingBindings() {
        // This binding's flag is checked first; if it is clear, the result comes from the
        // separator child.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // the included separator may still have pending bindings
        if (this.separateLine.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 2 marks this binding dirty. The child is invalidated too, so a full refresh
            // reaches the separator's views.
            this.mDirtyFlags = 2;
        }
        this.separateLine.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout has no variables, so both arguments are ignored for every id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // Runs the separator's pass inside this one, so a single executeBindings brings both up to
        // date.
        executeBindingsOn(this.separateLine);
    }

    public static ActivitySongSheetBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged for the song-sheet layout is accepted; anything else throws a
        // RuntimeException that shows the actual tag.
        if ("layout/activity_song_sheet_0".equals(view.getTag())) {
            return new ActivitySongSheetBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
