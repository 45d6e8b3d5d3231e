package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

/**
 * Binding for "layout/item_load_more_tips_0", a single text view root with no id map and no
 * variables.
 */
public class ItemLoadMoreTipsBinding extends android.a.j {
    private static final android.a.j.b_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final TextView tipsText;

    private long mDirtyFlags = -1L;

    public ItemLoadMoreTipsBinding(android.a.d_2 bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Only the root is bound, so the array size is 1.
        final Object[] bindings = a(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.tipsText = (TextView) bindings[0];
        // The layout-name tag is cleared so a second bind() on this view fails.
        this.tipsText.setTag(null);
        a(root);
        d();
    }

    @Override
    public void d() {
        synchronized (this) {
            // Only 0x1 is used; nonzero means pending.
            mDirtyFlags = 0x1L;
        }
        g();
    }

    @Override
    public boolean e() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean a(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected void c() {
        // The swap under the lock is the whole execution step.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ItemLoadMoreTipsBinding bind(View view, android.a.d_2 component) {
        // Throws on null or a mismatched tag.
        if (!"layout/item_load_more_tips_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemLoadMoreTipsBinding(component, view);
    }
}
