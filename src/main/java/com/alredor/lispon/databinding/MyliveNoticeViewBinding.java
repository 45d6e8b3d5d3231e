/*
 * Binds a LinearLayout-rooted layout tagged "layout/layout_mylive_notice_view_0" and exposes eight
 * child views. These are one EditText, two LinearLayouts and five TextViews, plus the root as
 * rootLayout. bind checks the tag. The constructor fills nine slots through mapBindings and
 * assigns each field from its fixed slot. The only mutable state is the lock-guarded dirty flag
 * that drives rebinding.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class MyliveNoticeViewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.edit_tips, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_edit, 3);
        // R.id.eidt_layout feeds slot 4, which the constructor stores in the field editLayout.
        sViewsWithIds.put(R.id.eidt_layout, 4);
        sViewsWithIds.put(R.id.tv_title2, 5);
        sViewsWithIds.put(R.id.tv_ok, 6);
        sViewsWithIds.put(R.id.ed_notice, 7);
        sViewsWithIds.put(R.id.tv_notice, 8);
    }

    // views
    public final EditText edNotice;
    public final LinearLayout editLayout;
    public final LinearLayout editTips;
    public final TextView tvEdit;
    public final TextView tvNotice;
    public final TextView tvOk;
    public final TextView tvTitle;
    public final TextView tvTitle2;

    public final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    public MyliveNoticeViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots: root at 0 and the eight ids at 1 through 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        // Casts appear out of slot order. Each field is tied to its slot number, not to its
        // position in this list.
        this.edNotice = (EditText) bindings[7];
        this.editTips = (LinearLayout) bindings[1];
        this.editLayout = (LinearLayout) bindings[4];
        this.tvEdit = (TextView) bindings[3];
        this.tvNotice = (TextView) bindings[8];
        this.tvOk = (TextView) bindings[6];
        this.tvTitle = (TextView) bindings[2];
        this.tvTitle2 = (TextView) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the root tag before setRootTag stops the tag string from matching again, so
        // bind rejects this root afterwards.
        this.rootLayout.setTag(null);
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
        // Returns true for every id and value without keeping either.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for any change notice; with zero observed fields passed to super, no field
        // is registered to send one.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Resetting the flag to 0 under the lock marks the binding as no longer pending.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
      * Instantiates a new MyliveNoticeViewBinding
      * from the given root view.
      *
      * @param root The root view of the layout's hierarchy.
      * @param bindingComponent This can be specified if custom BindingAdapters
      * or BindingConversions are needed.
      * @return The new instance of the binding for this layout.
      */
    public static MyliveNoticeViewBinding bind(View root, DataBindingComponent bindingComponent) {
        // Throws with the actual tag in the message when it is not the expected string, which
        // covers null and roots of other layouts.
        if (!"layout/layout_mylive_notice_view_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new MyliveNoticeViewBinding(bindingComponent, root);
    }
}
