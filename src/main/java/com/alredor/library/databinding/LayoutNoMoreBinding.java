/*
 * Data binding class for the layout_no_more layout: a RelativeLayout root holding a TextView with
 * id tv_no_more, exposed as textNoMore. No variables are bound, so the dirty flag starts at -1, is
 * set to 1 by invalidateAll, and is cleared by executeBindings, which binds nothing.
 */
package com.alredor.library.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class LayoutNoMoreBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView textNoMore;
    private long mDirtyFlags = -1;
    private final RelativeLayout mRootLayout;

    static {
        // Gives tv_no_more slot 1 in the array that mapBindings returns; slot 0 is taken by the
        // root.
        sViewsWithIds.put(R.id.tv_no_more, 1);
    }

    public LayoutNoMoreBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: index 0 holds the RelativeLayout root and index 1 the TextView found through
        // sViewsWithIds.
        Object[] lBindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mRootLayout = (RelativeLayout) lBindings[0];
        this.mRootLayout.setTag(null);
        this.textNoMore = (TextView) lBindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public static LayoutNoMoreBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/layout_no_more_0; any other view, or a view without
        // that tag, makes bind throw RuntimeException.
        if (!"layout/layout_no_more_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutNoMoreBinding(bindingComponent, view);
    }
}
