/*
 * Binds the rename-music dialog layout to references for its title, name edit field, and confirm
 * and cancel views under a RelativeLayout root. Unlike the background-music rename binding, the
 * name field here is found by its id and nothing is bound into it. The dirty flag only marks a
 * pending rebind between invalidateAll and executeBindings. bind checks the root's layout tag
 * before constructing.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.lispon.view.SingleLineEditView;
import com.voice.live.lispon.R;

public class RenameMusicDialogBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    public final TextView cancelTv;
    public final TextView confirmTv;
    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1;
    public final SingleLineEditView nameEdit;
    public final TextView titleTv;

    static {
        viewIdMap.put(R.id.title_tv, 1);
        // The edit field is mapped by its id name_et into slot 2, so the constructor leaves its
        // tag as it is.
        viewIdMap.put(R.id.name_et, 2);
        viewIdMap.put(R.id.confirm_tv, 3);
        viewIdMap.put(R.id.cancel_tv, 4);
    }

    public RenameMusicDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root at 0 and four ids at 1 to 4.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIdMap);
        this.cancelTv = (TextView) bindings[4];
        this.confirmTv = (TextView) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's marker tag before setRootTag links it to this binding.
        this.rootLayout.setTag(null);
        // The cast throws ClassCastException if the view with this id is not a SingleLineEditView.
        this.nameEdit = (SingleLineEditView) bindings[2];
        this.titleTv = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports success for every id without storing the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            // Only clears the pending mark; the edit field gets no text from here.
            this.dirtyFlags = 0;
        }
    }

    public static RenameMusicDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/dialog_rename_music_0".equals(view.getTag())) {
            return new RenameMusicDialogBinding(bindingComponent, view);
        }
        // Any tag other than this layout's marker, including null, throws.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
