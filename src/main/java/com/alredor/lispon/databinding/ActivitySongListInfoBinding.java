/*
 * Binds the song-list info screen, showing the title and description of the CollectInfo nested in
 * a SongListDetailInfo. setInfo stores the object, sets dirty bit 1, notifies listeners for
 * property 9 and requests a pass, while invalidateAll sets bit 2. executeBindings reads both flags
 * through mask 3, walks from the info to its collectInfo, and writes the two texts. The back
 * image, edit button, cover image and tag layout are only exposed as fields; no expression touches
 * them.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alredor.library.widget.AutoLinefeedLayout;
import com.alredor.library.widget.RoundAngleImageView;
import com.alredor.lispon.datasource.model.CollectInfo;
import com.alredor.lispon.datasource.model.SongListDetailInfo;
import com.voice.live.lispon.R;

public class ActivitySongListInfoBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView backImg;
    public final TextView descriptionTv;
    public final TextView editBtn;
    private SongListDetailInfo mInfo;
    /**
     * Bit 1 marks a new info object and bit 2 a full invalidation. The constructor's -1 sets both.
     */
    private long mDirtyFlags;
    private final FrameLayout mboundView0;
    public final RoundAngleImageView songListCoverImg;
    public final TextView titleTv;
    public final AutoLinefeedLayout tagLayout;

    public ActivitySongListInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // The 7 slots hold the root, the title and description at 1 and 2, which are found by tag
        // and have their tags cleared, and four id-mapped views at 3 to 6.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.backImg = (ImageView) bindings[3];
        this.editBtn = (TextView) bindings[4];
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.songListCoverImg = (RoundAngleImageView) bindings[5];
        this.descriptionTv = (TextView) bindings[2];
        this.descriptionTv.setTag(null);
        this.titleTv = (TextView) bindings[1];
        this.titleTv.setTag(null);
        this.tagLayout = (AutoLinefeedLayout) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    static {
        // This layout includes no other bound layout.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_img, 3);
        sViewsWithIds.put(R.id.edit_btn, 4);
        sViewsWithIds.put(R.id.song_list_cover_img, 5);
        sViewsWithIds.put(R.id.tag_layout, 6);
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
            // Value 2 lies inside mask 3, so the next pass rewrites both texts even if setInfo was
            // never called.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 9 must hold a SongListDetailInfo or null; another type fails the cast. Unknown
            // ids return false.
            case 9:
                setInfo((SongListDetailInfo) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setInfo(SongListDetailInfo Info) {
        // The field is set before the flag so any pass that sees bit 1 reads this value.
        this.mInfo = Info;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String cvtDescription = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String cvtTitle = null;
        SongListDetailInfo infoJavaLangObjectNull = this.mInfo;
        // The mask is 3, meaning bit 1 or bit 2. For example, setInfo(x) leaves flags 1, 1 & 3 is
        // nonzero, and both texts are recomputed from x.collectInfo.
        if ((3 & dirtyFlags) != 0) {
            CollectInfo collectInfo = null;
            if (infoJavaLangObjectNull != null) {
                collectInfo = infoJavaLangObjectNull.collectInfo;
            }
            // A null info and an info whose collectInfo is null end the same way: title and
            // description both stay null.
            if (collectInfo != null) {
                cvtTitle = collectInfo.title;
                cvtDescription = collectInfo.description;
            }
        }
        if ((dirtyFlags & 3) != 0) {
            // Both texts are always written together; there is no separate flag per field.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionTv, cvtDescription);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleTv, cvtTitle);
        }
    }

    public static ActivitySongListInfoBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any root that lacks this layout's tag with a RuntimeException naming the tag
        // found.
        if ("layout/activity_song_list_info_0".equals(view.getTag())) {
            return new ActivitySongListInfoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
