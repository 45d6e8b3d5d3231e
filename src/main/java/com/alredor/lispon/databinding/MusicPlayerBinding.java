/*
 * Holds one final reference per view of the music-player layout, so callers reach the album image,
 * track texts, progress row, seek bar and control buttons without lookups. The static id table
 * tells mapBindings which array slot each view fills, and the constructor casts each slot into its
 * field. Nothing feeds values into the views, so a rebind pass only clears the dirty flags.
 */
package com.alredor.lispon.databinding;

import android.support.v7.widget.AppCompatSeekBar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import com.alredor.library.widget.PlayerRotateImageView;
import com.voice.live.lispon.R;

public class MusicPlayerBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table read by mapBindings. Each number must match the index the constructor
     * casts; for example, R.id.seek_bar fills slot 6, which is read as AppCompatSeekBar.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.image_view_album, 1);
        sViewsWithIds.put(R.id.text_view_name, 2);
        sViewsWithIds.put(R.id.text_view_artist, 3);
        sViewsWithIds.put(R.id.layout_progress, 4);
        sViewsWithIds.put(R.id.text_view_progress, 5);
        sViewsWithIds.put(R.id.seek_bar, 6);
        sViewsWithIds.put(R.id.text_view_duration, 7);
        sViewsWithIds.put(R.id.layout_play_controls, 8);
        sViewsWithIds.put(R.id.button_play_mode_toggle, 9);
        sViewsWithIds.put(R.id.button_play_last, 10);
        sViewsWithIds.put(R.id.button_play_toggle, 11);
        sViewsWithIds.put(R.id.button_play_next, 12);
        sViewsWithIds.put(R.id.button_favorite_toggle, 13);
        sViewsWithIds.put(R.id.button_play_list, 14);
        sViewsWithIds.put(R.id.button_gift, 15);
    }

    public final ImageButton favoriteToggle;

    public final ImageButton giftButton;

    public final ImageButton playListButton;

    public final ImageButton playLast;

    public final ImageButton playModeToggle;

    public final ImageButton playNext;

    public final ImageButton playToggle;

    public final PlayerRotateImageView albumImage;

    public final LinearLayout playControlsLayout;

    public final LinearLayout progressLayout;

    private final LinearLayout rootLayout;

    public final AppCompatSeekBar seekBar;

    public final TextView artistText;

    public final TextView durationText;

    public final TextView nameText;

    public final TextView progressText;

    /**
     * Starts with every bit set, so the object counts as pending; invalidateAll in the constructor
     * narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public MusicPlayerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 16 slots: slot 0 is the root and slots 1 to 15 are the id-bearing views listed above.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.favoriteToggle = (ImageButton) bindings[13];
        this.giftButton = (ImageButton) bindings[15];
        this.playListButton = (ImageButton) bindings[14];
        this.playLast = (ImageButton) bindings[10];
        this.playModeToggle = (ImageButton) bindings[9];
        this.playNext = (ImageButton) bindings[12];
        this.playToggle = (ImageButton) bindings[11];
        this.albumImage = (PlayerRotateImageView) bindings[1];
        this.playControlsLayout = (LinearLayout) bindings[8];
        this.progressLayout = (LinearLayout) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's binding tag is cleared once mapBindings has used it, then setRootTag stores
        // this binding on the root for later lookup.
        this.rootLayout.setTag(null);
        this.seekBar = (AppCompatSeekBar) bindings[6];
        this.artistText = (TextView) bindings[3];
        this.durationText = (TextView) bindings[7];
        this.nameText = (TextView) bindings[2];
        this.progressText = (TextView) bindings[5];
        setRootTag(root);
        // require a full invalidate
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Written under the same lock that hasPendingBindings and executeBindings use to read it;
        // requestRebind then schedules executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // Stores nothing; every id and value are reported as set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and zeroes the dirty bits in one locked step, after which hasPendingBindings
        // returns false until the next invalidateAll.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static MusicPlayerBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag or another layout's tag fails equals and throws RuntimeException naming the
        // tag, so no view from another layout gets wrapped.
        if (!"layout/ui_music_player_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MusicPlayerBinding(bindingComponent, view);
    }

}
