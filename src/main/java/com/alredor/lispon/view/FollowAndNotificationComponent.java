/*
 * Shows follow and notification-setting controls for one bound user id. setCurrentUser binds the
 * id and loads the user's profile. Depending on the login state at that moment, it also loads
 * either the visitor notification setting or the live notification settings, and applies each
 * reply only if its id still matches the bound one. Icon visibility is derived, through
 * updateViewsForFollow and setNotifyOpen, from the cached profile (followed, and the anchor flag
 * from isZb), the two notification flags and the login state. While attached, the view re-derives
 * that visibility from EventBus events for login, logout, follow, block and notification changes.
 */
package com.alredor.lispon.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.NotifyManager;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.event.LoginEvent;
import com.alredor.lispon.account.event.LogoutEvent;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.manager.LoginChecker;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.BlockUser;
import com.alredor.lispon.datasource.model.UserCenter;
import com.alredor.lispon.datasource.model.push.VisitorNotifySetting;
import com.alredor.lispon.datasource.model.settings.LiveNotifySettings;
import com.alredor.lispon.datasource.model.settings.NotifyInfo;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.datasource.remote.LspResponseCallback;
import com.alredor.lispon.event.FollowEvent;
import com.alredor.lispon.event.NotifyChangedEvent;
import com.alredor.lispon.event.NotifyRefreshEvent;
import com.alredor.lispon.event.UserBlockEvent;
import com.alredor.lispon.ui.settings.msg.NotifyPopupHelper;
import com.alredor.lispon.ui.settings.msg.VisitorNotifyDialog;
import com.alredor.lispon.ui.settings.notify.TimedFlags;
import com.alredor.lispon.ui.settings.product.BlockedUserSet;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 关注和提醒组件，componentType为0时为默认样式，为1时为用户页样式；如果需要显示关注文案，此组件需要使用
 * {@link #setFollowCount(int)} 设置关注人数。
 *
 * 关于当前用户的设置：如果当前没有登录，则查询访客提醒设置；如果已经登录，则查询当前用户的提醒设置。
 */
@Deprecated
public class FollowAndNotificationComponent extends FrameLayout {
  // 当前组件的样式类型
  private int componentType;
  // 是否显示关注文本，否则显示关注图标
  private boolean showFollowText;

  // 访客通知栏图标设置点击
  private ImageView unLoginNotifyIcon;
  // 登陆后相关栏目图标设置点击
  private ImageView loginNotifyIcon;

  // 关注的文本显示位置
  private TextView followText;
  // 关注的图标显示位置
  private ImageView followIcon;

  // 未登陆用户设置
  private VisitorNotifySetting visitorSetting;
  // 当前用户的资料
  private UserCenter currentUser;

  // 当前绑定的用户ID
  private long userId;

  // 提醒设置查询请求，重新查询前取消上一次
  private Call<LspResponse<LiveNotifySettings>> liveNotifyCall;

  // 直播提醒和问答提醒是否开启
  private boolean liveNotifyOn;
  /**
   * Both flags start false and are written by settings replies, by NotifyChangedEvent and by a
   * block of the bound user. setCurrentUser does not reset them, so a newly bound user shows the
   * previous user's flags until its own settings arrive.
   */
  private boolean qaNotifyOn;

  public FollowAndNotificationComponent(Context context) {
    this(context, null);
  }

  public FollowAndNotificationComponent(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FollowAndNotificationComponent(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  /**
   * 组件初始化
   */
  public void init(Context context, AttributeSet attrs) {
    // Inflating with this as root attaches the layout to the component, so view is the component
    // itself and the lookups search its children.
    View view = LayoutInflater.from(context).inflate(R.layout.view_follow_and_notification, this);
    unLoginNotifyIcon = (ImageView) view.findViewById(R.id.un_login_notify);
    loginNotifyIcon = (ImageView) view.findViewById(R.id.login_notify);
    followText = (TextView) view.findViewById(R.id.follow_tv);
    followIcon = (ImageView) view.findViewById(R.id.follow_iv);

    TypedArray array =
        context.obtainStyledAttributes(attrs,
            R.styleable.FollowAndNotificationComponent);
    // 第0项为样式类型，第1项为是否显示关注文本
    componentType = array.getInt(0, 0);
    showFollowText = array.getBoolean(1, false);
    array.recycle();

    // 关注文本左侧显示图标
    followText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.player_btn_people, 0, 0, 0);

    // Only type 1 gets the user-page drawables. Every other value, including the default 0, gets
    // the white style, and in that case the follow icon keeps whatever the inflated layout gave
    // it.
    if (componentType == 1) {
      // 修改一下颜色和关注的样式
      unLoginNotifyIcon.setImageResource(R.drawable.ic_notify_setting_unset);
      loginNotifyIcon.setImageResource(R.drawable.ic_notify_setting_unset);
      followText.setBackgroundResource(R.drawable.green_bg);
      followIcon.setImageResource(R.drawable.ic_self_unfocused);
    } else {
      followText.setBackgroundResource(R.drawable.white_border_bg_2dp);
      unLoginNotifyIcon.setImageResource(R.drawable.ic_notify_setting_unset_white);
      loginNotifyIcon.setImageResource(R.drawable.ic_notify_setting_unset_white);
    }
    followText.setVisibility(showFollowText ? VISIBLE : GONE);
    followIcon.setVisibility(showFollowText ? GONE : VISIBLE);

    // 点击未登陆时的提醒图标进行访客提醒设置，已经登陆后点击图标是提醒管理
    unLoginNotifyIcon.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        // Before the visitor setting has loaded, or after a failed or mismatched reply, the dialog
        // is built from the user id alone.
        if (visitorSetting == null) {
          new VisitorNotifyDialog(getContext(), userId).show();
        } else {
          new VisitorNotifyDialog(getContext(), visitorSetting).show();
        }
      }
    });
    loginNotifyIcon.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        // The context is cast to Activity to reach the decor view, so this click throws
        // ClassCastException if the component's context is not an Activity.
        final NotifyPopupHelper popupHelper = new NotifyPopupHelper(getContext(),
            ((Activity) getContext()).getWindow().getDecorView());
        popupHelper.showOpenConfirmDialog(NotifyManager.getInstance().getNotifyInfo(),
            NotifyManager.getInstance().isNotifyChecked());
        // The confirm dialog is shown at once, and the anchor popup follows only on a successful
        // reply with a body; failures are dropped. This request is not stored in liveNotifyCall,
        // so nothing cancels it.
        RemoteApi.getLiveNotifySettings(userId, new Callback<LspResponse<LiveNotifySettings>>() {
          @Override public void onResponse(Call<LspResponse<LiveNotifySettings>> call,
                                           Response<LspResponse<LiveNotifySettings>> response) {
            if (response.isSuccessful() && response.body() != null) {
              popupHelper.showAnchorPopup(userId, response.body().data);
            }
          }

          @Override public void onFailure(Call<LspResponse<LiveNotifySettings>> call, Throwable t) {
          }
        });
      }
    });
    OnClickListener onClickListener = new OnClickListener() {

      @Override public void onClick(final View view) {
        // Follow clicks do nothing until the profile has loaded. The extra listener runs before
        // the block check, even when no follow request is then sent.
        if (currentUser != null) {
          if (extraActionListener != null) {
            extraActionListener.onExtraAction();
          }

          // A blocked user gets the unblock-and-follow dialog instead. Otherwise the follow
          // request is sent, with no callback here, only when LoginChecker.requireLogin returns
          // true.
          if (BlockedUserSet.getInstance().isBlocked(currentUser.id)) {
            showUnblockDialog(currentUser.id, currentUser.userNick, currentUser.category,
                currentUser.portrait);
          } else if (LoginChecker.requireLogin(view.getContext())) {
            RemoteApi.followUser(userId, (LegacyCallback) null);
          }
        }
      }
    };

    followText.setOnClickListener(onClickListener);
    followIcon.setOnClickListener(onClickListener);
  }

  /**
   * Replaces the notify icons and the follow text's start drawable chosen in init; backgrounds are
   * left unchanged.
   */
  public void applyBlueStyle() {
      // 修改一下颜色和关注的样式
      unLoginNotifyIcon.setImageResource(R.drawable.ic_notify_setting_unset_blue);
      loginNotifyIcon.setImageResource(R.drawable.ic_notify_setting_unset_blue);
      followText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.live_follow_add_icon, 0, 0, 0);
  }

  /**
   * Does nothing when the component shows the follow icon instead of text. The shown string is
   * whatever AppUtils.formatCount returns for the count as a float.
   */
  public void setFollowCount(int count) {
    if (showFollowText) {
      followText.setText(AppUtils.formatCount((float) count));
    }
  }

  /**
   * When followed, both follow views are hidden, and the logged-in notify icon appears only for an
   * anchor with both notifications off; either flag on hides it. When not followed, the follow
   * text or icon is shown according to showFollowText, and the notify icon is hidden.
   */
  private void updateViewsForFollow(boolean follow, boolean anchor) {
    if (follow) {
      followText.setVisibility(GONE);
      followIcon.setVisibility(GONE);

      // 主播并且两种提醒都没有开启时，关注后显示提醒图标，否则不显示
      if (anchor && !qaNotifyOn && !liveNotifyOn) {
        loginNotifyIcon.setVisibility(VISIBLE);
      } else {
        loginNotifyIcon.setVisibility(GONE);
      }
    } else {
      if (showFollowText) {
        followText.setVisibility(VISIBLE);
      } else {
        followIcon.setVisibility(VISIBLE);
      }
      loginNotifyIcon.setVisibility(GONE);
    }
  }

  private boolean isFollowed() {
    return currentUser != null && currentUser.followed;
  }

  /**
   * 绑定的用户ID变化后重置当前组件的数据，外部需要在合适的生命周期调用当前方法
   */
  public void setCurrentUser(long userId) {
    this.userId = userId;
    // Clearing the profile makes follow clicks no-ops and isFollowed false until the new profile
    // arrives.
    currentUser = null;
    // 只要绑定用户变化，都重新查询数据
    RemoteApi.getUserCenter(String.valueOf(userId), new LegacyCallback() {
      @Override public void onCallback(Object object) {
        handleUserCenter((LspResponse<UserCenter>) object);
      }

      public void handleUserCenter(LspResponse<UserCenter> response) {
        // The id check drops a reply for a previously bound user if setCurrentUser was called
        // again before that reply arrived.
        if (response != null && response.isSuccess() &&
            response.data.id == FollowAndNotificationComponent.this.userId) {
          currentUser = response.data;
          updateViewsForFollow(currentUser.followed, currentUser.isZb());
          setFollowCount(currentUser.fansNum);

          // Once the profile is in, a non-anchor has the visitor notify icon hidden.
          if (!currentUser.isZb()) {
            unLoginNotifyIcon.setVisibility(GONE);
          }
        }
      }
    });

    // Login state is read once here; a later login or logout is handled by the LoginEvent and
    // LogoutEvent subscribers.
    if (!AccountManager.isLoggedIn()) {
      // 未登陆的情况下，重置之前访客的设置
      visitorSetting = null;
      RemoteApi.getVisitorNotifySetting(userId, new AccountCallback<LspResponse<VisitorNotifySetting>>() {
        @Override public void onCallback(LspResponse<VisitorNotifySetting> response) {
          handleVisitorSetting(response);
        }

        public void handleVisitorSetting(LspResponse<VisitorNotifySetting> response) {
          if (response != null && response.isSuccess() &&
              response.data.vaUserId == FollowAndNotificationComponent.this.userId) {
            visitorSetting = response.data;
            // Either visitor flag being non-zero counts as open, which hides the visitor icon.
            setNotifyOpen(
                visitorSetting.liveNotify != 0 || visitorSetting.qaNotify != 0);
          }
        }

        @Override public void onError(int cmd, int code) {

        }

      });
    } else {
      // Cancelling the earlier query keeps a slow reply for a previous user from overwriting the
      // two flags.
      if (liveNotifyCall != null) {
        liveNotifyCall.cancel();
      }
      liveNotifyCall =
          RemoteApi.getLiveNotifySettings(this.userId, new LspResponseCallback<LspResponse<LiveNotifySettings>>() {
        @Override public void onSuccess(Response<LspResponse<LiveNotifySettings>> response) {
          if (response.isSuccessful() && response.body().isSuccess()) {
            for (NotifyInfo notifyInfo : response.body().data.notify_live_manage) {
              if ("notify_live_manage_qa".equals(notifyInfo.type)) {
                qaNotifyOn = notifyInfo.isChecked();
              } else if ("notify_live_manage_live".equals(notifyInfo.type)) {
                liveNotifyOn = notifyInfo.isChecked();
              }
            }

            // Anchor is false when the profile has not loaded yet or belongs to another id, which
            // makes open true. While logged in, that hides the follow text, the follow icon and
            // the notify icon. If this reply beats the profile, handleUserCenter then re-derives
            // the follow views through updateViewsForFollow.
            boolean anchor =
                currentUser != null && currentUser.id == FollowAndNotificationComponent.this.userId
                    ? currentUser.isZb() : false;
            setNotifyOpen(!anchor || liveNotifyOn || qaNotifyOn);
          }
        }

        @Override public void onError(int errorCode) {

        }

        });
    }
  }

  /**
   * While logged in, open hides the follow text, the follow icon and the notify icon alike. Closed
   * shows the notify icon only for a followed user and leaves the follow views as they are. While
   * logged out, only the visitor icon is toggled, and it is shown when closed.
   */
  public void setNotifyOpen(boolean open) {
    if (AccountManager.isLoggedIn()) {
      if (open) {
        followText.setVisibility(GONE);
        followIcon.setVisibility(GONE);
        loginNotifyIcon.setVisibility(GONE);
      } else {
        if (isFollowed()) {
          loginNotifyIcon.setVisibility(VISIBLE);
        } else {
          loginNotifyIcon.setVisibility(GONE);
        }
      }
    } else {
      if (open) {
        unLoginNotifyIcon.setVisibility(GONE);
      } else {
        unLoginNotifyIcon.setVisibility(VISIBLE);
      }
    }
  }

  /**
   * The parameters shadow the fields, so the unblock and the re-follow use the id passed in; the
   * follow click takes that id from the loaded profile, not from userId.
   */
  private void showUnblockDialog(final long userId, final String userNick, final int category,
                                 final String portrait) {
    final ConfirmDialog dialog =
        new ConfirmDialog(getContext(), R.string.unblock_and_follow_title,
            R.string.unblock_and_follow, R.string.dialog_cancel, true);
    dialog.setCancelable(true);
    dialog.show();
    dialog.setExtraClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        // The dialog is dismissed right after the unblock request is sent, without waiting for the
        // reply. On success the local blocked set is updated, the user is followed again and an
        // unblock UserBlockEvent is posted; on error a no-network toast is shown.
        if (v.getId() == R.id.confirm) {
          RemoteApi.unBlockUser(userId, new AccountCallback<LspResponse<Object>>() {
            @Override public void onCallback(LspResponse<Object> response) {
              handleResponse(response);
            }

            @Override public void onError(int cmd, int code) {
              ToastUtil.showResId(R.string.no_network_title);
            }

            public void handleResponse(LspResponse<Object> result) {
              if (result.isSuccess()) {
                BlockedUserSet.getInstance().unblock(userId);
                // 解除屏蔽后重新关注该用户
                RemoteApi.followUser(userId, (LegacyCallback) null);
                BlockUser blockUser = new BlockUser(userId, category, userNick, portrait);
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

  /**
   * Registration here and unregistration on detach must stay paired, since EventBus rejects
   * registering the same subscriber twice.
   */
  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    EventBus.getDefault().register(this);
    // Hides the visitor icon on every attach while logged in, overriding any visibility set while
    // detached.
    if (AccountManager.isLoggedIn()) {
      unLoginNotifyIcon.setVisibility(GONE);
    }
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessage(LoginEvent loginEvent) {
    unLoginNotifyIcon.setVisibility(GONE);
    // Removing the sticky LoginEvent stops it from being delivered again to sticky subscribers
    // that register later.
    EventBus.getDefault().removeStickyEvent(LoginEvent.class);
  }

  /**
   * Unlike setCurrentUser, this refresh ignores the anchor flag: open is simply live or qa. With
   * both off, a followed user therefore gets the logged-in notify icon.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessage(NotifyRefreshEvent event) {
    if (liveNotifyCall != null) {
      liveNotifyCall.cancel();
    }
    liveNotifyCall = RemoteApi.getLiveNotifySettings(userId, new LspResponseCallback<LspResponse<LiveNotifySettings>>() {
      @Override public void onSuccess(Response<LspResponse<LiveNotifySettings>> response) {
        if (response.isSuccessful() && response.body().isSuccess()) {
          for (NotifyInfo notifyInfo : response.body().data.notify_live_manage) {
            if ("notify_live_manage_qa".equals(notifyInfo.type)) {
              qaNotifyOn = notifyInfo.isChecked();
            } else if ("notify_live_manage_live".equals(notifyInfo.type)) {
              liveNotifyOn = notifyInfo.isChecked();
            }
          }
          setNotifyOpen(liveNotifyOn || qaNotifyOn);
        }
      }

      @Override public void onError(int errorCode) {
      }

    });
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessage(LogoutEvent logoutEvent) {
    // The visitor icon stays hidden until the refreshed setting arrives; if both visitor flags are
    // zero, that reply shows it again.
    unLoginNotifyIcon.setVisibility(GONE);
    // 回到未登陆状态的时候，重置访客设置并重新查询
    visitorSetting = null;
    RemoteApi.getVisitorNotifySetting(userId, new AccountCallback<LspResponse<VisitorNotifySetting>>() {
      @Override public void onCallback(LspResponse<VisitorNotifySetting> response) {
        handleVisitorSetting(response);
      }

      @Override public void onError(int cmd, int code) {

      }

      public void handleVisitorSetting(LspResponse<VisitorNotifySetting> response) {
        if (response.isSuccess() && response.data.vaUserId == FollowAndNotificationComponent.this.userId) {
          visitorSetting = response.data;
          setNotifyOpen(visitorSetting.liveNotify != 0 || visitorSetting.qaNotify != 0);
        }
      }
    });
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessage(TimedFlags timedFlags) {
    // TimedFlags is matched to the bound user through its timeMillis field. Open is true for a
    // non-anchor, or when pinned or visible is set.
    if (timedFlags.timeMillis == this.userId) {
      boolean anchor = currentUser == null || currentUser.id != timedFlags.timeMillis ? false : currentUser.isZb();
      setNotifyOpen(!anchor || timedFlags.pinned || timedFlags.visible);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessage(NotifyChangedEvent event) {
    // The flags change only for the bound user, but setNotifyOpen runs for every event and
    // re-applies the current flags without the anchor check.
    if (event.userId == this.userId) {
      if ("notify_live_manage_qa".equals(event.type)) {
        qaNotifyOn = event.checked;
      }
      if ("notify_live_manage_live".equals(event.type)) {
        liveNotifyOn = event.checked;
      }
    }
    setNotifyOpen(liveNotifyOn || qaNotifyOn);
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessage(FollowEvent followEvent) {
    if (followEvent.userId == this.userId) {
      boolean anchor = false;
      // The cached followed flag is updated only when the profile for this id is loaded. Otherwise
      // anchor stays false, and the notify icon stays hidden after a follow.
      if (currentUser != null && currentUser.id == followEvent.userId) {
        currentUser.followed = followEvent.followed;
        anchor = currentUser.isZb();
      }
      updateViewsForFollow(followEvent.followed, anchor);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessage(UserBlockEvent userBlockEvent) {
    // Only a block of the bound user is handled; unblock events, including the one posted by
    // showUnblockDialog, are ignored here.
    if (userBlockEvent.blocked && userBlockEvent.user.id == this.userId) {
      boolean anchor = false;
      if (currentUser != null) {
        currentUser.followed = false;
        anchor = currentUser.isZb();
      }
      liveNotifyOn = false;
      qaNotifyOn = false;
      updateViewsForFollow(false, anchor);
    }
  }

  public ExtraActionListener getExtraActionListener() {
    return extraActionListener;
  }

  public void setExtraActionListener(
      ExtraActionListener extraActionListener) {
    this.extraActionListener = extraActionListener;
  }

  /**
   * Optional hook, called on each follow click once the profile is loaded, before the block and
   * login checks.
   */
  private ExtraActionListener extraActionListener;

  public interface ExtraActionListener{
    void onExtraAction();
  }
}
