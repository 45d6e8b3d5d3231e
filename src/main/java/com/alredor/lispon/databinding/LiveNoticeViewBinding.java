/*
 * Binds a layout tagged "layout/layout_live_notice_view_0" whose root LinearLayout is exposed
 * publicly as noticeLayout, beside two TextViews. bind validates the root tag and constructs. The
 * constructor maps three slots, clears the root tag and calls invalidateAll. After that,
 * hasPendingBindings stays true until executeBindings zeroes the shared flag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class LiveNoticeViewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * tv_title goes to slot 1 and tv_summery to slot 2, and the constructor reads them back by
     * those numbers.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.tv_summery, 2);
    }

    // views
    public final TextView tvSummery;
    public final TextView tvTitle;

    public final LinearLayout noticeLayout;

    private long mDirtyFlags = -1L;

    public LiveNoticeViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0 plus the two mapped ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.tvSummery = (TextView) bindings[2];
        this.tvTitle = (TextView) bindings[1];
        // Slot 0 is the root passed in, so noticeLayout is the same view that bind received.
        this.noticeLayout = (LinearLayout) bindings[0];
        this.noticeLayout.setTag(null);
        setRootTag(root);
        // Leaves mDirtyFlags at 0x1 and asks the library for a first rebind pass.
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
        // Reads the flag under the same lock that invalidateAll and executeBindings use, so it
        // never sees a half-updated value from another thread.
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
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
      * Instantiates a new LiveNoticeViewBinding
      * from the given root view.
      *
      * @param root The root view of the layout's hierarchy.
      * @param bindingComponent This can be specified if custom BindingAdapters
      * or BindingConversions are needed.
      * @return The new instance of the binding for this layout.
      */
    public static LiveNoticeViewBinding bind(View root, DataBindingComponent bindingComponent) {
        // A tag mismatch, including a null tag, throws here before any slot is read.
        if (!"layout/layout_live_notice_view_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new LiveNoticeViewBinding(bindingComponent, root);
    }
}
