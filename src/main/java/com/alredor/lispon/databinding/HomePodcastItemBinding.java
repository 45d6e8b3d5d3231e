/*
 * Maps the views of a podcast list item once: a rounded cover image, a listen count, a name and a
 * writer text, plus the item's root layout, which is also exposed. bind accepts only a root tagged
 * with this layout's marker. After the fields are set, the constructor clears that tag, attaches
 * the binding to the root and marks it dirty so one rebind is scheduled. No variables exist, so
 * executeBindings only resets mDirtyFlags.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.voice.live.lispon.R;

public class HomePodcastItemBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The ids fill slots 1 to 4, in the same order as the views in the item, from music_img at
        // 1 to music_writer at 4.
        sViewsWithIds.put(R.id.music_img, 1);
        sViewsWithIds.put(R.id.listen_num, 2);
        sViewsWithIds.put(R.id.music_name, 3);
        sViewsWithIds.put(R.id.music_writer, 4);
    }
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.TextView listenNum;
    public final com.alredor.library.widget.RoundAngleImageView musicImg;
    public final android.widget.TextView musicName;
    public final android.widget.TextView musicWriter;
    public final android.widget.LinearLayout root;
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
    }

    public HomePodcastItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root at 0 plus the four ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.listenNum = (android.widget.TextView) bindings[2];
        this.musicImg = (com.alredor.library.widget.RoundAngleImageView) bindings[1];
        this.musicName = (android.widget.TextView) bindings[3];
        this.musicWriter = (android.widget.TextView) bindings[4];
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // invalidateAll runs last, after every final field is assigned, so the scheduled rebind
        // sees a fully built object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
            return true;
    }

    public static HomePodcastItemBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        if (!"layout/home_podcast_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomePodcastItemBinding(bindingComponent, view);
    }

}
