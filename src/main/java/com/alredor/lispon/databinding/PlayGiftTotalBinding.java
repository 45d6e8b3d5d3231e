/*
 * Binds a LinearLayout-rooted layout tagged "layout/play_gift_total_0" and exposes three
 * TextViews: total, score and law. bind checks the tag. The constructor maps four slots, casts
 * them, clears the root tag and calls invalidateAll. A single synchronized flag records whether a
 * rebind is pending until executeBindings zeroes it.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class PlayGiftTotalBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // total is slot 1, score slot 2 and law slot 3, matching the constructor's reads.
        sViewsWithIds.put(R.id.total, 1);
        sViewsWithIds.put(R.id.score, 2);
        sViewsWithIds.put(R.id.law, 3);
    }

    // views
    public final TextView law;

    private final LinearLayout mRoot;
    public final TextView score;
    public final TextView total;

    private long mDirtyFlags = -1L;

    public PlayGiftTotalBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count of 4 must exceed the highest slot number, 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.law = (TextView) bindings[3];
        this.mRoot = (LinearLayout) bindings[0];
        // Clearing the root's tag keeps a later bind on this root from passing the tag check.
        this.mRoot.setTag(null);
        this.score = (TextView) bindings[2];
        this.total = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets the flag under the lock. requestRebind then runs with the lock released.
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
        // Returns true for every id without keeping the value.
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
      * Instantiates a new PlayGiftTotalBinding
      * from the given root view.
      *
      * @param root The root view of the layout's hierarchy.
      * @param bindingComponent This can be specified if custom BindingAdapters
      * or BindingConversions are needed.
      * @return The new instance of the binding for this layout.
      */
    public static PlayGiftTotalBinding bind(View root, DataBindingComponent bindingComponent) {
        // Only a root tagged exactly with this string is accepted; anything else, including null,
        // throws.
        if (!"layout/play_gift_total_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new PlayGiftTotalBinding(bindingComponent, root);
    }
}
