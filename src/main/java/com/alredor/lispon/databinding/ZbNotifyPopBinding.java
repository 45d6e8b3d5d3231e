/*
 * Binds a RelativeLayout-rooted layout tagged "layout/layout_zb_notify_pop_0". It exposes a
 * RoundImageView, a RecyclerView, a RelativeLayout, two TextViews and a plain View. bind checks
 * the tag. The constructor fills seven slots, casts each into its field, clears the root tag and
 * marks the binding dirty. Rebind bookkeeping is a single long flag shared by three methods under
 * the instance lock.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class ZbNotifyPopBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 6 are numbered in this order, and the constructor reads each field from the
        // matching number.
        sViewsWithIds.put(R.id.view_bg, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.rlayout, 3);
        sViewsWithIds.put(R.id.portrait, 4);
        sViewsWithIds.put(R.id.userNick, 5);
        sViewsWithIds.put(R.id.rcv_settings, 6);
    }

    // views
    public final com.alredor.library.widget.RoundImageView portrait;
    public final RecyclerView rcvSettings;
    public final RelativeLayout rlayout;
    public final TextView tvTitle;
    public final TextView userNick;
    public final View viewBg;

    private final RelativeLayout mRoot;

    private long mDirtyFlags = -1L;

    public ZbNotifyPopBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root at 0 and six mapped ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mRoot = (RelativeLayout) bindings[0];
        // The tag is cleared right after the root is cast, so setRootTag's later store is not
        // undone.
        this.mRoot.setTag(null);
        this.portrait = (com.alredor.library.widget.RoundImageView) bindings[4];
        this.rcvSettings = (RecyclerView) bindings[6];
        this.rlayout = (RelativeLayout) bindings[3];
        this.tvTitle = (TextView) bindings[2];
        this.userNick = (TextView) bindings[5];
        // Slot 1 is cast to plain View, so any view class under view_bg fits.
        this.viewBg = (View) bindings[1];
        setRootTag(root);
        // Called last, so the flag drops from all bits set to 0x1 and the first rebind is
        // requested.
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
        // Returns true for every id without storing the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for any notice; super was given zero observed fields, so none is
        // registered to send one.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
      * Instantiates a new ZbNotifyPopBinding
      * from the given root view.
      *
      * @param root The root view of the layout's hierarchy.
      * @param bindingComponent This can be specified if custom BindingAdapters
      * or BindingConversions are needed.
      * @return The new instance of the binding for this layout.
      */
    public static ZbNotifyPopBinding bind(View root, DataBindingComponent bindingComponent) {
        // A null or mismatched tag throws here, and since the constructor clears the tag, so does
        // a second bind on the same root.
        if (!"layout/layout_zb_notify_pop_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ZbNotifyPopBinding(bindingComponent, root);
    }
}
