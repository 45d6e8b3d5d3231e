/*
 * Gives callers direct references to every view of a topic player screen, so no findViewById
 * lookups are needed. The static table pairs each view id with a slot number. The constructor
 * hands that table to mapBindings, which searches the view tree under the root and returns an
 * array indexed by those slots, and each field is cast out of its slot. Nothing is bound to data,
 * so the dirty flag only records that a rebind is queued, and executeBindings just clears it.
 * Instances come from bind, which checks the root's layout tag before constructing.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundImageView;
import com.alredor.lispon.view.topic.SpeedRecyclerView;
import com.voice.live.lispon.R;

public class UiTopicPlayerBinding extends ViewDataBinding {

    /**
     * Kept private and held in slot 0, the slot whose number matches the "_0" ending of the layout
     * tag that bind checks.
     */
    private final FrameLayout rootLayout;
    public final ImageView btnBack;
    public final ImageView btnShare;
    public final RelativeLayout hasAnswerLayout;
    public final TextView inviteTopic;
    public final TextView inviteTopicNo;
    public final ImageView ivBackground;
    public final TextView joinTopic;
    public final TextView joinTopicNo;
    public final TextView listenCount;
    public final LinearLayout llFilter;
    public final LinearLayout noAnswerLayout;
    public final ImageView noMoreAnswer;
    public final LinearLayout noNetworkLayout;
    public final RoundImageView portrait;
    public final SpeedRecyclerView pullToRefresh;
    public final SpeedRecyclerView pullToRefreshHot;
    public final SpeedRecyclerView pullToRefreshNew;
    public final RelativeLayout rlTopicDesc;
    public final ImageView spIcon;
    public final RelativeLayout spLayout;
    public final RoundImageView spPortrait1;
    public final RoundImageView spPortrait2;
    public final RoundImageView spPortrait3;
    public final TextView topicDesc;
    public final TextView topicDetail;
    public final TextView topicDetailTop;
    public final TextView topicNoNetwork;
    public final TextView topicNoUser;
    public final TextView topicTitle;
    public final TextView tvFilterHot;
    public final TextView tvFilterNew;
    public final TextView tvFilterRecommend;
    public final LinearLayout uiLayout;
    public final TextView userNick;
    public final TextView voiceCount;
    /**
     * Pending-work bits, guarded by this object's lock. The all-ones start value is overwritten
     * with 1 by the constructor's invalidateAll call before anything reads it, and executeBindings
     * sets it back to 0.
     */
    private long mDirtyFlags = -1L;
    /**
     * Null because this layout includes no other layouts with their own bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * View id to array slot for mapBindings. Slots 1 to 35 are listed here, and slot 0 is always
     * the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each number here must equal the index the constructor reads for that view, or the cast
        // there pulls the wrong view or throws ClassCastException.
        sViewsWithIds.put(R.id.iv_background, 1);
        sViewsWithIds.put(R.id.ui_layout, 2);
        sViewsWithIds.put(R.id.btn_back, 3);
        sViewsWithIds.put(R.id.btn_share, 4);
        sViewsWithIds.put(R.id.topic_title, 5);
        sViewsWithIds.put(R.id.rl_topic_desc, 6);
        sViewsWithIds.put(R.id.topic_detail_top, 7);
        sViewsWithIds.put(R.id.topic_desc, 8);
        sViewsWithIds.put(R.id.listen_count, 9);
        sViewsWithIds.put(R.id.voice_count, 10);
        sViewsWithIds.put(R.id.portrait, 11);
        sViewsWithIds.put(R.id.user_nick, 12);
        sViewsWithIds.put(R.id.topic_detail, 13);
        sViewsWithIds.put(R.id.sp_layout, 14);
        sViewsWithIds.put(R.id.sp_icon, 15);
        sViewsWithIds.put(R.id.sp_portrait1, 16);
        sViewsWithIds.put(R.id.sp_portrait2, 17);
        sViewsWithIds.put(R.id.sp_portrait3, 18);
        sViewsWithIds.put(R.id.ll_filter, 19);
        sViewsWithIds.put(R.id.tv_filter_recommend, 20);
        sViewsWithIds.put(R.id.tv_filter_hot, 21);
        sViewsWithIds.put(R.id.tv_filter_new, 22);
        sViewsWithIds.put(R.id.no_more_answer, 23);
        sViewsWithIds.put(R.id.pull_to_refresh_hot, 24);
        sViewsWithIds.put(R.id.pull_to_refresh_new, 25);
        sViewsWithIds.put(R.id.pull_to_refresh, 26);
        sViewsWithIds.put(R.id.has_answer_layout, 27);
        sViewsWithIds.put(R.id.join_topic, 28);
        sViewsWithIds.put(R.id.invite_topic, 29);
        sViewsWithIds.put(R.id.no_answer_layout, 30);
        sViewsWithIds.put(R.id.topic_no_user, 31);
        sViewsWithIds.put(R.id.join_topic_no, 32);
        sViewsWithIds.put(R.id.invite_topic_no, 33);
        sViewsWithIds.put(R.id.no_network_layout, 34);
        sViewsWithIds.put(R.id.topic_no_network, 35);
    }


    /**
     * Callers normally go through bind, which validates the root tag first.
     */
    public UiTopicPlayerBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 passed on means no observable fields are tracked by this binding.
        super(bindingComponent, root, 0);
        // 36 is the array length: the root in slot 0 plus the 35 id slots. A slot whose view is
        // not found stays null, and so does the field cast from it.
        final Object[] bindings = mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds);
        this.btnBack = (ImageView) bindings[3];
        this.btnShare = (ImageView) bindings[4];
        this.hasAnswerLayout = (RelativeLayout) bindings[27];
        this.inviteTopic = (TextView) bindings[29];
        this.inviteTopicNo = (TextView) bindings[33];
        this.ivBackground = (ImageView) bindings[1];
        this.joinTopic = (TextView) bindings[28];
        this.joinTopicNo = (TextView) bindings[32];
        this.listenCount = (TextView) bindings[9];
        this.llFilter = (LinearLayout) bindings[19];
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the layout tag on the root once mapping has used it.
        this.rootLayout.setTag(null);
        this.noAnswerLayout = (LinearLayout) bindings[30];
        this.noMoreAnswer = (ImageView) bindings[23];
        this.noNetworkLayout = (LinearLayout) bindings[34];
        this.portrait = (RoundImageView) bindings[11];
        this.pullToRefresh = (SpeedRecyclerView) bindings[26];
        this.pullToRefreshHot = (SpeedRecyclerView) bindings[24];
        this.pullToRefreshNew = (SpeedRecyclerView) bindings[25];
        this.rlTopicDesc = (RelativeLayout) bindings[6];
        this.spIcon = (ImageView) bindings[15];
        this.spLayout = (RelativeLayout) bindings[14];
        this.spPortrait1 = (RoundImageView) bindings[16];
        this.spPortrait2 = (RoundImageView) bindings[17];
        this.spPortrait3 = (RoundImageView) bindings[18];
        this.topicDesc = (TextView) bindings[8];
        this.topicDetail = (TextView) bindings[13];
        this.topicDetailTop = (TextView) bindings[7];
        this.topicNoNetwork = (TextView) bindings[35];
        this.topicNoUser = (TextView) bindings[31];
        this.topicTitle = (TextView) bindings[5];
        this.tvFilterHot = (TextView) bindings[21];
        this.tvFilterNew = (TextView) bindings[22];
        this.tvFilterRecommend = (TextView) bindings[20];
        this.uiLayout = (LinearLayout) bindings[2];
        this.userNick = (TextView) bindings[12];
        this.voiceCount = (TextView) bindings[10];
        // Attaches this binding to the root view so it can be found from that view later.
        setRootTag(root);
        // Queues the first executeBindings pass.
        invalidateAll();
    }

    /**
     * Sets the full-rebind bit under the lock and then schedules a pass. The lock pairs with the
     * one in executeBindings, so a bit set on another thread cannot be lost while executeBindings
     * clears the flags.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * True from an invalidateAll call until the next executeBindings resets the flags to 0.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout declares no variables, so any id and any value, null included, is accepted and
     * ignored.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    /**
     * No field is observed, so a change notification never triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies and zeroes the flags in one locked step; with nothing bound, the copy is not used
     * further.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * Refuses a view inflated from another layout: its tag must equal this layout's tag exactly,
     * or a RuntimeException naming the found tag is thrown. A null tag fails the check the same
     * way.
     */
    public static UiTopicPlayerBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/ui_topic_player_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UiTopicPlayerBinding(bindingComponent, view);
    }
}
