/*
 * Binds a LinearLayout-rooted layout tagged "layout/play_gift_item_0", exposing an ImageView and
 * two TextViews. bind validates the tag and constructs. The constructor fills four slots, casts
 * each into its field, clears the root tag and marks the binding dirty. invalidateAll,
 * hasPendingBindings and executeBindings share one long flag under the instance lock.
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

public class PlayGiftItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 3 go to ic_gift, score and gift_mark in that order.
        sViewsWithIds.put(R.id.ic_gift, 1);
        sViewsWithIds.put(R.id.score, 2);
        sViewsWithIds.put(R.id.gift_mark, 3);
    }

    // views
    public final TextView giftMark;
    public final ImageView icGift;
    public final TextView score;

    private final LinearLayout mRoot;

    private long mDirtyFlags = -1L;

    public PlayGiftItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: root at 0 plus the three mapped ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.giftMark = (TextView) bindings[3];
        this.icGift = (ImageView) bindings[1];
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        // Casts here may come in any order, since each reads its own fixed slot.
        this.score = (TextView) bindings[2];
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
        // True while any flag bit is set. That holds from construction until executeBindings runs.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and ignores the value.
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
      * Instantiates a new PlayGiftItemBinding
      * from the given root view.
      *
      * @param root The root view of the layout's hierarchy.
      * @param bindingComponent This can be specified if custom BindingAdapters
      * or BindingConversions are needed.
      * @return The new instance of the binding for this layout.
      */
    public static PlayGiftItemBinding bind(View root, DataBindingComponent bindingComponent) {
        // Throws when the tag differs from this string, with the found tag, possibly null, in the
        // message.
        if (!"layout/play_gift_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new PlayGiftItemBinding(bindingComponent, root);
    }
}
