/*
 * Gives typed access to the views of the adapter_home_topic layout: titleTv, moreTv and the
 * RecyclerView topicRv in slots 1 to 3 under a private RelativeLayout root in slot 0. No variable
 * feeds any view, so the dirty flag only marks a pending rebind, which executeBindings clears
 * without touching a view.
 */
package com.alredor.lispon.databinding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class TopicBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray sViewsWithIds;

    static {
        includedLayouts = null;
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must match the indices cast in the constructor; the mapBindings count
        // of 4 covers slots 0 to 3.
        sViewsWithIds.put(R.id.title_tv, 1);
        sViewsWithIds.put(R.id.more_tv, 2);
        sViewsWithIds.put(R.id.topic_rv, 3);
    }

    public final TextView moreTv;
    public final TextView titleTv;
    public final RecyclerView topicRv;
    /**
     * Kept private; callers reach the root through getRoot.
     */
    private final RelativeLayout rootLayout;
    private long mDirtyFlags = -1;

    public TopicBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Removes the layout tag string that bind checked before setRootTag attaches this binding
        // to the root.
        this.rootLayout.setTag(null);
        this.moreTv = (TextView) bindings[2];
        this.titleTv = (TextView) bindings[1];
        this.topicRv = (RecyclerView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit, since no view depends on data; it keeps hasPendingBindings true until
            // the next pass.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and stores nothing.
        final boolean variableSet = true;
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
            // Taken and cleared together under the lock, so an invalidateAll made during the pass
            // is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static TopicBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any other tag, null included, throws a RuntimeException naming the tag found.
        final Object tag = view.getTag();
        if (!"layout/adapter_home_topic_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new TopicBinding(bindingComponent, view);
    }

}
