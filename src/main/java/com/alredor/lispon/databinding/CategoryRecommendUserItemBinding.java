/*
 * Maps an inflated category_recommend_user_item tree onto a RoundImageView field and a TextView
 * field, taken from slots 1 and 2 of a three-slot array. The root in slot 0 stays private. The
 * constructor clears the root's binding tag, stores this binding on the root and calls
 * invalidateAll. dirtyFlags is the only state: invalidateAll sets it, hasPendingBindings tests it,
 * and executeBindings clears it without changing any view.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundImageView;
import com.voice.live.lispon.R;

public class CategoryRecommendUserItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.user_avatar, 1);
        sViewsWithIds.put(R.id.username_tv, 2);
    }

    /**
     * Private; getRoot() returns the same view.
     */
    private final LinearLayout root;

    public final RoundImageView userAvatar;

    public final TextView usernameTv;

    private long dirtyFlags = -1;

    public CategoryRecommendUserItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root, user_avatar and username_tv.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.userAvatar = (RoundImageView) bindings[1];
        this.usernameTv = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Written under the lock that executeBindings also takes.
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
        // Every id is ignored and true is returned.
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static CategoryRecommendUserItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for any view whose tag is not this layout's, a null tag included.
        if (!"layout/category_recommend_user_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CategoryRecommendUserItemBinding(bindingComponent, view);
    }
}
