/*
 * Holds typed references to the seven id-bearing views of a list item so callers can reach them
 * without looking them up; it binds no data variables. The constructor passes the root to
 * mapBindings, which fills an eight-slot array with the root at index 0 and each id'd view at the
 * index given in sViewsWithIds, and then casts each slot into its field. Pending state lives in
 * mDirtyFlags: invalidateAll marks it, hasPendingBindings reads it, and executeBindings clears it
 * without writing to any view.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundAngleImageView;

public class AsmrInfoItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array mapBindings returns. Slot 0 is the root, so
     * indexes start at 1, and the size 8 passed to mapBindings is one more than the largest index,
     * 7.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.voice.live.lispon.R.id.first_position_add, 1);
        sViewsWithIds.put(com.voice.live.lispon.R.id.item_layout, 2);
        sViewsWithIds.put(com.voice.live.lispon.R.id.cover_pic, 3);
        sViewsWithIds.put(android.support.v4.R.id.title, 4);
        sViewsWithIds.put(com.voice.live.lispon.R.id.desc, 5);
        sViewsWithIds.put(com.voice.live.lispon.R.id.playing_mark, 6);
        sViewsWithIds.put(com.voice.live.lispon.R.id.separate_line, 7);
    }

    // views
    public final RoundAngleImageView coverPic;
    public final TextView desc;
    public final View firstPositionAdd;
    public final RelativeLayout itemLayout;
    public final ImageView playingMark;
    public final View separateLine;
    public final TextView title;

    /**
     * Starts with every bit set, so the binding counts as pending before the constructor's
     * invalidateAll narrows the value to the single 0x1 bit.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;

    public AsmrInfoItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.coverPic = (RoundAngleImageView) bindings[3];
        this.desc = (TextView) bindings[5];
        this.firstPositionAdd = (View) bindings[1];
        this.itemLayout = (RelativeLayout) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's tag so that setRootTag can then store this binding on it.
        this.rootLayout.setTag(null);
        this.playingMark = (ImageView) bindings[6];
        this.separateLine = (View) bindings[7];
        this.title = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag this binding uses. Any nonzero value makes hasPendingBindings
            // return true until executeBindings runs.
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
        // Takes and resets the flags under the same lock invalidateAll uses. With no variables,
        // resetting them is the whole effect of a rebind.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static AsmrInfoItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. A null tag or another layout's tag fails equals
        // and throws, with the tag in the message.
        if (!"layout/item_asmr_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AsmrInfoItemBinding(bindingComponent, view);
    }
}
