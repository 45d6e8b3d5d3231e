/*
 * Holds typed references to the eight views of the comment profile layout, mapped by id into an
 * array in the constructor. There are no bound variables, so each rebind pass only clears the
 * dirty flags. Callers construct it through bind, which checks the root's layout tag first.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundImageView;
import com.alredor.lispon.view.UserFollowImageButton;
import com.voice.live.lispon.R;

public class AdapterCommentProfileBinding extends ViewDataBinding {

    public final UserFollowImageButton btnFollow;
    public final ImageView commentAuthImage;
    public final LinearLayout commentEmptyLayout;
    public final TextView followNumText;
    public final TextView introductionText;
    public final ImageView notifySettingImage;
    public final RoundImageView portrait;
    public final TextView userNickText;
    private final LinearLayout rootLayout;
    /**
     * All bits stay set until invalidateAll at the end of the constructor leaves only 0x1.
     */
    private long dirtyFlags = 0xffffffffffffffffL;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each id its slot in the mapped array, 1 to 8, with slot 0 kept for the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.portrait, 1);
        sViewsWithIds.put(R.id.userNick, 2);
        sViewsWithIds.put(R.id.comment_auth, 3);
        sViewsWithIds.put(R.id.follow_num, 4);
        sViewsWithIds.put(R.id.introduction, 5);
        sViewsWithIds.put(R.id.iv_notify_setting, 6);
        sViewsWithIds.put(R.id.btn_follow, 7);
        sViewsWithIds.put(R.id.comment_empty, 8);
    }

    public AdapterCommentProfileBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size 9 is the highest slot, 8, plus one.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.btnFollow = (UserFollowImageButton) bindings[7];
        this.commentAuthImage = (ImageView) bindings[3];
        this.commentEmptyLayout = (LinearLayout) bindings[8];
        this.followNumText = (TextView) bindings[4];
        this.introductionText = (TextView) bindings[5];
        this.notifySettingImage = (ImageView) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        // Drops the root's layout tag after mapping; setRootTag then stores this binding on the
        // root view.
        this.rootLayout.setTag(null);
        this.portrait = (RoundImageView) bindings[1];
        this.userNickText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns a single bit, replacing the all-ones start.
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
        // Accepts any id without storing a value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass, after which hasPendingBindings returns false.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static AdapterCommentProfileBinding bind(View view, DataBindingComponent bindingComponent) {
        // The targeted tags
        final Object tag = view.getTag();
        // Rejects any root whose tag differs from this layout's tag, null included.
        if (!"layout/adapter_comment_profile_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new AdapterCommentProfileBinding(bindingComponent, view);
    }
}
