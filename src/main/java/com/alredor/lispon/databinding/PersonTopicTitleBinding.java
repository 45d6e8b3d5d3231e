/*
 * Exposes the topic title text view found under the tv_topic_title id in the
 * item_person_topic_title_0 layout, with the root FrameLayout kept private. The constructor maps
 * two slots, and the rebind methods only manage one dirty flag, because nothing is bound.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class PersonTopicTitleBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final TextView topicTitle;
    private final FrameLayout rootLayout;
    /**
     * Starts with all bits set; the constructor's invalidateAll leaves just bit 1.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_topic_title, 1);
    }

    public PersonTopicTitleBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Slot 0 is the root and slot 1 the title; a view of another type at that id makes the
        // cast throw.
        Object[] views = mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds);
        rootLayout = (FrameLayout) views[0];
        // Clears the root's mapping tag.
        rootLayout.setTag((Object) null);
        topicTitle = (TextView) views[1];
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the only flag bit before asking for a rebind.
            mDirtyFlags = 1L;
        }
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is reported as handled and the value is dropped.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flag, since no view here is bound.
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    public static PersonTopicTitleBinding bind(View view, DataBindingComponent bindingComponent) {
        // A tag other than this layout's, or a null tag, makes bind throw a RuntimeException.
        if (!"layout/item_person_topic_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PersonTopicTitleBinding(bindingComponent, view);
    }
}
