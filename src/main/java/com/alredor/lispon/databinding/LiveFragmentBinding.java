/*
 * Collects 43 views of the main live-room screen plus its RelativeLayout root, and exposes the
 * id'd ones as public final fields. These include the title bar, host portrait, contribution
 * avatars, chat list, gift floats, call controls, comment input and bottom buttons. sViewsWithIds
 * assigns each resource id a slot, mapBindings fills a 44-entry array from the inflated tree, and
 * the constructor casts each slot into its field. The binding declares no variables and observes
 * nothing, so after the constructor's invalidateAll the only state that changes is mDirtyFlags:
 * invalidateAll sets it, hasPendingBindings tests it and executeBindings clears it, all under the
 * object's lock.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

import com.voice.live.lispon.R;

public class LiveFragmentBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots run from 1 to 43 in declaration order, and slot 0 is kept for the root. For
        // example, live_call maps to 41, and the constructor reads bindings[41] into liveCall.
        // Adding a view means giving it the next free slot and raising the count passed to
        // mapBindings to match.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_layout, 1);
        sViewsWithIds.put(R.id.live_title, 2);
        sViewsWithIds.put(R.id.live_finish, 3);
        sViewsWithIds.put(R.id.portrait, 4);
        sViewsWithIds.put(R.id.mic_bg, 5);
        sViewsWithIds.put(R.id.mic_count, 6);
        sViewsWithIds.put(R.id.bubble_tv, 7);
        sViewsWithIds.put(R.id.iv_voice, 8);
        sViewsWithIds.put(R.id.nick, 9);
        sViewsWithIds.put(R.id.listener_Info, 10);
        sViewsWithIds.put(R.id.notify_view, 11);
        sViewsWithIds.put(R.id.start_value, 12);
        sViewsWithIds.put(R.id.sp_rank_view, 13);
        sViewsWithIds.put(R.id.contribution_layout, 14);
        sViewsWithIds.put(R.id.live_con_layout1, 15);
        sViewsWithIds.put(R.id.user1_portrait, 16);
        sViewsWithIds.put(R.id.live_con_layout2, 17);
        sViewsWithIds.put(R.id.user2_portrait, 18);
        sViewsWithIds.put(R.id.live_con_layout3, 19);
        sViewsWithIds.put(R.id.user3_portrait, 20);
        sViewsWithIds.put(R.id.live_content, 21);
        sViewsWithIds.put(R.id.show_gift_layout, 22);
        sViewsWithIds.put(R.id.gift_float1, 23);
        sViewsWithIds.put(R.id.gift_float2, 24);
        sViewsWithIds.put(R.id.notice_view, 25);
        sViewsWithIds.put(R.id.layout_call_users, 26);
        sViewsWithIds.put(R.id.group_users, 27);
        sViewsWithIds.put(R.id.iv_shrink, 28);
        sViewsWithIds.put(R.id.live_guide_view, 29);
        sViewsWithIds.put(R.id.new_message_tips, 30);
        sViewsWithIds.put(R.id.loadview, 31);
        sViewsWithIds.put(R.id.animal_view, 32);
        sViewsWithIds.put(R.id.bottom_layout, 33);
        sViewsWithIds.put(R.id.eidt_layout, 34);
        sViewsWithIds.put(R.id.comment_edit, 35);
        sViewsWithIds.put(R.id.sendIv, 36);
        sViewsWithIds.put(R.id.shareIv, 37);
        sViewsWithIds.put(R.id.giftIv, 38);
        sViewsWithIds.put(R.id.iv_call, 39);
        sViewsWithIds.put(R.id.tv_calling_time, 40);
        sViewsWithIds.put(R.id.live_call, 41);
        sViewsWithIds.put(R.id.ref_layout, 42);
        sViewsWithIds.put(R.id.ref_content_tv, 43);
    }
    /**
     * Every bit is set at construction so the binding reports pending work at once. invalidateAll
     * replaces this with a single bit.
     */
    private long mDirtyFlags = -1L;
    // views
    public final com.facebook.drawee.view.SimpleDraweeView animalView;
    public final android.widget.LinearLayout bottomLayout;
    public final android.widget.TextView bubbleTv;
    public final android.widget.EditText commentEdit;
    public final android.widget.LinearLayout contributionLayout;
    /**
     * The field names do not always follow the id spellings: this one comes from eidt_layout,
     * loadView from loadview and listenerInfo from listener_Info. Match fields to ids by slot
     * number, not by name.
     */
    public final android.widget.LinearLayout editLayout;
    public final com.alredor.lispon.ui.live.view.GiftFloatView giftFloat1;
    public final com.alredor.lispon.ui.live.view.GiftFloatView giftFloat2;
    public final android.widget.ImageView giftIv;
    public final com.alredor.lispon.ui.live.view.LiveCallUsersViewGroup groupUsers;
    public final com.alredor.lispon.ui.live.view.LiveCallImageView ivCall;
    public final android.widget.ImageView ivShrink;
    public final android.widget.ImageView ivVoice;
    public final android.widget.LinearLayout layoutCallUsers;
    public final android.widget.TextView listenerInfo;
    public final com.alredor.lispon.ui.live.view.LiveCallFullView liveCall;
    public final android.widget.LinearLayout liveConLayout1;
    public final android.widget.LinearLayout liveConLayout2;
    public final android.widget.LinearLayout liveConLayout3;
    public final android.widget.ListView liveContent;
    public final android.widget.ImageView liveFinish;
    public final com.alredor.lispon.ui.live.view.LiveGuideView liveGuideView;
    public final android.widget.TextView liveTitle;
    public final pl.droidsonroids.gif.GifImageView loadView;
    /**
     * The root stays private, so callers reach it through getRoot rather than a field.
     */
    private final android.widget.RelativeLayout rootLayout;
    public final android.widget.ImageView micBg;
    public final android.widget.TextView micCount;
    public final com.alredor.lispon.ui.live.view.NewMessageTipsView newMessageTips;
    public final android.widget.TextView nick;
    public final android.widget.ImageView noticeView;
    public final com.alredor.lispon.view.FollowAndNotificationComponent notifyView;
    public final android.widget.ImageView portrait;
    public final android.widget.TextView refContentTv;
    public final android.support.constraint.ConstraintLayout refLayout;
    public final android.widget.ImageView sendIv;
    public final android.widget.ImageView shareIv;
    public final android.widget.LinearLayout showGiftLayout;
    public final android.widget.TextView spRankView;
    public final android.widget.TextView startValue;
    public final android.widget.LinearLayout titleLayout;
    public final android.widget.TextView tvCallingTime;
    public final com.alredor.library.widget.RoundImageView user1Portrait;
    public final com.alredor.library.widget.RoundImageView user2Portrait;
    public final com.alredor.library.widget.RoundImageView user3Portrait;

    public LiveFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 44 is the highest slot, 43, plus one. A smaller count would leave mapBindings
        // without room for the last ids in the table.
        final Object[] bindings = mapBindings(bindingComponent, root, 44, sIncludes, sViewsWithIds);
        // Fields are assigned alphabetically, not in slot order. Each read uses a fixed index, so
        // order does not matter, but a wrong index would cast the wrong view and throw
        // ClassCastException here.
        this.animalView = (com.facebook.drawee.view.SimpleDraweeView) bindings[32];
        this.bottomLayout = (android.widget.LinearLayout) bindings[33];
        this.bubbleTv = (android.widget.TextView) bindings[7];
        this.commentEdit = (android.widget.EditText) bindings[35];
        this.contributionLayout = (android.widget.LinearLayout) bindings[14];
        this.editLayout = (android.widget.LinearLayout) bindings[34];
        this.giftFloat1 = (com.alredor.lispon.ui.live.view.GiftFloatView) bindings[23];
        this.giftFloat2 = (com.alredor.lispon.ui.live.view.GiftFloatView) bindings[24];
        this.giftIv = (android.widget.ImageView) bindings[38];
        this.groupUsers = (com.alredor.lispon.ui.live.view.LiveCallUsersViewGroup) bindings[27];
        this.ivCall = (com.alredor.lispon.ui.live.view.LiveCallImageView) bindings[39];
        this.ivShrink = (android.widget.ImageView) bindings[28];
        this.ivVoice = (android.widget.ImageView) bindings[8];
        this.layoutCallUsers = (android.widget.LinearLayout) bindings[26];
        this.listenerInfo = (android.widget.TextView) bindings[10];
        this.liveCall = (com.alredor.lispon.ui.live.view.LiveCallFullView) bindings[41];
        this.liveConLayout1 = (android.widget.LinearLayout) bindings[15];
        this.liveConLayout2 = (android.widget.LinearLayout) bindings[17];
        this.liveConLayout3 = (android.widget.LinearLayout) bindings[19];
        this.liveContent = (android.widget.ListView) bindings[21];
        this.liveFinish = (android.widget.ImageView) bindings[3];
        this.liveGuideView = (com.alredor.lispon.ui.live.view.LiveGuideView) bindings[29];
        this.liveTitle = (android.widget.TextView) bindings[2];
        this.loadView = (pl.droidsonroids.gif.GifImageView) bindings[31];
        // The root sits in slot 0 because mapBindings places the view it was given there, whatever
        // its id.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // The layout tag is only needed while mapping. Clearing it leaves the root's tag for the
        // binding set by setRootTag below.
        this.rootLayout.setTag(null);
        this.micBg = (android.widget.ImageView) bindings[5];
        this.micCount = (android.widget.TextView) bindings[6];
        this.newMessageTips = (com.alredor.lispon.ui.live.view.NewMessageTipsView) bindings[30];
        this.nick = (android.widget.TextView) bindings[9];
        this.noticeView = (android.widget.ImageView) bindings[25];
        this.notifyView = (com.alredor.lispon.view.FollowAndNotificationComponent) bindings[11];
        this.portrait = (android.widget.ImageView) bindings[4];
        this.refContentTv = (android.widget.TextView) bindings[43];
        this.refLayout = (android.support.constraint.ConstraintLayout) bindings[42];
        this.sendIv = (android.widget.ImageView) bindings[36];
        this.shareIv = (android.widget.ImageView) bindings[37];
        this.showGiftLayout = (android.widget.LinearLayout) bindings[22];
        this.spRankView = (android.widget.TextView) bindings[13];
        this.startValue = (android.widget.TextView) bindings[12];
        this.titleLayout = (android.widget.LinearLayout) bindings[1];
        this.tvCallingTime = (android.widget.TextView) bindings[40];
        this.user1Portrait = (com.alredor.library.widget.RoundImageView) bindings[16];
        this.user2Portrait = (com.alredor.library.widget.RoundImageView) bindings[18];
        this.user3Portrait = (com.alredor.library.widget.RoundImageView) bindings[20];
        setRootTag(root);
        // Runs last so the first rebind is requested only after every field has been assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // A nonzero mDirtyFlags means invalidateAll has run since the last executeBindings. There
        // are no included child bindings to consult.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags in one locked block, so an invalidateAll racing with this
        // pass is either fully seen here or leaves a fresh nonzero value for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static LiveFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries this tag. Any other view, including one
        // with no tag, throws before the casts in the constructor can run.
        if (!"layout/fragment_live_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LiveFragmentBinding(bindingComponent, view);
    }
}
