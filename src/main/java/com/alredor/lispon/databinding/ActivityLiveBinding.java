/*
 * Binds the live-room screen to typed fields. A static table maps 38 view ids to slots 1 to 38,
 * and the constructor walks the inflated views once into a 39-entry array, casting each slot to
 * its field. The layout has no includes and declares no variables or observed fields, so a
 * rebinding pass only swaps mDirtyFlags to zero under the instance lock. Callers reach the views
 * through the public final fields after bind or the constructor.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alredor.library.widget.RoundImageView;
import com.alredor.lispon.ui.live.view.GiftFloatView;
import com.alredor.lispon.ui.live.view.LiveCallFullView;
import com.alredor.lispon.ui.live.view.LiveCallImageView;
import com.alredor.lispon.ui.live.view.LiveCallUsersViewGroup;
import com.alredor.lispon.ui.live.view.LiveFollowView;
import com.alredor.lispon.ui.live.view.LiveGuideView;
import com.alredor.lispon.ui.live.view.NewMessageTipsView;
import com.voice.live.lispon.R;

import pl.droidsonroids.gif.GifImageView;

public class ActivityLiveBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with all bits set, so hasPendingBindings reports true until the first executeBindings
     * pass.
     */
    private long mDirtyFlags = -1L;
    // views
    public final SimpleDraweeView animalView;
    public final LinearLayout bottomLayout;
    public final EditText commentEdit;
    public final LinearLayout contributionLayout;
    public final LiveFollowView followView;
    public final GiftFloatView giftFloat1;
    public final GiftFloatView giftFloat2;
    public final ImageView giftIv;
    public final LiveCallUsersViewGroup groupUsers;
    public final LiveCallImageView ivCall;
    public final ImageView ivNotifySetting;
    public final ImageView ivShrink;
    public final ImageView ivVoice;
    public final LinearLayout layoutCallUsers;
    public final TextView listenerInfo;
    public final ImageView liveBg;
    public final LiveCallFullView liveCall;
    public final LinearLayout liveConLayout1;
    public final LinearLayout liveConLayout2;
    public final LinearLayout liveConLayout3;
    /**
     * Slot 20. Its adapter has to be set by the caller, since nothing here binds data.
     */
    public final ListView liveContent;
    public final ImageView liveFinish;
    public final LiveGuideView liveGuideView;
    public final TextView liveTitle;
    public final GifImageView loadView;
    /**
     * Slot 0, the root RelativeLayout. It has no entry in the id table, and mapBindings places it
     * at index 0.
     */
    private final RelativeLayout rootLayout;

    public final NewMessageTipsView newMessageTips;
    public final TextView nick;
    public final RoundImageView portrait;
    public final ImageView sendIv;
    public final ImageView shareIv;
    public final LinearLayout showGiftLayout;
    public final TextView startValue;
    public final LinearLayout titleLayout;
    public final TextView tvCallingTime;
    public final RoundImageView user1Portrait;
    public final RoundImageView user2Portrait;
    public final RoundImageView user3Portrait;
    public final FrameLayout videoFrame;

    static {
        // With no included layouts, mapBindings resolves every slot from the id table alone.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each put pairs a view id with its slot. A slot number of 39 or more would fall outside
        // the array sized by mapBindings below.
        sViewsWithIds.put(R.id.live_bg, 1);
        sViewsWithIds.put(R.id.video_frame, 2);
        sViewsWithIds.put(R.id.title_layout, 3);
        sViewsWithIds.put(R.id.live_title, 4);
        sViewsWithIds.put(R.id.live_finish, 5);
        sViewsWithIds.put(R.id.portrait, 6);
        sViewsWithIds.put(R.id.iv_voice, 7);
        sViewsWithIds.put(R.id.nick, 8);
        sViewsWithIds.put(R.id.listener_Info, 9);
        sViewsWithIds.put(R.id.iv_notify_setting, 10);
        sViewsWithIds.put(R.id.followView, 11);
        sViewsWithIds.put(R.id.start_value, 12);
        sViewsWithIds.put(R.id.contribution_layout, 13);
        sViewsWithIds.put(R.id.live_con_layout1, 14);
        sViewsWithIds.put(R.id.user1_portrait, 15);
        sViewsWithIds.put(R.id.live_con_layout2, 16);
        sViewsWithIds.put(R.id.user2_portrait, 17);
        sViewsWithIds.put(R.id.live_con_layout3, 18);
        sViewsWithIds.put(R.id.user3_portrait, 19);
        sViewsWithIds.put(R.id.live_content, 20);
        sViewsWithIds.put(R.id.show_gift_layout, 21);
        sViewsWithIds.put(R.id.gift_float1, 22);
        sViewsWithIds.put(R.id.gift_float2, 23);
        sViewsWithIds.put(R.id.layout_call_users, 24);
        sViewsWithIds.put(R.id.group_users, 25);
        sViewsWithIds.put(R.id.iv_shrink, 26);
        sViewsWithIds.put(R.id.live_guide_view, 27);
        sViewsWithIds.put(R.id.new_message_tips, 28);
        sViewsWithIds.put(R.id.loadview, 29);
        sViewsWithIds.put(R.id.animal_view, 30);
        sViewsWithIds.put(R.id.bottom_layout, 31);
        sViewsWithIds.put(R.id.comment_edit, 32);
        sViewsWithIds.put(R.id.sendIv, 33);
        sViewsWithIds.put(R.id.shareIv, 34);
        sViewsWithIds.put(R.id.giftIv, 35);
        sViewsWithIds.put(R.id.iv_call, 36);
        sViewsWithIds.put(R.id.tv_calling_time, 37);
        sViewsWithIds.put(R.id.live_call, 38);
    }
    public ActivityLiveBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local field slots, since no observable is watched.
        super(bindingComponent, root, 0);
        // 39 slots: 0 for the root plus the 38 ids above. A view missing from the inflated layout
        // leaves its slot, and so its field, null.
        final Object[] bindings = mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds);
        // Each cast must match the view class in the layout, or a ClassCastException is thrown
        // during construction.
        this.animalView = (SimpleDraweeView) bindings[30];
        this.bottomLayout = (LinearLayout) bindings[31];
        this.commentEdit = (EditText) bindings[32];
        this.contributionLayout = (LinearLayout) bindings[13];
        this.followView = (LiveFollowView) bindings[11];
        this.giftFloat1 = (GiftFloatView) bindings[22];
        this.giftFloat2 = (GiftFloatView) bindings[23];
        this.giftIv = (ImageView) bindings[35];
        this.groupUsers = (LiveCallUsersViewGroup) bindings[25];
        this.ivCall = (LiveCallImageView) bindings[36];
        this.ivNotifySetting = (ImageView) bindings[10];
        this.ivShrink = (ImageView) bindings[26];
        this.ivVoice = (ImageView) bindings[7];
        this.layoutCallUsers = (LinearLayout) bindings[24];
        this.listenerInfo = (TextView) bindings[9];
        this.liveBg = (ImageView) bindings[1];
        this.liveCall = (LiveCallFullView) bindings[38];
        this.liveConLayout1 = (LinearLayout) bindings[14];
        this.liveConLayout2 = (LinearLayout) bindings[16];
        this.liveConLayout3 = (LinearLayout) bindings[18];
        this.liveContent = (ListView) bindings[20];
        this.liveFinish = (ImageView) bindings[5];
        this.liveGuideView = (LiveGuideView) bindings[27];
        this.liveTitle = (TextView) bindings[4];
        this.loadView = (GifImageView) bindings[29];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's layout tag after mapping; setRootTag below then records this binding
        // on the root view.
        this.rootLayout.setTag(null);
        this.newMessageTips = (NewMessageTipsView) bindings[28];
        this.nick = (TextView) bindings[8];
        this.portrait = (RoundImageView) bindings[6];
        this.sendIv = (ImageView) bindings[33];
        this.shareIv = (ImageView) bindings[34];
        this.showGiftLayout = (LinearLayout) bindings[21];
        this.startValue = (TextView) bindings[12];
        this.titleLayout = (LinearLayout) bindings[3];
        this.tvCallingTime = (TextView) bindings[37];
        this.user1Portrait = (RoundImageView) bindings[15];
        this.user2Portrait = (RoundImageView) bindings[17];
        this.user3Portrait = (RoundImageView) bindings[19];
        this.videoFrame = (FrameLayout) bindings[2];
        setRootTag(root);
        // Marks the binding dirty and schedules a pass, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One dirty bit covers the whole layout, since there are no variables to track
                // separately.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings for a later frame rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock that executeBindings uses to clear the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id without storing it, as the layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so no change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and resets the flags in one locked step, so a rebind requested during the pass
        // sets fresh bits for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityLiveBinding bind(View view, DataBindingComponent bindingComponent) {
        // Requires the root tag layout/activity_live_0. A different or null tag throws a
        // RuntimeException that names the tag found.
        if (!"layout/activity_live_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLiveBinding(bindingComponent, view);
    }
}
