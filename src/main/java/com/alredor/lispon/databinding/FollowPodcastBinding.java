package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.library.widget.pullableview.PullableRecyclerView;
import com.voice.live.lispon.R;

public class FollowPodcastBinding extends android.a.j {
    private static final android.a.j.b_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pull_to_refresh, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.login, 3);
    }

    public final Button loginButton;
    public final PullToRefreshLayout pullToRefresh;
    public final PullableRecyclerView recyclerView;
    private long mDirtyFlags = -1;
    private final FrameLayout rootLayout;

    public FollowPodcastBinding(android.a.d_2 bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = a(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.loginButton = (Button) bindings[3];
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.pullToRefresh = (PullToRefreshLayout) bindings[1];
        this.recyclerView = (PullableRecyclerView) bindings[2];
        a(root);
        d();
    }

    @Override
    public void d() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        g();
    }

    @Override
    public boolean e() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean a(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void c() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FollowPodcastBinding bindView(View view, android.a.d_2 bindingComponent) {
        if (!"layout/ui_follow_podcast_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FollowPodcastBinding(bindingComponent, view);
    }
}
