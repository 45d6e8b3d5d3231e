/*
 * Binds the Twitter item dialog layout: a LinearLayout root that includes a separator line with
 * its own SeparateLineBinding, plus one text view found by id. The constructor maps three slots:
 * the root, the include and twitterTv. With no data of its own, the binding keeps the child in
 * step. invalidateAll, hasPendingBindings and executeBindings handle the own flag, then forward to
 * the separator's binding.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class TwitterItemDialogBinding extends ViewDataBinding {

    private static final IncludedLayouts includes;
    private static final SparseIntArray viewIdMap;
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;
    private final SeparateLineBinding mboundView01;
    public final TextView twitterTv;

    static {
        // Three slots: the root at 0, the included separator at 1 and twitterTv at 2, which is why
        // the id map starts at 2.
        includes = new IncludedLayouts(3);
        includes.setIncludes(0, new String[]{"separate_line"}, new int[]{1}, new int[]{R.layout.separate_line});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.twitter_tv, 2);
    }

    public TwitterItemDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIdMap);
        this.mboundView01 = (SeparateLineBinding) bindings[1];
        // Makes this binding the container of the separator, so the child's rebind requests are
        // routed through it.
        setContainedBinding(this.mboundView01);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.twitterTv = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // A full rebind of this dialog also marks the separator dirty.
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
        // The child's pending work keeps the dialog pending even when the own flag is clear.
        if (this.mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports success for any id without keeping the value.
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
        // Runs the separator's pending bindings after the own flag is reset.
        executeBindingsOn(this.mboundView01);
    }

    public static TwitterItemDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/dialog_item_twitter_0".equals(view.getTag())) {
            return new TwitterItemDialogBinding(bindingComponent, view);
        }
        // Only a root tagged with this layout's marker is bound; anything else throws.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
