/*
 * Gives typed access to the views of a join-topic row: a header, a title, an answer count, an
 * answer container and a divider, with no bound values. The constructor maps six slots, clears the
 * root's tag and invalidates itself. The binding pass only clears the single dirty bit, so callers
 * fill the views through the public fields.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class ItemJoinTopicBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slots 1 to 5 are found by id, so of the six slots only the root at 0 depends on a layout
     * tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final TextView answerCount;

    public final LinearLayout answerLayout;

    private long mDirtyFlags;

    public final View line;

    /**
     * Public root of the row, at slot 0.
     */
    public final LinearLayout rootLayout;

    public final RelativeLayout topicHeader;

    public final TextView topicTitle;

    static {
        sViewsWithIds.put(R.id.topic_header, 1);
        sViewsWithIds.put(R.id.tv_answer_count, 2);
        sViewsWithIds.put(R.id.tv_topic_title, 3);
        sViewsWithIds.put(R.id.ll_answer_layout, 4);
        sViewsWithIds.put(R.id.line, 5);
    }

    public ItemJoinTopicBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Array of length 6 holds the root and the five views mapped by id.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.answerCount = (TextView) bindings[2];
        this.answerLayout = (LinearLayout) bindings[4];
        this.line = (View) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root.
        this.rootLayout.setTag(null);
        this.topicHeader = (RelativeLayout) bindings[1];
        this.topicTitle = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single flag bit and schedules a pass that has nothing to apply.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id is accepted without storing a value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flags; no view is updated.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Requires the root to carry this layout's marker tag and otherwise throws a RuntimeException
     * that names the tag found.
     */
    public static ItemJoinTopicBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_join_topic_0".equals(view.getTag())) {
            return new ItemJoinTopicBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
