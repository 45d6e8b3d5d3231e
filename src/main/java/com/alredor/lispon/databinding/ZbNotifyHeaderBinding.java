/*
 * Binds a RelativeLayout-rooted layout tagged "layout/layout_zb_notify_header_0". It exposes a
 * plain View, a RelativeLayout, two TextViews and a SwitchCompat. bind validates the tag and calls
 * the constructor. The constructor maps six slots, assigns each field from its fixed slot, clears
 * the root tag and requests a first rebind. invalidateAll, hasPendingBindings and executeBindings
 * all read or write one long flag under the instance lock.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class ZbNotifyHeaderBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 5 follow the order listed here. switch_key is slot 4, read into switchKey
        // below.
        sViewsWithIds.put(R.id.placeholder_line, 1);
        sViewsWithIds.put(R.id.rlayout, 2);
        sViewsWithIds.put(R.id.tv_label, 3);
        sViewsWithIds.put(R.id.switch_key, 4);
        sViewsWithIds.put(R.id.tv_tips, 5);
    }

    // views
    public final RelativeLayout rlayout;
    public final SwitchCompat switchKey;
    public final View placeholderLine;
    public final TextView tvLabel;
    public final TextView tvTips;

    private final RelativeLayout mRoot;

    private long mDirtyFlags = -1L;

    public ZbNotifyHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: root at 0 plus five ids; a slot number of 6 or more would not fit.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mRoot = (RelativeLayout) bindings[0];
        // The root's tag is cleared so bind cannot match this root again; the clear comes before
        // setRootTag stores this binding.
        this.mRoot.setTag(null);
        // Cast to plain View, so any view class under placeholder_line is accepted.
        this.placeholderLine = (View) bindings[1];
        this.rlayout = (RelativeLayout) bindings[2];
        // Throws ClassCastException at construction if the view under switch_key is not a
        // SwitchCompat.
        this.switchKey = (SwitchCompat) bindings[4];
        this.tvLabel = (TextView) bindings[3];
        this.tvTips = (TextView) bindings[5];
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
        // Returns true from construction until executeBindings zeroes the flag, and again after
        // each invalidateAll.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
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
        // The read and reset happen in one locked step, so a concurrent invalidateAll is not lost
        // between them.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
      * Instantiates a new ZbNotifyHeaderBinding
      * from the given root view.
      *
      * @param root The root view of the layout's hierarchy.
      * @param bindingComponent This can be specified if custom BindingAdapters
      * or BindingConversions are needed.
      * @return The new instance of the binding for this layout.
      */
    public static ZbNotifyHeaderBinding bind(View root, DataBindingComponent bindingComponent) {
        // Rejects a root whose tag is null or differs from this string, before any slot is mapped.
        if (!"layout/layout_zb_notify_header_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ZbNotifyHeaderBinding(bindingComponent, root);
    }
}
