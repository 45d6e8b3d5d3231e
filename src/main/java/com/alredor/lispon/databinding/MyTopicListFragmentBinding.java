/*
 * Binds a screen whose LinearLayout root holds a FrameLayout container with an included layout,
 * plus a fallback LinearLayout with two TextViews. The included layout has its own
 * EmptyRecyclerViewBinding, exposed as listLayout. This binding forwards each lifecycle call to
 * it: invalidateAll invalidates it too, hasPendingBindings also asks it, and executeBindings runs
 * it after clearing its own flags. The constructor must link the child through setContainedBinding
 * before invalidateAll runs, since invalidateAll already dereferences listLayout.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.voice.live.lispon.R;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

public class MyTopicListFragmentBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized to the 6 slots of the bindings array. setIncludes says the view in slot 1, the
        // FrameLayout, includes empty_recyclerview, whose binding goes into slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, new String[] {"empty_recyclerview"}, new int[] {2}, new int[] {R.layout.empty_recyclerview});
        sViewsWithIds = new SparseIntArray();
        // Id'd views take slots 3 to 5, after the root (0), the container (1) and the included
        // binding (2).
        sViewsWithIds.put(R.id.no_topic_layout, 3);
        sViewsWithIds.put(R.id.topic_no_user, 4);
        sViewsWithIds.put(R.id.topic_invite, 5);
    }
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.FrameLayout emptyContainer;
    public final android.widget.LinearLayout noTopicLayout;
    public final com.alredor.lispon.databinding.EmptyRecyclerViewBinding listLayout;
    public final android.widget.TextView topicInvite;
    public final android.widget.TextView topicNoUser;
    public final android.widget.LinearLayout rootLayout;

    public MyTopicListFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // The third argument reserves one local field slot. onFieldChange still reports no change
        // for it.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.emptyContainer = (android.widget.FrameLayout) bindings[1];
        this.emptyContainer.setTag(null);
        this.noTopicLayout = (android.widget.LinearLayout) bindings[3];
        // mapBindings places the included layout's binding object, not a View, in this slot.
        this.listLayout = (com.alredor.lispon.databinding.EmptyRecyclerViewBinding) bindings[2];
        // Registers this binding as the parent of the included one.
        this.setContainedBinding(this.listLayout);
        this.topicInvite = (android.widget.TextView) bindings[5];
        this.topicNoUser = (android.widget.TextView) bindings[4];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This binding uses 0x2 rather than 0x1. hasPendingBindings and executeBindings
                // compare only against zero, so the exact bit does not change their results.
                mDirtyFlags = 0x2L;
        }
        // Invalidating the child here keeps it from staying stale while the parent rebinds.
        listLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The parent counts as pending when it is clean but the child still has work, so callers
        // that wait on this see both levels.
        if (listLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the included binding after this binding's own flags are cleared, so one pass on the
        // parent also refreshes the child.
        executeBindingsOn(listLayout);
    }

    public static MyTopicListFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_my_topic_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MyTopicListFragmentBinding(bindingComponent, view);
    }
}
