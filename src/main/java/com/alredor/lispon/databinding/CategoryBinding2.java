/*
 * Binds the category screen's title bar include, an error image, a pull-to-refresh container and a
 * pullable recycler view. mapBindings collects the views into a five-slot array, and the
 * constructor casts them into fields. The title bar include is registered before invalidateAll
 * queues the first pass. All rebind state is mDirtyFlags plus whatever the title bar holds.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.library.widget.pullableview.PullableRecyclerView;
import com.voice.live.lispon.R;

public class CategoryBinding2 extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView errorImage;
    public final PullToRefreshLayout pullToRefresh;
    public final PullableRecyclerView recyclerView;
    public final Titlebar2Binding titlebar;
    /**
     * All bits are set, so the binding reads as pending until its first pass; bit 2 marks later
     * full invalidations.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout rootLayout;

    static {
        // The view_titlebar2 include inside the root goes to slot 1, and the ids fill slots 2 to
        // 4.
        sIncludes.setIncludes(0, new String[]{"view_titlebar2"}, new int[]{1}, new int[]{R.layout.view_titlebar2});
        sViewsWithIds.put(R.id.error_img, 2);
        sViewsWithIds.put(R.id.pull_to_refresh, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
    }

    public CategoryBinding2(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Sizes one local observable-field slot, though onFieldChange answers false for every
        // change.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.errorImage = (ImageView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.pullToRefresh = (PullToRefreshLayout) bindings[3];
        this.recyclerView = (PullableRecyclerView) bindings[4];
        this.titlebar = (Titlebar2Binding) bindings[1];
        // Registers the title bar as a child of this binding.
        setContainedBinding(this.titlebar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        // Invalidating the title bar as well keeps both in the same pass.
        this.titlebar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The binding is pending when its own flags are non-zero or the title bar still has work.
        if (this.titlebar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id without storing a value.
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
        synchronized (this) {
            // Snapshot and reset share the lock, so concurrent invalidations are kept for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(this.titlebar);
    }

    public static CategoryBinding2 bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws when the view's tag does not match this layout's, naming the tag it found.
        if (!"layout/activity_category_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CategoryBinding2(bindingComponent, view);
    }
}
