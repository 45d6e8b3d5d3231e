/*
 * Holds the views of a topic answer item and binds two flags onto them. auth decides whether
 * authText shows the comment_auth drawable on its right, and liked picks the pressed or normal
 * love icon on the left of loveText. setAuth and setLiked, ids 27 and 23 through setVariable,
 * store the flag, set their dirty bit and schedule a rebind. executeBindings then updates only the
 * view whose bit, or the full-refresh bit, is set. Every other view is exposed as a public field
 * for callers to drive directly.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alredor.library.widget.RoundImageView;
import com.alredor.library.widget.ScrollTextView;
import com.alredor.lispon.view.FollowAndNotificationComponentTopic;
import com.alredor.lispon.view.PlayCoverGiftLayout;
import com.alredor.lispon.view.UserAvatarView;
import com.alredor.lispon.view.topic.CircleProgressBar;
import com.voice.live.lispon.R;

public class TopicAnswerItemBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;

    /**
     * Slots 3 to 23 are located by view id. Slots 0 to 2 (the root, authText and loveText) come
     * from layout tags.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final LinearLayout answerLayout;
    public final View emptyView;
    public final TextView fans;
    public final LinearLayout fitTopic;
    public final ImageView giftIcon;
    public final PlayCoverGiftLayout giftLayout;
    public final TextView introduction;
    public final RoundImageView cover;
    public final ScrollTextView listenNum;
    public final LinearLayout playAndGift;
    public final ProgressBar loading;
    public final ScrollTextView loveText;
    public final FollowAndNotificationComponentTopic notifyView;
    public final FrameLayout playFl;
    public final UserAvatarView portrait;
    public final CircleProgressBar progressBar;
    public final ScrollTextView replyNum;
    public final LinearLayout rootLayout;
    public final ImageView share;
    public final TextView topicTitle;
    public final TextView topicTitle2;
    public final TextView topicTitle3;
    public final ConstraintLayout userLayout;
    public final TextView authText;
    private boolean auth;
    private boolean liked;
    /**
     * Bit 0x1 is auth, 0x2 is liked and 0x4 is a full refresh. The starting value of -1 marks
     * everything dirty until invalidateAll sets 0x4.
     */
    private long dirtyFlags = -1;

    static {
        viewsWithIds.put(R.id.empty_view, 3);
        viewsWithIds.put(R.id.answer_layout, 4);
        viewsWithIds.put(R.id.user_layout, 5);
        viewsWithIds.put(R.id.portrait, 6);
        viewsWithIds.put(R.id.fans, 7);

        viewsWithIds.put(R.id.introduction, 8);


        viewsWithIds.put(R.id.notify_view, 9);

        viewsWithIds.put(R.id.ll_play_and_gift, 10);
        viewsWithIds.put(R.id.gift_layout, 11);
        viewsWithIds.put(R.id.gift_icon, 12);
        viewsWithIds.put(R.id.play_fl, 13);
        viewsWithIds.put(R.id.iv_cover, 14);
        viewsWithIds.put(R.id.progress_bar, 15);
        viewsWithIds.put(R.id.loading, 16);

        viewsWithIds.put(R.id.fit_topic, 17);
        viewsWithIds.put(R.id.tv_topic_title, 18);
        viewsWithIds.put(R.id.tv_topic_title_2, 19);
        viewsWithIds.put(R.id.tv_topic_title_3, 20);
        viewsWithIds.put(R.id.listen_num, 21);
        viewsWithIds.put(R.id.reply_num, 22);
        viewsWithIds.put(R.id.share, 23);

    }

    public TopicAnswerItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // Returns 24 slots. Each cast below assumes the layout has that view class at that slot; a
        // mismatch fails here with ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 24, includes, viewsWithIds);

        this.answerLayout = (LinearLayout) bindings[4];
        this.emptyView = (View) bindings[3];
        this.fans = (TextView) bindings[7];
        this.fitTopic = (LinearLayout) bindings[17];
        this.giftIcon = (ImageView) bindings[12];
        this.giftLayout = (PlayCoverGiftLayout) bindings[11];
        this.introduction = (TextView) bindings[8];
        this.cover = (RoundImageView) bindings[14];
        this.listenNum = (ScrollTextView) bindings[21];
        this.playAndGift = (LinearLayout) bindings[10];
        this.loading = (ProgressBar) bindings[16];
        this.loveText = (ScrollTextView) bindings[2];
        // Tags are cleared only on the views found by layout tag: loveText, the root and authText.
        this.loveText.setTag(null);
        this.notifyView = (FollowAndNotificationComponentTopic) bindings[9];
        this.playFl = (FrameLayout) bindings[13];
        this.portrait = (UserAvatarView) bindings[6];
        this.progressBar = (CircleProgressBar) bindings[15];
        this.replyNum = (ScrollTextView) bindings[22];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.share = (ImageView) bindings[23];
        this.topicTitle = (TextView) bindings[18];
        this.topicTitle2 = (TextView) bindings[19];
        this.topicTitle3 = (TextView) bindings[20];
        this.userLayout = (ConstraintLayout) bindings[5];
        this.authText = (TextView) bindings[1];
        this.authText.setTag(null);

        setRootTag(root);

        // The first pass uses the defaults of false for both flags. authText therefore starts with
        // no right drawable, and loveText starts with the normal icon.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies inside both 0x5 and 0x6, so a full refresh updates both bound views.
            dirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // Ids other than 27 and 23 return false. A null Boolean for either id would fail on
        // unboxing.
        if (27 == variableId) {
            setAuth(((Boolean) variable).booleanValue());
        } else if (23 == variableId) {
            setLiked(((Boolean) variable).booleanValue());
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
        // Only the bit is locked; the flag itself is a plain field that the next pass reads.
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        Drawable authTextAndroidDrawableTopicAuth = null;
        Drawable loveTextDrawable = null;
        synchronized (this) {
            // Snapshotting and clearing under the lock means a setter that runs during this pass
            // leaves its bit for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean auth = this.auth;
        boolean liked = this.liked;
        // Mask 0x5 covers auth and the full refresh. For example, flags of 0x2 after setLiked
        // alone skip this block and leave authText's drawable untouched.
        if ((dirtyFlags & 0x5) != 0) {

            if ((dirtyFlags & 0x5) != 0) {
                if (auth) {
                    dirtyFlags |= 0x10;
                } else {
                    dirtyFlags |= 0x8;
                }
            }


            if (auth) {
                authTextAndroidDrawableTopicAuth = getDrawableFromResource(this.authText, R.drawable.comment_auth);
            } else {
                // A false auth clears the right drawable rather than leaving the previous one in
                // place.
                authTextAndroidDrawableTopicAuth = null;
            }
        }
        if ((dirtyFlags & 0x6) != 0) {

            if ((dirtyFlags & 0x6) != 0) {
                if (liked) {
                    dirtyFlags |= 0x40;
                } else {
                    dirtyFlags |= 0x20;
                }
            }


            // Mask 0x6 covers liked and the full refresh. Both branches load a drawable, so
            // loveText always has a left icon after the pass.
            if (liked) {
                loveTextDrawable = getDrawableFromResource(this.loveText, R.drawable.answer_love_press_ic);
            } else {
                loveTextDrawable = getDrawableFromResource(this.loveText, R.drawable.answer_love_nomal_ic);
            }
        }
        if ((dirtyFlags & 0x6) != 0) {
            // loveText is a ScrollTextView, so its drawable goes through that view's own
            // setDrawableLeft rather than the TextView adapter used for authText.
            this.loveText.setDrawableLeft(loveTextDrawable);

        }
        if ((dirtyFlags & 0x5) != 0) {
            TextViewBindingAdapter.setDrawableRight(this.authText, authTextAndroidDrawableTopicAuth);
        }
    }

    public static TopicAnswerItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only views carrying this layout's tag are accepted; anything else, null included,
        // throws.
        if ("layout/topic_answer_item_0".equals(view.getTag())) {
            return new TopicAnswerItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
