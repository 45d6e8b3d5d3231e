/*
 * Binds a RelativeLayout-rooted layout tagged "layout/podcast_category_item_0". It exposes three
 * TextViews, a RecyclerView and a plain View. bind validates the tag and constructs. The
 * constructor fills six slots via mapBindings, casts each into its field, clears the root tag and
 * requests the first rebind. Pending state is one long flag shared under the instance lock.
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

public class PodcastCategoryItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // tag_view through recommend_list_rv take slots 1 to 5; each number must match its cast in
        // the constructor.
        sViewsWithIds.put(R.id.tag_view, 1);
        sViewsWithIds.put(R.id.title_tv, 2);
        sViewsWithIds.put(R.id.podcast_num, 3);
        sViewsWithIds.put(R.id.more_tv, 4);
        sViewsWithIds.put(R.id.recommend_list_rv, 5);
    }

    // views
    public final TextView moreTv;
    public final TextView podcastNum;
    public final RecyclerView recommendListRv;
    public final View tagView;
    public final TextView titleTv;

    private final RelativeLayout mRoot;

    private long mDirtyFlags = -1L;

    public PodcastCategoryItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root at 0 and five ids at 1 through 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mRoot = (RelativeLayout) bindings[0];
        // The root's tag is cleared straight after the root is cast, before setRootTag stores this
        // binding on it.
        this.mRoot.setTag(null);
        this.moreTv = (TextView) bindings[4];
        this.podcastNum = (TextView) bindings[3];
        this.recommendListRv = (RecyclerView) bindings[5];
        // Slot 1 is cast to plain View, so any view class placed under tag_view is accepted.
        this.tagView = (View) bindings[1];
        this.titleTv = (TextView) bindings[2];
        setRootTag(root);
        // Runs last, so the flag goes from all bits set to 0x1 and a rebind is requested once the
        // fields are filled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flag under the lock is what lets hasPendingBindings report false after the
        // pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
      * Instantiates a new PodcastCategoryItemBinding
      * from the given root view.
      *
      * @param root The root view of the layout's hierarchy.
      * @param bindingComponent This can be specified if custom BindingAdapters
      * or BindingConversions are needed.
      * @return The new instance of the binding for this layout.
      */
    public static PodcastCategoryItemBinding bind(View root, DataBindingComponent bindingComponent) {
        // A wrong or null tag throws before the constructor touches the view tree.
        if (!"layout/podcast_category_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new PodcastCategoryItemBinding(bindingComponent, root);
    }
}
