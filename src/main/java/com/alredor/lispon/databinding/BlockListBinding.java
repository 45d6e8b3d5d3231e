package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.library.widget.pullableview.PullableRecyclerView;
import com.voice.live.lispon.R;

import pl.droidsonroids.gif.GifImageView;

public class BlockListBinding extends android.a.j {
    private static final android.a.j.b_2 sIncludes = new android.a.j.b_2(6);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final PullableRecyclerView contentRecyclerView;
    public final PullToRefreshLayout pullToRefresh;
    public final GifImageView songPlayGif;
    public final TextView titleText;
    private final LinearLayout rootLayout;
    private final SeparateLineBinding separateLine;
    private long mDirtyFlags = -1;

    static {
        sIncludes.a(0, new String[]{"separate_line"}, new int[]{1}, new int[]{R.layout.separate_line});
        sViewsWithIds.put(R.id.title_tv, 2);
        sViewsWithIds.put(R.id.song_play_gif, 3);
        sViewsWithIds.put(R.id.pull_to_refresh, 4);
        sViewsWithIds.put(R.id.content_rv, 5);
    }

    public BlockListBinding(android.a.d_2 bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = a(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.contentRecyclerView = (PullableRecyclerView) bindings[5];
        this.separateLine = (SeparateLineBinding) bindings[1];
        b(this.separateLine);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.pullToRefresh = (PullToRefreshLayout) bindings[4];
        this.songPlayGif = (GifImageView) bindings[3];
        this.titleText = (TextView) bindings[2];
        a(root);
        d();
    }

    @Override
    public void d() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        this.separateLine.d();
        g();
    }

    @Override
    public boolean e() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.separateLine.e()) {
            return true;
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
        a(this.separateLine);
    }

    public static BlockListBinding bindView(View view, android.a.d_2 bindingComponent) {
        if (!"layout/ui_block_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BlockListBinding(bindingComponent, view);
    }
}
