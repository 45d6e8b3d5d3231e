/*
 * Exposes the views of a home row that combines a tag header, a list and an auto-scrolling banner,
 * and binds no values. The constructor fills six slots. The root at 0 and a tag container at 1 are
 * found by layout tags and then have those tags cleared, and four more views are found by id.
 * invalidateAll and the binding pass only set and clear one dirty bit.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.library.widget.autoscroll.AutoScrollViewPager;
import com.voice.live.lispon.R;

public class ItemHomeTagAndListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Covers slots 2 to 5; slots 0 and 1 come from layout tags, not ids.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private long mDirtyFlags;

    public final TextView musicMore;

    public final RecyclerView pullToRefresh;

    private final LinearLayout rootLayout;

    /**
     * Slot 1, located by tag rather than by id, so it is the one view besides the root whose tag
     * is cleared.
     */
    public final LinearLayout tagContainer;

    public final TextView tagTv;

    public final AutoScrollViewPager topicBanner;

    static {
        sViewsWithIds.put(R.id.tag_tv, 2);
        sViewsWithIds.put(R.id.music_more, 3);
        sViewsWithIds.put(R.id.pull_to_refresh, 4);
        sViewsWithIds.put(R.id.topicBanner, 5);
    }

    public ItemHomeTagAndListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Array of length 6, matching the highest slot index 5 plus one.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag served only to locate it, so it is cleared after mapping.
        this.rootLayout.setTag(null);
        this.musicMore = (TextView) bindings[3];
        this.pullToRefresh = (RecyclerView) bindings[4];
        this.tagContainer = (LinearLayout) bindings[1];
        this.tagContainer.setTag(null);
        this.tagTv = (TextView) bindings[2];
        this.topicBanner = (AutoScrollViewPager) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // One flag bit, which only makes hasPendingBindings report true until the pass runs.
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is reported as accepted, although nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The pass only clears the flags; the views are filled by callers through the public
        // fields.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Returns a binding only for a root tagged with this layout's marker and otherwise throws a
     * RuntimeException that names the tag.
     */
    public static ItemHomeTagAndListBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_home_tag_and_list_0".equals(view.getTag())) {
            return new ItemHomeTagAndListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
