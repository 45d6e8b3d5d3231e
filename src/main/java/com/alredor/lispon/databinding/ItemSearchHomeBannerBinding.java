/*
 * Binds a search home banner section: a title, a new-mark image, a horizontal RecyclerView and an
 * empty-week view under a LinearLayout root. The constructor maps five slots by id, attaches this
 * binding to the root and requests a pass. No variables exist, so a pass only resets the dirty
 * flag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.lispon.view.HorizontalRecyclerView;

public class ItemSearchHomeBannerBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final HorizontalRecyclerView bannerRecyview;
    public final View emptyForWeek;
    public final ImageView newMark;
    public final TextView title;
    public final LinearLayout mRootView;
    /**
     * Starts with every bit set; the constructor narrows it to 1.
     */
    private long mDirtyFlags = -1L;

    public ItemSearchHomeBannerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots: 0 root, 1 title, 2 newMark, 3 bannerRecyview, 4 emptyForWeek.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.bannerRecyview = (HorizontalRecyclerView)bindings[3];
        this.emptyForWeek = (View)bindings[4];
        this.newMark = (ImageView)bindings[2];
        this.title = (TextView)bindings[1];
        this.mRootView = (LinearLayout)bindings[0];
        // Clears the root's layout tag once the views are found.
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }
        // A pass is scheduled, which calls executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero flags mean a pass is still due.
            return this.mDirtyFlags != 0L ? true : false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // True for any id; nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Observed field changes are never treated as needing a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            // Zeroed under the lock so a later invalidateAll can start a new pass.
            this.mDirtyFlags = 0L;
        }
    }

    public static ItemSearchHomeBannerBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or different tag on the root throws, naming that tag.
        if(!"layout/item_search_home_banner_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ItemSearchHomeBannerBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // This id comes from the support-library R class imported at the top, while the next three
        // use the app's own R class by full name.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(com.voice.live.lispon.R.id.new_mark, 2);
        sViewsWithIds.put(com.voice.live.lispon.R.id.banner_recyview, 3);
        sViewsWithIds.put(com.voice.live.lispon.R.id.empty_for_week, 4);
    }
}
