/*
 * Holds the views of one alarm management row: a switch, a rounded gif cover, and time and title
 * texts under a relative root, which is public here. The static table puts the cover, time, title
 * and switch ids in slots 1 to 4, and the constructor casts each slot in turn. One dirty flag,
 * guarded by the instance lock, is raised by invalidateAll, reported by hasPendingBindings and
 * cleared by executeBindings. bind requires the view's tag to match this layout.
 */
package com.alredor.lispon.databinding;

import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.lispon.view.RoundGifImageView;
import com.voice.live.lispon.R;

public class ItemManagerAlarmBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // layout view ids mapped to binding indexes
    static {
        sViewsWithIds.put(R.id.cover_iv, 1);
        sViewsWithIds.put(R.id.time_tv, 2);
        // This title id is read from the support library's R class, unlike the other three ids,
        // which come from the app's R.
        sViewsWithIds.put(android.support.v4.R.id.title, 3);
        sViewsWithIds.put(R.id.active_sc, 4);
    }

    public final SwitchCompat activeSwitch;
    public final RoundGifImageView coverImage;
    public final TextView timeText;
    public final TextView titleText;

    /**
     * Begins as -1, meaning all bits set, and is replaced with 1 when the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;
    public final RelativeLayout rootLayout;

    public ItemManagerAlarmBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root in slot 0, and cover, time, title and switch in slots 1 to 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.activeSwitch = (SwitchCompat) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root is exposed publicly but still has its layout tag removed here, and setRootTag
        // then links it to this binding.
        this.rootLayout.setTag(null);
        this.coverImage = (RoundGifImageView) bindings[1];
        this.timeText = (TextView) bindings[2];
        this.titleText = (TextView) bindings[3];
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
            // Any non-zero value, whether -1 or 1, means a pass is still owed.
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
            // Zeroing the flag under the lock ends the pending state that invalidateAll started.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ItemManagerAlarmBinding bind(View view, android.databinding.DataBindingComponent component) {
        // Checks the root's tag against this layout's marker, and throws with the tag found on a
        // mismatch.
        if (!"layout/item_manager_alarm_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemManagerAlarmBinding(component, view);
    }
}
