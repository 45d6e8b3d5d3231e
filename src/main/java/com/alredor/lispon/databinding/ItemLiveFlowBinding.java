/*
 * Holds references to the six views of a flow list row: portrait, nickname, gift icon, gift count,
 * time and a separator, all under a linear root. The static table assigns each id a fixed slot
 * from 1 to 6, and the constructor casts each slot to its view type. A dirty flag starts pending,
 * stays pending until executeBindings takes and clears it, and is reset by invalidateAll. bind
 * accepts only a view whose tag marks this layout.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundImageView;
import com.voice.live.lispon.R;

public class ItemLiveFlowBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // layout view ids mapped to binding indexes
    static {
        sViewsWithIds.put(R.id.portrait, 1);
        sViewsWithIds.put(R.id.userNick, 2);
        sViewsWithIds.put(R.id.gift_icon, 3);
        sViewsWithIds.put(R.id.gift_num, 4);
        // The time id is taken from the support library's R class, not the app's R, so the
        // layout's view must carry that id to land in slot 5.
        sViewsWithIds.put(android.support.v4.R.id.time, 5);
        sViewsWithIds.put(R.id.separate_line, 6);
    }

    public final ImageView giftIcon;
    public final TextView giftNum;
    private final LinearLayout rootLayout;
    public final RoundImageView portrait;
    public final View separateLine;
    public final TextView time;
    public final TextView userNick;

    /**
     * Every bit is set at first. The constructor replaces this with 1 through invalidateAll, and
     * both values count as pending.
     */
    private long mDirtyFlags = -1L;

    public ItemLiveFlowBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: 0 for the root and 1 to 6 for the ids in the table above. Each cast below
        // reads one of these fixed positions.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.giftIcon = (ImageView) bindings[3];
        this.giftNum = (TextView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the tag here comes after the root is taken from the array. setRootTag then
        // attaches this binding to the same view.
        this.rootLayout.setTag(null);
        this.portrait = (RoundImageView) bindings[1];
        this.separateLine = (View) bindings[6];
        this.time = (TextView) bindings[5];
        this.userNick = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Setting the flag to exactly 1 drops any earlier bits. Only zero versus non-zero matters
        // to hasPendingBindings.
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
        synchronized (this) {
            // Reading and zeroing in one synchronized block keeps a concurrent invalidateAll from
            // being lost between the two steps.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ItemLiveFlowBinding bind(View view, android.databinding.DataBindingComponent component) {
        // A mismatched or missing tag raises a RuntimeException that includes the tag found,
        // instead of returning a binding over the wrong views.
        if (!"layout/item_live_flow_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemLiveFlowBinding(component, view);
    }
}
