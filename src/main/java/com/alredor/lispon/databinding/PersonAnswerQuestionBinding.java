/*
 * Binds a person's answer-to-question item to a holder: an avatar inside a user row, content text,
 * an image grid, a play bar with its duration, counters for listens, loves and replies, a share
 * button and an auth text view. An included separator line is held as a child binding. The boolean
 * variable auth controls whether the auth text view gets the comment_auth drawable on its left.
 * setAuth and invalidateAll raise dirty bits and request a rebind; executeBindings applies the
 * drawable and then runs the separator. Invalidation and the pending check are forwarded to the
 * separator, so both stay in step.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;

import com.voice.live.lispon.R;

public class PersonAnswerQuestionBinding extends ViewDataBinding {

    /**
     * Holds include data for 16 slots; only the root, slot 0, contains an include.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(16);
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The separate_line include is placed in slot 2 and inflated from R.layout.separate_line,
        // so that slot holds a child binding.
        sIncludes.setIncludes(0, new String[] { "separate_line" },
            new int[] { 2 }, new int[] { R.layout.separate_line });
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 to 15 are found by id; slot 1, the auth text view, is reached through its
        // binding tag because its drawable is bound.
        sViewsWithIds.put(R.id.operation_img, 3);
        sViewsWithIds.put(R.id.publish_voice_mark, 4);
        sViewsWithIds.put(R.id.user_rl, 5);
        sViewsWithIds.put(R.id.portrait, 6);
        sViewsWithIds.put(R.id.contentTv, 7);
        sViewsWithIds.put(R.id.jumpTv, 8);
        sViewsWithIds.put(R.id.image_layout, 9);
        sViewsWithIds.put(R.id.bubble_layout, 10);
        sViewsWithIds.put(R.id.voice_time, 11);
        sViewsWithIds.put(R.id.listen_num, 12);
        sViewsWithIds.put(R.id.love_num, 13);
        sViewsWithIds.put(R.id.reply_num, 14);
        sViewsWithIds.put(R.id.share, 15);
    }

    // views
    public final com.alredor.lispon.ui.home.view.PlayBarView playBar;
    public final android.widget.TextView contentTv;
    public final com.alredor.lispon.view.Image4Layout imageLayout;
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
    public final android.widget.RelativeLayout userRl;
    public final android.widget.TextView voiceTime;
    // variables
    private boolean auth;
    /**
     * All bits set at first; the constructor's invalidateAll narrows this to 0x2.
     */
    private long dirtyFlags = -1L;

    public PersonAnswerQuestionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Sixteen slots in one tree walk: root at 0, auth text at 1, separator at 2 and the mapped
        // ids at 3 to 15.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        // The view with id bubble_layout, slot 10, is exposed as playBar and must be a
        // PlayBarView.
        this.playBar = (com.alredor.lispon.ui.home.view.PlayBarView) bindings[10];
        this.contentTv = (android.widget.TextView) bindings[7];
        this.imageLayout = (com.alredor.lispon.view.Image4Layout) bindings[9];
        this.jumpTv = (android.widget.TextView) bindings[8];
        this.listenNum = (com.alredor.library.widget.ScrollTextView) bindings[12];
        this.loveNum = (com.alredor.library.widget.ScrollTextView) bindings[13];
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.separateLine = (com.alredor.lispon.databinding.SeparateLineBinding) bindings[2];
        // Makes this binding the separator's container, so rebind requests from the separator go
        // through this binding.
        setContainedBinding(this.separateLine);
        this.authTv = (android.widget.TextView) bindings[1];
        // Clears the auth view's binding tag once it has been captured.
        this.authTv.setTag(null);
        this.operationImg = (android.widget.ImageView) bindings[3];
        this.portrait = (com.alredor.lispon.view.UserAvatarView) bindings[6];
        this.publishVoiceMark = (android.widget.TextView) bindings[4];
        this.replyNum = (com.alredor.library.widget.ScrollTextView) bindings[14];
        this.share = (android.widget.ImageView) bindings[15];
        this.userRl = (android.widget.RelativeLayout) bindings[5];
        this.voiceTime = (android.widget.TextView) bindings[11];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets the full-refresh bit, which executeBindings handles like an auth change.
            dirtyFlags = 0x2L;
        }
        // Without this forward, a full invalidation would leave the separator's bindings
        // untouched.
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
        // A pending separator keeps the whole item pending even when this binding's own flags are
        // 0.
        if (separateLine.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 27 is the id of the auth variable; unboxing makes a null or non-Boolean value throw.
        if (27 == variableId) {
            setAuth((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores auth, sets bit 0x1, notifies property 27 and requests a rebind; the view updates only
     * when the rebind runs.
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

        // Bits 0x8 and 0x4 mark the branch taken, in the local copy only.
        if ((dirtyFlags & 0x3L) != 0) {
            if (auth) {
                dirtyFlags |= 0x8L;
            } else {
                dirtyFlags |= 0x4L;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // With auth true, comment_auth is loaded from the view's resources; with false the
            // value stays null.
            authTvAndroidDrawableLeftAuthAuthTvAndroidDrawableLeftOthersAuthTvAndroidDrawableLeftDrawableAuthTvAndroidDrawableLeftDrawable = auth ? getDrawableFromResource(authTv, R.drawable.comment_auth) : null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null drawable removes the left drawable, so turning auth off clears an icon shown
            // earlier.
            TextViewBindingAdapter.setDrawableLeft(this.authTv, authTvAndroidDrawableLeftAuthAuthTvAndroidDrawableLeftOthersAuthTvAndroidDrawableLeftDrawableAuthTvAndroidDrawableLeftDrawable);
        }
        // The separator is processed after this binding's own views.
        executeBindingsOn(separateLine);
    }

    public static PersonAnswerQuestionBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any root not tagged for the adapter_person_answer_question layout.
        if (!"layout/adapter_person_answer_question_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PersonAnswerQuestionBinding(bindingComponent, view);
    }
}
