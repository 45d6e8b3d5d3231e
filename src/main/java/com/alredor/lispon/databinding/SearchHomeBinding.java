/*
 * Binds the search home layout to typed fields: a top bar with a title and an animated GIF, a
 * pull-to-refresh container with a pullable recycler view, and an included separate-line layout.
 * The constructor has mapBindings fill seven slots: the root at 0, the include at 1 and the
 * id-mapped views at 2 to 6. mDirtyFlags, guarded by the object's lock, and the included binding
 * are always handled together. invalidateAll marks both, hasPendingBindings reports either, and
 * executeBindings clears the flags before rebinding the include.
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

public class SearchHomeBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new IncludedLayouts(7);
        // The include sits directly in the root (parent slot 0) and its binding is stored in slot
        // 1.
        sIncludes.setIncludes(0, new String[]{"separate_line"}, new int[]{1}, new int[]{R.layout.separate_line});
        sViewsWithIds = new SparseIntArray();
        // The five ids fill slots 2 through 6, making seven slots in total with the root and the
        // include.
        sViewsWithIds.put(R.id.search_top_view, 2);
        sViewsWithIds.put(R.id.top_title, 3);
        sViewsWithIds.put(R.id.song_play_gif, 4);
        sViewsWithIds.put(R.id.pull_to_refresh, 5);
        sViewsWithIds.put(R.id.recyclerView, 6);
    }

    public final PullToRefreshLayout pullToRefresh;
    public final PullableRecyclerView recyclerView;
    public final LinearLayout searchTopView;
    public final GifImageView songPlayGif;
    public final TextView topTitle;
    private final LinearLayout rootLayout;
    /**
     * Public, so callers can reach the separate line's own binding; in the search activity binding
     * the same include is private.
     */
    public final SeparateLineBinding separateLine;
    private long mDirtyFlags = -1;

    public SearchHomeBinding(DataBindingComponent bindingComponent, View root) {
        // One local field slot is passed, so the full-rebind flag is bit 1 (0x2).
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.pullToRefresh = (PullToRefreshLayout) bindings[5];
        this.recyclerView = (PullableRecyclerView) bindings[6];
        this.separateLine = (SeparateLineBinding) bindings[1];
        // Registered before the constructor's final invalidateAll call, which forwards to it.
        setContainedBinding(this.separateLine);
        this.searchTopView = (LinearLayout) bindings[2];
        this.songPlayGif = (GifImageView) bindings[4];
        this.topTitle = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 here, against 0x1 in the search activity binding, because that class passes zero
            // slots to super.
            mDirtyFlags = 0x2L;
        }
        separateLine.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // True whenever the include still has work, even after this binding's flags are cleared.
        if (separateLine.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and keeps nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false, so no observed field ever schedules a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs after the flags are cleared, so an invalidation that arrives while the include
        // rebinds is kept for the next pass.
        executeBindingsOn(separateLine);
    }

    public static SearchHomeBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root whose tag is not the search home layout's tag makes the call throw, with the
        // actual tag in the message.
        if (!"layout/ui_search_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchHomeBinding(bindingComponent, view);
    }
}
