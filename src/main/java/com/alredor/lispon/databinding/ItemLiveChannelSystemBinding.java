/*
 * Gives code direct references to the views of one list item: a rounded image and a mark image
 * inside a frame root. The constructor finds the views once, using the static id table to place
 * each view in the array that mapBindings returns. A single dirty flag records whether a rebind
 * pass is pending. invalidateAll sets it, hasPendingBindings reads it and executeBindings clears
 * it, and no view property is ever written. bind wraps an already inflated view after checking its
 * tag.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alredor.library.widget.RoundAngleImageView;
import com.voice.live.lispon.R;

public class ItemLiveChannelSystemBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // layout view ids mapped to binding indexes
    static {
        sViewsWithIds.put(R.id.channel, 1);
        sViewsWithIds.put(R.id.choose_mark, 2);
    }

    public final RoundAngleImageView channel;

    public final ImageView chooseMark;
    private final FrameLayout rootLayout;

    /**
     * Starts with every bit set, then the constructor's invalidateAll narrows it to 1, so the
     * binding reports pending work until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ItemLiveChannelSystemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 3 is the slot count: the root in slot 0 plus the two mapped ids in slots 1 and 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.channel = (RoundAngleImageView) bindings[1];
        this.chooseMark = (ImageView) bindings[2];
        this.rootLayout = (FrameLayout) bindings[0];
        // The root's layout tag is cleared only after mapping has read it, and setRootTag then
        // marks the root with this binding.
        this.rootLayout.setTag(null);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ItemLiveChannelSystemBinding bind(View view, android.databinding.DataBindingComponent component) {
        // A view with no tag or another layout's tag fails here, naming the tag it found, before
        // any cast in the constructor can run on the wrong views.
        if (!"layout/item_live_channel_system_bg_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemLiveChannelSystemBinding(component, view);
    }
}
