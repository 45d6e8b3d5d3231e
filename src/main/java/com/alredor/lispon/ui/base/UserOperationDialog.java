/*
 * Builds a share link from a page type and id, then on click either hands title and link to a
 * sharing target or the system share sheet, or runs the block flow. The block flow asks for login,
 * closes the sheet, asks for confirmation, calls the block or unblock endpoint, and on a
 * successful answer updates BlockedUserSet and posts a UserBlockEvent so open lists can react. The
 * block label is chosen in onBindView from the set as it is then.
 */
package com.alredor.lispon.ui.base;

import android.content.Context;
import android.view.View;

import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.manager.LoginChecker;
import com.alredor.lispon.databinding.CommonOperationDialogBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.BlockUser;
import com.alredor.lispon.datasource.model.UserCenter;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.UserBlockEvent;
import com.alredor.lispon.ui.settings.product.BlockedUserSet;
import com.alredor.lispon.util.ShareUtils;
import com.alredor.lispon.view.BaseBottomDialog;
import com.alredor.lispon.view.ConfirmDialog;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Bottom sheet that shares a page (LINE, Facebook, Twitter or the system chooser) and lets the
 * viewer block or unblock the user it belongs to.
 */
public class UserOperationDialog extends BaseBottomDialog<CommonOperationDialogBinding> implements View.OnClickListener {
    private String title;
    private String shareLink;
    /**
     * Must not be null: the second constructor and every block path read user.id.
     */
    private UserCenter user;

    /**
     * The type picks the shared page of id as in ShareDialog (0 an answer), or 4 a topic.
     */
    public UserOperationDialog(Context context, int type, String title, int id, UserCenter user) {
        super(context);
        this.title = title;
        this.user = user;
        switch (type) {
            case 0:
                // The link is the type's base URL with the id appended, so type 0 and id 42 give
                // ACT_DETAIL_URL followed by 42.
                shareLink = ShareUtils.ACT_DETAIL_URL + id;
                break;
            case 1:
                shareLink = ShareUtils.ACT_INDEX_URL + id;
                break;
            case 2:
                shareLink = ShareUtils.SECTION_URL + id;
                break;
            case 3:
                shareLink = ShareUtils.VOICE_URL + id;
                break;
            case 4:
                shareLink = ShareUtils.CHALLENGE_URL + id;
                break;
        }
    }

    /**
     * Shares the user's own page.
     */
    public UserOperationDialog(Context context, String title, UserCenter user) {
        super(context);
        this.title = title;
        this.user = user;
        // The same link as type 1 of the other constructor, built from the user's own id.
        this.shareLink = ShareUtils.ACT_INDEX_URL + user.id;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_common_operation;
    }

    @Override
    public void onBindView() {
        binding.shareLine.setOnClickListener(this);
        binding.shareFacebook.setOnClickListener(this);
        binding.shareTwitter.setOnClickListener(this);
        binding.shareMore.setOnClickListener(this);
        // No one blocks himself.
        if (AccountManager.isLoggedIn() && AccountManager.getUser() != null
                && AccountManager.getUser().getUid() == user.id) {
            // Hiding both leaves only the share buttons on one's own page.
            binding.operationLayout.setVisibility(View.GONE);
            binding.blockUserTv.setVisibility(View.GONE);
        } else if (BlockedUserSet.getInstance().isBlocked(user.id)) {
            binding.blockUserTv.setText(R.string.un_block_user);
        }
        // Set in every case; a text view that is gone receives no clicks anyway.
        binding.blockUserTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (binding.shareLine == v) {
            dismiss();
            // The package name picks the app that receives the share.
            ShareUtils.shareToTarget(getContext(), "jp.naver.line.android", title, shareLink);
        } else if (binding.shareFacebook == v) {
            dismiss();
            ShareUtils.shareToTarget(getContext(), "com.facebook.katana", title, shareLink);
        } else if (binding.shareTwitter == v) {
            dismiss();
            ShareUtils.shareToTarget(getContext(), "com.twitter.android", title, shareLink);
        } else if (binding.shareMore == v) {
            dismiss();
            ShareUtils.shareText(getContext(), title, shareLink);
        } else if (binding.blockUserTv == v) {
            // When requireLogin returns false the sheet stays open and no confirmation is shown.
            if (LoginChecker.requireLogin(getContext())) {
                dismiss();
                // The blocked state is read again at click time, so the action follows the set as
                // it is now, not the label.
                if (BlockedUserSet.getInstance().isBlocked(user.id)) {
                    confirmBlock(false);
                } else {
                    confirmBlock(true);
                }
            }
        }
    }

    private void confirmBlock(final boolean block) {
        final ConfirmDialog dialog = new ConfirmDialog(getContext(),
                block ? R.string.confirm_block_user_title : R.string.confirm_unblock_user_title,
                block ? R.string.money_dialog_confirm : R.string.unblock_user_ok, R.string.dialog_cancel, true);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setExtraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra listener sees clicks of any dialog button, so only the confirm button
                // goes on to the request.
                if (!dialog.isConfirmView(view)) {
                    return;
                }
                AccountCallback callback = new AccountCallback() {
                    @Override
                    public void onCallback(Object obj) {
                        LspResponse response = (LspResponse) obj;
                        // Blocking counts only when the server also returns true in data.
                        if (response.isSuccess() && (!block || Boolean.TRUE.equals(response.data))) {
                            // The local set changes only after the server agrees, so a failed
                            // request leaves block state and label as they were.
                            if (block) {
                                BlockedUserSet.getInstance().block(user.id);
                            } else {
                                BlockedUserSet.getInstance().unblock(user.id);
                            }
                            // The event carries the user's id, category, nickname and portrait, so
                            // receivers can show the user without fetching it.
                            BlockUser blockUser = new BlockUser(user.id, user.category, user.userNick, user.portrait);
                            // FollowAnswerFragment, for one, drops the blocked user's answers on
                            // this event.
                            EventBus.getDefault().post(new UserBlockEvent(block, blockUser));
                        }
                    }

                    @Override
                    public void onError(int type, int code) {
                        // Any request error shows the same toast and changes nothing.
                        ToastUtil.showResId(R.string.no_network_title);
                    }
                };
                if (block) {
                    RemoteApi.blockUser(user.id, callback);
                } else {
                    RemoteApi.unBlockUser(user.id, callback);
                }
            }
        });
    }
}
