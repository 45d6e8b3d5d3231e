/*
 * Holds the views of a question-and-answer list screen: four type TextViews, an ask row with its
 * count text, and a pull-to-refresh wrapper around a pullable RecyclerView, all under a private
 * LinearLayout root. The static table maps ids to slots 1 to 8, and mapBindings fills a 9-entry
 * array with the root at 0. The constructor casts each slot into its field, hands the root's tag
 * to the binding and calls invalidateAll to request the first pass. Because no variables exist,
 * executeBindings just consumes the dirty flag. Callers read the fields directly to attach
 * adapters and listeners.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.voice.live.lispon.R;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

public class QaFragmentBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Table order fixes each view's slot. tv_all_type is 1 and recyclerView is 8, so
        // mapBindings needs 8 + 1 = 9 slots, including the root.
        sViewsWithIds.put(R.id.tv_all_type, 1);
        sViewsWithIds.put(R.id.q_ask, 2);
        sViewsWithIds.put(R.id.tv_wait_ans_type, 3);
        sViewsWithIds.put(R.id.q_ask_num, 4);
        sViewsWithIds.put(R.id.tv_ans_type, 5);
        sViewsWithIds.put(R.id.tv_expired_type, 6);
        sViewsWithIds.put(R.id.pull_to_refresh, 7);
        sViewsWithIds.put(R.id.recyclerView, 8);
    }
    /**
     * Starting at -1 makes hasPendingBindings true until the first executeBindings. Every later
     * access is under this object's lock.
     */
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.LinearLayout rootLayout;
    public final com.alredor.library.widget.pullableview.PullToRefreshLayout pullToRefresh;
    public final android.widget.RelativeLayout qAsk;
    public final android.widget.TextView qAskNum;
    public final com.alredor.library.widget.pullableview.PullableRecyclerView recyclerView;
    public final android.widget.TextView tvAllType;
    public final android.widget.TextView tvAnsType;
    public final android.widget.TextView tvExpiredType;
    public final android.widget.TextView tvWaitAnsType;

    public QaFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A count below 9 would leave no slot for the highest id, recyclerView at 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root's layout tag is cleared once mapping is done, and setRootTag then ties this
        // binding to the root.
        this.rootLayout.setTag(null);
        // Assignments follow field order, not slot order. Each cast must match the view type at
        // its slot.
        this.pullToRefresh = (com.alredor.library.widget.pullableview.PullToRefreshLayout) bindings[7];
        this.qAsk = (android.widget.RelativeLayout) bindings[2];
        this.qAskNum = (android.widget.TextView) bindings[4];
        this.recyclerView = (com.alredor.library.widget.pullableview.PullableRecyclerView) bindings[8];
        this.tvAllType = (android.widget.TextView) bindings[1];
        this.tvAnsType = (android.widget.TextView) bindings[5];
        this.tvExpiredType = (android.widget.TextView) bindings[6];
        this.tvWaitAnsType = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This sets the single dirty bit, then requestRebind asks the framework to
                // schedule executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing under one lock keeps a concurrent invalidateAll from being lost
        // between the two steps.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static QaFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries this tag. A mismatch throws with the found
        // tag in the message.
        if (!"layout/fragment_qa_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new QaFragmentBinding(bindingComponent, view);
    }
}
