/*
 * Binds the create-topic tips dialog layout, giving direct references to its root, a title text
 * view, a dialog title text view and a confirm view. Nothing is bound into these views. The dirty
 * flag only tracks whether a rebind is pending: invalidateAll sets it and executeBindings clears
 * it. bind is the checked entry point and matches the root's layout tag before constructing.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CreateTopicTipsDialogBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    public final TextView confirmTv;
    public final TextView dialogTitle;
    private final LinearLayout rootLayout;
    public final TextView titleTv;
    private long dirtyFlags = -1;

    static {
        // This id comes from the support library R class imported above, while the next two use
        // the app's R class, so the title view must carry that library id to land in slot 1.
        viewIdMap.put(R.id.title, 1);
        viewIdMap.put(com.voice.live.lispon.R.id.dialog_title, 2);
        viewIdMap.put(com.voice.live.lispon.R.id.confirm_tv, 3);
    }

    public CreateTopicTipsDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root at 0 and the three mapped ids at 1 to 3.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIdMap);
        this.confirmTv = (TextView) bindings[3];
        this.dialogTitle = (TextView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's marker tag before setRootTag ties the view to this binding.
        this.rootLayout.setTag(null);
        // titleTv is the view found under the support-library title id.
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
        // Reports success for any id but stores nothing.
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
            // Only resets the flag; there are no expressions to apply.
            this.dirtyFlags = 0;
        }
    }

    public static CreateTopicTipsDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/dialog_create_topic_tips_0".equals(view.getTag())) {
            return new CreateTopicTipsDialogBinding(bindingComponent, view);
        }
        // A view from another layout, or with no tag, is rejected with a RuntimeException that
        // shows the tag.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
