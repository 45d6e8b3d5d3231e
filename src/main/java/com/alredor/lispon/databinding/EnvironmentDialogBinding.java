/*
 * Binds the environment selection dialog layout: a text view for the current environment, a radio
 * group with four environment buttons and a confirm button, under a LinearLayout root. The
 * constructor fills eight slots, the root at 0 and seven ids at 1 to 7, and keeps each view as a
 * final reference. No values are bound: invalidateAll marks a rebind and executeBindings only
 * clears that mark. bind checks the root's layout tag first.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class EnvironmentDialogBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    public final Button confirmButton;
    public final TextView currentEnv;
    public final RadioGroup envRadioGroup;
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;
    public final RadioButton offlineEnv;
    public final RadioButton onlineEnv;
    public final RadioButton rdEnv;
    public final RadioButton sandboxEnv;

    static {
        viewIdMap.put(R.id.current_env, 1);
        viewIdMap.put(R.id.env_rg, 2);
        viewIdMap.put(R.id.online_env, 3);
        // The resource id is spelled sanbox_env; it fills slot 4 and is exposed as sandboxEnv.
        viewIdMap.put(R.id.sanbox_env, 4);
        viewIdMap.put(R.id.offline_env, 5);
        viewIdMap.put(R.id.rd_env, 6);
        // The confirm button's id is confirm_bn, and it is read from slot 7.
        viewIdMap.put(R.id.confirm_bn, 7);
    }

    public EnvironmentDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots: the root plus seven ids; a missing id leaves its slot null.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewIdMap);
        this.confirmButton = (Button) bindings[7];
        this.currentEnv = (TextView) bindings[1];
        this.envRadioGroup = (RadioGroup) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's marker tag before setRootTag attaches this binding to it.
        this.rootLayout.setTag(null);
        this.offlineEnv = (RadioButton) bindings[5];
        this.onlineEnv = (RadioButton) bindings[3];
        this.rdEnv = (RadioButton) bindings[6];
        this.sandboxEnv = (RadioButton) bindings[4];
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
        // Reports success for every id but ignores the value.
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
            // Clears the pending mark; there is nothing to write into the views.
            this.dirtyFlags = 0;
        }
    }

    public static EnvironmentDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        // The marker must match this spelling, dialog_enviornment, exactly; anything else throws
        // below.
        if ("layout/dialog_enviornment_0".equals(view.getTag())) {
            return new EnvironmentDialogBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
