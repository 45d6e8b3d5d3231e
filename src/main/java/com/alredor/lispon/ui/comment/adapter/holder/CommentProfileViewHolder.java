/*
 * Renders the profile row at the top of the comment list: the page owner's name, follower and
 * answer counts, introduction, portrait, follow button and a notification-settings icon. The
 * holder registers with EventBus in its constructor and stays registered until unregisterEvents.
 * Through that subscription, a follow tapped while logged out is replayed after a successful
 * LoginEvent, and notification-setting results update the icon and the entry cached for the
 * confirm dialog. When logged in, bindData requests the live notification settings for the shown
 * user, and settingsCallback turns the reply into the icon state. The adapter drives
 * setNotifyEnabled, which shows or hides the empty-comments layout.
 */
package com.alredor.lispon.ui.comment.adapter.holder;

import android.content.Context;
import android.view.View;

import com.alredor.lispon.account.event.LoginEvent;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.databinding.AdapterCommentProfileBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.User;
import com.alredor.lispon.datasource.model.settings.LiveNotifySettings;
import com.alredor.lispon.datasource.model.settings.NotifyInfo;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.settings.msg.NotifyPopupHelper;
import com.alredor.lispon.ui.settings.msg.NotifySettingItem;
import com.alredor.lispon.ui.settings.notify.MsgSwitchResult;
import com.alredor.lispon.ui.settings.notify.NotifySettingsResult;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.lispon.view.UserFollowImageButton;
import com.voice.live.lispon.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentProfileViewHolder extends BaseAdapter2.ViewHolder<AdapterCommentProfileBinding, Object> implements View.OnClickListener {

    private boolean notifyEnabled;
    private User user;
    private Context context;
    /**
     * Set when follow is tapped while logged out, so the next LoginEvent can retry the follow.
     */
    private boolean pendingFollow = false;
    private NotifyPopupHelper notifyDialog;
    /**
     * notifyChecked and notifyInfo come from the first notify_manage entry of a
     * NotifySettingsResult and are passed to the confirm dialog; they stay false and null until
     * such an event arrives.
     */
    private boolean notifyChecked = false;
    private NotifyInfo notifyInfo;

    public CommentProfileViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        binding.notifySettingImage.setOnClickListener(this);
        binding.btnFollow.setOnClickListener(this);
        binding.portrait.setOnClickListener(this);
        // The settings icon follows the follow state, so following or unfollowing shows or hides
        // it.
        binding.btnFollow.setOnFollowChangeListener(new UserFollowImageButton.FollowChangeListener() {
            @Override
            public void onFollowChanged(boolean followed) {
                updateChatButton(followed);
            }
        });

        // Registered here and dropped only by unregisterEvents, which the adapter calls from
        // release.
        EventBus.getDefault().register(this);
        if (AccountManager.isLoggedIn()) {
            RemoteApi.getZbNotifySettings();
        }
    }

    private void updateChatButton(boolean show) {
        // The icon is visible only for a bound user whose isQUser is true and who is followed;
        // with no user bound it stays hidden.
        if (user != null && user.isQUser()) {
            if (show) {
                binding.notifySettingImage.setVisibility(View.VISIBLE);
            } else {
                binding.notifySettingImage.setVisibility(View.GONE);
            }
        } else {
            binding.notifySettingImage.setVisibility(View.GONE);
        }
    }

    /**
     * The flag controls the empty-comments layout; the adapter passes true when the list holds
     * only the profile.
     */
    public void setNotifyEnabled(boolean enabled) {
        this.notifyEnabled = enabled;
        if (notifyEnabled) {
            binding.commentEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            binding.commentEmptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindData(Object data) {
        if (data instanceof User) {
            user = (User) data;
            // Settings are requested on every bind while logged in, and settingsCallback applies
            // the reply to the icon.
            if (AccountManager.isLoggedIn()) {
                RemoteApi.getZbNotifySettings();
                RemoteApi.getLiveNotifySettings(user.id, settingsCallback);
            }
            binding.userNickText.setText(user.userNick);
            // Example: fansNum 12 and dynamicsNum 3 give "フォロワー12 | 回答数3".
            binding.followNumText.setText("フォロワー" + user.fansNum + " | 回答数" + user.dynamicsNum);
            binding.introductionText.setText(user.introduction);
            if (GlideWrap.getGlide(context) != null) {
                GlideWrap.getGlide(context).load(user.portrait)
                        .placeholder(R.drawable.avatar_default_ic)
                        .error(R.drawable.avatar_default_ic)
                        .crossFade()
                        .into(binding.portrait);
            }
            binding.btnFollow.setFollowState(user.followed);
            // This listener replaces the holder itself as the portrait's listener, so after a
            // bind, portrait taps come here and not to onClick.
            binding.portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonPageActivity.start(context, user.id);
                }
            });

            // A category of 1 shows the badge; setting it to GONE otherwise keeps an earlier badge
            // from lingering on a rebind.
            if (user.category == 1) {
                binding.commentAuthImage.setVisibility(View.VISIBLE);
            } else {
                binding.commentAuthImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnFollow) {
            // Records whether the tap came while logged out. The follow button gets the tap either
            // way, and onMessageEvent(LoginEvent) repeats it after a successful login.
            if (AccountManager.isLoggedIn()) {
                pendingFollow = false;
            } else {
                pendingFollow = true;
            }
            binding.btnFollow.onFollowClick(context, user.id);
        } else if (v == binding.portrait) {
            PersonPageActivity.start(context, user.id);
        }
        else if (binding.notifySettingImage == v) {
            // Only this branch checks for a bound user; the popup helper is created once and then
            // reused.
            if (user == null) {
                return;
            }
            if (notifyDialog == null) {
                notifyDialog = new NotifyPopupHelper(context, binding.getRoot());
            }
            // The confirm dialog uses the cached notifyInfo at once, while fresh live settings are
            // fetched for the anchor popup; an unsuccessful or failed request shows no popup.
            notifyDialog.showOpenConfirmDialog(notifyInfo, notifyChecked);
            RemoteApi.getLiveNotifySettings(user.id, new Callback<LspResponse<LiveNotifySettings>>() {
                @Override
                public void onResponse(Call<LspResponse<LiveNotifySettings>> call, Response<LspResponse<LiveNotifySettings>> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        notifyDialog.showAnchorPopup(user.id, response.body().data);
                    }
                }

                @Override
                public void onFailure(Call<LspResponse<LiveNotifySettings>> call, Throwable t) {
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        if (event.isSuccess() && pendingFollow) {
            binding.btnFollow.onFollowClick(context, user.id);
        }
        // The pending flag is cleared after any login result, so a failed login does not leave a
        // retry waiting.
        pendingFollow = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MsgSwitchResult r) {
        // enabled is checked for null before unboxing, and only an enabled result with messages
        // changes the icon.
        if (r.enabled != null && r.enabled && r.messages != null) {
            updateNotifySettings(r.messages);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NotifySettingsResult r) {
        if (r.settings != null) {
            List<NotifyInfo> notifyManageList = r.settings.notify_manage;
            if (notifyManageList != null && !notifyManageList.isEmpty()) {
                // Only the first notify_manage entry is used; an empty or missing list keeps the
                // previous values.
                notifyInfo = notifyManageList.get(0);
                notifyChecked = notifyInfo.isChecked();
            }
        }

    }

    private Callback<LspResponse<LiveNotifySettings>> settingsCallback = new Callback<LspResponse<LiveNotifySettings>>() {
        @Override
        public void onResponse(Call<LspResponse<LiveNotifySettings>> call, Response<LspResponse<LiveNotifySettings>> response) {
            // Replies without a body or data are ignored, as are failures, so the icon keeps its
            // current state.
            if (response.isSuccessful() && response.body() != null && response.body().data != null) {
                List<NotifySettingItem> list = NotifySettingItem.buildItems(response.body().data);
                updateNotifySettings(list);
            }
        }

        @Override
        public void onFailure(Call<LspResponse<LiveNotifySettings>> call, Throwable t) {

        }
    };

    private void updateNotifySettings(List<NotifySettingItem> list) {
        // The boolean passed on comes from NotifySettingItem.anyChecked over the list; true picks
        // the set icon and false the unset one.
        setNotifyIcon(NotifySettingItem.anyChecked(list));
    }

    private void setNotifyIcon(boolean allEnabled) {
        if (allEnabled) {
            binding.notifySettingImage.setImageResource(R.drawable.ic_notify_setting_set);
        } else {
            binding.notifySettingImage.setImageResource(R.drawable.ic_notify_setting_unset);
        }
    }

    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }
}
