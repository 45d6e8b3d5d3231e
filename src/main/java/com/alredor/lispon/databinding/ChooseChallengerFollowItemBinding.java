/*
 * Shows or clears a marker on a row. setAuth stores the boolean, sets dirty bit 0x1, notifies id
 * 27 and requests a rebind, and executeBindings turns the value into the comment_auth drawable, or
 * null, at the right of authTv. inviteUser, portrait and separateLine are exposed only as fields.
 * mDirtyFlags is read and written only inside synchronized blocks on this binding.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.alredor.library.widget.RoundImageView;
import com.voice.live.lispon.R;

public class ChooseChallengerFollowItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    /**
     * Ids fill slots 2 to 4. Slot 1 is authTv and slot 0 the root, for five slots in all.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.voice.live.lispon.R.id.portrait, 2);
        sViewsWithIds.put(com.voice.live.lispon.R.id.invite_user, 3);
        sViewsWithIds.put(com.voice.live.lispon.R.id.separate_line, 4);
    }

    // views
    public final TextView inviteUser;
    public final RoundImageView portrait;
    public final View separateLine;
    public final ConstraintLayout rootLayout;
    public final TextView authTv;
    // variables
    private boolean auth;

    /**
     * 0x1 is set when auth changes and 0x2 for a full rebind. -1 is the state before invalidateAll
     * runs.
     */
    private long mDirtyFlags = -1L;

    public ChooseChallengerFollowItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.inviteUser = (TextView) bindings[3];
        this.portrait = (RoundImageView) bindings[2];
        this.separateLine = (View) bindings[4];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.authTv = (TextView) bindings[1];
        // The bound view's tag is cleared once the view is held in its field.
        this.authTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone still passes the 0x3 test in executeBindings, so the first pass writes
            // authTv even though auth was never set.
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
            // The cast unboxes, so passing null throws NullPointerException.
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
        // Notifies with id 27, the same id setVariable accepts.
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
        // For example, setAuth(false) gives 0x1, the test passes, the drawable becomes null and
        // the right drawable is removed.
        if ((dirtyFlags & 0x3L) != 0) {



                if ((dirtyFlags & 0x3L) != 0) {
                    if(auth) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


            // Only the true branch loads a resource.
            authTvAndroidDrawableRightComment_auth = auth ? getDrawableFromResource(authTv, R.drawable.comment_auth) : null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
                TextViewBindingAdapter.setDrawableRight(this.authTv, authTvAndroidDrawableRightComment_auth);
        }
    }

    public static ChooseChallengerFollowItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or foreign tag throws instead of returning a binding.
        if (!"layout/item_choose_challenger_follow_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ChooseChallengerFollowItemBinding(bindingComponent, view);
    }
}
