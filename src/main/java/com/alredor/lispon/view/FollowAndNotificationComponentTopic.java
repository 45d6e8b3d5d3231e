/*
 * A FrameLayout annotated @Deprecated that shows a follow button and a notification-setting button
 * for one user, switching between a logged-in and a visitor variant of that button. bindData
 * stores the user id, profile and both notification settings, then chooses which of the three
 * icons are visible from login state, follow state, isZb() and whether notifications are already
 * on. The click listeners read those stored fields, so nothing useful happens on a click until
 * bindData has run. A follow click on a user in BlockedUserSet goes through an unblock-and-follow
 * dialog instead of following directly.
 */
package com.alredor.lispon.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.NotifyManager;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.manager.LoginChecker;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.BlockUser;
import com.alredor.lispon.datasource.model.UserCenter;
import com.alredor.lispon.datasource.model.push.LoginUserNotifySetting;
import com.alredor.lispon.datasource.model.push.VisitorNotifySetting;
import com.alredor.lispon.datasource.model.settings.LiveNotifySettings;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.UserBlockEvent;
import com.alredor.lispon.ui.settings.msg.NotifyPopupHelper;
import com.alredor.lispon.ui.settings.msg.VisitorNotifyDialog;
import com.alredor.lispon.ui.settings.product.BlockedUserSet;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class FollowAndNotificationComponentTopic extends FrameLayout {

    /**
     * loginNotifyIcon can only be visible to logged-in viewers and unLoginNotifyIcon only to
     * visitors; bindData hides the other one in each branch.
     */
    private ImageView loginNotifyIcon;
    private ImageView unLoginNotifyIcon;
    private ImageView followIcon;

    /**
     * These four fields are written only by bindData and read by the click listeners; before
     * bindData they are 0 or null, so the follow and visitor-notify clicks return without doing
     * anything.
     */
    private long userId;
    private UserCenter userCenter;
    private VisitorNotifySetting visitorNotifySetting;
    private LoginUserNotifySetting loginUserNotifySetting;

    public FollowAndNotificationComponentTopic(Context context) {
        this(context, null);
    }

    public FollowAndNotificationComponentTopic(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain to this one, so the layout is inflated exactly once per
     * instance.
     */
    public FollowAndNotificationComponentTopic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public void initViews(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout's children to this FrameLayout, so the
        // returned view is this view itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_follow_and_notification_topic, this);
        unLoginNotifyIcon = (ImageView) rootView.findViewById(R.id.un_login_notify);
        loginNotifyIcon = (ImageView) rootView.findViewById(R.id.login_notify);
        followIcon = (ImageView) rootView.findViewById(R.id.follow_iv);
        // Must come after the three findViewById calls, because it sets images on those fields.
        setDefaultXml();
        unLoginNotifyIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (visitorNotifySetting != null) {
                    new VisitorNotifyDialog(FollowAndNotificationComponentTopic.this.getContext(), visitorNotifySetting).show();
                }
            }
        });
        loginNotifyIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity to reach the decor view, so this view must be
                // built with an Activity context or this click throws ClassCastException.
                final NotifyPopupHelper helper = new NotifyPopupHelper(FollowAndNotificationComponentTopic.this.getContext(), ((Activity) FollowAndNotificationComponentTopic.this.getContext()).getWindow().getDecorView());
                // The confirm dialog appears at once from NotifyManager's cached state; the anchor
                // popup is added only after the settings request below returns.
                helper.showOpenConfirmDialog(NotifyManager.getInstance().getNotifyInfo(), NotifyManager.getInstance().isNotifyChecked());
                RemoteApi.getLiveNotifySettings(userId, new Callback<LspResponse<LiveNotifySettings>>() {
                    @Override
                    public void onResponse(Call<LspResponse<LiveNotifySettings>> call, Response<LspResponse<LiveNotifySettings>> response) {

                        // The anchor popup is shown only for a successful HTTP response that has a
                        // body.
                        if (response.isSuccessful() && response.body() != null) {
                            helper.showAnchorPopup(userId, response.body().data);
                        }
                    }

                    @Override
                    public void onFailure(Call<LspResponse<LiveNotifySettings>> call, Throwable t) {

                    }
                });
            }
        });

        OnClickListener followClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userCenter == null) {
                    return;
                }
                //被拉黑
                if (BlockedUserSet.getInstance().isBlocked(userCenter.id)) {
                    // The block check and the unblock dialog use userCenter.id, while a normal
                    // follow below uses the userId field passed to bindData.
                    showUnblockDialog(userCenter.id ,userCenter.userNick, userCenter.category, userCenter.portrait);
                    return;
                }

                // Follows only when requireLogin returns true; the callback is null and no icon
                // changes here, so the follow icon stays visible until bindData is called again.
                if (LoginChecker.requireLogin(v.getContext())) {
                    RemoteApi.followUser(userId, null);
                }
            }
        };

        followIcon.setOnClickListener(followClickListener);
    }

    /**
     * Visibility rules, e.g. logged in, followed, isZb() true, with qaNotify and liveNotify both
     * false: followIcon GONE, loginNotifyIcon VISIBLE, unLoginNotifyIcon GONE. Logged in and not
     * followed shows only followIcon. In the logged-out branch followIcon's visibility is not
     * touched.
     */
    public void bindData(long userId, UserCenter userCenter, VisitorNotifySetting adminNotifySetting, LoginUserNotifySetting loginUserNotifySetting, boolean isLogin) {
        this.userId = userId;
        this.userCenter = userCenter;
        this.visitorNotifySetting = adminNotifySetting;
        this.loginUserNotifySetting = loginUserNotifySetting;

        if (isLogin) {
            unLoginNotifyIcon.setVisibility(GONE);
            if (userCenter != null && userCenter.followed) {
                followIcon.setVisibility(GONE);
                if (userCenter != null && userCenter.isZb()) {
                    // The bell is shown only when a setting exists and both notification kinds are
                    // off, so it acts as a prompt to switch them on.
                    loginNotifyIcon.setVisibility((loginUserNotifySetting == null || loginUserNotifySetting.qaNotify || loginUserNotifySetting.liveNotify) ? GONE : VISIBLE);
                } else {
                    loginNotifyIcon.setVisibility(GONE);
                }
            } else {
                followIcon.setVisibility(VISIBLE);
                loginNotifyIcon.setVisibility(GONE);
            }
        } else {
            loginNotifyIcon.setVisibility(GONE);
            if (userCenter != null && userCenter.isZb()) {
                // Visitor settings hold ints, so the bell shows only when the setting is non-null
                // and both qaNotify and liveNotify are 0.
                unLoginNotifyIcon.setVisibility((visitorNotifySetting == null || visitorNotifySetting.qaNotify != 0 || visitorNotifySetting.liveNotify != 0) ? GONE : VISIBLE);
            } else {
                unLoginNotifyIcon.setVisibility(GONE);
            }
        }
    }

    /**
     * Images are set only here at inflation; bindData changes only visibility, never these
     * drawables.
     */
    private void setDefaultXml() {
        unLoginNotifyIcon.setImageResource(R.drawable.ic_notify_setting_unset);
        loginNotifyIcon.setImageResource(R.drawable.ic_notify_setting_unset);
        followIcon.setImageResource(R.drawable.ic_self_unfocused);
    }


    /**
     * On confirm the unblock request is sent. On success the user is removed from BlockedUserSet,
     * followed, and a UserBlockEvent with false is posted so subscribers can drop the user from
     * their block lists.
     */
    private void showUnblockDialog(final long userId, final String nick, final int category, final String portrait) {
        final ConfirmDialog dialog = new ConfirmDialog(
                this.getContext(), R.string.unblock_and_follow_title, R.string.unblock_and_follow, R.string.dialog_cancel, true);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setExtraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm button sends a request; any other click just dismisses.
                if (v.getId() == R.id.confirm) {
                    RemoteApi.unBlockUser(userId, new AccountCallback() {
                        @Override
                        public void onError(int errorCode, int errorType) {
                            // Any error code or type produces the same no-network toast.
                            ToastUtil.showResId(R.string.no_network_title);
                        }

                        @Override
                        public void onCallback(Object t) {
                            handleResult((LspResponse<Object>) t);
                        }

                        public void handleResult(LspResponse<Object> response) {
                            if (response.isSuccess()) {
                                BlockedUserSet.getInstance().unblock(userId);
                                RemoteApi.followUser(userId, null);
                                BlockUser user = new BlockUser(userId, category, nick, portrait);
                                EventBus.getDefault().post(new UserBlockEvent(false, user));
                            }
                        }
                    });
                    // The dialog closes as soon as the request is sent, without waiting for its
                    // result.
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        });
    }
}
