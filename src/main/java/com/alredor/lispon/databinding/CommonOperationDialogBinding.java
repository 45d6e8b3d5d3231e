/*
 * Binds the common operation dialog layout, which contains an included separator line that has its
 * own binding. The constructor maps nine slots: the root at 0, the included SeparateLineBinding at
 * 1 and seven views by id at 2 to 8. The outer binding has no data of its own, so its main work is
 * keeping the child in step. invalidateAll, hasPendingBindings and executeBindings each handle the
 * own dirty flag, then forward to the child. bind checks the root's layout tag before
 * constructing.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class CommonOperationDialogBinding extends ViewDataBinding {

    private static final IncludedLayouts includes;
    private static final SparseIntArray viewIdMap;
    public final TextView blockUserTv;
    public final LinearLayout gifDetailMark;
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;
    private final SeparateLineBinding mboundView01;
    public final LinearLayout operationLayout;
    public final ImageButton shareFacebook;
    public final ImageButton shareLine;
    public final ImageButton shareMore;
    public final ImageButton shareTwitter;

    static {
        // Sized to the nine binding slots. Slot 0, the root, holds one include named
        // separate_line; its binding goes to slot 1 and is inflated from R.layout.separate_line.
        includes = new IncludedLayouts(9);
        includes.setIncludes(0, new String[]{"separate_line"}, new int[]{1}, new int[]{R.layout.separate_line});
        viewIdMap = new SparseIntArray();
        // Id slots start at 2 because slots 0 and 1 are taken by the root and the include.
        viewIdMap.put(R.id.gif_detail_mark, 2);
        viewIdMap.put(R.id.share_line, 3);
        viewIdMap.put(R.id.share_facebook, 4);
        viewIdMap.put(R.id.share_twitter, 5);
        viewIdMap.put(R.id.share_more, 6);
        viewIdMap.put(R.id.operation_layout, 7);
        viewIdMap.put(R.id.block_user_tv, 8);
    }

    public CommonOperationDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Returns views for id slots and a SeparateLineBinding object in slot 1, hence the
        // different casts below.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, viewIdMap);
        this.blockUserTv = (TextView) bindings[8];
        this.gifDetailMark = (LinearLayout) bindings[2];
        this.mboundView01 = (SeparateLineBinding) bindings[1];
        // Registers the child with this binding, so a rebind requested by the separator is routed
        // through this dialog's binding.
        setContainedBinding(this.mboundView01);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.operationLayout = (LinearLayout) bindings[7];
        this.shareFacebook = (ImageButton) bindings[4];
        this.shareLine = (ImageButton) bindings[3];
        this.shareMore = (ImageButton) bindings[6];
        this.shareTwitter = (ImageButton) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // Invalidates the child as well, so one full rebind of the dialog also refreshes the
        // separator.
        this.mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending for the whole dialog, even when this
        // binding's own flag is clear; the child is checked outside the lock.
        if (this.mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every variable id and reports success without keeping anything.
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
            this.dirtyFlags = 0;
        }
        // After clearing the own flag, runs any pending bindings of the included separator.
        executeBindingsOn(this.mboundView01);
    }

    public static CommonOperationDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/dialog_common_operation_0".equals(view.getTag())) {
            return new CommonOperationDialogBinding(bindingComponent, view);
        }
        // Any root without this exact layout marker, including one with no tag, throws here.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
