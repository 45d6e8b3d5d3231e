/*
 * Holds typed references to the views of the adapter_home_answer_item layout and keeps one
 * boolean, auth, in step with the left drawable of authTv. The constructor maps the view tree once
 * into a 20-slot array, casts each slot to a field and marks everything dirty. setAuth and
 * invalidateAll set bits in mDirtyFlags and request a rebind. The library later calls
 * executeBindings, which takes and clears those bits under the lock, applies the drawable and then
 * runs the included separate_line binding.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.ScrollTextView;
import com.alredor.lispon.view.Image4Layout;
import com.alredor.lispon.view.UserAvatarView;
import com.voice.live.lispon.R;

public class AnswerItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 2 of the 20-slot array holds the separate_line layout included in the root at slot
        // 0, so mapBindings puts a SeparateLineBinding there instead of a plain view.
        includedLayouts = new android.databinding.ViewDataBinding.IncludedLayouts(20);
        includedLayouts.setIncludes(
                0, new String[]{"separate_line"}, new int[]{2}, new int[]{R.layout.separate_line});
        // Each view id gets a fixed slot in the bindings array, and the constructor's casts read
        // those exact numbers; adding a view means a new entry here, a larger count than 20 in
        // both places and a new cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.operation_img, 3);
        sViewsWithIds.put(R.id.publish_voice_mark, 4);
        sViewsWithIds.put(R.id.contentTv, 5);
        sViewsWithIds.put(R.id.jumpTv, 6);
        sViewsWithIds.put(R.id.image_layout, 7);
        sViewsWithIds.put(R.id.introduction, 8);
        sViewsWithIds.put(R.id.portrait, 9);
        sViewsWithIds.put(R.id.bubble_layout, 10);
        sViewsWithIds.put(R.id.play_icon, 11);
        sViewsWithIds.put(R.id.pay_tips, 12);
        sViewsWithIds.put(R.id.play_voice, 13);
        sViewsWithIds.put(R.id.voice_loading, 14);
        sViewsWithIds.put(R.id.voice_time, 15);
        sViewsWithIds.put(R.id.listen_num, 16);
        sViewsWithIds.put(R.id.love_num, 17);
        sViewsWithIds.put(R.id.reply_num, 18);
        sViewsWithIds.put(R.id.share, 19);
    }

    public final RelativeLayout bubbleLayout;
    public final TextView contentTv;
    public final Image4Layout imageLayout;
    public final TextView introduction;
    public final TextView jumpTv;
    public final ScrollTextView listenNum;
    public final ScrollTextView loveNum;
    public final TextView authTv;
    public final ImageView operationImg;
    public final TextView payTips;
    public final ImageView playIcon;
    public final ImageView playVoice;
    public final UserAvatarView portrait;
    public final TextView publishVoiceMark;
    public final ScrollTextView replyNum;
    public final ImageView share;
    public final ProgressBar voiceLoading;
    public final TextView voiceTime;
    private final LinearLayout rootLayout;
    private final SeparateLineBinding separateLine;
    /**
     * Last value passed to setAuth; executeBindings reads it to decide whether authTv shows the
     * comment_auth drawable.
     */
    private boolean auth;
    // 0x1: auth changed, 0x2: everything invalidated
    private long mDirtyFlags = -1;

    public AnswerItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots 1 and 2 are not in sViewsWithIds; they come from the layout's binding tag on
        // authTv and from the include declared above.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, includedLayouts, sViewsWithIds);
        this.bubbleLayout = (RelativeLayout) bindings[10];
        this.contentTv = (TextView) bindings[5];
        this.imageLayout = (Image4Layout) bindings[7];
        this.introduction = (TextView) bindings[8];
        this.jumpTv = (TextView) bindings[6];
        this.listenNum = (ScrollTextView) bindings[16];
        this.loveNum = (ScrollTextView) bindings[17];
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the layout tag string that bind checked; setRootTag below then attaches this
        // binding to the root view.
        this.rootLayout.setTag(null);
        this.separateLine = (SeparateLineBinding) bindings[2];
        setContainedBinding(this.separateLine);
        this.authTv = (TextView) bindings[1];
        this.authTv.setTag(null);
        this.operationImg = (ImageView) bindings[3];
        this.payTips = (TextView) bindings[12];
        this.playIcon = (ImageView) bindings[11];
        this.playVoice = (ImageView) bindings[13];
        this.portrait = (UserAvatarView) bindings[9];
        this.publishVoiceMark = (TextView) bindings[4];
        this.replyNum = (ScrollTextView) bindings[18];
        this.share = (ImageView) bindings[19];
        this.voiceLoading = (ProgressBar) bindings[14];
        this.voiceTime = (TextView) bindings[15];
        setRootTag(root);
        // Every binding starts dirty, so the first executeBindings sets authTv's drawable even if
        // setAuth is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x2 alone already falls inside the 0x3 mask that
            // executeBindings tests.
            mDirtyFlags = 0x2L;
        }
        // The included layout is invalidated as well; otherwise its bindings would not run again
        // on the next pass.
        separateLine.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts too, even when this binding's own flags are
        // clear.
        if (separateLine.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 27 is accepted; any other id returns false and changes nothing.
        if (27 == variableId) {
            // The unboxing cast throws if variable is null or not a Boolean.
            setAuth((boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAuth(boolean Auth) {


        // The value is stored before the dirty bit is set, so a pass that sees bit 0x1 reads the
        // new value.
        this.auth = Auth;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        // Schedules executeBindings instead of touching authTv here, so several setAuth calls
        // before the next pass end in one drawable update.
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
            // Copying and resetting in one locked step means a setAuth that arrives during the
            // pass sets a fresh bit for the next pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean Auth = this.auth;
        android.graphics.drawable.Drawable authTvAndroidDrawableCommentAuth = null;
        // The 0x3 mask matches both setAuth (0x1) and invalidateAll (0x2); after setAuth(false)
        // the flags are 0x1, the drawable stays null and authTv's left drawable is cleared.
        if ((dirtyFlags & 0x3L) != 0) {


            if ((dirtyFlags & 0x3L) != 0) {
                if (Auth) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            // With auth true the drawable is loaded from resources on each such pass; with auth
            // false it stays null.
            if (Auth) {
                authTvAndroidDrawableCommentAuth = getDrawableFromResource(authTv, R.drawable.comment_auth);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.authTv, authTvAndroidDrawableCommentAuth);
        }
        // Runs after this binding's own update, so the included separate_line views are refreshed
        // in the same pass.
        executeBindingsOn(separateLine);
    }

    public static AnswerItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root whose tag is this layout's string is accepted; any other tag, null included,
        // throws a RuntimeException that names the tag found.
        final Object tag = view.getTag();
        if (!"layout/adapter_home_answer_item_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new AnswerItemBinding(bindingComponent, view);
    }

}
