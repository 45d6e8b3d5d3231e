/*
 * Gives typed access to a follower-notification row: avatar, nickname, an auth badge image, a
 * status text, a divider and an overlay view under a RelativeLayout root. No variables are bound,
 * so showing the badge, status or overlay is left to callers using the public fields. The
 * constructor maps all six ids to slots 1 to 6 in one pass. The rebind pass only clears the dirty
 * flag.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundImageView;
import com.voice.live.lispon.R;

public class SettingNotifyFollowerBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.portrait, 1);
        sViewsWithIds.put(R.id.userNick, 2);
        sViewsWithIds.put(R.id.comment_auth, 3);
        sViewsWithIds.put(R.id.tv_status, 4);
        sViewsWithIds.put(R.id.separate_line, 5);
        // Slot 6 is the highest, so mapBindings is given size 7; an id absent from the layout
        // leaves its field null.
        sViewsWithIds.put(R.id.view_overlay, 6);
    }
    // views
    public final ImageView commentAuthIv;
    public final RoundImageView portraitImg;
    public final View separateLine;
    public final TextView statusTv;
    public final RelativeLayout rootLayout;
    public final TextView userNickTv;
    public final View viewOverlay;
    // dirty flags
    private long mDirtyFlags = -1L;

    public SettingNotifyFollowerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.commentAuthIv = (ImageView) bindings[3];
        this.portraitImg = (RoundImageView) bindings[1];
        this.separateLine = (View) bindings[5];
        this.statusTv = (TextView) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the marker tag, so this root can no longer pass bind's tag check.
        this.rootLayout.setTag(null);
        this.userNickTv = (TextView) bindings[2];
        this.viewOverlay = (View) bindings[6];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With no variables there is no other bit; 0x1 simply marks a full refresh.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
        // The flags are taken and cleared under the lock, leaving hasPendingBindings false
        // afterwards.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static SettingNotifyFollowerBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws RuntimeException unless the view's tag is exactly the follower row's marker; a
        // null tag gives a message ending in "null".
        if (!"layout/item_setting_notify_follower_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
            return new SettingNotifyFollowerBinding(bindingComponent, view);
    }
}
