/*
 * Image button that shows and toggles whether the current account follows a user. setFollowState
 * sets the icon and the following flag from outside. onFollowClick sends a logged-out user to the
 * account screen, follows directly, or asks through a ConfirmDialog before unfollowing. The state
 * changes only after the server reports success, and each change notifies the
 * FollowChangeListener.
 */
package com.alredor.lispon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.View;

import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.ui.AccountManagerActivity;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.voice.live.lispon.R;

public class UserFollowImageButton extends AppCompatImageButton {

    /**
     * Shown while following; followIcon is shown while not following.
     */
    private int unfollowIcon;

    private int followIcon;

    /**
     * Starts false, so the first click follows unless setFollowState(true) ran before it.
     */
    private boolean following = false;

    private FollowChangeListener followChangeListener;

    private ConfirmDialog confirmDialog;

    public interface FollowChangeListener {
        void onFollowChanged(boolean isFollow);
    }

    public UserFollowImageButton(Context context) {
        this(context, null);
    }

    public UserFollowImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserFollowImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        unfollowIcon = R.drawable.user_delete;
        followIcon = R.drawable.user_add;
        readAttributes(context, attrs);
    }

    /**
     * Attribute index 0 overrides unfollowIcon and index 1 overrides followIcon; any other index
     * is ignored.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UserFollowImageButton);
            if (a != null) {
                int count = a.getIndexCount();
                int index;
                for (int i = 0; i < count; i++) {
                    index = a.getIndex(i);
                    if (index == 0) {
                        unfollowIcon = a.getResourceId(index, R.drawable.user_delete);
                    } else if (index == 1) {
                        followIcon = a.getResourceId(index, R.drawable.user_add);
                    }
                }
                a.recycle();
            }
        }
    }

    public void setOnFollowChangeListener(FollowChangeListener followChangeListener) {
        this.followChangeListener = followChangeListener;
    }

    /**
     * The listener is notified even when the state does not change, so calling
     * setFollowState(true) twice reports true twice.
     */
    private void setFollowedState() {
        setImageResource(unfollowIcon);
        following = true;
        if (followChangeListener != null) {
            followChangeListener.onFollowChanged(true);
        }
    }

    private void setUnfollowedState() {
        setImageResource(followIcon);
        following = false;
        if (followChangeListener != null) {
            followChangeListener.onFollowChanged(false);
        }
    }

    public void setFollowState(boolean followed) {
        if (followed) {
            setFollowedState();
        } else {
            setUnfollowedState();
        }
    }

    /**
     * context is used to start the account activity and to create the dialog the first time;
     * userId is passed on to the request.
     */
    public void onFollowClick(Context context, final long userId) {
        if (!AccountManager.isLoggedIn()) {
            // 没有登录
            AccountManagerActivity.start(context);
        } else {
            if (following) {
                // 取关
                if (confirmDialog == null) {
                    // The dialog is created once and reused, so it keeps the context from the
                    // first click.
                    confirmDialog = new ConfirmDialog(context, R.string.follow_remove_confirm);
                }
                confirmDialog.show();
                // The listener is replaced on each click, so it always holds the latest userId.
                confirmDialog.setExtraClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.cancel) {
                            confirmDialog.dismiss();
                        } else if (v.getId() == R.id.confirm) {
                            confirmDialog.dismiss();
                            // The dialog is dismissed before the request; the icon changes only
                            // when the response arrives.
                            unfollow(userId);
                        }
                    }
                });
            } else {
                // 关注
                follow(userId);
            }
        }
    }

    private void follow(long userId) {
        RemoteApi.followUser(userId, new LegacyCallback<LspResponse>() {
            @Override
            public void onCallback(LspResponse response) {
                // A null or failed response shows the network toast and leaves the state as it
                // was.
                if (response != null && response.isSuccess()) {
                    setFollowedState();
                } else {
                    ToastUtil.showResId(R.string.no_network_toast);
                }
            }
        });
    }


    private void unfollow(long userId) {
        RemoteApi.unfollowUser(userId, new LegacyCallback<LspResponse>() {
            @Override
            public void onCallback(LspResponse response) {
                // Same rule as follow: only a successful response changes the state.
                if (response == null || !response.isSuccess()) {
                    ToastUtil.showResId(R.string.no_network_toast);
                } else {
                    setUnfollowedState();
                }
            }
        });
    }


}
