/*
 * Binds the layout marked "layout/search_tag_gridview_0". It exposes a GridView and a shade View,
 * and the included separate_line layout is held as a child SeparateLineBinding. The parent binds
 * no values itself and only keeps the child in step: invalidateAll invalidates both, and
 * hasPendingBindings is true if either has work. executeBindings clears the parent's flag and then
 * runs the child's pending bindings.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.voice.live.lispon.R;

public class SearchTagGridviewBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final SeparateLineBinding separateLine;
    private final LinearLayout root;
    public final GridView searchTagsGv;
    public final View shade;
    private long mDirtyFlags;

    static {
        // Four slots in all. The view in slot 0, the root, includes separate_line, and that
        // layout's binding object is placed in slot 1.
        IncludedLayouts tmp = sIncludes = new IncludedLayouts(4);
        tmp.setIncludes(0, new String[]{"separate_line"}, new int[]{1}, new int[]{R.layout.separate_line});
        sViewsWithIds = new SparseIntArray();
        // The grid and the shade take slots 2 and 3, after the root and the include.
        sViewsWithIds.put(R.id.search_tags_gv, 2);
        sViewsWithIds.put(R.id.shade, 3);
    }

    public SearchTagGridviewBinding(final DataBindingComponent dataBindingComponent, final View view) {
        super(dataBindingComponent, view, 0);
        this.mDirtyFlags = -1L;
        final Object[] mapBindings = mapBindings(dataBindingComponent, view, 4, SearchTagGridviewBinding.sIncludes, SearchTagGridviewBinding.sViewsWithIds);
        // Slot 1 is a binding object, not a View, and setContainedBinding ties it to this binding
        // as a child.
        this.separateLine = (SeparateLineBinding) mapBindings[1];
        this.setContainedBinding(this.separateLine);
        this.root = (LinearLayout) mapBindings[0];
        // Clears the root's layout marker, so bind() on the same view throws afterwards.
        this.root.setTag((Object) null);
        this.searchTagsGv = (GridView) mapBindings[2];
        this.shade = (View) mapBindings[3];
        this.setRootTag(view);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // Cascades so the included line's flag is reset in the same call.
        this.separateLine.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // Reached only when the parent's own flag is 0. For example, if only the child is dirty,
        // this branch returns true.
        if (this.separateLine.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object value) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Runs the child's pending bindings right after the parent's flag is cleared, so one
        // parent pass also covers the included layout.
        this.executeBindingsOn(this.separateLine);
    }

    public static SearchTagGridviewBinding bind(final View view, final DataBindingComponent bindingComponent) {
        if ("layout/search_tag_gridview_0".equals(view.getTag())) {
            return new SearchTagGridviewBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
