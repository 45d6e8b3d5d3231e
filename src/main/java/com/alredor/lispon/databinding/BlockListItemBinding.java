/*
 * Binds one boolean, auth, to a list item. When auth is true, the text view in slot 1 shows the
 * comment_auth drawable at its right end; when it is false, that drawable is cleared. setAuth
 * stores the value, sets flag 0x1, notifies listeners under id 27 and requests a rebind, and
 * executeBindings later reads the flags and the value and writes the drawable. setVariable routes
 * id 27 to setAuth, so generic callers and the typed setter share one path. The remaining views
 * are exposed only as fields.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alredor.library.widget.RoundImageView;
import com.voice.live.lispon.R;

public class BlockListItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.voice.live.lispon.R.id.avatar_img, 2);
        sViewsWithIds.put(com.voice.live.lispon.R.id.unblock_btn, 3);
        sViewsWithIds.put(com.voice.live.lispon.R.id.separate_line, 4);
    }

    // views
    public final RoundImageView avatarImg;
    public final Button unblockBtn;
    // variables
    private boolean auth;

    /**
     * Bit 0x1 means auth changed and bit 0x2 means rebind everything. The start value -1 marks
     * everything pending until invalidateAll sets just 0x2.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;
    public final View separateLine;
    public final TextView authTv;

    public BlockListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.avatarImg = (RoundImageView) bindings[2];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.separateLine = (View) bindings[4];
        this.unblockBtn = (Button) bindings[3];
        // authTv has no entry in sViewsWithIds but is a bound view, so mapBindings places it in
        // slot 1. Its tag is cleared once it is held in the field.
        this.authTv = (TextView) bindings[1];
        this.authTv.setTag(null);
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
        if (27 == variableId) {
            // The cast unboxes the value, so a null variable throws NullPointerException here.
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
        // Mask 0x3 covers both the auth bit and the full-rebind bit. For example, after
        // setAuth(true) the flags are 0x1, and 0x1 & 0x3 = 1, so the drawable is loaded and set;
        // after invalidateAll the flags are 0x2, which also passes.
        if ((dirtyFlags & 0x3L) != 0) {



                if ((dirtyFlags & 0x3L) != 0) {
                    if(auth) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


            // false yields null, which removes any earlier right drawable rather than leaving it
            // in place.
            authTvAndroidDrawableRightComment_auth = auth ? getDrawableFromResource(authTv, R.drawable.comment_auth) : null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // This uses the same mask as the load above, so the view is written only when the
                // drawable has just been computed.
                TextViewBindingAdapter.setDrawableRight(this.authTv, authTvAndroidDrawableRightComment_auth);
        }
    }

    public static BlockListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag or one from another layout throws instead of building a binding.
        if (!"layout/item_block_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BlockListItemBinding(bindingComponent, view);
    }
}
