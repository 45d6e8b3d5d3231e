/*
 * Binds a layout in which two container views each hold an included layout: one container holds an
 * empty-list layout, and the other holds a divider layout. Each included layout gets its own child
 * binding. The parent invalidates the child bindings, counts their pending work in
 * hasPendingBindings and runs them through executeBindingsOn whenever it rebinds itself. The
 * remaining fields are plain views found by id: a rank number, a portrait, a nickname and a score.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.voice.live.lispon.R;

public class FragmentVarankBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include table size, 9, matches the nine-slot binding array. The view in slot 1
        // includes empty_recyclerview, whose binding goes to slot 3. The view in slot 2 includes
        // separate_line, whose binding goes to slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1, new String[]{"empty_recyclerview"}, new int[]{3}, new int[]{R.layout.empty_recyclerview});
        sIncludes.setIncludes(2, new String[]{"separate_line"}, new int[]{4}, new int[]{R.layout.separate_line});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rank_num, 5);
        sViewsWithIds.put(R.id.portrait, 6);
        sViewsWithIds.put(R.id.userNick, 7);
        sViewsWithIds.put(R.id.score, 8);
    }
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.LinearLayout headerLayout;
    public final com.alredor.library.widget.RoundImageView portrait;
    public final android.widget.TextView rankNum;
    private final android.widget.LinearLayout rootLayout;
    public final EmptyRecyclerViewBinding emptyRecyclerview;
    public final android.widget.TextView score;
    public final android.widget.RelativeLayout userLayout;
    public final android.widget.TextView userNick;
    private final SeparateLineBinding separateLine;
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
        // The children run after this object's own flags are cleared, so each included layout
        // applies its pending work in the same pass.
        executeBindingsOn(this.emptyRecyclerview);
        executeBindingsOn(this.separateLine);
    }

    public FragmentVarankBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slots 1 and 2 are found through layout tags, not the id table, because they host the
        // includes. Their tags are cleared just like the root's.
        this.headerLayout = (android.widget.LinearLayout) bindings[1];
        this.headerLayout.setTag(null);
        this.separateLine = (SeparateLineBinding) bindings[4];
        // setContainedBinding makes this object the parent of the included binding, so the child's
        // rebind requests go through this binding.
        setContainedBinding(this.separateLine);
        this.portrait = (com.alredor.library.widget.RoundImageView) bindings[6];
        this.rankNum = (android.widget.TextView) bindings[5];
        this.emptyRecyclerview = (EmptyRecyclerViewBinding) bindings[3];
        setContainedBinding(this.emptyRecyclerview);
        this.score = (android.widget.TextView) bindings[8];
        this.userLayout = (android.widget.RelativeLayout) bindings[2];
        this.userLayout.setTag(null);
        this.userNick = (android.widget.TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        // The children are invalidated before requestRebind is called, so the single scheduled
        // pass also finds them dirty.
        emptyRecyclerview.invalidateAll();
        separateLine.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work is pending if this object or either included binding has unapplied changes. The
            // lock is released before the children are asked.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (emptyRecyclerview.hasPendingBindings()) {
            return true;
        }
        if (separateLine.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
            return true;
    }

    public static FragmentVarankBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_varank_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentVarankBinding(bindingComponent, view);
    }

}
