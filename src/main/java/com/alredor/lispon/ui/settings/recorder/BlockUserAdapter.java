/*
 * Shows the list of blocked users, each row with an avatar, a nickname and an auth marker, and
 * lets the user unblock one after confirming in a dialog. The adapter keeps BlockUser items in the
 * base adapter's list, and addUser and removeUser change that list and notify only the affected
 * position. Each view holder forwards row taps to the adapter's listener and handles its unblock
 * button itself. On confirm it calls the remote unblock API, and only a successful response
 * updates BlockedUserSet, posts a UserBlockEvent and records a statistic. The holder never removes
 * its row; that is left to removeUser.
 */
package com.alredor.lispon.ui.settings.recorder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.databinding.BlockListItemBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.BlockUser;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.UserBlockEvent;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.settings.product.BlockedUserSet;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.lispon.view.ConfirmDialog;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Iterator;

public class BlockUserAdapter extends BaseAdapter2 {

    public BlockUserAdapter(Context context) {
        super(context);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_block_list, parent, false);
    }

    /**
     * Hands the adapter's listener to each holder so row taps reach it; newViewHolder, the base
     * adapter's hook, delegates here.
     */
    public BlockUserViewHolder createViewHolder(View itemView, int viewType) {
        return new BlockUserViewHolder(itemView, listener);
    }

    /**
     * Inserts at the top so the newest blocked user is shown first, and notifies only position 0.
     */
    void addUser(BlockUser user) {
        items.add(0, user);
        notifyItemInserted(0);
    }

    /**
     * Removes only the first item whose id equals uid and notifies that single position. For
     * example, with ids [5, 9, 12] and uid 9 the loop stops at index 1 and calls
     * notifyItemRemoved(1). If no id matches, the list is unchanged and no notification is sent.
     */
    void removeUser(long uid) {
        Iterator<BlockUser> iterator = items.iterator();
        int index = -1;
        boolean found = false;
        while (iterator.hasNext()) {
            index++;
            BlockUser user = iterator.next();
            if (user.id == uid) {
                iterator.remove();
                found = true;
                break;
            }
        }
        if (found) {
            notifyItemRemoved(index);
        }
    }

    static class BlockUserViewHolder extends BaseAdapter2.ViewHolder {

        BlockUserViewHolder(View itemView, final ItemClickListener<BlockUser> listener) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A position of -1 means the holder is no longer bound to a position, so the
                    // tap is dropped, as it is when no listener was supplied.
                    if (getAdapterPosition() == -1 || listener == null) {
                        return;
                    }
                    // A plain tap is reported through onItemLongClick, with the bound item and its
                    // current position.
                    listener.onItemLongClick(v, (BlockUser) getData(), getAdapterPosition());
                }
            });

            ((BlockListItemBinding) binding).unblockBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BlockUser tmp = (BlockUser) getData();
                    confirmUnblock(v.getContext(), tmp);
                }
            });

            // Enlarges the unblock button's touch area by 8 dp, converted to pixels.
            AppUtils.expandClickArea(((BlockListItemBinding) binding).unblockBtn, AppUtils
                    .dpToPx(8.0F));
        }

        @Override
        public void bindData(Object data) {
            BlockUser user = (BlockUser) data;
            bindUser(user);
        }

        public void bindUser(BlockUser user) {
            // If GlideWrap gives no loader for this context, the avatar load is skipped and only
            // the auth flag and the nickname are bound.
            if (GlideWrap.getGlide(context) != null) {
                GlideWrap.getGlide(context)
                        .load(user.portrait)
                        .placeholder(R.drawable.avatar_default_ic)
                        .into(((BlockListItemBinding) binding).avatarImg);
            }

            ((BlockListItemBinding) binding).setAuth(user.category == 1 ? true : false);

            ((BlockListItemBinding) binding).authTv.setText(user.userNick);
        }

        /**
         * Builds a fresh cancelable confirmation dialog on every unblock tap.
         */
        private void confirmUnblock(Context context, final BlockUser user) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(context,
                    R.string
                            .confirm_unblock_user_title,
                    R.string
                            .unblock_user_ok,
                    R.string.dialog_cancel, true);

            confirmDialog.setCancelable(true);
            confirmDialog.show();

            confirmDialog.setExtraClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the view with the confirm id sends the request. Any other click just
                    // dismisses. The dialog closes right after the request is sent, without
                    // waiting for the reply.
                    if(v.getId() == R.id.confirm){
                        RemoteApi.unBlockUser(user.id, new AccountCallback() {
                            @Override
                            public void onCallback(Object result) {
                                onUnblocked((LspResponse) result);
                            }

                            public void onUnblocked(LspResponse<Object> response) {
                                // An unsuccessful response leaves the blocked set and the list
                                // unchanged and posts no event.
                                if (response.isSuccess()) {
                                    BlockedUserSet.getInstance().unblock(user.id);
                                    EventBus.getDefault().post(new UserBlockEvent(false, user));
                                    StatisticHelper2.recordOnce("block_in_block_list");
                                }
                            }

                            @Override
                            public void onError(int type, int code) {
                                // Shows the same network-error toast whatever the type and code.
                                ToastUtil.showResId(R.string.no_network_title);
                            }
                        });
                        confirmDialog.dismiss();
                    }else{
                        confirmDialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder newViewHolder(View itemView, int viewType) {
        return createViewHolder(itemView, viewType);
    }
}
