/*
 * Binds an inflated dialog_bind_twitter tree whose root, in slot 0, directly includes
 * separate_line twice. That gives two child bindings in slots 1 and 2, next to three id'd views in
 * slots 3 to 5. The constructor attaches both children with setContainedBinding, clears the root's
 * binding tag, stores itself on the root and calls invalidateAll. invalidateAll,
 * hasPendingBindings and executeBindings handle this binding's dirtyFlags under its lock, then
 * repeat the call on each separate_line binding, both private to this class.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class DialogBindTwitterBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new IncludedLayouts(6);
        // Both includes hang directly under the root and use the same layout, so the names repeat
        // while slots 1 and 2 tell them apart. The three arrays are matched by position.
        sIncludes.setIncludes(0,
                new String[]{"separate_line", "separate_line"},
                new int[]{1, 2},
                new int[]{R.layout.separate_line, R.layout.separate_line});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_tv, 3);
        sViewsWithIds.put(R.id.session_rv, 4);
        sViewsWithIds.put(R.id.cancel_tv, 5);
    }

    public final TextView cancelTv;

    public final RecyclerView sessionRv;

    public final TextView titleTv;

    /**
     * Include binding from slot 1; the one from slot 2 is separateLine0.
     */
    private final SeparateLineBinding separateLine;

    private final LinearLayout root;

    private final SeparateLineBinding separateLine0;

    private long dirtyFlags = -1;

    public DialogBindTwitterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root, two includes and three id'd views.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.cancelTv = (TextView) bindings[5];
        this.separateLine = (SeparateLineBinding) bindings[1];
        // setContainedBinding makes this binding the include's container, so rebinds the child
        // asks for go through this binding.
        setContainedBinding(this.separateLine);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.separateLine0 = (SeparateLineBinding) bindings[2];
        setContainedBinding(this.separateLine0);
        this.sessionRv = (RecyclerView) bindings[4];
        this.titleTv = (TextView) bindings[3];
        setRootTag(root);
        // invalidateAll comes last because it calls into both include fields, which must already
        // be set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 marks this binding dirty; any nonzero value counts as pending.
            dirtyFlags = 0x1L;
        }
        // Both includes are invalidated along with this binding, and requestRebind then schedules
        // executeBindings.
        separateLine.invalidateAll();
        separateLine0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Checked only after this binding's own flags are clear; either include with pending work
        // makes the answer true.
        if (separateLine.hasPendingBindings()) {
            return true;
        }
        if (separateLine0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            default:
                return true;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Read and zeroed under the lock, so an invalidateAll racing with this pass is not
            // lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Runs each include's pending work as part of this pass, in the same order invalidateAll
        // marks them.
        executeBindingsOn(separateLine);
        executeBindingsOn(separateLine0);
    }

    public static DialogBindTwitterBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from another layout, or with no tag, throws a RuntimeException naming its tag.
        if (!"layout/dialog_bind_twitter_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogBindTwitterBinding(bindingComponent, view);
    }
}
