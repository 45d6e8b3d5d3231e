/*
 * Binds an inflated view tree holding a grid view and a shade view to a holder object whose public
 * fields give direct access to both views. The static table maps each view id to a slot index, and
 * the constructor lets the base class walk the tree once to fill those slots. The dirty flag then
 * drives the base class's rebind cycle. There are no data variables, so a rebind only clears the
 * flag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.voice.live.lispon.R;

public class AlarmCategoryGridviewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 is always the
     * root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.search_tags_gv, 1);
        sViewsWithIds.put(R.id.shade, 2);
    }

    // views
    private final android.widget.LinearLayout root;
    public final android.widget.GridView searchTagsGv;
    public final android.view.View shade;
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to the single bit
     * 0x1.
     */
    private long dirtyFlags = -1L;

    public AlarmCategoryGridviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0, the grid view at 1 and the shade at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.root = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag, the one bind checks, before setRootTag attaches this
        // binding to the root.
        this.root.setTag(null);
        this.searchTagsGv = (android.widget.GridView) bindings[1];
        this.shade = (android.view.View) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so the id and value are ignored and the result is always true.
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
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static AlarmCategoryGridviewBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other tag, or none, throws before a binding
        // is built.
        if (!"layout/alarm_category_gridview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AlarmCategoryGridviewBinding(bindingComponent, view);
    }
}
