/*
 * Holds ready references to an item's image button, rounded image and mark image, all found once
 * under a frame root. Views are located through the static id table, which fixes each view's slot
 * in the mapped array. Slot 0 is always the root. A single dirty flag is set on construction and
 * on invalidateAll, read by hasPendingBindings and cleared by executeBindings, which writes
 * nothing into the views. bind checks the view's tag before building the binding.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.alredor.library.widget.RoundAngleImageView;
import com.voice.live.lispon.R;

public class ItemLiveChannelUserBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // layout view ids mapped to binding indexes
    static {
        sViewsWithIds.put(R.id.channel, 1);
        sViewsWithIds.put(R.id.add_channel_bg, 2);
        sViewsWithIds.put(R.id.choose_mark, 3);
    }

    public final ImageButton addChannelBg;
    public final RoundAngleImageView channel;
    public final ImageView chooseMark;
    private final FrameLayout rootLayout;

    private long mDirtyFlags = -1L;

    public ItemLiveChannelUserBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root at 0, then channel, add_channel_bg and choose_mark at 1, 2 and 3,
        // which is the order the casts below rely on.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.addChannelBg = (ImageButton) bindings[2];
        this.channel = (RoundAngleImageView) bindings[1];
        this.chooseMark = (ImageView) bindings[3];
        this.rootLayout = (FrameLayout) bindings[0];
        // Clearing the root tag after mapBindings keeps the layout marker from being read again,
        // and setRootTag replaces it with a link to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flag is written under the lock, and requestRebind is called after the lock is
            // released.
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
            // The copy and the reset happen in one locked step. An invalidateAll racing with this
            // pass either lands before the copy or leaves the flag set for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ItemLiveChannelUserBinding bind(View view, android.databinding.DataBindingComponent component) {
        // Only a view tagged for this layout is accepted. A null tag also fails the equals check
        // and ends in the exception.
        if (!"layout/item_live_channel_user_bg_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemLiveChannelUserBinding(component, view);
    }
}
