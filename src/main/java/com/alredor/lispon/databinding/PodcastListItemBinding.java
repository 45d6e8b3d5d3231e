/*
 * Binds the layout marked "layout/podcast_list_item_0". It hands callers the root RelativeLayout,
 * a RoundAngleImageView cover, five TextViews and a separator View through public fields. No
 * values are bound here: setVariable stores nothing, and executeBindings only clears the dirty
 * flag that invalidateAll set. That makes hasPendingBindings true only between a construction or
 * invalidate and the next scheduled pass.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundAngleImageView;
import com.voice.live.lispon.R;

public class PodcastListItemBinding extends ViewDataBinding {
    public final RoundAngleImageView coverPic;
    public final RelativeLayout root;
    public final TextView listenCount;
    public final TextView name;
    public final View separateLine;
    public final TextView time;
    public final TextView title;
    public final TextView unreadSection;

    static {
        // Ids map to slots 1 to 7, with slot 0 kept for the root. The casts in the constructor
        // rely on these numbers.
        sViewsWithIds = new SparseIntArray();
        PodcastListItemBinding.sViewsWithIds.put(R.id.cover_pic, 1);
        PodcastListItemBinding.sViewsWithIds.put(R.id.unread_section, 2);
        PodcastListItemBinding.sViewsWithIds.put(android.support.v4.R.id.title, 3);
        PodcastListItemBinding.sViewsWithIds.put(R.id.name, 4);
        PodcastListItemBinding.sViewsWithIds.put(android.support.v4.R.id.time, 5);
        PodcastListItemBinding.sViewsWithIds.put(R.id.listen_count, 6);
        PodcastListItemBinding.sViewsWithIds.put(R.id.separate_line, 7);
    }

    public PodcastListItemBinding(final DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 0);
        this.mDirtyFlags = -1L;
        // Walks the tree once into 8 slots, the root plus the seven id-mapped views.
        final Object[] mapBindings = mapBindings(bindingComponent, view, 8, PodcastListItemBinding.sIncludes, PodcastListItemBinding.sViewsWithIds);
        this.coverPic = (RoundAngleImageView)mapBindings[1];
        this.root = (RelativeLayout)mapBindings[0];
        // Clears the layout marker. Because the root is the view passed in, a later bind() on it
        // throws.
        this.root.setTag((Object)null);
        this.listenCount = (TextView)mapBindings[6];
        this.name = (TextView)mapBindings[4];
        this.separateLine = (View)mapBindings[7];
        this.time = (TextView)mapBindings[5];
        this.title = (TextView)mapBindings[3];
        this.unreadSection = (TextView)mapBindings[2];
        // Registers this binding on the view so it can be retrieved from the view.
        this.setRootTag(view);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this layout sets.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object value) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the pass's only effect. Afterwards hasPendingBindings returns false
        // until invalidateAll runs again.
        synchronized (this) {
            final long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public static PodcastListItemBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // Throws a RuntimeException naming the tag found unless the view carries this layout's
        // marker.
        if (!"layout/podcast_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PodcastListItemBinding(bindingComponent, view);
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
}
