/*
 * Binds a question list item to a holder: an avatar, content text, an image grid, an introduction
 * with its divider, a play bar with its duration and an auth text view. The boolean variable auth
 * decides whether the auth text view shows the comment_auth drawable on its right. setAuth and
 * invalidateAll set dirty bits and request a rebind, and executeBindings turns those bits into the
 * drawable update. There is no included layout, so no child binding is involved.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;

import com.voice.live.lispon.R;

public class QuestionItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 2 to 10 are found by id; slot 1, the auth text view, is found by its binding tag
        // because its drawable is bound.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.publish_voice_mark, 2);
        sViewsWithIds.put(R.id.operation_img, 3);
        sViewsWithIds.put(R.id.contentTv, 4);
        sViewsWithIds.put(R.id.image_layout, 5);
        sViewsWithIds.put(R.id.introduction_div, 6);
        sViewsWithIds.put(R.id.introduction, 7);
        sViewsWithIds.put(R.id.portrait, 8);
        sViewsWithIds.put(R.id.bubble_layout, 9);
        sViewsWithIds.put(R.id.voice_time, 10);
    }

    // views
    public final com.alredor.lispon.ui.home.view.PlayBarView bubbleLayout;
    public final android.widget.TextView contentTv;
    public final com.alredor.lispon.view.Image4Layout imageLayout;
    public final android.widget.TextView introduction;
    public final android.view.View introductionDiv;
    private final android.widget.LinearLayout root;
    public final android.widget.TextView authTv;
    public final android.widget.ImageView operationImg;
    public final com.alredor.lispon.view.UserAvatarView portrait;
    public final android.widget.TextView publishVoiceMark;
    public final android.widget.TextView voiceTime;
    // variables
    private boolean auth;
    /**
     * All bits set at first; the constructor's invalidateAll narrows this to 0x2.
     */
    private long dirtyFlags = -1L;

    public QuestionItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eleven slots: root at 0, auth text at 1 and the mapped ids at 2 to 10.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        // The view with id bubble_layout, slot 9, is exposed as bubbleLayout and must be a
        // PlayBarView.
        this.bubbleLayout = (com.alredor.lispon.ui.home.view.PlayBarView) bindings[9];
        this.contentTv = (android.widget.TextView) bindings[4];
        this.imageLayout = (com.alredor.lispon.view.Image4Layout) bindings[5];
        this.introduction = (android.widget.TextView) bindings[7];
        this.introductionDiv = (android.view.View) bindings[6];
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.authTv = (android.widget.TextView) bindings[1];
        // Clears the auth view's binding tag once it has been captured.
        this.authTv.setTag(null);
        this.operationImg = (android.widget.ImageView) bindings[3];
        this.portrait = (com.alredor.lispon.view.UserAvatarView) bindings[8];
        this.publishVoiceMark = (android.widget.TextView) bindings[2];
        this.voiceTime = (android.widget.TextView) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the full-refresh bit; 0x1 marks an auth change, and executeBindings reacts to
            // either.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until a pass of executeBindings has cleared the flags.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 27 is the auth variable's id; other ids leave variableSet false. Unboxing means a null
        // or non-Boolean value throws.
        if (27 == variableId) {
            setAuth((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores auth, marks bit 0x1, notifies property 27 and schedules a rebind; the drawable
     * follows only when the rebind runs.
     */
    public void setAuth(boolean auth) {
        this.auth = auth;
        synchronized(this) {
            dirtyFlags |= 0x1L;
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Reads the field once, so the whole pass uses one consistent value.
        boolean auth = this.auth;
        android.graphics.drawable.Drawable authTvAndroidDrawableRightAuthAuthTvAndroidDrawableRightFanDuanAuthTvAndroidDrawableRightDrawableAuthTvAndroidDrawableRightDrawable = null;

        // Mask 0x3 matches an auth change or a full refresh; bits 0x8 and 0x4 only note the branch
        // in the local copy.
        if ((dirtyFlags & 0x3L) != 0) {
            if (auth) {
                dirtyFlags |= 0x8L;
            } else {
                dirtyFlags |= 0x4L;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // auth true loads comment_auth from the view's resources; false leaves null.
            authTvAndroidDrawableRightAuthAuthTvAndroidDrawableRightFanDuanAuthTvAndroidDrawableRightDrawableAuthTvAndroidDrawableRightDrawable = auth ? getDrawableFromResource(authTv, R.drawable.comment_auth) : null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Sets the right-hand drawable, so auth false removes an icon shown earlier; skipped
            // when neither bit is set.
            TextViewBindingAdapter.setDrawableRight(this.authTv, authTvAndroidDrawableRightAuthAuthTvAndroidDrawableRightFanDuanAuthTvAndroidDrawableRightDrawableAuthTvAndroidDrawableRightDrawable);
        }
    }

    public static QuestionItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged for the adapter_question_item layout; any other tag, or none,
        // throws.
        if (!"layout/adapter_question_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new QuestionItemBinding(bindingComponent, view);
    }
}
