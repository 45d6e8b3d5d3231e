/*
 * Binds the live-room screen layout to typed view fields, so callers reach each view without
 * looking it up. The static table gives each view id a slot number. The constructor has the data
 * binding base class walk the root view once into an array of that size, then casts each slot into
 * its field. The layout has no bound variables, so the dirty-flag methods only track whether a
 * rebind is pending, and executeBindings just clears that flag. bind() is the entry point and
 * accepts only a root carrying this layout's tag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alredor.lispon.ui.live.view.GiftFloatView;
import com.alredor.lispon.ui.live.view.LiveCallImageView;
import com.alredor.lispon.ui.live.view.LiveCallUsersViewGroup;
import com.alredor.lispon.ui.live.view.LiveEditText;
import com.alredor.lispon.ui.live.view.LiveSettingView;
import com.alredor.lispon.ui.live.view.LiveTopGiftLayout;
import com.alredor.lispon.ui.live.view.NewMessageTipsView;
import com.voice.live.lispon.R;

import pl.droidsonroids.gif.GifImageView;

public class MyLiveActivityBinding extends ViewDataBinding {
    /**
     * No included sub-layouts, so mapBindings resolves only the ids listed in sViewsWithIds.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps a layout view id to its slot in the bindings array. Slot 0 is kept for the root layout,
     * so the ids start at 1. A view whose id is not in this table gets no field. The table is
     * filled once in the static block, before any constructor runs.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final SimpleDraweeView animalView;
    public final FrameLayout bottomLayout;
    public final LiveEditText commentEdit;
    public final GiftFloatView giftFloat1;
    public final GiftFloatView giftFloat2;
    public final LiveCallUsersViewGroup groupUsers;
    public final ImageView ivShrink;
    public final LinearLayout layoutCallUsers;
    public final LinearLayout layoutSend;
    public final TextView listenerInfo;
    public final ImageView liveBg;
    public final ListView liveContent;
    public final ImageView liveFinish;
    public final TextView liveLvli;
    public final LiveCallImageView livePhone;
    public final ImageView liveSetting;
    public final LiveSettingView liveSettings;
    public final ImageView liveSound;
    public final TextView liveTitle;
    public final GifImageView loadView;
    public final View maskView;
    public final NewMessageTipsView newMessageTips;
    public final ImageView noticeView;
    public final TextView refContentTv;
    public final ConstraintLayout refLayout;
    public final ImageView sendIv;
    public final ImageView sendMessage;
    public final ImageView share;
    public final LinearLayout showGiftLayout;
    public final ImageView soundEffect;
    public final TextView startValue;
    public final Chronometer timer;
    public final LinearLayout titleLayout;
    public final LinearLayout toolLayout;
    public final LiveTopGiftLayout topGiftLayout;
    public final HorizontalScrollView topGiftScrollView;
    /**
     * Starts at -1 (all bits set), so a pending rebind is reported even before the constructor's
     * invalidateAll lowers it to 1. executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1;
    /**
     * Slot 0 from mapBindings; held only so its tag can be cleared.
     */
    private final RelativeLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.live_bg, 1);
        sViewsWithIds.put(R.id.title_layout, 2);
        sViewsWithIds.put(R.id.live_title, 3);
        sViewsWithIds.put(R.id.timer, 4);
        sViewsWithIds.put(R.id.live_setting, 5);
        sViewsWithIds.put(R.id.live_finish, 6);
        sViewsWithIds.put(R.id.listener_Info, 7);
        sViewsWithIds.put(R.id.live_lvli, 8);
        sViewsWithIds.put(R.id.start_value, 9);
        sViewsWithIds.put(R.id.top_gift_scrollview, 10);
        sViewsWithIds.put(R.id.top_gift_layout, 11);
        sViewsWithIds.put(R.id.bottom_layout, 12);
        sViewsWithIds.put(R.id.tool_layout, 13);
        sViewsWithIds.put(R.id.sound_effect, 14);
        sViewsWithIds.put(R.id.send_message, 15);
        sViewsWithIds.put(R.id.live_sound, 16);
        sViewsWithIds.put(R.id.live_phone, 17);
        sViewsWithIds.put(R.id.share, 18);
        sViewsWithIds.put(R.id.layout_send, 19);
        sViewsWithIds.put(R.id.comment_edit, 20);
        sViewsWithIds.put(R.id.sendIv, 21);
        sViewsWithIds.put(R.id.live_content, 22);
        sViewsWithIds.put(R.id.show_gift_layout, 23);
        sViewsWithIds.put(R.id.gift_float1, 24);
        sViewsWithIds.put(R.id.gift_float2, 25);
        sViewsWithIds.put(R.id.notice_view, 26);
        sViewsWithIds.put(R.id.layout_call_users, 27);
        sViewsWithIds.put(R.id.group_users, 28);
        sViewsWithIds.put(R.id.iv_shrink, 29);
        sViewsWithIds.put(R.id.new_message_tips, 30);
        sViewsWithIds.put(R.id.loadview, 31);
        sViewsWithIds.put(R.id.mask_view, 32);
        sViewsWithIds.put(R.id.animal_view, 33);
        sViewsWithIds.put(R.id.live_settings, 34);
        sViewsWithIds.put(R.id.ref_layout, 35);
        sViewsWithIds.put(R.id.ref_content_tv, 36);
    }

    public MyLiveActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 37 is the array length: slot 0 for the root plus slots 1 through 36 from the static
        // table. A slot whose view is absent from the inflated tree stays null, so the matching
        // field is null as well.
        Object[] bindings = mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds);
        this.animalView = (SimpleDraweeView) bindings[33];
        this.bottomLayout = (FrameLayout) bindings[12];
        this.commentEdit = (LiveEditText) bindings[20];
        this.giftFloat1 = (GiftFloatView) bindings[24];
        this.giftFloat2 = (GiftFloatView) bindings[25];
        this.groupUsers = (LiveCallUsersViewGroup) bindings[28];
        this.ivShrink = (ImageView) bindings[29];
        this.layoutCallUsers = (LinearLayout) bindings[27];
        this.layoutSend = (LinearLayout) bindings[19];
        this.listenerInfo = (TextView) bindings[7];
        this.liveBg = (ImageView) bindings[1];
        this.liveContent = (ListView) bindings[22];
        this.liveFinish = (ImageView) bindings[6];
        this.liveLvli = (TextView) bindings[8];
        this.livePhone = (LiveCallImageView) bindings[17];
        this.liveSetting = (ImageView) bindings[5];
        this.liveSettings = (LiveSettingView) bindings[34];
        this.liveSound = (ImageView) bindings[16];
        this.liveTitle = (TextView) bindings[3];
        this.loadView = (GifImageView) bindings[31];
        this.maskView = (View) bindings[32];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Drops the layout tag from the root once it has been mapped; setRootTag below then links
        // the root view to this binding object.
        this.rootLayout.setTag(null);
        this.newMessageTips = (NewMessageTipsView) bindings[30];
        this.noticeView = (ImageView) bindings[26];
        this.refContentTv = (TextView) bindings[36];
        this.refLayout = (ConstraintLayout) bindings[35];
        this.sendIv = (ImageView) bindings[21];
        this.sendMessage = (ImageView) bindings[15];
        this.share = (ImageView) bindings[18];
        this.showGiftLayout = (LinearLayout) bindings[23];
        this.soundEffect = (ImageView) bindings[14];
        this.startValue = (TextView) bindings[9];
        this.timer = (Chronometer) bindings[4];
        this.titleLayout = (LinearLayout) bindings[2];
        this.toolLayout = (LinearLayout) bindings[13];
        this.topGiftLayout = (LiveTopGiftLayout) bindings[11];
        this.topGiftScrollView = (HorizontalScrollView) bindings[10];
        setRootTag(root);
        // Sets the dirty flag and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which executeBindings reads and resets. requestRebind runs
        // outside the lock.
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction or invalidateAll until the next executeBindings clears the flags.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so the id and value are ignored and every id reports
        // true.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change leads to a rebind from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only the reset matters here; the copied value is not read because no view depends on
            // a variable.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static MyLiveActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        // The literal is on the left of equals, so a root with a null tag falls through to the
        // exception rather than throwing NullPointerException. For example,
        // "layout/activity_my_live_0" builds a binding, while any other tag or null throws with
        // the tag in the message.
        if ("layout/activity_my_live_0".equals(view.getTag())) {
            return new MyLiveActivityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
