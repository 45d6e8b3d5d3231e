/*
 * Binds a LinearLayout-rooted layout tagged "layout/play_gift_cover_item_0" and exposes an
 * ImageView and a TextView. bind checks the root tag and constructs. The constructor maps three
 * slots, assigns the two fields, keeps the root privately, clears its tag and schedules a rebind.
 * State shared across methods is only the synchronized dirty flag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class PlayGiftCoverItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * gift is slot 1 and amount slot 2; the casts in the constructor read those exact slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.gift, 1);
        sViewsWithIds.put(R.id.amount, 2);
    }

    // views
    public final TextView amount;
    public final ImageView gift;

    private final LinearLayout mRoot;

    private long mDirtyFlags = -1L;

    public PlayGiftCoverItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots, with slot 0 holding the root that mRoot keeps.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.amount = (TextView) bindings[2];
        this.gift = (ImageView) bindings[1];
        this.mRoot = (LinearLayout) bindings[0];
        // Clearing the tag before setRootTag means setRootTag's stored binding is not erased, and
        // bind cannot match this root again.
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Overwrites any earlier flag bits with 0x1, so repeated calls before a rebind leave the
        // same single bit.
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
        // The flag is read and cleared in one locked step, so a concurrent invalidateAll lands
        // either before or after the swap, not between.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
      * Instantiates a new PlayGiftCoverItemBinding
      * from the given root view.
      *
      * @param root The root view of the layout's hierarchy.
      * @param bindingComponent This can be specified if custom BindingAdapters
      * or BindingConversions are needed.
      * @return The new instance of the binding for this layout.
      */
    public static PlayGiftCoverItemBinding bind(View root, DataBindingComponent bindingComponent) {
        // A null tag also fails here, because equals on the literal returns false for null.
        if (!"layout/play_gift_cover_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new PlayGiftCoverItemBinding(bindingComponent, root);
    }
}
