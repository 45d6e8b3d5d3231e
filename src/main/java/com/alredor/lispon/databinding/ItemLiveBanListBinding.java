/*
 * Holds the views of a ban-list row and manages a nested binding for an included separator layout.
 * The constructor has mapBindings build the child binding into slot 1, registers it with
 * setContainedBinding, then maps the other views. invalidateAll, hasPendingBindings and
 * executeBindings each also act on the child. The row therefore counts as pending while either it
 * or the separator is dirty, and binding the row also binds the separator. The row has no values
 * of its own.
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

public class ItemLiveBanListBinding extends ViewDataBinding {

    /**
     * Sized to 5, the length of the bindings array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);

    /**
     * Assigned in the static block, after the include table is filled.
     */
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags;

    /**
     * Child binding from slot 1, tied to this row through setContainedBinding.
     */
    private final SeparateLineBinding separateLineBinding;

    private final LinearLayout rootLayout;

    public final RoundImageView portrait;

    public final TextView title;

    public final TextView unbind;

    static {
        // the root layout includes separate_line as binding index 1
        sIncludes.setIncludes(0, new String[]{"separate_line"}, new int[]{1}, new int[]{R.layout.separate_line});
        // Slots 2 to 4 are found by id; slot 1 is taken by the included layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.portrait, 2);
        sViewsWithIds.put(android.support.v4.R.id.title, 3);
        sViewsWithIds.put(R.id.unbind, 4);
    }

    public ItemLiveBanListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Slot 1 of this array holds the separator's binding object, not a view.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.separateLineBinding = (SeparateLineBinding) bindings[1];
        // Registers the child so that the library treats it as part of this binding.
        setContainedBinding(this.separateLineBinding);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.portrait = (RoundImageView) bindings[2];
        this.title = (TextView) bindings[3];
        this.unbind = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Forwards the invalidate so the separator is rebound along with the row.
        this.separateLineBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // The child is asked after this lock is released; a clean row still reports pending when
        // the separator is dirty.
        if (this.separateLineBinding.hasPendingBindings()) {
            return true;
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
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Runs the separator's pending bindings in the same pass.
        executeBindingsOn(this.separateLineBinding);
    }

    /**
     * Builds the binding only for a root tagged with this layout's marker; any other tag throws.
     */
    public static ItemLiveBanListBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_live_ban_list_0".equals(view.getTag())) {
            return new ItemLiveBanListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
