/*
 * Binds the song-list detail screen, showing a CollectInfo's title, owner nickname, follower count
 * and an optional verified badge, plus a formatted song count. Each setter stores its value, sets
 * its own dirty bit under the lock, notifies property listeners and requests a pass: song count
 * uses bit 1 and collect info uses bit 2, while invalidateAll sets bit 4. executeBindings takes a
 * snapshot of the flags and clears them, then recomputes and applies only the text groups whose
 * bits are set. Views without expressions are reached through the static id table.
 */
package com.alredor.lispon.databinding;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundAngleImageView;
import com.alredor.library.widget.RoundImageView;
import com.alredor.lispon.datasource.model.CollectInfo;
import com.voice.live.lispon.R;

import pl.droidsonroids.gif.GifImageView;

public class ActivitySongListDetailBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final TextView addTv;
    public final ImageView backImg;
    private CollectInfo mCollectInfo;
    private int mSongCount;
    /**
     * Bit 1 marks the song count, bit 2 the collect info and bit 4 a full invalidation. The
     * constructor's -1 sets every bit before the first pass.
     */
    private long mDirtyFlags;
    public final TextView nickTv;
    public final TextView followCountTv;
    public final TextView favoriteLayout;
    public final TextView countTv;
    private final LinearLayout mboundView0;
    public final ImageView noSongImg;
    public final LinearLayout noSongLayout;
    public final View separateLine;
    public final ImageView shareImg;
    public final RoundAngleImageView songCoverImage;
    public final RecyclerView songListRv;
    public final TextView titleTv;
    public final GifImageView songPlayGif;
    public final RoundImageView userAvatarImg;

    public ActivitySongListDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // The array has 16 slots. Slots 1 to 4 hold the expression-bound text views and are
        // missing from the id table. mapBindings locates them by their tags, which are cleared
        // below once read.
        Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.addTv = (TextView) bindings[14];
        this.backImg = (ImageView) bindings[5];
        this.nickTv = (TextView) bindings[3];
        this.nickTv.setTag(null);
        this.followCountTv = (TextView) bindings[1];
        this.followCountTv.setTag(null);
        this.favoriteLayout = (TextView) bindings[10];
        this.countTv = (TextView) bindings[4];
        this.countTv.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.noSongImg = (ImageView) bindings[13];
        this.noSongLayout = (LinearLayout) bindings[12];
        this.separateLine = (View) bindings[11];
        this.shareImg = (ImageView) bindings[6];
        this.songCoverImage = (RoundAngleImageView) bindings[8];
        this.songListRv = (RecyclerView) bindings[15];
        this.titleTv = (TextView) bindings[2];
        this.titleTv.setTag(null);
        this.songPlayGif = (GifImageView) bindings[7];
        this.userAvatarImg = (RoundImageView) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    static {
        // Only views without bound expressions appear here, as slots 5 to 15.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_img, 5);
        sViewsWithIds.put(R.id.share_img, 6);
        sViewsWithIds.put(R.id.song_play_gif, 7);
        sViewsWithIds.put(R.id.song_cover_image, 8);
        sViewsWithIds.put(R.id.user_avatar_img, 9);
        sViewsWithIds.put(R.id.favorite_layout, 10);
        sViewsWithIds.put(R.id.separate_line, 11);
        sViewsWithIds.put(R.id.no_song_layout, 12);
        sViewsWithIds.put(R.id.no_song_img, 13);
        sViewsWithIds.put(R.id.add_tv, 14);
        sViewsWithIds.put(R.id.song_list_rv, 15);
    }

    @Override
    public boolean hasPendingBindings() {
        boolean z;
        synchronized (this) {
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
            // Value 4 falls inside both masks used in executeBindings (5 and 6), so the next pass
            // refreshes every bound text.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 5 accepts a CollectInfo or null, and id 31 needs an Integer; a null there fails
            // when unboxed. Other ids leave the state unchanged and return false.
            case 5:
                setCollectInfo((CollectInfo) variable);
                break;
            case 31:
                setSongCount(((Integer) variable).intValue());
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setSongCount(int SongCount) {
        // The field is written before the flag is set, so a pass that sees bit 1 also reads the
        // new count.
        this.mSongCount = SongCount;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Listeners registered for property 31 hear about the change before the rebind is
        // scheduled.
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    public void setCollectInfo(CollectInfo CollectInfo) {
        // A null value is accepted; executeBindings then shows a follower count of "0", null title
        // and nickname, and no badge.
        this.mCollectInfo = CollectInfo;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under a single lock means a setter racing with this pass either
            // lands in this snapshot or leaves a fresh bit for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String stringSongNum = null;
        String cvtTitle = null;
        String cvtNick = null;
        int songNum = this.mSongCount;
        Drawable tagDrawable = null;
        CollectInfo collectInfo = this.mCollectInfo;
        String followCount = null;
        // bit 1: song count changed
        if ((dirtyFlags & 5) != 0) {
            // Mask 5 is bit 1 plus bit 4. For example, setSongCount(3) gives flags 1, and 1 & 5 is
            // nonzero, so the song_list_count string is formatted with 3. Meanwhile 1 & 6 is zero,
            // so the nickname group is skipped.
            stringSongNum = this.countTv.getResources().getString(R.string.song_list_count, new Object[]{Integer.valueOf(songNum)});
        }
        // bit 2: collect info changed
        if ((dirtyFlags & 6) != 0) {
            int userCategory;
            int findex;
            if (collectInfo != null) {
                userCategory = collectInfo.userCategory;
                findex = collectInfo.followCount;
                cvtTitle = collectInfo.title;
                cvtNick = collectInfo.userNick;
            } else {
                findex = 0;
                userCategory = 0;
            }
            // Only a userCategory of exactly 1 counts as tagged; 0, the default for a null info,
            // does not.
            boolean isTag = userCategory == 1;
            followCount = String.valueOf(findex);
            if ((dirtyFlags & 6) != 0) {
                if (isTag) {
                    // This records which branch was chosen in the local copy of the flags only,
                    // with 16 for tagged and 8 otherwise.
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
            // When the info is tagged, the comment_auth drawable is loaded through the nickname
            // view; otherwise it stays null, which clears any badge shown before.
            tagDrawable = isTag ? getDrawableFromResource(this.nickTv, R.drawable.comment_auth) : null;
        }
        if ((dirtyFlags & 6) != 0) {
            // The badge goes on the right side of the nickname. The nickname, follower count and
            // title are then written as one group under the same mask.
            android.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.nickTv, tagDrawable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nickTv, cvtNick);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.followCountTv, followCount);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleTv, cvtTitle);
        }
        if ((dirtyFlags & 5) != 0) {
            // The count text is written only when bit 1 or 4 was set, so a collect-info-only
            // change leaves it as it was.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.countTv, stringSongNum);
        }
    }

    public static ActivitySongListDetailBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if ("layout/activity_song_list_detail_0".equals(view.getTag())) {
            return new ActivitySongListDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
