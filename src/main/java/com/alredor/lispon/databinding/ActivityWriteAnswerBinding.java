/*
 * Holds typed references to seven views of the write-answer screen, placed into an array by
 * mapBindings using their ids. It binds no variables, so a rebind only resets the dirty flags.
 * Callers construct it through bind, which checks the root's layout tag first.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.lispon.view.NavHeadView;
import com.voice.live.lispon.R;

public class ActivityWriteAnswerBinding extends ViewDataBinding {

    public final TextView coinNumText;
    public final EditText contentEdit;
    public final TextView freeCoinNumText;
    public final GridView answerGrid;
    public final NavHeadView navHead;
    public final RelativeLayout bottomLayout;
    public final View separateLine;
    private final RelativeLayout rootLayout;
    /**
     * Every bit is set until the constructor's invalidateAll narrows the flags to 0x1, which keeps
     * hasPendingBindings true until the first pass.
     */
    private long dirtyFlags = 0xffffffffffffffffL;

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Gives each view id its slot in the mapped array; slot 0 is the root, so the highest slot is
     * 7.
     */
    private static final android.util.SparseIntArray viewsWithIds = new android.util.SparseIntArray();

    static {
        viewsWithIds.put(R.id.nav_head, 1);
        viewsWithIds.put(R.id.separate_line, 2);
        viewsWithIds.put(R.id.et_context, 3);
        viewsWithIds.put(R.id.rlayout_bottom, 4);
        viewsWithIds.put(R.id.gridView, 5);
        viewsWithIds.put(R.id.coin_num, 6);
        viewsWithIds.put(R.id.free_coin_num, 7);
    }

    public ActivityWriteAnswerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size 8 is the highest slot, 7, plus one for the root.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds);
        this.coinNumText = (TextView) bindings[6];
        this.contentEdit = (EditText) bindings[3];
        this.freeCoinNumText = (TextView) bindings[7];
        this.answerGrid = (GridView) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's layout tag after mapping; setRootTag then stores this binding on the
        // root view.
        this.rootLayout.setTag(null);
        this.navHead = (NavHeadView) bindings[1];
        this.bottomLayout = (RelativeLayout) bindings[4];
        this.separateLine = (View) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, so the all-ones start becomes a single bit.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        // Reading and clearing the flags is all this pass does, which makes hasPendingBindings
        // false until the next invalidation.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static ActivityWriteAnswerBinding bind(View view, DataBindingComponent bindingComponent) {
        // The targeted tags
        final Object tag = view.getTag();
        // Only the exact layout tag is accepted; anything else, including null, throws.
        if (!"layout/activity_write_answer_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new ActivityWriteAnswerBinding(bindingComponent, view);
    }
}
