/*
 * Wraps an inflated view tree whose root tag is "layout/activity_cash_history_0" and exposes four
 * of its views as typed final fields. The static bind checks that tag and calls the constructor.
 * The constructor fills a five-slot array through the library's mapBindings, casts each slot into
 * its field, then marks the binding dirty. The lock-guarded mDirtyFlags is the only state shared
 * by invalidateAll, hasPendingBindings and executeBindings. No variables or observable fields are
 * tracked.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class CashHistoryBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array from mapBindings. Slot 0 belongs to the root, so
     * ids start at 1, and each number here must match the cast that reads that slot in the
     * constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_layout, 1);
        sViewsWithIds.put(R.id.head_back, 2);
        sViewsWithIds.put(R.id.head_title, 3);
        sViewsWithIds.put(R.id.history_rv, 4);
    }

    // views
    public final ImageView headBack;
    public final TextView headTitle;
    public final RecyclerView historyRv;

    private final LinearLayout mRoot;
    public final LinearLayout titleLayout;

    /**
     * Starts at -1L, which has all 64 bits set, so the binding counts as pending even before the
     * constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public CashHistoryBinding(DataBindingComponent bindingComponent, View root) {
        // The trailing 0 declares no observed local fields, which is why onFieldChange has nothing
        // to react to.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.headBack = (ImageView) bindings[2];
        this.headTitle = (TextView) bindings[3];
        this.historyRv = (RecyclerView) bindings[4];
        this.mRoot = (LinearLayout) bindings[0];
        // The root's plain tag is cleared before setRootTag stores this binding on the root, so
        // the clear cannot overwrite what setRootTag sets.
        this.mRoot.setTag(null);
        this.titleLayout = (LinearLayout) bindings[1];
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
      * Instantiates a new CashHistoryBinding
      * from the given root view.
      *
      * @param root The root view of the layout's hierarchy.
      * @param bindingComponent This can be specified if custom BindingAdapters
      * or BindingConversions are needed.
      * @return The new instance of the binding for this layout.
      */
    public static CashHistoryBinding bind(View root, DataBindingComponent bindingComponent) {
        // The comparison starts from the literal, so a null tag gives false and throws with "null"
        // in the message instead of a NullPointerException. The constructor clears the root's tag,
        // so a second bind on the same root also throws.
        if (!"layout/activity_cash_history_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new CashHistoryBinding(bindingComponent, root);
    }
}
