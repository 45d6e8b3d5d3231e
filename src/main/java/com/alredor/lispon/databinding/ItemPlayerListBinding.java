/*
 * Binds the item_player_list layout by mapping its root, two text views, a delete image and an
 * included separate_line layout into fields when constructed. It holds no variables, so a rebind
 * only resets its own dirty flag and then runs the included binding. Callers get an instance
 * through bind, which checks the root tag before the constructor maps five view slots.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class ItemPlayerListBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView btnDelete;
    private final SeparateLineBinding mSeparateLineBinding;
    private final RelativeLayout mRootView;
    public final TextView tvNick;
    public final TextView tvTitle;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 1, and any nonzero
     * value counts as pending work.
     */
    private long mDirtyFlags = -1L;

    public ItemPlayerListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills five slots in this order: 0 the root, 1 the included separate_line binding, 2
        // tvTitle, 3 tvNick and 4 btnDelete, matching the include and id tables built in the
        // static block.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnDelete = (ImageView)bindings[4];
        this.mSeparateLineBinding = (SeparateLineBinding)bindings[1];
        // Makes this binding the container of the included one, so the child's rebind requests go
        // through this binding.
        setContainedBinding(this.mSeparateLineBinding);
        this.mRootView = (RelativeLayout)bindings[0];
        // Clears the layout tag that bind checked, now that mapping has used it.
        this.mRootView.setTag(null);
        this.tvNick = (TextView)bindings[3];
        this.tvTitle = (TextView)bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        // Invalidating the child as well means a full refresh also reaches the included separator.
        this.mSeparateLineBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Pending if this binding's flags are set or the included binding still has work.
        return this.mSeparateLineBinding.hasPendingBindings();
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
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Only the child has anything to bind, so after the flags are reset the pass is forwarded
        // to it.
        executeBindingsOn(this.mSeparateLineBinding);
    }

    public static ItemPlayerListBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view with any other tag, a null tag included, fails here with the tag it actually
        // carries in the message.
        if(!"layout/item_player_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ItemPlayerListBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The root (slot 0) includes separate_line, and its binding lands in slot 1.
        sIncludes.setIncludes(0, new String[]{"separate_line"}, new int[]{1}, new int[]{R.layout.separate_line});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_nick, 3);
        sViewsWithIds.put(R.id.btn_delete, 4);
    }
}
