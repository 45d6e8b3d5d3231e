/*
 * Exposes the title, the gif view, the pull-to-refresh container and its recycler view from the
 * activity_message_detail layout, plus one separate_line binding included under the root. This
 * binding has no variables of its own, so a rebind only clears the dirty flag and then runs the
 * included binding. invalidateAll and hasPendingBindings also pass through to that child, so the
 * two act as one unit.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.library.widget.pullableview.PullableRecyclerView;
import com.voice.live.lispon.R;

import pl.droidsonroids.gif.GifImageView;

public class ActivityMessageDetailBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = new IncludedLayouts(6);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final PullableRecyclerView contentRv;
    private final LinearLayout rootLayout;
    private final SeparateLineBinding separateLine;
    public final PullToRefreshLayout pullToRefresh;
    public final GifImageView songPlayGif;
    public final TextView titleTv;
    private long mDirtyFlags = -1;

    static {
        // The include sits in the root (slot 0) and its binding takes slot 1. The id-bearing views
        // fill slots 2 to 5, for six slots in all.
        sIncludes.setIncludes(0, new String[]{"separate_line"}, new int[]{1}, new int[]{R.layout.separate_line});
        sViewsWithIds.put(R.id.title_tv, 2);
        sViewsWithIds.put(R.id.song_play_gif, 3);
        sViewsWithIds.put(R.id.pull_to_refresh, 4);
        sViewsWithIds.put(R.id.content_rv, 5);
    }

    public ActivityMessageDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.contentRv = (PullableRecyclerView) bindings[5];
        this.separateLine = (SeparateLineBinding) bindings[1];
        // Links the child to this binding, so a rebind that the child requests is run by this
        // binding's pass.
        setContainedBinding(this.separateLine);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.pullToRefresh = (PullToRefreshLayout) bindings[4];
        this.songPlayGif = (GifImageView) bindings[3];
        this.titleTv = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // The child is invalidated before the rebind is requested, so the same pass refreshes
        // both.
        this.separateLine.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // A clean parent still reports pending work when the included line binding has some.
        if (this.separateLine.hasPendingBindings()) {
            return true;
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
        synchronized (this) {
            // Clears this binding's flag under the lock. The only work left is the included
            // binding's.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.separateLine);
    }

    public static ActivityMessageDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag check guards the casts over the whole tree, and a mismatch throws with the tag
        // that was found.
        if ("layout/activity_message_detail_0".equals(view.getTag())) {
            return new ActivityMessageDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
