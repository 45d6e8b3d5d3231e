/*
 * Gives typed access to the root and five id'd views of an inflated category_recommend_music_item
 * tree, taken from a six-slot array that mapBindings fills. The constructor casts each slot,
 * clears the root's binding tag, stores itself on the root and calls invalidateAll. That call sets
 * dirtyFlags to 0x1 and schedules a rebind. Nothing is bound to the views: executeBindings only
 * clears the flags, and bind checks the layout tag before building an instance.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundAngleImageView;
import com.voice.live.lispon.R;

public class CategoryRecommendMusicItemBinding extends ViewDataBinding {

    /**
     * There is no include table, so only sViewsWithIds places views, in slots 1 to 5.
     */
    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.music_img, 1);
        sViewsWithIds.put(R.id.play_status_img, 2);
        sViewsWithIds.put(R.id.music_title_tv, 3);
        sViewsWithIds.put(R.id.play_tv, 4);
        sViewsWithIds.put(R.id.separate_line, 5);
    }

    public final RelativeLayout root;

    public final RoundAngleImageView musicImg;

    public final TextView musicTitleTv;

    public final ImageView playStatusImg;

    public final TextView playTv;

    public final View separateLine;

    /**
     * Every bit is set until the constructor's invalidateAll writes 0x1; executeBindings resets it
     * to 0.
     */
    private long dirtyFlags = -1;

    public CategoryRecommendMusicItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count must be one past the highest slot in sViewsWithIds, here 5 + 1 = 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.musicImg = (RoundAngleImageView) bindings[1];
        this.musicTitleTv = (TextView) bindings[3];
        this.playStatusImg = (ImageView) bindings[2];
        this.playTv = (TextView) bindings[4];
        this.separateLine = (View) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings return true until executeBindings runs.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is ignored and true is returned.
        switch (variableId) {
            default:
                return true;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags in one locked step keeps a concurrent invalidateAll from
        // being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static CategoryRecommendMusicItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from another layout, or with no tag at all, fails this check and gets a
        // RuntimeException naming its tag.
        if (!"layout/category_recommend_music_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CategoryRecommendMusicItemBinding(bindingComponent, view);
    }
}
