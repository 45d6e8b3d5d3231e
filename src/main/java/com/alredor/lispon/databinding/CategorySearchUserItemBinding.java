/*
 * Binds the boolean auth to a user row. setAuth records the value, raises bit 0x1, notifies
 * listeners under id 27 and requests a rebind. executeBindings then puts the comment_auth drawable
 * at the right of authTv when auth is true, or clears it when auth is false. The other six id'd
 * views are exposed as typed fields but are bound to no data. mDirtyFlags is read and written only
 * inside blocks synchronized on this binding.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alredor.library.widget.RoundImageView;
import com.alredor.lispon.view.VoicePlayButton;
import com.voice.live.lispon.R;

public class CategorySearchUserItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    /**
     * Slots 2 to 7 come from ids. Slot 1 is left for authTv, which mapBindings finds as a bound
     * view, and slot 0 for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.voice.live.lispon.R.id.portrait, 2);
        sViewsWithIds.put(com.voice.live.lispon.R.id.fans, 3);
        sViewsWithIds.put(com.voice.live.lispon.R.id.introduction, 4);
        sViewsWithIds.put(com.voice.live.lispon.R.id.voice_play_btn, 5);
        sViewsWithIds.put(com.voice.live.lispon.R.id.next_img, 6);
        sViewsWithIds.put(com.voice.live.lispon.R.id.separate_line, 7);
    }

    // views
    public final TextView fans;
    public final TextView introduction;
    public final ImageView nextImg;
    public final RoundImageView portrait;
    public final View separateLine;
    /**
     * rootLayout is public here, so callers can reach the ConstraintLayout root directly.
     */
    public final ConstraintLayout rootLayout;
    public final VoicePlayButton voicePlayBtn;
    public final TextView authTv;
    // variables
    private boolean auth;

    /**
     * Bit 0x1 means auth changed and 0x2 means everything is invalid. The start value -1 marks all
     * pending.
     */
    private long mDirtyFlags = -1L;

    public CategorySearchUserItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.fans = (TextView) bindings[3];
        this.introduction = (TextView) bindings[4];
        this.nextImg = (ImageView) bindings[6];
        this.portrait = (RoundImageView) bindings[2];
        this.separateLine = (View) bindings[7];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.authTv = (TextView) bindings[1];
        // authTv's tag is cleared after mapping, like the root's.
        this.authTv.setTag(null);
        this.voicePlayBtn = (VoicePlayButton) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Any other id returns false, so the caller learns that the variable does not belong to
        // this layout.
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
            // OR keeps bit 0x2 if a full rebind is already pending, so this setter never cancels
            // it.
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
        // For example, a fresh binding holds 0x2 after invalidateAll, and 0x2 & 0x3 = 2, so even
        // with auth still false the right drawable is written as null on the first pass.
        if ((dirtyFlags & 0x3L) != 0) {



                if ((dirtyFlags & 0x3L) != 0) {
                    if(auth) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


            // The drawable is loaded through the view only when auth is true.
            authTvAndroidDrawableRightComment_auth = auth ? getDrawableFromResource(authTv, R.drawable.comment_auth) : null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
                TextViewBindingAdapter.setDrawableRight(this.authTv, authTvAndroidDrawableRightComment_auth);
        }
    }

    public static CategorySearchUserItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or mismatched tag throws instead of building a binding.
        if (!"layout/item_category_search_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CategorySearchUserItemBinding(bindingComponent, view);
    }
}
