/*
 * Binds one boolean, auth, to a row whose root is a RelativeLayout. true puts the comment_auth
 * drawable at the right of authTv, and false clears it. setAuth and setVariable with id 27 both
 * end in the same store, flag, notify and rebind steps. executeBindings applies the drawable only
 * when bit 0x1 or the full-rebind bit 0x2 is set. The other six id'd views, one of them a
 * VoicePlayButton, are reachable as fields and carry no bound data.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundImageView;
import com.alredor.lispon.view.VoicePlayButton;
import com.voice.live.lispon.R;

public class ChooseChallengerItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    /**
     * Slots 2 to 7 come from ids, slot 1 is authTv and slot 0 is the root, which gives the size of
     * 8 passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.voice.live.lispon.R.id.portrait, 2);
        sViewsWithIds.put(com.voice.live.lispon.R.id.fans, 3);
        sViewsWithIds.put(com.voice.live.lispon.R.id.introduction, 4);
        sViewsWithIds.put(com.voice.live.lispon.R.id.voice_play_btn, 5);
        sViewsWithIds.put(com.voice.live.lispon.R.id.invite_user, 6);
        sViewsWithIds.put(com.voice.live.lispon.R.id.separate_line, 7);
    }

    // views
    public final TextView fans;
    public final TextView introduction;
    public final TextView inviteUser;
    public final RoundImageView portrait;
    public final View separateLine;
    public final RelativeLayout rootLayout;
    public final VoicePlayButton voicePlayBtn;
    public final TextView authTv;
    // variables
    private boolean auth;

    /**
     * 0x1 marks an auth change, 0x2 a full rebind, and -1 everything before the first
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ChooseChallengerItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.fans = (TextView) bindings[3];
        this.introduction = (TextView) bindings[4];
        this.inviteUser = (TextView) bindings[6];
        this.portrait = (RoundImageView) bindings[2];
        this.separateLine = (View) bindings[7];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.authTv = (TextView) bindings[1];
        // The tag is cleared on the bound view after it is mapped.
        this.authTv.setTag(null);
        this.voicePlayBtn = (VoicePlayButton) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so any pending auth bit is folded into the full
            // rebind.
            mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids other than 27 return false and change nothing.
        if (27 == variableId) {
            setAuth((boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
        synchronized (this) {
            // OR under the lock keeps a pending full rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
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
        boolean auth = this.auth;
        Drawable authTvAndroidDrawableRightComment_auth = null;
        // For example, if setAuth runs after invalidateAll but before the rebind, the flags are
        // 0x3, and they still produce one drawable load and one write.
        if ((dirtyFlags & 0x3L) != 0) {



                if ((dirtyFlags & 0x3L) != 0) {
                    if(auth) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


            // The drawable is loaded only when auth is true; otherwise it stays null.
            authTvAndroidDrawableRightComment_auth = auth ? getDrawableFromResource(authTv, R.drawable.comment_auth) : null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // Null clears the right drawable, so a row switching from true to false loses its
                // marker.
                TextViewBindingAdapter.setDrawableRight(this.authTv, authTvAndroidDrawableRightComment_auth);
        }
    }

    public static ChooseChallengerItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or mismatched tag throws.
        if (!"layout/item_choose_challenger_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ChooseChallengerItemBinding(bindingComponent, view);
    }
}
