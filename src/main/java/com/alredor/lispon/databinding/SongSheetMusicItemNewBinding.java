/*
 * Gives typed access to the seven views of the adapter_home_song_sheet_music_item_new layout:
 * image, listen count, play image, loading bar, name and writer in slots 1 to 6 under a public
 * LinearLayout root in slot 0. The constructor maps the tree once, casts each slot to a field and
 * marks the binding dirty. No variables exist, so executeBindings only clears that flag; the views
 * are set by the code holding this binding.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alredor.library.widget.RoundAngleImageView;
import com.voice.live.lispon.R;

public class SongSheetMusicItemNewBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray sViewsWithIds;

    static {
        includedLayouts = null;
        sViewsWithIds = new SparseIntArray();
        // Slots follow the order of these entries, and the constructor's casts read the same
        // numbers; a new view needs an entry here, a count above 7 in mapBindings and a matching
        // cast.
        sViewsWithIds.put(R.id.music_img, 1);
        sViewsWithIds.put(R.id.listen_num, 2);
        sViewsWithIds.put(R.id.play_img, 3);
        sViewsWithIds.put(R.id.voice_loading, 4);
        sViewsWithIds.put(R.id.music_name, 5);
        sViewsWithIds.put(R.id.music_writer, 6);
    }

    public final TextView listenNum;
    public final RoundAngleImageView musicImg;
    public final TextView musicName;
    public final TextView musicWriter;
    public final ImageView playImg;
    /**
     * Public, so callers get the root as a LinearLayout without casting getRoot.
     */
    public final LinearLayout rootLayout;
    public final ProgressBar voiceLoading;
    private long mDirtyFlags = -1;

    public SongSheetMusicItemNewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root at 0 plus the six ids mapped above.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, sViewsWithIds);
        this.listenNum = (TextView) bindings[2];
        this.musicImg = (RoundAngleImageView) bindings[1];
        this.musicName = (TextView) bindings[5];
        this.musicWriter = (TextView) bindings[6];
        this.playImg = (ImageView) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the layout tag string that bind checked; setRootTag below then attaches this
        // binding to the root.
        this.rootLayout.setTag(null);
        this.voiceLoading = (ProgressBar) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because no view depends on data; it keeps hasPendingBindings true
            // until the next executeBindings.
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
            // Taken and reset under the lock; no view is updated afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static SongSheetMusicItemNewBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Unless the root's tag is this layout's string, a RuntimeException naming the tag found
        // is thrown.
        final Object tag = view.getTag();
        if (!"layout/adapter_home_song_sheet_music_item_new_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new SongSheetMusicItemNewBinding(bindingComponent, view);
    }

}
