/*
 * Binds a song search row. The nickname and listen-count texts come from a MusicInfo variable; the
 * cover image and title view are only located. setMusicInfo or setVariable stores the object, sets
 * bit 0x1 and requests a rebind. executeBindings copies the two fields and writes them to the text
 * views when bit 0x1 or the full-refresh bit 0x2 is set. The fields are read only during that
 * pass, so editing an already bound MusicInfo shows nothing until setMusicInfo or invalidateAll
 * runs again.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundAngleImageView;
import com.alredor.lispon.datasource.model.MusicInfo;
import com.voice.live.lispon.R;

public class SearchSongListBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the cover and title need id lookups. The nickname (slot 1) and listen-count (slot
        // 2) views are found through their binding tags, which the constructor then clears.
        sViewsWithIds.put(R.id.cover_img, 3);
        sViewsWithIds.put(R.id.title_tv, 4);
    }
    // views
    public final RoundAngleImageView coverImg;
    public final TextView nickTv;
    private final RelativeLayout rootLayout;
    public final TextView listenCountTv;
    public final TextView titleTv;
    // variables
    private MusicInfo musicInfo;
    // dirty flags
    private long mDirtyFlags = -1L;

    public SearchSongListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root at 0, the two tagged text views at 1 and 2, and the id-mapped views
        // at 3 and 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.coverImg = (RoundAngleImageView) bindings[3];
        this.nickTv = (TextView) bindings[1];
        this.nickTv.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.listenCountTv = (TextView) bindings[2];
        this.listenCountTv.setTag(null);
        this.titleTv = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
            // Id 8 is the MusicInfo variable id shared with notifyPropertyChanged. A value of
            // another type throws ClassCastException; null is accepted and bound as empty data.
            if (8 == variableId) {
                setMusicInfo((MusicInfo) variable);
            }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Keeps the reference as passed; nothing observes later changes to its fields, since
     * onFieldChange always returns false.
     */
    public void setMusicInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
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
        // These defaults apply when musicInfo is null: no nickname and a listen count of 0.
        int musicInfoListenCount = 0;
        java.lang.String musicInfoListenCountJavaLangObjectNull = null;
        com.alredor.lispon.datasource.model.MusicInfo musicInfo = this.musicInfo;
        java.lang.String musicInfoUserNick = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // Example: with a null musicInfo, nickTv receives null and listenCountTv receives
                // "0". With listenCount 1520, listenCountTv receives "1520" and nickTv receives
                // the object's userNick.
                if (musicInfo != null) {
                    // read musicInfo.listenCount
                    musicInfoListenCount = musicInfo.listenCount;
                    // read musicInfo.userNick
                    musicInfoUserNick = musicInfo.userNick;
                }


                // read String.valueOf(musicInfo.listenCount)
                musicInfoListenCountJavaLangObjectNull = String.valueOf(musicInfoListenCount);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nickTv, musicInfoUserNick);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.listenCountTv, musicInfoListenCountJavaLangObjectNull);
        }
    }
    public static SearchSongListBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/item_search_song_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
            return new SearchSongListBinding(bindingComponent, view);
    }
}
