/*
 * Builds a bottom card for the user id in the arguments and fetches that user's profile through
 * RemoteApi.getUserCenter. The views are filled when the answer arrives. The fetched UserCenter is
 * kept in userCenter. It feeds the follower count updates and the LiveBanInfo built when manage is
 * tapped, so manage does nothing until it arrives. Follow changes reported by UserInfoFollowView
 * adjust the cached count instead of refetching. Whether follow and manage appear depends on login
 * state and on whether the card is the viewer's own.
 */
package com.alredor.lispon.ui.live.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.UserCenter;
import com.alredor.lispon.datasource.model.live.LiveBanInfo;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.ui.live.view.UserInfoFollowView;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

/**
 * A live-room member's card, opened from a comment, a caller or the anchor: portrait, name,
 * signature, followers with follow/unfollow, and for another user "manage", which opens the
 * ban/block sheet (LiveBanFragmentDialog; the ban row only when showBan, i.e. for the anchor).
 */
public class UserInfoFragmentDialog extends BaseDialogFragment implements View.OnClickListener {

    private Dialog dialog;
    /**
     * Read from the arguments in onCreateDialog; when null or empty the card is dismissed and no
     * request is sent.
     */
    private String uid;
    /**
     * Not used by the card itself, only passed on unchanged to LiveBanFragmentDialog.
     */
    private boolean showBan;
    /**
     * Null until a successful fetch; onClick checks it before building the ban info.
     */
    private UserCenter userCenter;
    private ImageView portraitView;
    private TextView nickView;
    private TextView signatureView;
    private View loadingView;
    private View manageView;
    private UserInfoFollowView followView;

    public static UserInfoFragmentDialog newInstance(String uid, boolean showBan) {
        UserInfoFragmentDialog fragmentDialog = new UserInfoFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_userid", uid);
        bundle.putBoolean("intent_extra_ban", showBan);
        fragmentDialog.setArguments(bundle);
        return fragmentDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_live_user_info, null, false);
        dialog = new Dialog(getActivity(), R.style.CustomGiftDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.windowAnimations = R.style.BottomToTopAnim;
        dialog.getWindow().setAttributes(params);

        portraitView = (ImageView) contentView.findViewById(R.id.user_portrait);
        nickView = (TextView) contentView.findViewById(R.id.user_nick);
        signatureView = (TextView) contentView.findViewById(R.id.user_signature);
        loadingView = contentView.findViewById(R.id.user_loading);
        manageView = contentView.findViewById(R.id.user_manage);
        followView = (UserInfoFollowView) contentView.findViewById(R.id.user_follow);
        manageView.setOnClickListener(this);
        followView.setOnClickListener(this);

        if (getArguments() != null) {
            uid = getArguments().getString("intent_extra_userid");
            showBan = getArguments().getBoolean("intent_extra_ban");
        }
        // Without a user there is nothing to show.
        if (TextUtils.isEmpty(uid)) {
            dismiss();
        } else {
            loadUser();
        }
        return dialog;
    }

    private void loadUser() {
        RemoteApi.getUserCenter(uid, new LegacyCallback<LspResponse<UserCenter>>() {
            @Override
            public void onCallback(LspResponse<UserCenter> response) {
                // isAdded turns false once the fragment has been removed, so an answer that
                // arrives after the card closed leaves the views alone.
                if (dialog == null || !isAdded()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                // A null response, an unsuccessful one or one without data all show the no-network
                // title in the name field. userCenter then stays null and manage stays inert.
                if (response != null && response.isSuccess() && response.data != null) {
                    showUser(response.data);
                } else {
                    nickView.setText(R.string.no_network_title);
                }
            }
        });
    }

    private void showUser(UserCenter user) {
        userCenter = user;
        nickView.setText(user.userNick);
        signatureView.setText(!TextUtils.isEmpty(user.signature) ? user.signature : user.introduction);
        // The portrait is loaded only when GlideWrap returns a loader. It is drawn cropped to a
        // circle, with the default round avatar while loading and on error.
        if (GlideWrap.getGlide(getActivity()) != null) {
            GlideWrap.getGlide(getActivity()).load(user.portrait)
                    .placeholder(R.drawable.avatar_default_round)
                    .error(R.drawable.avatar_default_round)
                    .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(getActivity())})
                    .into(portraitView);
        }
        // One's own card offers neither following nor managing.
        boolean mine = AccountManager.isLoggedIn() && AccountManager.getUserIdOrDeviceId().equals(uid);
        // Follow shows for any card but one's own, even to a logged-out viewer.
        followView.setVisibility(mine ? View.GONE : View.VISIBLE);
        // Manage needs a logged-in viewer and someone else's card.
        manageView.setVisibility(mine || !AccountManager.isLoggedIn() ? View.GONE : View.VISIBLE);
        if (!mine) {
            long id = user.id;
            // When the profile carries no id, a digits-only uid is used instead. Example: id 0 and
            // uid "1024" give 1024. A uid with any other character leaves 0.
            if (id == 0 && TextUtils.isDigitsOnly(uid)) {
                id = Long.parseLong(uid);
            }
            followView.setUid(id);
            followView.setFollowedStatus(user.followed);
            followView.setFollowNum(user.fansNum);
            // Following or unfollowing here changes the card's follower count.
            followView.setOnFollowListener(new UserInfoFollowView.FollowListener() {
                @Override
                public void follow(boolean isFollow) {
                    // Only a real change moves the count, so a repeated report of the same state
                    // is not counted twice, and the count never drops below 0. Example: 10
                    // followers, follow gives 11, then unfollow gives 10.
                    if (userCenter.followed != isFollow) {
                        userCenter.followed = isFollow;
                        userCenter.fansNum = Math.max(0, userCenter.fansNum + (isFollow ? 1 : -1));
                        // View.post queues the count update on the view's UI thread to run after
                        // the current callback.
                        followView.post(new Runnable() {
                            @Override
                            public void run() {
                                followView.setFollowNum(userCenter.fansNum);
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v == followView) {
            // The follow view carries out the follow or unfollow itself, given the activity.
            followView.setFollowStatus(getActivity());
        } else if (v == manageView && userCenter != null) {
            LiveBanInfo banInfo = new LiveBanInfo();
            // The ban sheet identifies the user by the card's uid, not by userCenter.id.
            banInfo.id = uid;
            banInfo.portrait = userCenter.portrait;
            banInfo.userNick = userCenter.userNick;
            banInfo.category = userCenter.category;
            // The fragment manager is read before dismiss so the ban sheet can still be shown
            // after this card goes away. If it is already null, nothing opens.
            FragmentManager fm = getFragmentManager();
            dismiss();
            if (fm != null) {
                LiveBanFragmentDialog.newInstance(banInfo, userCenter, showBan).show(fm, "banner_dialog");
            }
        }
    }
}
