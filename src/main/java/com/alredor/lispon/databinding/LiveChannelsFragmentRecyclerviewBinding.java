/*
 * Binds a FrameLayout-rooted layout tagged "layout/live_channels_fragment_recyclerview_0" and
 * exposes a PullToRefreshLayout and a PullableRecyclerView from the library's pullableview
 * package. bind checks the tag. The constructor then maps three slots, casts them, clears the root
 * tag and schedules a first rebind. Rebind state is a single long flag read and written under the
 * instance lock.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.voice.live.lispon.R;

public class LiveChannelsFragmentRecyclerviewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slots 1 and 2 feed the two library widgets. Slot 0 is the root, which needs no entry here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.pull_to_refresh, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
    }

    // views
    public final com.alredor.library.widget.pullableview.PullToRefreshLayout pullToRefresh;
    public final com.alredor.library.widget.pullableview.PullableRecyclerView recyclerView;

    private final FrameLayout mRoot;

    private long mDirtyFlags = -1L;

    public LiveChannelsFragmentRecyclerviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count of 3 must exceed every slot number in the table; a slot of 3 or more would
        // fall outside the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mRoot = (FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        // If the layout holds a different view class under this id, the cast fails with
        // ClassCastException while the binding is being constructed.
        this.pullToRefresh = (com.alredor.library.widget.pullableview.PullToRefreshLayout) bindings[1];
        this.recyclerView = (com.alredor.library.widget.pullableview.PullableRecyclerView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written under the lock, but requestRebind runs after the lock is released,
        // so no lock is held while the library schedules executeBindings.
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Swapping the flags to 0 under the lock is what turns hasPendingBindings false after
            // a rebind pass.
            mDirtyFlags = 0;
        }
    }

    /**
      * Instantiates a new LiveChannelsFragmentRecyclerviewBinding
      * from the given root view.
      *
      * @param root The root view of the layout's hierarchy.
      * @param bindingComponent This can be specified if custom BindingAdapters
      * or BindingConversions are needed.
      * @return The new instance of the binding for this layout.
      */
    public static LiveChannelsFragmentRecyclerviewBinding bind(View root, DataBindingComponent bindingComponent) {
        if (!"layout/live_channels_fragment_recyclerview_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new LiveChannelsFragmentRecyclerviewBinding(bindingComponent, root);
    }
}
