/*
 * Wraps the alarm week screen's inflated views so callers reach a title bar binding and seven
 * SelectAllTextView day cells as typed fields. The static tables tell mapBindings where each view
 * lands in a nine-slot array, and the constructor casts those slots into fields and registers the
 * included title bar. It then calls invalidateAll to queue the first pass. The binding declares no
 * variables, so executeBindings only forwards work to the title bar. mDirtyFlags is the shared
 * state and is always read and written under the instance lock.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.alredor.library.widget.SelectAllTextView;
import com.voice.live.lispon.R;

public class AlarmWeekBinding extends android.databinding.ViewDataBinding {
    /**
     * Slot 1 receives the binding for the view_titlebar2 layout included directly inside the root
     * at slot 0.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(9);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final Titlebar2Binding titlebar;
    public final SelectAllTextView week1;
    public final SelectAllTextView week2;
    public final SelectAllTextView week3;
    public final SelectAllTextView week4;
    public final SelectAllTextView week5;
    public final SelectAllTextView week6;
    public final SelectAllTextView week7;
    /**
     * Starts with every bit set so hasPendingBindings reports true before the first pass;
     * invalidateAll later uses bit 2 alone.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout rootLayout;

    static {
        sIncludes.setIncludes(0, new String[]{"view_titlebar2"}, new int[]{1}, new int[]{R.layout.view_titlebar2});
        // Id-to-slot table. week2 to week7 take slots 2 to 7 and week1 takes slot 8, so the
        // constructor must read week1 from bindings[8].
        sViewsWithIds.put(R.id.week2, 2);
        sViewsWithIds.put(R.id.week3, 3);
        sViewsWithIds.put(R.id.week4, 4);
        sViewsWithIds.put(R.id.week5, 5);
        sViewsWithIds.put(R.id.week6, 6);
        sViewsWithIds.put(R.id.week7, 7);
        sViewsWithIds.put(R.id.week1, 8);
    }

    public AlarmWeekBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // The length 9 covers the root, the include and the seven day views; a slot is filled only
        // for views mapBindings finds by tag, include or id.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's discovery tag once mapping has located it.
        this.rootLayout.setTag(null);
        this.titlebar = (Titlebar2Binding) bindings[1];
        // Registers the include so it is handled as a child of this binding.
        setContainedBinding(this.titlebar);
        this.week1 = (SelectAllTextView) bindings[8];
        this.week2 = (SelectAllTextView) bindings[2];
        this.week3 = (SelectAllTextView) bindings[3];
        this.week4 = (SelectAllTextView) bindings[4];
        this.week5 = (SelectAllTextView) bindings[5];
        this.week6 = (SelectAllTextView) bindings[6];
        this.week7 = (SelectAllTextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        // Cascades so the title bar rebinds in the same pass as this binding.
        this.titlebar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own flags are checked first; if they are zero, the title bar's state decides.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.titlebar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id is reported as set although nothing is stored.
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
        // Snapshot and reset happen under the lock, so an invalidation made during the pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(this.titlebar);
    }

    public static AlarmWeekBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Refuses a view whose root tag is not this layout's, throwing with the tag it found.
        if (!"layout/ui_alarm_week_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AlarmWeekBinding(bindingComponent, view);
    }
}
