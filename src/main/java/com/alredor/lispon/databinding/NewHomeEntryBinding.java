/*
 * Gives typed access to the entry row of the item_new_home_entry_0 layout: a RelativeLayout
 * holding a text view, a round image, and three more text views. The static table assigns slots 1
 * to 6 by id, and the constructor casts the 7 mapped slots into fields. The rebind methods keep a
 * single dirty flag, as nothing here is bound to data.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundImageView;
import com.voice.live.lispon.R;

public class NewHomeEntryBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final TextView anchorTv;
    public final TextView hotIv;
    public final RelativeLayout hotLl;
    public final TextView rankTv;
    public final TextView songSheetTv;
    public final RoundImageView usersIv;
    private final LinearLayout rootLayout;
    /**
     * Every bit is set until the constructor's invalidateAll replaces it with 1.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.hot_ll, 1);
        sViewsWithIds.put(R.id.hot_iv, 2);
        sViewsWithIds.put(R.id.users_iv, 3);
        sViewsWithIds.put(R.id.anchor_tv, 4);
        sViewsWithIds.put(R.id.song_sheet_tv, 5);
        sViewsWithIds.put(R.id.rank_tv, 6);
    }

    public NewHomeEntryBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // mapBindings returns 7 slots; the casts assume the layout's view types at those ids and
        // throw ClassCastException otherwise.
        Object[] views = mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds);
        anchorTv = (TextView) views[4];
        hotIv = (TextView) views[2];
        hotLl = (RelativeLayout) views[1];
        rootLayout = (LinearLayout) views[0];
        // Clears the root's mapping tag.
        rootLayout.setTag((Object) null);
        rankTv = (TextView) views[6];
        songSheetTv = (TextView) views[5];
        usersIv = (RoundImageView) views[3];
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the only flag bit and asks for a rebind, which reaches executeBindings.
            mDirtyFlags = 1L;
        }

        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id is reported as handled; the value is ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only zeroes the flag under the lock; there is no view to update.
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    public static NewHomeEntryBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException with the actual tag when it differs from this layout's tag or
        // is null.
        if (!"layout/item_new_home_entry_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new NewHomeEntryBinding(bindingComponent, view);
        }
    }
}
