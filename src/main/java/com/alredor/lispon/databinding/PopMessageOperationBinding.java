/*
 * Binds the layout marked "layout/pop_message_operation_0" and exposes its two TextViews, copyTv
 * and refTv, while the root LinearLayout stays private. No values are bound. The single dirty flag
 * set by invalidateAll is cleared by executeBindings, which is all the rebind pass does.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class PopMessageOperationBinding extends ViewDataBinding {
    public final TextView copyTv;
    private final LinearLayout root;
    public final TextView refTv;

    static {
        sViewsWithIds = new SparseIntArray();
        // The two ids take slots 1 and 2; slot 0 is the root.
        PopMessageOperationBinding.sViewsWithIds.put(R.id.copy_tv, 1);
        PopMessageOperationBinding.sViewsWithIds.put(R.id.ref_tv, 2);
    }

    public PopMessageOperationBinding(final DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 0);
        this.mDirtyFlags = -1L;
        // Maps 3 slots in one walk of the view tree.
        final Object[] mapBindings = mapBindings(bindingComponent, view, 3, PopMessageOperationBinding.sIncludes, PopMessageOperationBinding.sViewsWithIds);
        this.copyTv = (TextView)mapBindings[1];
        this.root = (LinearLayout)mapBindings[0];
        // Removes the layout marker from the root, which is the view passed in, so bind() on the
        // same view would then throw.
        this.root.setTag((Object)null);
        this.refTv = (TextView)mapBindings[2];
        this.setRootTag(view);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // The flag is changed under the lock that hasPendingBindings and executeBindings also
            // take.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object value) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long mDirtyFlags = this.mDirtyFlags;
            // Resets the flag so hasPendingBindings returns false after the pass.
            this.mDirtyFlags = 0L;
        }
    }

    public static PopMessageOperationBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // The marker check comes before construction, so a wrong view never reaches the casts in
        // the constructor.
        if (!"layout/pop_message_operation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PopMessageOperationBinding(bindingComponent, view);
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
}
