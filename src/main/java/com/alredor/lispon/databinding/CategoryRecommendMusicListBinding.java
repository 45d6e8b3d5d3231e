/*
 * Wraps an inflated category_recommend_music_list tree, exposing the four id'd views in slots 1 to
 * 4 as fields and keeping the root in slot 0 private. Construction casts the slots, clears the
 * root's binding tag, stores this binding on the root and calls invalidateAll. The only state is
 * dirtyFlags: invalidateAll sets it, hasPendingBindings tests it, and executeBindings clears it
 * without updating any view.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class CategoryRecommendMusicListBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tag_view, 1);
        sViewsWithIds.put(R.id.title_tv, 2);
        sViewsWithIds.put(R.id.more_tv, 3);
        sViewsWithIds.put(R.id.recommend_list_rv, 4);
    }

    /**
     * Private; callers get the same view from getRoot().
     */
    private final RelativeLayout root;

    public final TextView moreTv;

    public final RecyclerView recommendListRv;

    public final View tagView;

    public final TextView titleTv;

    private long dirtyFlags = -1;

    public CategoryRecommendMusicListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root plus the ids mapped to 1 through 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.root = (RelativeLayout) bindings[0];
        // The root's binding tag is cleared here, and the binding object is stored on it by
        // setRootTag below.
        this.root.setTag(null);
        this.moreTv = (TextView) bindings[3];
        this.recommendListRv = (RecyclerView) bindings[4];
        this.tagView = (View) bindings[1];
        this.titleTv = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Accepts any variable id and ignores its value, returning true.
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
        // Taking and zeroing the flags under the lock means an invalidateAll racing with this pass
        // is either consumed now or still pending afterwards.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static CategoryRecommendMusicListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged for this layout is accepted; anything else, including an untagged
        // view, throws.
        if (!"layout/category_recommend_music_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CategoryRecommendMusicListBinding(bindingComponent, view);
    }
}
