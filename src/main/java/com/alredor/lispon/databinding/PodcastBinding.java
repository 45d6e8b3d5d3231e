/*
 * Holds final references to the podcast screen's back button and separator, and to an included
 * empty_recyclerview layout wrapped as its own EmptyRecyclerViewBinding. The include hangs
 * directly from the root at slot 0. The child is registered, invalidated, checked and rebound
 * together with this binding; no value is pushed into any view.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import com.voice.live.lispon.R;

public class PodcastBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    static {
        // Four slots: root 0, which also hosts the include, the include's binding 1, and the id
        // views 2 and 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"empty_recyclerview"},
            new int[] {1},
            new int[] {R.layout.empty_recyclerview});
    }
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.go_back, 2);
        sViewsWithIds.put(R.id.separate_line, 3);
    }

    public final TextView goBack;

    public final EmptyRecyclerViewBinding emptyRecyclerview;

    public final View separateLine;

    public final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    public PodcastBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.goBack = (TextView) bindings[2];
        this.emptyRecyclerview = (EmptyRecyclerViewBinding) bindings[1];
        // Registering makes this binding the child's container, so the child's rebinds run within
        // this binding's pass.
        setContainedBinding(this.emptyRecyclerview);
        this.separateLine = (View) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // require a full invalidate
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the full-invalidate bit and marks the child dirty before one rebind
                // request.
                mDirtyFlags = 0x2L;
        }
        emptyRecyclerview.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if either this binding or its child still has dirty flags.
        if (emptyRecyclerview.hasPendingBindings()) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The child binding runs after this binding's own flags are read and cleared.
        executeBindingsOn(emptyRecyclerview);
    }
    public static PodcastBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or foreign tag throws RuntimeException naming the tag.
        if (!"layout/ui_podcast_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PodcastBinding(bindingComponent, view);
    }

}
