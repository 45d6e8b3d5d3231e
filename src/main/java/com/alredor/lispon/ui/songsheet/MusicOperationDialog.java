/*
 * Shows a bottom sheet of actions on one answer and picks its entries from the signed-in user:
 * when their uid equals ownerId they get delete, price and tag entries, otherwise a block or
 * unblock entry. The entries dismiss the sheet and then either open another dialog or screen, or
 * ask for confirmation through a ConfirmDialog and call RemoteApi. Successful block, unblock and
 * delete replies are posted on the default EventBus, and block changes are also written to the
 * shared BlockedUserSet singleton. Other screens learn of the change that way without holding this
 * dialog. Every field is set at construction except hidden, which setHidden changes.
 */
package com.alredor.lispon.ui.songsheet;

import android.content.Context;
import android.view.View;

import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.manager.LoginChecker;
import com.alredor.lispon.databinding.MusicOperationDialogBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.BlockUser;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.DelAnswerEvent;
import com.alredor.lispon.event.UserBlockEvent;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.settings.product.BlockedUserSet;
import com.alredor.lispon.ui.settings.qamanager.AnswerFreeTypeTagActivity;
import com.alredor.lispon.view.BaseBottomDialog;
import com.alredor.lispon.view.ConfirmDialog;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class MusicOperationDialog extends BaseBottomDialog<MusicOperationDialogBinding> {

    /**
     * Id of the answer the actions apply to. It is passed to the add-to-list dialog, the price and
     * tag screens and the delete request.
     */
    private int answerId;
    /**
     * Author of the answer. This is the user who is blocked or unblocked, and the id carried by
     * DelAnswerEvent.
     */
    private long targetUserId;
    /**
     * Compared with the signed-in user's uid in onBindView to choose between the owner entries and
     * the block entry.
     */
    private long ownerId;
    /**
     * avatarUrl, nickname and userLevel are used only to build the BlockUser sent with
     * UserBlockEvent.
     */
    private String avatarUrl;
    private String nickname;
    private int userLevel;
    /**
     * Defaults to true. Only the second constructor can turn the add-to-list row off.
     */
    private boolean showEditEntry = true;
    /**
     * Kept for string resources and for starting the price and tag screens.
     */
    private Context context;
    private int price;
    /**
     * A null list and an empty list both select the add-tags label instead of modify-tags. The
     * list is handed unchanged to the tag screen.
     */
    private ArrayList<String> tags;
    private boolean isFree;
    private int freeType;
    /**
     * Read only in onBindView, where true hides the delete entry for the owner, so it only matters
     * if it is set before that runs.
     */
    private boolean hidden;

    /**
     * Same as the other constructor, with showEditEntry left at its default of true.
     */
    public MusicOperationDialog(Context context, int answerId, String nickname, long targetUserId, long
            ownerId, String avatarUrl, int userLevel, int freeType, int price, ArrayList<String> tags, boolean isFree) {
        super(context);
        this.answerId = answerId;
        this.nickname = nickname;
        this.targetUserId = targetUserId;
        this.avatarUrl = avatarUrl;
        this.userLevel = userLevel;
        this.ownerId = ownerId;
        this.price = price;
        this.freeType = freeType;
        this.tags = tags;
        this.isFree = isFree;
        this.context = context;
    }

    public MusicOperationDialog(Context context, int answerId, String nickname, long targetUserId, long ownerId,
                                String avatarUrl, int userLevel, boolean showEditEntry, int freeType, int price, ArrayList<String> tags, boolean isFree) {
        super(context);
        this.answerId = answerId;
        this.nickname = nickname;
        this.targetUserId = targetUserId;
        this.avatarUrl = avatarUrl;
        this.userLevel = userLevel;
        this.ownerId = ownerId;
        this.showEditEntry = showEditEntry;
        this.price = price;
        this.freeType = freeType;
        this.tags = tags;
        this.isFree = isFree;
        this.context = context;
    }

    @Override
    public void onBindView() {
        // The label is only switched to unblock here. The click handler checks BlockedUserSet
        // again when clicked, so the action follows the set even if it changed after binding.
        if (BlockedUserSet.getInstance().isBlocked(targetUserId)) {
            binding.blockUserTv.setText(R.string.un_block_user);
        }
        if (showEditEntry) {
            binding.addToListLayout.setVisibility(View.VISIBLE);
        } else {
            binding.addToListLayout.setVisibility(View.GONE);
        }
        binding.addToSongList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet closes before the login check, so it is gone either way. The
                // add-to-list dialog opens only when requireLogin returns true.
                dismiss();
                if (LoginChecker.requireLogin(view.getContext())) {
                    AddToSongListDialog dialog = new AddToSongListDialog(view.getContext(), answerId);
                    dialog.show();
                }
            }

        });

        binding.blockUserTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike add-to-list, the sheet stays open when requireLogin returns false,
                // because dismiss runs only inside this branch.
                if (LoginChecker.requireLogin(getContext())) {
                    dismiss();
                    if (BlockedUserSet.getInstance().isBlocked(targetUserId)) {
                        showUnblockDialog();
                    } else {
                        showBlockDialog();
                    }
                }
            }
        });

        // the owner of the answer may edit it; everyone else may block its author
        if (AccountManager.isLoggedIn() && AccountManager.getUser() != null && AccountManager.getUser().getUid() ==
                ownerId) {
            if (!hidden) {
                binding.deleteAnswerTv.setVisibility(View.VISIBLE);
            } else {
                binding.deleteAnswerTv.setVisibility(View.GONE);
            }
            // isShowPrice true hides the price entry. The entry appears only for a free answer
            // whose owner may set prices, a voice actor (isVip).
            boolean isShowPrice = !isFree;
            if (!isShowPrice) {
                isShowPrice = !AccountManager.getUser().isVip();
            }
            // For example, isFree true with a VIP owner gives isShowPrice false and the entry
            // VISIBLE. isFree false gives true and GONE, whatever the VIP flag.
            binding.modifyPriceTv.setVisibility(isShowPrice ? View.GONE : View.VISIBLE);
            if (tags == null || tags.size() == 0) {
                binding.modifyTagsTv.setText(context.getResources().getText(R.string.add_tags));
            } else {
                binding.modifyTagsTv.setText(context.getResources().getText(R.string.modify_tags));
            }
            binding.modifyTagsTv.setVisibility(View.VISIBLE);
            binding.blockUserTv.setVisibility(View.GONE);
        } else {
            binding.deleteAnswerTv.setVisibility(View.GONE);
            binding.modifyPriceTv.setVisibility(View.GONE);
            binding.modifyTagsTv.setVisibility(View.GONE);
            binding.blockUserTv.setVisibility(View.VISIBLE);
        }

        binding.deleteAnswerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                showDeleteDialog();
            }
        });

        binding.modifyPriceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // recordOnce gets a fixed event key. The price screen then receives freeType,
                // price and answerId as they were captured at construction.
                StatisticHelper2.recordOnce("answer_modify_price");
                AnswerFreeTypeTagActivity.startModifyPrice(context, freeType, price, answerId);
            }
        });

        binding.modifyTagsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                StatisticHelper2.recordOnce("answer_modify_tag");
                AnswerFreeTypeTagActivity.startModifyTags(context, tags, answerId);
            }
        });
    }

    /**
     * Asks for confirmation and then calls RemoteApi.unBlockUser. Only the confirm button sends
     * the request; any other view id reported to the extra listener closes the dialog.
     */
    private void showUnblockDialog() {
        ConfirmDialog dialog = new ConfirmDialog(getContext(), R.string.confirm_unblock_user_title,
                R.string.unblock_user_ok, R.string.dialog_cancel, true);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setExtraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.confirm) {
                    RemoteApi.unBlockUser(targetUserId, new AccountCallback() {
                        @Override
                        public void onCallback(Object obj) {
                            // The callback hands back an untyped Object, which is cast here to the
                            // response shape of the unblock request.
                            handleResponse((LspResponse<Object>) obj);
                        }

                        public void handleResponse(LspResponse<Object> response) {
                            // Unblock success needs only isSuccess. The shared set is updated
                            // before the event is posted, so listeners that read BlockedUserSet
                            // see the new state.
                            if (response.isSuccess()) {
                                BlockedUserSet.getInstance().unblock(targetUserId);
                                BlockUser blockUser = new BlockUser(targetUserId, userLevel, nickname, avatarUrl);
                                EventBus.getDefault().post(new UserBlockEvent(false, blockUser));
                            }
                        }

                        @Override
                        public void onError(int type, int code) {
                            // type and code are ignored. Every error shows the same no-network
                            // toast and leaves the set unchanged.
                            ToastUtil.showResId(R.string.no_network_title);
                        }
                    });
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Mirrors showUnblockDialog for blocking, with a different confirm label and a statistics
     * record on success.
     */
    private void showBlockDialog() {
        ConfirmDialog dialog = new ConfirmDialog(getContext(), R.string.confirm_block_user_title,
                R.string.money_dialog_confirm, R.string.dialog_cancel, true);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setExtraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.confirm) {
                    RemoteApi.blockUser(targetUserId, new AccountCallback() {
                        @Override
                        public void onCallback(Object obj) {
                            handleResponse((LspResponse<Boolean>) obj);
                        }

                        public void handleResponse(LspResponse<Boolean> response) {
                            // Both conditions must hold. A successful response whose data is false
                            // leaves the user unblocked locally and posts nothing.
                            if (response.isSuccess() && response.data) {
                                BlockedUserSet.getInstance().block(targetUserId);
                                BlockUser blockUser = new BlockUser(targetUserId, userLevel, nickname, avatarUrl);
                                EventBus.getDefault().post(new UserBlockEvent(true, blockUser));
                                StatisticHelper2.recordOnce("block_in_time_line");
                            }
                        }

                        @Override
                        public void onError(int type, int code) {
                            ToastUtil.showResId(R.string.no_network_title);
                        }
                    });
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Confirms, then deletes the answer through RemoteApi.deleteAnswer with a LegacyCallback,
     * which here overrides only onCallback.
     */
    private void showDeleteDialog() {
        ConfirmDialog dialog = new ConfirmDialog(getContext(), R.string.confirm_delete_answer_title,
                R.string.confirm_delete_confirm, R.string.dialog_cancel, true);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setExtraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.confirm) {
                    RemoteApi.deleteAnswer(answerId, new LegacyCallback() {
                        @Override
                        public void onCallback(Object obj) {
                            handleResponse((LspResponse<Object>) obj);
                        }

                        public void handleResponse(LspResponse<Object> response) {
                            // A null response is handled like a failure and shows the no-network
                            // toast. On success, DelAnswerEvent pairs the author id with the
                            // answer id.
                            if (null != response && response.isSuccess()) {
                                DelAnswerEvent delEvent = new DelAnswerEvent(targetUserId, answerId);
                                EventBus.getDefault().post(delEvent);
                                StatisticHelper2.recordOnce("click_del_answer");
                            } else {
                                ToastUtil.showResId(R.string.no_network_title);
                            }
                        }
                    });

                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Call this before the sheet binds its views; see hidden.
     */
    public void setHidden(boolean hide) {
        this.hidden = hide;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_music_operation;
    }

}
