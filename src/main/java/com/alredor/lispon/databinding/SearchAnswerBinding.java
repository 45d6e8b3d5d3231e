/*
 * Binds the search-answer layout, which consists only of a root LinearLayout and two included
 * layouts: a title bar and an empty-state recycler view. The constructor has mapBindings fill
 * three slots: root at 0, title bar at 1 and recycler at 2. Each lifecycle method acts on
 * mDirtyFlags under the lock, then on the title bar, then on the recycler binding.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.voice.live.lispon.R;

public class SearchAnswerBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new IncludedLayouts(3);
        // Both includes sit directly in the root (parent slot 0); the two arrays pair each layout
        // name with its slot, view_titlebar2 with 1 and empty_recyclerview with 2.
        sIncludes.setIncludes(0, new String[]{"view_titlebar2", "empty_recyclerview"}, new int[]{1, 2}, new int[]{R.layout.view_titlebar2, R.layout.empty_recyclerview});
        // No views are looked up by id, so the three slots hold only the root and the two include
        // bindings.
        sViewsWithIds = null;
    }

    /**
     * Public here, unlike the private root field in the other bindings.
     */
    public final LinearLayout rootLayout;
    public final EmptyRecyclerViewBinding emptyRecyclerView;
    public final Titlebar2Binding titleBar;
    private long mDirtyFlags = -1;

    public SearchAnswerBinding(DataBindingComponent bindingComponent, View root) {
        // Two local field slots are passed, so bit 2 is the full-rebind flag.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.emptyRecyclerView = (EmptyRecyclerViewBinding) bindings[2];
        // The recycler include is registered first and the title bar second, but invalidateAll and
        // executeBindings both handle the title bar first.
        setContainedBinding(this.emptyRecyclerView);
        this.titleBar = (Titlebar2Binding) bindings[1];
        setContainedBinding(this.titleBar);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is 1 shifted left by 2, the slot count given to super.
            mDirtyFlags = 0x4L;
        }
        titleBar.invalidateAll();
        emptyRecyclerView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Returns true as soon as any of the three sources is dirty, checking them in the same
        // order they rebind.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        if (emptyRecyclerView.hasPendingBindings()) {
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
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a concurrent invalidateAll either lands before the
            // read or leaves a fresh 0x4 for the next pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
        executeBindingsOn(emptyRecyclerView);
    }

    public static SearchAnswerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for the search-answer layout is accepted; any other tag, including
        // null, throws.
        if (!"layout/ui_search_answer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchAnswerBinding(bindingComponent, view);
    }
}
