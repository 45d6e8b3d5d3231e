/*
 * Holds typed references to every view of the player cover. These are a top bar with avatar,
 * nickname and a follow-and-notification component, a cover image and gift views. A bottom bar
 * holds like, comment and more buttons with their counters, and a comment panel holds a list, a
 * gift layout, counters, an empty view, an animated image and a reward image. The constructor
 * walks the inflated tree once through mapBindings, which puts the root in slot 0 and each
 * registered id in its own slot. It then casts every slot into a field. With no variables or
 * observed fields, a rebind only clears the dirty flag, and bind checks the root tag before
 * building.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alredor.library.widget.RoundImageView;
import com.alredor.lispon.ui.player.FilterEventRecycleView;
import com.alredor.lispon.ui.player.PlayerGiftFloatView;
import com.alredor.lispon.view.FadingSpView;
import com.alredor.lispon.view.FollowAndNotificationComponent;
import com.alredor.lispon.view.PlayCoverGiftLayout;
import com.alredor.lispon.view.VisibilityRelativeLayout;
import com.voice.live.lispon.R;

public class PlayerCoverBinding extends ViewDataBinding {

    private static final IncludedLayouts INCLUDES = null;
    /**
     * Slots run 1 to 26 in the order ids are registered here; the constructor reads the same
     * numbers, so moving or adding an id means changing its read below too.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.cover_view, 1);
        sViewsWithIds.put(R.id.top_layout, 2);
        sViewsWithIds.put(R.id.iv_header, 3);
        sViewsWithIds.put(R.id.notify_view, 4);
        sViewsWithIds.put(R.id.tv_nick, 5);
        sViewsWithIds.put(R.id.sp_view, 6);
        sViewsWithIds.put(R.id.iv_cover, 7);
        sViewsWithIds.put(R.id.gift_layout, 8);
        sViewsWithIds.put(R.id.gift_icon, 9);
        sViewsWithIds.put(R.id.bottom_layout, 10);
        sViewsWithIds.put(R.id.btn_like, 11);
        sViewsWithIds.put(R.id.iv_like_status, 12);
        sViewsWithIds.put(R.id.tv_like_count, 13);
        sViewsWithIds.put(R.id.btn_comment, 14);
        sViewsWithIds.put(R.id.tv_comment_count, 15);
        sViewsWithIds.put(R.id.btn_more, 16);
        sViewsWithIds.put(R.id.comment_view, 17);
        sViewsWithIds.put(R.id.comment_list_rv, 18);
        sViewsWithIds.put(R.id.comment_gift_layout, 19);
        sViewsWithIds.put(R.id.gift_float, 20);
        sViewsWithIds.put(R.id.comments_img, 21);
        sViewsWithIds.put(R.id.comments_count_tv, 22);
        sViewsWithIds.put(R.id.add_comments_img, 23);
        sViewsWithIds.put(R.id.empty_view, 24);
        sViewsWithIds.put(R.id.animal_view, 25);
        sViewsWithIds.put(R.id.reward_img, 26);
    }
    public final ImageView addCommentsImg;
    public final SimpleDraweeView animalView;
    public final LinearLayout bottomLayout;
    /**
     * The root FrameLayout is kept private; callers reach it through the binding's root view
     * instead.
     */
    private final FrameLayout rootView;
    /**
     * All bits are set until the constructor's invalidateAll resets it to 0x1; every read and
     * write holds this object's monitor.
     */
    private long dirtyFlags = -1;

    public PlayerCoverBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Twenty-seven slots are the root in slot 0 plus the 26 registered ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 27, INCLUDES, sViewsWithIds);
        // Each cast must match the class of the view in the layout; a mismatch throws
        // ClassCastException here, so the binding is never half built.
        this.addCommentsImg = (ImageView) bindings[23];
        this.animalView = (SimpleDraweeView) bindings[25];
        this.bottomLayout = (LinearLayout) bindings[10];
        this.btnComment = (RelativeLayout) bindings[14];
        this.btnLike = (RelativeLayout) bindings[11];
        this.btnMore = (ImageView) bindings[16];
        // Two slots, 8 and 19, share the PlayCoverGiftLayout type: giftLayout sits in the top area
        // and commentGiftLayout in the comment panel.
        this.commentGiftLayout = (PlayCoverGiftLayout) bindings[19];
        this.commentListRv = (FilterEventRecycleView) bindings[18];
        this.commentView = (VisibilityRelativeLayout) bindings[17];
        this.commentsCountTv = (TextView) bindings[22];
        this.commentsImg = (ImageView) bindings[21];
        this.coverView = (RelativeLayout) bindings[1];
        this.emptyView = (ImageView) bindings[24];
        this.giftFloat = (PlayerGiftFloatView) bindings[20];
        this.giftIcon = (ImageView) bindings[9];
        this.giftLayout = (PlayCoverGiftLayout) bindings[8];
        // The avatar in slot 3 and the cover in slot 7 are both RoundImageView.
        this.ivCover = (RoundImageView) bindings[7];
        this.ivHeader = (RoundImageView) bindings[3];
        this.ivLikeStatus = (CheckBox) bindings[12];
        this.rootView = (FrameLayout) bindings[0];
        // Clears the layout tag that bind tests, so calling bind again on the same root throws.
        this.rootView.setTag(null);
        this.notifyView = (FollowAndNotificationComponent) bindings[4];
        this.rewardImg = (ImageView) bindings[26];
        this.spView = (FadingSpView) bindings[6];
        this.topLayout = (ConstraintLayout) bindings[2];
        this.tvCommentCount = (TextView) bindings[15];
        this.tvLikeCount = (TextView) bindings[13];
        this.tvNick = (TextView) bindings[5];
        setRootTag(root);
        // Leaves the flag at 0x1 and schedules one executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings pass.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ignores both arguments and returns true for any id.
        return true;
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
            // The cleared flags are not used further; this clearing is the whole rebind.
            this.dirtyFlags = 0;
        }
    }
    public static PlayerCoverBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag or any other string raises a RuntimeException naming the tag.
        if (!"layout/view_player_cover_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PlayerCoverBinding(bindingComponent, view);
    }
    /**
     * Public final view fields assigned once in the constructor above from the slot numbers in the
     * id table.
     */
    public final PlayCoverGiftLayout commentGiftLayout;
    public final FilterEventRecycleView commentListRv;
    public final VisibilityRelativeLayout commentView;
    public final TextView commentsCountTv;
    public final ImageView commentsImg;
    public final RelativeLayout coverView;
    public final ImageView emptyView;
    public final PlayerGiftFloatView giftFloat;
    public final ImageView giftIcon;
    public final PlayCoverGiftLayout giftLayout;
    public final RoundImageView ivCover;
    public final RoundImageView ivHeader;
    public final CheckBox ivLikeStatus;
    public final FollowAndNotificationComponent notifyView;
    public final ImageView rewardImg;
    public final FadingSpView spView;
    public final ConstraintLayout topLayout;
    public final TextView tvCommentCount;
    public final TextView tvLikeCount;
    public final TextView tvNick;
    public final RelativeLayout btnComment;
    public final RelativeLayout btnLike;
    public final ImageView btnMore;
}
