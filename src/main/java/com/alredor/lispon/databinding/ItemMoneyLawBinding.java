package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.alredor.library.widget.UnderLineTextView;

/**
 * Binding for "layout/item_money_law_0", a single underlined text root with no id map.
 */
public class ItemMoneyLawBinding extends android.a.j {
    private static final android.a.j.b_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final UnderLineTextView lawText;

    private long mDirtyFlags = -1L;

    public ItemMoneyLawBinding(android.a.d_2 bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Only the root is bound, hence size 1 and null tables.
        final Object[] bindings = a(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.lawText = (UnderLineTextView) bindings[0];
        // Clears the layout-name tag so bind() fails on a second call.
        this.lawText.setTag(null);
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
        // Resets flags under the lock; nothing is bound.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ItemMoneyLawBinding bind(View view, android.a.d_2 component) {
        // Null or another tag throws.
        if (!"layout/item_money_law_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMoneyLawBinding(component, view);
    }
}
