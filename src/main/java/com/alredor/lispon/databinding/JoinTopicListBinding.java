/*
 * Maps the inflated join-topic-list layout into typed fields once and keeps one dirty flag,
 * handing all real binding work to the included list binding. The constructor maps views by slot,
 * clears the container and root tags, stores itself on the root and calls invalidateAll.
 * invalidateAll marks itself and the child dirty and requests a rebind. executeBindings then
 * clears the flag and runs the child's bindings. hasPendingBindings reports true while either
 * binding is dirty.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

/**
 * Binding for fragment_join_topic_list: the included empty_recyclerview list (listLayout) with the
 * no-topic placeholder over it. It owns the included binding and forwards its dirty state and
 * rebinds to it.
 */
public class JoinTopicListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include inside the container at slot 1 fills slot 2 with the child binding built
        // from R.layout.empty_recyclerview; 5 is the bindings array length.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1, new String[] {"empty_recyclerview"}, new int[] {2}, new int[] {R.layout.empty_recyclerview});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.no_topic_layout, 3);
        sViewsWithIds.put(R.id.topic_invite, 4);
    }
    /**
     * Starts with all bits set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to the single own bit.
     */
    private long mDirtyFlags = -1L;
    // views
    private final FrameLayout listContainer;
    public final com.alredor.lispon.databinding.EmptyRecyclerViewBinding listLayout;
    public final LinearLayout noTopicLayout;
    public final TextView topicInvite;
    private final LinearLayout rootLayout;

    public JoinTopicListBinding(DataBindingComponent bindingComponent, View root) {
        // One local field id is reserved, so this binding's own flag is 0x2L.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.listContainer = (FrameLayout) bindings[1];
        // Clears the tag the layout used to locate this view, as is also done for the root below.
        this.listContainer.setTag(null);
        this.listLayout = (com.alredor.lispon.databinding.EmptyRecyclerViewBinding) bindings[2];
        // Marks the child as contained, so its rebind requests are routed through this binding
        // rather than scheduled on their own.
        this.setContainedBinding(this.listLayout);
        this.noTopicLayout = (LinearLayout) bindings[3];
        this.topicInvite = (TextView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view, so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // Must stay after listLayout is assigned, because invalidateAll calls
        // listLayout.invalidateAll().
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated with this binding, so a full rebind also rebinds the included
        // list.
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
        // Pending changes in the included list count as this binding's.
        if (listLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // The layout handles no variable ids, so any id is reported as set and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared under the lock, so an invalidateAll from another thread
        // either lands before the clear or stays pending for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The only binding work is the included list's pending bindings, run in this same pass.
        executeBindingsOn(listLayout);
    }

    public static JoinTopicListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries this tag; any other view throws before any
        // mapping is done.
        if (!"layout/fragment_join_topic_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new JoinTopicListBinding(bindingComponent, view);
    }
}
