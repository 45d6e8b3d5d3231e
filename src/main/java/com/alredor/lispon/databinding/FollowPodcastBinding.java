/*
 * Exposes the follow podcast screen's pull-to-refresh container, pullable recycler view and login
 * button over a FrameLayout root. There are no includes and no variables, so the constructor maps
 * four slots and executeBindings only resets mDirtyFlags. invalidateAll sets bit 1 of those flags,
 * and hasPendingBindings reads them.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.library.widget.pullableview.PullableRecyclerView;
import com.voice.live.lispon.R;

public class FollowPodcastBinding extends android.databinding.ViewDataBinding {
    /**
     * A null include table, since nothing is included.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids take slots 1 to 3; R.id.login becomes loginButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pull_to_refresh, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.login, 3);
    }

    public final Button loginButton;
    public final PullToRefreshLayout pullToRefresh;
    public final PullableRecyclerView recyclerView;
    /**
     * Starts with all bits set, so the binding is pending until its first pass.
     */
    private long mDirtyFlags = -1;
    private final FrameLayout rootLayout;

    public FollowPodcastBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // No local observable-field slots are reserved.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.loginButton = (Button) bindings[3];
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the root's discovery tag after mapping.
        this.rootLayout.setTag(null);
        this.pullToRefresh = (PullToRefreshLayout) bindings[1];
        this.recyclerView = (PullableRecyclerView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // With no contained bindings, the binding's own flags alone decide.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id reads as set; nothing is stored.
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
        // The pass consists only of zeroing the flags under the lock.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FollowPodcastBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root without this layout's tag causes a RuntimeException naming the tag found.
        if (!"layout/ui_follow_podcast_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FollowPodcastBinding(bindingComponent, view);
    }
}
