/*
 * Binds the public song list dialog layout to references for its title, cancel and confirm text
 * views under a RelativeLayout root. The constructor maps four slots and keeps each view as a
 * final field. No data is bound: invalidateAll marks a pending rebind and executeBindings only
 * clears it. bind matches the root's layout tag before constructing.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class PublicSongListDialogBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    public final TextView cancelTv;
    public final TextView confirmTv;
    public final TextView dialogTitle;
    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1;

    static {
        viewIdMap.put(R.id.dialog_title, 1);
        // The ids here are cancel and confirm, not cancel_tv and confirm_tv, so the layout must
        // use these names for slots 2 and 3.
        viewIdMap.put(R.id.cancel, 2);
        viewIdMap.put(R.id.confirm, 3);
    }

    public PublicSongListDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root at 0 and the three ids at 1 to 3.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIdMap);
        this.cancelTv = (TextView) bindings[2];
        this.confirmTv = (TextView) bindings[3];
        this.dialogTitle = (TextView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Removes the root's marker tag; setRootTag then links the root to this binding.
        this.rootLayout.setTag(null);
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
        // Every id is reported as set, yet nothing is kept.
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
            // Resets the pending flag only; no view is touched.
            this.dirtyFlags = 0;
        }
    }

    public static PublicSongListDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/dialog_public_song_list_0".equals(view.getTag())) {
            return new PublicSongListDialogBinding(bindingComponent, view);
        }
        // A null or different tag throws, so views of another layout are never cast here.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
