/*
 * Binds a layout tagged "layout/new_pop_top_item_0" with a LinearLayout root, exposed as
 * rootLayout, a RoundImageView and a TextView. bind validates the tag and calls the constructor.
 * The constructor maps three slots and casts them into fields. It then clears the root tag and
 * calls invalidateAll, whose flag executeBindings later clears under the same lock.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class NewPopTopItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * portrait takes slot 1 and user_nick slot 2; the constructor depends on those numbers.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.portrait, 1);
        sViewsWithIds.put(R.id.user_nick, 2);
    }

    // views
    public final com.alredor.library.widget.RoundImageView portrait;
    /**
     * Holds slot 0, the root view itself, so it is never null after construction.
     */
    public final android.widget.LinearLayout rootLayout;
    public final TextView userNick;

    private long mDirtyFlags = -1L;

    public NewPopTopItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count of 3 covers the root plus the two ids in the table.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.portrait = (com.alredor.library.widget.RoundImageView) bindings[1];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The tag is cleared after mapping, so the same root cannot pass bind's check a second
        // time.
        this.rootLayout.setTag(null);
        this.userNick = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any variable id without storing the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
      * Instantiates a new NewPopTopItemBinding
      * from the given root view.
      *
      * @param root The root view of the layout's hierarchy.
      * @param bindingComponent This can be specified if custom BindingAdapters
      * or BindingConversions are needed.
      * @return The new instance of the binding for this layout.
      */
    public static NewPopTopItemBinding bind(View root, DataBindingComponent bindingComponent) {
        // A null or different tag fails the equality test and throws a RuntimeException naming
        // that tag.
        if (!"layout/new_pop_top_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new NewPopTopItemBinding(bindingComponent, root);
    }
}
