/*
 * Binds a user search row holding an avatar, nickname, fan count, introduction, voice play button,
 * follow button and divider. One boolean variable decides whether the nickname shows a badge
 * drawable on its right. setAuthenticated or setVariable stores the value, marks bit 0x1 dirty and
 * requests a rebind. executeBindings later reads and clears the flags under the lock, and sets or
 * removes that drawable if bit 0x1 or the full-refresh bit 0x2 is set. The nickname view is
 * reached through its binding tag at slot 1 rather than through an id entry.
 */
package com.alredor.lispon.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.lispon.view.UserAvatarView;
import com.alredor.lispon.view.UserFollowImageButton;
import com.alredor.lispon.view.VoicePlayButton;
import com.voice.live.lispon.R;

public class SearchShowUserBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.portrait, 2);
        sViewsWithIds.put(R.id.fans, 3);
        sViewsWithIds.put(R.id.introduction, 4);
        sViewsWithIds.put(R.id.voice_play_bn, 5);
        sViewsWithIds.put(R.id.add_user, 6);
        // Slots 2 to 7 come from ids; slot 1 (nickname) and slot 0 (root) do not, so mapBindings
        // is given size 8.
        sViewsWithIds.put(R.id.separate_line, 7);
    }
    // views
    public final UserFollowImageButton addUserBtn;
    public final TextView fansTv;
    public final TextView introductionTv;
    public final UserAvatarView portraitView;
    public final View separateLine;
    public final RelativeLayout rootLayout;
    public final TextView userNickTv;
    public final VoicePlayButton voicePlayBtn;
    // variables
    private boolean authenticated;
    // dirty flags
    private long mDirtyFlags = -1L;

    public SearchShowUserBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.addUserBtn = (UserFollowImageButton) bindings[6];
        this.fansTv = (TextView) bindings[3];
        this.introductionTv = (TextView) bindings[4];
        this.portraitView = (UserAvatarView) bindings[2];
        this.separateLine = (View) bindings[7];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.userNickTv = (TextView) bindings[1];
        this.userNickTv.setTag(null);
        this.voicePlayBtn = (VoicePlayButton) bindings[5];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-refresh bit. The 0x3 mask in executeBindings treats this like
                // a change to authenticated, so the nickname drawable is recomputed.
                mDirtyFlags = 0x2L;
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
            // Id 27 is the same id passed to notifyPropertyChanged below. The cast unboxes, so a
            // null or non-Boolean value throws instead of being ignored. Any other id returns
            // false.
            if (27 == variableId) {
                setAuthenticated((boolean) variable);
            }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Writes the field before setting the dirty bit, so the rebind that follows reads the new
     * value. Every call requests a rebind, even when the value is unchanged.
     */
    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
        synchronized(this) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean authenticated = this.authenticated;
        Drawable authenticatedDrawableComments = null;

        // Example: after setAuthenticated(true) the flags are 0x1, and 0x1 & 0x3 is nonzero, so
        // comment_auth is loaded through the nickname view's resources. With false the drawable
        // stays null.
        if ((dirtyFlags & 0x3L) != 0) {
                if((dirtyFlags & 0x3L) != 0) {
                    if(authenticated) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }

                        // read authenticated ? @drawable/comment_auth : null
                authenticatedDrawableComments = authenticated ? getDrawableFromResource(userNickTv, R.drawable.comment_auth) : null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null drawable clears a badge set by an earlier pass on this same view.
            android.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.userNickTv, authenticatedDrawableComments);
        }
    }
    public static SearchShowUserBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws for any view not tagged with this row's layout marker, including an already bound
        // root whose tag was cleared.
        if (!"layout/item_search_show_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
            return new SearchShowUserBinding(bindingComponent, view);
    }
}
