/*
 * Binds a person's answer item to a holder: an avatar, content text, an image grid, a play bar
 * with its duration, listen, love and reply counters, a share button and an auth text view. It
 * also holds an included separator line that has its own child binding. The single boolean
 * variable auth decides whether the auth text view shows the comment_auth drawable on its left.
 * setAuth and invalidateAll set dirty bits and request a rebind, and executeBindings turns those
 * bits into the drawable update and then runs the separator's bindings. Invalidation and the
 * pending check are passed through to the separator, so parent and child refresh together.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;

import com.voice.live.lispon.R;

public class PersonAnswerItemBinding extends ViewDataBinding {

    /**
     * Sized to the 17 slots the constructor maps; only slot 0, the root, contains an include.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(17);
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The separate_line include inside the root lands in slot 2 and is inflated from
        // R.layout.separate_line, so bindings[2] holds its binding rather than a plain view.
        sIncludes.setIncludes(0, new String[] { "separate_line" },
            new int[] { 2 }, new int[] { R.layout.separate_line });
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 to 16 are found by id; slot 1, the auth text view, is found by its binding tag
        // because its drawable is bound.
        sViewsWithIds.put(R.id.operation_img, 3);
        sViewsWithIds.put(R.id.publish_voice_mark, 4);
        sViewsWithIds.put(R.id.contentTv, 5);
        sViewsWithIds.put(R.id.jumpTv, 6);
        sViewsWithIds.put(R.id.image_layout, 7);
        sViewsWithIds.put(R.id.introduction_div, 8);
        sViewsWithIds.put(R.id.introduction, 9);
        sViewsWithIds.put(R.id.portrait, 10);
        sViewsWithIds.put(R.id.bubble_layout, 11);
        sViewsWithIds.put(R.id.voice_time, 12);
        sViewsWithIds.put(R.id.listen_num, 13);
        sViewsWithIds.put(R.id.love_num, 14);
        sViewsWithIds.put(R.id.reply_num, 15);
        sViewsWithIds.put(R.id.share, 16);
    }

    // views
    public final com.alredor.lispon.ui.home.view.PlayBarView playBar;
    public final android.widget.TextView contentTv;
    public final com.alredor.lispon.view.Image4Layout imageLayout;
    public final android.widget.TextView introduction;
    public final android.view.View introductionDiv;
    public final android.widget.TextView jumpTv;
    public final com.alredor.library.widget.ScrollTextView listenNum;
    public final com.alredor.library.widget.ScrollTextView loveNum;
    private final android.widget.LinearLayout root;
    private final com.alredor.lispon.databinding.SeparateLineBinding separateLine;
    public final android.widget.TextView authTv;
    public final android.widget.ImageView operationImg;
    public final com.alredor.lispon.view.UserAvatarView portrait;
    public final android.widget.TextView publishVoiceMark;
    public final com.alredor.library.widget.ScrollTextView replyNum;
    public final android.widget.ImageView share;
    public final android.widget.TextView voiceTime;
    // variables
    private boolean auth;
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces that with 0x2.
     */
    private long dirtyFlags = -1L;

    public PersonAnswerItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        // The view with id bubble_layout, slot 11, is exposed as playBar and must be a
        // PlayBarView.
        this.playBar = (com.alredor.lispon.ui.home.view.PlayBarView) bindings[11];
        this.contentTv = (android.widget.TextView) bindings[5];
        this.imageLayout = (com.alredor.lispon.view.Image4Layout) bindings[7];
        this.introduction = (android.widget.TextView) bindings[9];
        this.introductionDiv = (android.view.View) bindings[8];
        this.jumpTv = (android.widget.TextView) bindings[6];
        this.listenNum = (com.alredor.library.widget.ScrollTextView) bindings[13];
        this.loveNum = (com.alredor.library.widget.ScrollTextView) bindings[14];
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.separateLine = (com.alredor.lispon.databinding.SeparateLineBinding) bindings[2];
        // Makes this binding the separator's container, so the separator's rebind requests are
        // routed through this binding.
        setContainedBinding(this.separateLine);
        this.authTv = (android.widget.TextView) bindings[1];
        // Clears the binding tag on the auth view after capturing it.
        this.authTv.setTag(null);
        this.operationImg = (android.widget.ImageView) bindings[3];
        this.portrait = (com.alredor.lispon.view.UserAvatarView) bindings[10];
        this.publishVoiceMark = (android.widget.TextView) bindings[4];
        this.replyNum = (com.alredor.library.widget.ScrollTextView) bindings[15];
        this.share = (android.widget.ImageView) bindings[16];
        this.voiceTime = (android.widget.TextView) bindings[12];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Full-refresh bit only; an auth change uses 0x1, and executeBindings treats both
            // alike.
            dirtyFlags = 0x2L;
        }
        // Forwarded so the separator is refreshed in the same pass; without it the child would
        // keep its old bindings after a full invalidation.
        separateLine.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The item counts as pending while either it or the separator has work left.
        if (separateLine.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 27 is the auth variable's id; the value is unboxed, so a null or non-Boolean argument
        // throws.
        if (27 == variableId) {
            setAuth((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores auth, marks bit 0x1, notifies property 27 and requests a rebind; the drawable changes
     * only when that rebind runs.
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
        android.graphics.drawable.Drawable authTvAndroidDrawableLeftAuthAuthTvAndroidDrawableLeftOthersAuthTvAndroidDrawableLeftDrawableAuthTvAndroidDrawableLeftDrawable = null;

        // Mask 0x3 covers an auth change (0x1) and a full refresh (0x2); bits 0x8 and 0x4 only
        // record the branch in the local copy.
        if ((dirtyFlags & 0x3L) != 0) {
            if (auth) {
                dirtyFlags |= 0x8L;
            } else {
                dirtyFlags |= 0x4L;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // true loads comment_auth through the view's resources; false yields null, which
            // removes any left drawable already set.
            authTvAndroidDrawableLeftAuthAuthTvAndroidDrawableLeftOthersAuthTvAndroidDrawableLeftDrawableAuthTvAndroidDrawableLeftDrawable = auth ? getDrawableFromResource(authTv, R.drawable.comment_auth) : null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Skipped when neither bit is set, leaving the current drawable in place.
            TextViewBindingAdapter.setDrawableLeft(this.authTv, authTvAndroidDrawableLeftAuthAuthTvAndroidDrawableLeftOthersAuthTvAndroidDrawableLeftDrawableAuthTvAndroidDrawableLeftDrawable);
        }
        // Runs the separator's bindings after this binding's own view is updated.
        executeBindingsOn(separateLine);
    }

    public static PersonAnswerItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged for the adapter_person_answer_item layout.
        if (!"layout/adapter_person_answer_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PersonAnswerItemBinding(bindingComponent, view);
    }
}
