/*
 * Backs a list of User rows, each with a portrait, nickname, follow button and a view that opens
 * the user's person page. The userId given at construction names whose list is shown.
 * updateFollowed compares it with the signed-in account to decide whether an unfollow removes the
 * row or only clears its flag. markUnfollowed, removeUser and updateFollowed change items in place
 * and then notify the adapter. The follow button sends a blocked, unfollowed user through a
 * confirm dialog that unblocks, follows and posts a UserBlockEvent.
 */
package com.alredor.lispon.ui.rank;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.databinding.ItemFollowerBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.BlockUser;
import com.alredor.lispon.datasource.model.User;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.UserBlockEvent;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.ui.settings.product.BlockedUserSet;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.lispon.view.ConfirmDialog;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Iterator;

public class FollowerAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, User> {

    /**
     * Only equality with AccountManager.getUserIdOrDeviceId() matters; the adapter never parses
     * it.
     */
    private String userId;

    public FollowerAdapter(Context context, String userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_follower, parent, false);
    }

    public void markUnfollowed(long userId) {
        // Every row with a matching id is cleared, not just the first. The list is redrawn only if
        // at least one row matched, so an unknown id leaves it untouched.
        boolean needUpdate = false;
        for (User user : items) {
            if (userId == user.id) {
                user.followed = false;
                needUpdate = true;
            }
        }
        if (needUpdate) {
            notifyDataSetChanged();
        }
    }

    /**
     * Removes every row of this user (a blocked user leaves the list), then redraws the list.
     */
    public void removeUser(long userId) {
        Iterator<User> iterator = items.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().id == userId) {
                iterator.remove();
            }
        }
        // The list is redrawn even when no row matched.
        notifyDataSetChanged();
    }

    @Override
    public BaseAdapter2.ViewHolder newViewHolder(View view, int viewType) {
        return new FollowerViewHolder(view);
    }

    /**
     * fromType 0 takes the path that can remove rows. Any other value only sets the flag on the
     * first row with that id.
     */
    public void updateFollowed(boolean isFollow, long userId, int fromType) {
        if (fromType == 0) {
            // on the signed-in user's own list an unfollowed user is removed
            Iterator<User> iterator = items.iterator();
            // Starting at -1 makes the first increment yield 0, the first item's position.
            int index = -1;
            boolean removed = false;
            boolean matched = false;
            while (iterator.hasNext()) {
                index += 1;
                User user = iterator.next();
                if (user.id != userId) {
                    continue;
                }
                if (!isFollow) {
                    // A row is removed only when the id is non-null, an account is logged in and
                    // the id equals the list owner's userId. A guest, or a different owner's list,
                    // only clears the flag.
                    if (AccountManager.getUserIdOrDeviceId() != null && AccountManager.isLoggedIn()
                            && AccountManager.getUserIdOrDeviceId().equals(this.userId)) {
                        iterator.remove();
                        removed = true;
                    } else {
                        user.followed = isFollow;
                    }
                } else {
                    user.followed = isFollow;
                }
                matched = true;
                // Only the first match is handled. For example, with ids [5, 7, 9] and userId 7
                // the loop stops at index 1, which is then reported as removed or changed.
                break;
            }

            // index is the position of the last user checked. A removed row is notified as
            // removed, a flag change as changed, and nothing is notified if no user matched.
            if (removed) {
                notifyItemRemoved(index);
            } else if (matched) {
                notifyItemChanged(index);
            }
            return;
        }
        // This uses the same first-match rule, but the row always stays and is only redrawn.
        for (int i = 0; i < items.size(); i++) {
            User user = items.get(i);
            if (user.id == userId) {
                user.followed = isFollow;
                notifyItemChanged(i);
                break;
            }
        }
    }

    private static class FollowerViewHolder extends BaseAdapter2.ViewHolder {

        private Context context;

        public FollowerViewHolder(View itemView) {
            super(itemView);
            // The context comes from the inflated view, not from the adapter.
            context = itemView.getContext();
        }

        @Override
        public void bindData(Object object) {
            User user = (User) object;
            bindUser(user);
        }

        public void bindUser(final User user) {
            if (GlideWrap.getGlide(context) != null) {
                GlideWrap.getGlide(context).load(user.portrait)
                        .placeholder(R.drawable.avatar_default_ic)
                        .error(R.drawable.avatar_default_ic)
                        .crossFade().into(((ItemFollowerBinding) binding).portrait);
            }
            ((ItemFollowerBinding) binding).userNick.setText(user.userNick);
            if (user.category == 1) {
                ((ItemFollowerBinding) binding).userNick.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.comment_auth), null);
            } else {
                ((ItemFollowerBinding) binding).userNick.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            ((ItemFollowerBinding) binding).addUser.setFollowState(user.followed);
            ((ItemFollowerBinding) binding).addUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An unfollowed, blocked user cannot be followed directly, so the dialog
                    // unblocks first. Every other case, including unfollowing, goes to the
                    // button's own handler with the user's id.
                    if (!user.followed && BlockedUserSet.getInstance().isBlocked(user.id)) {
                        showUnblockDialog(user);
                    } else {
                        ((ItemFollowerBinding) binding).addUser.onFollowClick(context, user.id);
                    }
                }
            });
            ((ItemFollowerBinding) binding).separateLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonPageActivity.start(context, user.id);
                }
            });
        }

        private void showUnblockDialog(final User user) {
            final ConfirmDialog dialog = new ConfirmDialog(context, R.string.unblock_and_follow_title, R.string.unblock_and_follow,
                    R.string.dialog_cancel, true);
            dialog.setCancelable(true);
            dialog.show();
            // The listener is attached after show(). A confirm click and a click from any other
            // view reporting here both dismiss the dialog.
            dialog.setExtraClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.confirm) {
                        // The request is sent and the dialog is dismissed at once, without waiting
                        // for the response.
                        RemoteApi.unBlockUser(user.id, new AccountCallback() {

                            @Override
                            public void onCallback(Object object) {
                                handleUnblockResponse((LspResponse) object);
                            }

                            @Override
                            public void onError(int code, int msg) {
                                // Every error code shows the same no-network toast and leaves the
                                // local blocked set unchanged.
                                ToastUtil.showResId(R.string.no_network_title);
                            }

                            public void handleUnblockResponse(LspResponse<Object> response) {
                                // On success, the id leaves the local blocked set and a follow
                                // request is sent with no callback. A UserBlockEvent with false is
                                // posted, carrying the user's id, category, nickname and portrait.
                                // A failed response changes nothing.
                                if (response.isSuccess()) {
                                    BlockedUserSet.getInstance().unblock(user.id);
                                    RemoteApi.followUser(user.id, (LegacyCallback) null);
                                    BlockUser blockUser = new BlockUser(user.id, user.category, user.userNick, user.portrait);
                                    EventBus.getDefault().post(new UserBlockEvent(false, blockUser));
                                }
                            }
                        });
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
