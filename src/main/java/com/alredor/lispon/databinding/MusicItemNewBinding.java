/*
 * Gives typed access to the ten views of the adapter_home_music_item_new layout, from a
 * RelativeLayout root in slot 0 to the writer text in slot 9. The constructor maps the tree once,
 * casts each slot to a public field and marks the binding dirty. No variable feeds any view, so
 * the dirty flag only marks a pending rebind, which executeBindings clears; the views are set by
 * the code that holds this binding.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundAngleImageView;
import com.voice.live.lispon.R;

public class MusicItemNewBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray sViewsWithIds;

    static {
        includedLayouts = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 9 follow the order of these entries, and the constructor reads the same
        // numbers; a new view needs an entry here, a count above 10 in mapBindings and a matching
        // cast.
        sViewsWithIds.put(R.id.main_content, 1);
        sViewsWithIds.put(R.id.music_img, 2);
        sViewsWithIds.put(R.id.listen_num, 3);
        sViewsWithIds.put(R.id.play_img, 4);
        sViewsWithIds.put(R.id.voice_loading, 5);
        sViewsWithIds.put(R.id.like_tag_iv, 6);
        sViewsWithIds.put(R.id.unread_iv, 7);
        sViewsWithIds.put(R.id.music_name, 8);
        sViewsWithIds.put(R.id.music_writer, 9);
    }

    public final ImageView likeTagIv;
    public final TextView listenNum;
    public final FrameLayout mainContent;
    public final RoundAngleImageView musicImg;
    public final TextView musicName;
    public final TextView musicWriter;
    public final ImageView playImg;
    public final RelativeLayout rootLayout;
    /**
     * Typed as TextView, so the layout must declare a TextView with this id or the constructor's
     * cast fails.
     */
    public final TextView unreadIv;
    public final ProgressBar voiceLoading;
    private long mDirtyFlags = -1;

    public MusicItemNewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots: the root at 0 plus the nine ids mapped above.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, includedLayouts, sViewsWithIds);
        this.likeTagIv = (ImageView) bindings[6];
        this.listenNum = (TextView) bindings[3];
        this.mainContent = (FrameLayout) bindings[1];
        this.musicImg = (RoundAngleImageView) bindings[2];
        this.musicName = (TextView) bindings[8];
        this.musicWriter = (TextView) bindings[9];
        this.playImg = (ImageView) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Removes the layout tag string that bind checked before setRootTag attaches this binding
        // to the root.
        this.rootLayout.setTag(null);
        this.unreadIv = (TextView) bindings[7];
        this.voiceLoading = (ProgressBar) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because no view depends on data; it keeps hasPendingBindings true
            // until the next pass.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and stores nothing.
        final boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taken and reset under the lock; there are no views to update.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static MusicItemNewBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any other tag, null included, throws a RuntimeException naming the tag found.
        final Object tag = view.getTag();
        if (!"layout/adapter_home_music_item_new_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new MusicItemNewBinding(bindingComponent, view);
    }

}
