/*
 * Binds a song list row made of index, title, play icon, play count, creator, free and price
 * views, plus an embedded separate_line layout held as a child binding. sIncludes tells
 * mapBindings to wrap the included layout at slot 1 in a SeparateLineBinding. Every lifecycle call
 * is forwarded to that child: invalidateAll invalidates it, hasPendingBindings reports its pending
 * work, and executeBindings runs its bindings after clearing this row's own flag. There are no
 * variables, so the row's texts and icon are set by callers.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class SongListItemBinding extends android.databinding.ViewDataBinding {

    /**
     * Sized 9 to match the slot count passed to mapBindings.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(9);
    private static final SparseIntArray sViewsWithIds;
    static {
        // The entry says the root at slot 0 contains one include named separate_line, placed at
        // slot 1 and built from the separate_line layout.
        sIncludes.setIncludes(0, new String[] {"separate_line"}, new int[] {1}, new int[] {R.layout.separate_line});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.index_tv, 2);
        sViewsWithIds.put(R.id.song_item_title_tv, 3);
        sViewsWithIds.put(R.id.play_item_icon_img, 4);
        sViewsWithIds.put(R.id.play_times_tv, 5);
        sViewsWithIds.put(R.id.creator_nick_tv, 6);
        sViewsWithIds.put(R.id.price_free_tv, 7);
        sViewsWithIds.put(R.id.price_tv, 8);
    }
    // views
    public final TextView creatorNickTv;
    public final TextView indexTv;
    /**
     * Private, so the divider inside the include is driven only through this row's lifecycle
     * calls.
     */
    private final SeparateLineBinding separateLineBinding;
    private final RelativeLayout rootLayout;
    public final ImageView playItemIconImg;
    public final TextView playTimesTv;
    public final TextView priceFreeTv;
    public final TextView priceTv;
    public final TextView songItemTitleTv;
    // dirty flags
    private long mDirtyFlags = -1L;

    public SongListItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.creatorNickTv = (TextView) bindings[6];
        this.indexTv = (TextView) bindings[2];
        this.separateLineBinding = (SeparateLineBinding) bindings[1];
        // Registers this row as the child's container, so a rebind the child requests is handled
        // through this binding.
        setContainedBinding(separateLineBinding);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.playItemIconImg = (ImageView) bindings[4];
        this.playTimesTv = (TextView) bindings[5];
        this.priceFreeTv = (TextView) bindings[7];
        this.priceTv = (TextView) bindings[8];
        this.songItemTitleTv = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Invalidating the child as well means a full refresh of the row also refreshes the
        // divider.
        separateLineBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The row still counts as pending while the child has work, even when its own flag is
        // clear.
        if (separateLineBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the child's pending bindings in the same pass, after this row's flags are cleared.
        executeBindingsOn(separateLineBinding);
    }
    public static SongListItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged with the song-list-item marker passes; any other tag, or null, throws
        // RuntimeException.
        if (!"layout/item_song_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
            return new SongListItemBinding(bindingComponent, view);
    }
}
