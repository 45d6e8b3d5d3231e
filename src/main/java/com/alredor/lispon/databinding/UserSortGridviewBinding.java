/*
 * Exposes a sort-type grid, a help image and a shade view to callers as typed fields, with no data
 * bound. The id table places those three views in slots 1 to 3, and the root sits in slot 0. The
 * constructor casts each slot into its field, attaches this binding to the root and queues one
 * rebind, which only clears the dirty flag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.voice.live.lispon.R;

public class UserSortGridviewBinding extends ViewDataBinding {

    public final ImageView howToUse;
    private final LinearLayout rootLayout;
    public final View shade;
    public final RecyclerView sortTypeGv;
    private long mDirtyFlags = -1L;
    /**
     * Null because no other layouts are included.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.how_to_use, 1);
        sViewsWithIds.put(R.id.sort_type_gv, 2);
        sViewsWithIds.put(R.id.shade, 3);
    }


    public UserSortGridviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 4 slots: the root plus the three ids listed above.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.howToUse = (ImageView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.shade = (View) bindings[3];
        this.sortTypeGv = (RecyclerView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * Throws a RuntimeException when the root's tag is not exactly this layout's tag.
     */
    public static UserSortGridviewBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/user_sort_gridview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UserSortGridviewBinding(bindingComponent, view);
    }
}
