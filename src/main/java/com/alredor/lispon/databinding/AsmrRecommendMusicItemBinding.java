/*
 * Binds a list-item layout to a holder with one public field per view: a rounded cover image, a
 * title, a nickname, a follower count and a self-wrapping tag container. The static table gives
 * each id its slot, and the constructor fills six slots with one tree walk. The base class's
 * rebind cycle then runs against a dirty flag that is set at construction. No variables are
 * declared, so executeBindings only consumes the flag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.voice.live.lispon.R;

public class AsmrRecommendMusicItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tag_layout, 1);
        // The title view is found through the support library's id resource, not the app's own R
        // class.
        sViewsWithIds.put(android.support.v4.R.id.title, 2);
        sViewsWithIds.put(R.id.nickname, 3);
        sViewsWithIds.put(R.id.follow_count, 4);
        sViewsWithIds.put(R.id.cover_pic, 5);
    }

    // views
    public final com.alredor.library.widget.RoundAngleImageView coverPic;
    public final android.widget.TextView followCount;
    /**
     * The root is public here, so callers can reach the item's LinearLayout directly.
     */
    public final android.widget.LinearLayout root;
    public final android.widget.TextView nickname;
    public final com.alredor.library.widget.AutoLinefeedLayout tagLayout;
    public final android.widget.TextView title;
    private long dirtyFlags = -1L;

    public AsmrRecommendMusicItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: root at 0, then tag layout, title, nickname, follower count and cover at 1 to
        // 5, matching the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.coverPic = (com.alredor.library.widget.RoundAngleImageView) bindings[5];
        this.followCount = (android.widget.TextView) bindings[4];
        this.root = (android.widget.LinearLayout) bindings[0];
        // Removes the layout tag from the root so that setRootTag can then associate this binding
        // with it.
        this.root.setTag(null);
        this.nickname = (android.widget.TextView) bindings[3];
        this.tagLayout = (com.alredor.library.widget.AutoLinefeedLayout) bindings[1];
        this.title = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Nothing is stored for any id; the value is ignored and true is returned.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Resetting to 0 ends the pending state; there are no views to update.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static AsmrRecommendMusicItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged for this item layout; otherwise it throws a RuntimeException
        // that names the tag it found.
        if (!"layout/asmr_recommend_music_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AsmrRecommendMusicItemBinding(bindingComponent, view);
    }
}
