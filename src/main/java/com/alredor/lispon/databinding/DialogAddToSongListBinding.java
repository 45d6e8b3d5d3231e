/*
 * Exposes a TextView, a RecyclerView and a ProgressBar of an inflated dialog_add_to_song_list tree
 * from slots 1 to 3 of a four-slot array, keeping the root in slot 0 private. The constructor
 * casts the slots, clears the root's binding tag, stores itself on the root and calls
 * invalidateAll. That call marks dirtyFlags and schedules a rebind, whose executeBindings only
 * clears the flags again.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class DialogAddToSongListBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_tv, 1);
        sViewsWithIds.put(R.id.my_song_list_rv, 2);
        sViewsWithIds.put(R.id.load_pb, 3);
    }

    public final ProgressBar loadPb;

    /**
     * Private; getRoot() returns this view.
     */
    private final RelativeLayout root;

    public final RecyclerView mySongListRv;

    public final TextView titleTv;

    /**
     * Every bit is set until the constructor's invalidateAll writes 0x1.
     */
    private long dirtyFlags = -1;

    public DialogAddToSongListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 4 is the highest slot, 3, plus one.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.loadPb = (ProgressBar) bindings[3];
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.mySongListRv = (RecyclerView) bindings[2];
        this.titleTv = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id is ignored, and true is returned.
        switch (variableId) {
            default:
                return true;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The locked read-and-clear keeps an invalidateAll from another thread from being lost
        // between the two steps.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static DialogAddToSongListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged with this layout's name passes; a null tag also throws.
        if (!"layout/dialog_add_to_song_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogAddToSongListBinding(bindingComponent, view);
    }
}
