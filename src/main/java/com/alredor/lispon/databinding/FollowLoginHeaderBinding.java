/*
 * Binds a login header with a tips text, a current-choice text, a login text and one included
 * separator line held as a private child binding. INCLUDES places the separator in slot 1 and the
 * id table fills slots 2 to 4. invalidateAll and executeBindings act on this binding first and
 * then on the child, while hasPendingBindings is true if either is dirty.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class FollowLoginHeaderBinding extends ViewDataBinding {

    private static final IncludedLayouts INCLUDES = new IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds;

    static {
        // One include under the root, index 0: the separate_line layout bound into slot 1.
        INCLUDES.setIncludes(0, new String[] {"separate_line"},
                new int[] {1},
                new int[] {R.layout.separate_line});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tips_tv, 2);
        sViewsWithIds.put(R.id.current_choose_tv, 3);
        sViewsWithIds.put(R.id.login_tv, 4);
    }
    /**
     * Private, so callers outside this class cannot reach the included separator.
     */
    private final SeparateLineBinding separateLine;
    private long dirtyFlags = -1;

    public FollowLoginHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots are the root, the include and three ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, INCLUDES, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the layout tag that bind tests, so binding the same root twice throws.
        this.rootLayout.setTag(null);
        this.currentChooseTv = (TextView) bindings[3];
        this.loginTv = (TextView) bindings[4];
        this.separateLine = (SeparateLineBinding) bindings[1];
        // Must be assigned before the invalidateAll call below, which invalidates this child.
        setContainedBinding(this.separateLine);
        this.tipsTv = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x1 for this binding only; the child's flags are reset by its own
                // invalidateAll.
                dirtyFlags = 0x1L;
        }
        this.separateLine.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Checked only when this binding's own flags are clear.
        if (separateLine.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ignores both arguments and returns true for any id.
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Runs the separator's pending bindings inline after this binding's flags are cleared.
        executeBindingsOn(this.separateLine);
    }
    public static FollowLoginHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag or any other string raises a RuntimeException naming it.
        if (!"layout/view_stub_follow_login_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FollowLoginHeaderBinding(bindingComponent, view);
    }
    public final ConstraintLayout rootLayout;
    public final TextView currentChooseTv;
    public final TextView loginTv;
    public final TextView tipsTv;
}
