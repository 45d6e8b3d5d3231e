/*
 * Binds one answer list item, where a single boolean, answerAuth, decides whether the comment
 * author text shows a drawable on its right. The other fifteen views are only exposed as fields
 * for the caller. setAnswerAuth sets dirty bit 0x1 and invalidateAll sets 0x2; either bit makes
 * executeBindings choose the drawable and apply it.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.lispon.ui.home.view.PlayBarView;
import com.alredor.lispon.view.Image4Layout;
import com.alredor.lispon.view.UserAvatarView;
import com.voice.live.lispon.R;

public class AdapterAnswerItemBinding extends ViewDataBinding {

    public final PlayBarView playBar;
    public final TextView commentAuthText;
    public final TextView contentText;
    public final Image4Layout imageLayout;
    public final TextView introductionText;
    public final View introductionDiv;
    public final TextView jumpText;
    public final TextView lastTimeLine;
    public final LinearLayout layoutPlay;
    public final ImageView operationImg;
    public final UserAvatarView portrait;
    public final TextView publishVoiceMark;
    public final TextView clickAnswerText;
    public final TextView priceText;
    public final TextView voiceTime;
    public final LinearLayout userRow;
    private final LinearLayout rootLayout;
    // variables
    private boolean answerAuth;
    /**
     * All ones until the constructor's invalidateAll sets 0x2.
     */
    private long dirtyFlags = 0xffffffffffffffffL;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 1 is missing from this list because commentAuthText receives a bound value; mapBindings
     * still places it in slot 1.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.last_time_line, 2);
        sViewsWithIds.put(R.id.operation_img, 3);
        sViewsWithIds.put(R.id.publish_voice_mark, 4);
        sViewsWithIds.put(R.id.user_rl, 5);
        sViewsWithIds.put(R.id.portrait, 6);
        sViewsWithIds.put(R.id.introduction_div, 7);
        sViewsWithIds.put(R.id.introduction, 8);
        sViewsWithIds.put(R.id.contentTv, 9);
        sViewsWithIds.put(R.id.jumpTv, 10);
        sViewsWithIds.put(R.id.image_layout, 11);
        sViewsWithIds.put(R.id.tv_price, 12);
        sViewsWithIds.put(R.id.tv_click_answer, 13);
        sViewsWithIds.put(R.id.layout_play, 14);
        sViewsWithIds.put(R.id.bubble_layout, 15);
        sViewsWithIds.put(R.id.voice_time, 16);
    }

    public AdapterAnswerItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots 0 to 16 need an array of 17.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.playBar = (PlayBarView) bindings[15];
        this.contentText = (TextView) bindings[9];
        this.imageLayout = (Image4Layout) bindings[11];
        this.introductionText = (TextView) bindings[8];
        this.introductionDiv = (View) bindings[7];
        this.jumpText = (TextView) bindings[10];
        this.lastTimeLine = (TextView) bindings[2];
        this.layoutPlay = (LinearLayout) bindings[14];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.commentAuthText = (TextView) bindings[1];
        // Only the root and commentAuthText, the one view receiving a bound value, have their tags
        // cleared.
        this.commentAuthText.setTag(null);
        this.operationImg = (ImageView) bindings[3];
        this.portrait = (UserAvatarView) bindings[6];
        this.publishVoiceMark = (TextView) bindings[4];
        this.clickAnswerText = (TextView) bindings[13];
        this.priceText = (TextView) bindings[12];
        this.voiceTime = (TextView) bindings[16];
        this.userRow = (LinearLayout) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 means full invalidation; the 0x3 masks in executeBindings include it, so the
            // drawable is applied on the first pass.
            dirtyFlags = 0x2L;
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
        // Handles only id 27 and returns false for any other. A null value throws when it is
        // unboxed to boolean.
        switch (variableId) {
            case 27:
                setAnswerAuth((Boolean) variable);
                return true;
        }
        return false;
    }

    /**
     * Sets bit 0x1, notifies property 27 and schedules the rebind that applies the drawable.
     */
    public void setAnswerAuth(boolean AnswerAuth) {
        this.answerAuth = AnswerAuth;
        synchronized (this) {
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
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean answerAuth = this.answerAuth;
        android.graphics.drawable.Drawable commentAuthTextAnswerAuthCommentAuthTextAndroidDrawableIcCommentAuthCommentAuthTextAndroidDrawableEmpty = null;

        // Runs when either bit 0x1 or 0x2 is set. For example, setAnswerAuth(true) gives flags
        // 0x1, and 0x1 & 0x3 is nonzero, so the comment_auth drawable is loaded. With false the
        // drawable is null, which removes any right drawable the recycled row still showed.
        if ((dirtyFlags & 0x3L) != 0) {

            if ((dirtyFlags & 0x3L) != 0) {
                if (answerAuth) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }


            // read answerAuth ? R.drawable.comment_auth : no drawable
            commentAuthTextAnswerAuthCommentAuthTextAndroidDrawableIcCommentAuthCommentAuthTextAndroidDrawableEmpty = answerAuth ? getDrawableFromResource(commentAuthText, R.drawable.comment_auth) : null;
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // Sets only the right drawable of commentAuthText.
            TextViewBindingAdapter.setDrawableRight(this.commentAuthText, commentAuthTextAnswerAuthCommentAuthTextAndroidDrawableIcCommentAuthCommentAuthTextAndroidDrawableEmpty);
        }
    }

    public static AdapterAnswerItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The targeted tags
        final Object tag = view.getTag();
        // A root without exactly this layout tag is rejected with an exception.
        if (!"layout/adapter_answer_item_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new AdapterAnswerItemBinding(bindingComponent, view);
    }
}
