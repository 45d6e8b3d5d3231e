/*
 * Exposes the root LinearLayout and four id'd views of an inflated
 * category_recommend_music_list_item tree, read from a five-slot array built by mapBindings. The
 * constructor assigns the fields, clears the root's binding tag, stores itself on the root and
 * calls invalidateAll to set dirtyFlags and schedule a rebind. executeBindings only clears the
 * flags, so the views keep whatever app code sets on them.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundAngleImageView;
import com.voice.live.lispon.R;

public class CategoryRecommendMusicListItemBinding extends ViewDataBinding {

    /**
     * No includes; views reach their slots only through sViewsWithIds.
     */
    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.music_img, 1);
        sViewsWithIds.put(R.id.listen_num, 2);
        sViewsWithIds.put(R.id.music_name, 3);
        sViewsWithIds.put(R.id.music_writer, 4);
    }

    public final TextView listenNum;

    public final RoundAngleImageView musicImg;

    public final TextView musicName;

    public final TextView musicWriter;

    public final LinearLayout root;

    private long dirtyFlags = -1;

    public CategoryRecommendMusicListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 5 is the highest slot, 4, plus one for the root at slot 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.listenNum = (TextView) bindings[2];
        this.musicImg = (RoundAngleImageView) bindings[1];
        this.musicName = (TextView) bindings[3];
        this.musicWriter = (TextView) bindings[4];
        // The root is read last, but each field reads its own fixed slot, so the order of these
        // assignments does not change the result.
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag used; any nonzero value reports pending bindings.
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
        switch (variableId) {
            default:
                return true;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never reports a change, so no observed field can make this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static CategoryRecommendMusicListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Guards against binding a view from another layout. A missing tag fails too, because
        // equals(null) is false.
        if (!"layout/category_recommend_music_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CategoryRecommendMusicListItemBinding(bindingComponent, view);
    }
}
