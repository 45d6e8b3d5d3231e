/*
 * Drives the account tab hosted by MainUI. It shows the user's profile, follow and fan counts,
 * answer price, own voice bubble and red dots, and sends each tapped row to another screen. The
 * profile is drawn first from the cached Account (loadUserCenter), then fetched from the server
 * each time the tab is shown (refreshUserCenter, fetchUserCenter). userCategory then picks one of
 * three layouts in updateViewsByCategory. The userCenter field is shared by the click handlers,
 * the EventBus subscribers and the player callback, and most subscribers patch it and the matching
 * views in place instead of rebuilding the whole screen.
 */
package com.alredor.lispon.ui.settings;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.LisponPrefs;
import com.alredor.library.utils.PreferenceStore;
import com.alredor.library.utils.PreferenceStoreFactory;
import com.alredor.library.utils.ToastUtil;
import com.alredor.library.widget.RoundImageView;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.event.DeleteAccountEvent;
import com.alredor.lispon.account.event.LoginEvent;
import com.alredor.lispon.account.event.LogoutEvent;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.manager.LoginChecker;
import com.alredor.lispon.account.ui.AccountManagerActivity;
import com.alredor.lispon.account.ui.WebActivity;
import com.alredor.lispon.databinding.UiSettingsBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.AppGlobalData;
import com.alredor.lispon.datasource.model.MessageCountResp;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.UserCenter;
import com.alredor.lispon.datasource.model.challenge.MessageCount;
import com.alredor.lispon.datasource.model.home.HomeDataCache;
import com.alredor.lispon.datasource.model.payment.RemainReward;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.ActiveEvent;
import com.alredor.lispon.event.AnswerChangedEvent;
import com.alredor.lispon.event.AnswerListChangedEvent;
import com.alredor.lispon.event.AnswerRefreshEvent;
import com.alredor.lispon.event.AnswerReloadEvent;
import com.alredor.lispon.event.AuthVaEvent;
import com.alredor.lispon.event.BgImgUpdatedEvent;
import com.alredor.lispon.event.DeleteSampleEvent;
import com.alredor.lispon.event.FollowEvent;
import com.alredor.lispon.event.PaymeDiamondEvent;
import com.alredor.lispon.event.RemarkEvent;
import com.alredor.lispon.event.SignatureEvent;
import com.alredor.lispon.event.TagsEvent;
import com.alredor.lispon.event.TwitterBindEvent;
import com.alredor.lispon.injection.ActivityModule;
import com.alredor.lispon.injection.UiComponent;
import com.alredor.lispon.player.AnswerFactory;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.presenter.MoneyContract;
import com.alredor.lispon.presenter.PaymentPresenter;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.theme.ThemeManager;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.MessageCenter;
import com.alredor.lispon.ui.MessageEvent;
import com.alredor.lispon.ui.base.BindingFragment;
import com.alredor.lispon.ui.challenge.MyChallengeUI;
import com.alredor.lispon.ui.messagecenter.MessageCenterActivity;
import com.alredor.lispon.ui.money.MoneyMainUI;
import com.alredor.lispon.ui.money.MyWalletActivity;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.rank.FansContributionActivity;
import com.alredor.lispon.ui.rank.FollowerActivity;
import com.alredor.lispon.ui.settings.auth.AuthWebActivity;
import com.alredor.lispon.ui.settings.live.LiveSettingActivity;
import com.alredor.lispon.ui.settings.msg.NotifySettingsActivity;
import com.alredor.lispon.ui.settings.person.AnswerPriceSettingActivity;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.ui.settings.product.ProductSettingActivity;
import com.alredor.lispon.ui.settings.qamanager.QAActivity;
import com.alredor.lispon.ui.settings.recorder.RecordActivity;
import com.alredor.lispon.ui.songsheet.MySongListActivity;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.lispon.view.ConfirmDialog;
import com.alredor.lispon.view.FirstLiveDialog;
import com.alredor.lispon.view.LiveTagTextView;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements Observer so the shared user-center LiveData can push profiles in, RewardView so the
 * injected PaymentPresenter can report balances, and ThemeListener and MessageCountListener so
 * theme changes and red-dot counts reach this tab.
 */
public class SettingFragment extends BindingFragment<UiSettingsBinding> implements Observer<UserCenter>, View.OnClickListener, MoneyContract.RewardView, ThemeManager.ThemeListener, MessageCenter.MessageCountListener {

    /**
     * Receives each value set on AppGlobalData's user-center LiveData, including the ones
     * fetchUserCenter and the FollowEvent handler set, but only while this fragment's lifecycle is
     * started.
     */
    @Override
    public void onChanged(@Nullable UserCenter userCenter) {
        updateUserCenterView(userCenter);
    }

    /**
     * Makes loadUserCenter run its body once per fragment instance; every later reload goes
     * through refreshUserCenter instead.
     */
    private boolean dataLoaded;
    /**
     * Selects the layout branch and gates several clicks. It is 2 whenever there is no account or
     * the user is not logged in. Otherwise it is copied from a non-null userCenter's category, so
     * the 0 and 1 branches always have a profile at the moment the value is set.
     */
    private int userCategory = 2;
    /**
     * Profile behind the views. It comes from the cached account or the latest server response,
     * event handlers mutate it in place, and it may be null until one of those sources fills it.
     */
    private UserCenter userCenter;
    /**
     * Hosting activity, used only to show the network error from checkLogin; a host that is not a
     * MainUI makes the cast in onAttach throw ClassCastException.
     */
    private MainUI mainUI;
    /**
     * Account uid as a string, set by loadUserCenter and refreshUserCenter and passed to the song
     * list screen.
     */
    private String userId;
    /**
     * Filled by the injection in onCreate and replaced whenever reloadDataAndState injects again;
     * it reports back through onGetAccount and onError.
     */
    PaymentPresenter presenter;
    /**
     * Label prefixes read from resources in onViewCreated; updateFollowerCount and updateFansCount
     * append the numbers to them.
     */
    private String fansTitle, followTitle;

    @Override
    public int getLayoutId() {
        return R.layout.ui_settings;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainUI = (MainUI) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so subscribers keep receiving events
        // while the view is torn down and rebuilt.
        EventBus.getDefault().register(this);
        // Passing the fragment as lifecycle owner means LiveData drops the observer by itself on
        // destroy, and delivers values only while started.
        AppGlobalData.getsInstance().getUserCenterLiveData().observe(this, this);
        // Injection must finish before onStart, which calls presenter.start() on the injected
        // field.
        UiComponent.builder().activityModule(new ActivityModule(this, null)).appComponent(LisponApp.getInstance().getAppComponent()).build().inject(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the presenter on each start so its results reach the RewardView methods again.
        presenter.start();
    }

    /**
     * Set to true the first time the tab is shown and not set back to false here, so subscribers
     * gated on it keep acting after the tab has been hidden.
     */
    private boolean visibleToUser = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The pager can call this before the view exists, so each branch runs independently of the
        // view lifecycle methods.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleToUser = true;
            // The shared copy is synced first, then this tab fetches its own copy from the server;
            // the fetched result is also pushed into the same LiveData.
            AppGlobalData.getsInstance().syncUserCenter();
            refreshUserCenter();

            // Asks for unread message flags each time the tab is shown; the error callback is
            // empty, so on failure the cached flags and dots stay as they were.
            RemoteApi.getUnReadMsgCount(new AccountCallback() {
                @Override
                public void onCallback(Object user) {
                    // The cast assumes getUnReadMsgCount always delivers a
                    // LspResponse<MessageCountResp>.
                    handleMessageCount((LspResponse<MessageCountResp>) user);
                }

                private void handleMessageCount(LspResponse<MessageCountResp> resp) {
                    // Each flag is stored in HomeDataCache even when false, but an event is posted
                    // only when at least one is true. For example question=false, sys=true and the
                    // rest false give hasMessage=true and one MessageEvent(true, 1); all false
                    // posts nothing.
                    if (resp.isSuccess()) {
                        HomeDataCache.getInstance().setHasAnswerMsg(resp.data.question);
                        HomeDataCache.getInstance().setHasCommentMsg(resp.data.comment);
                        HomeDataCache.getInstance().setHasSysMsg(resp.data.sys);
                        HomeDataCache.getInstance().setHasLikeMsg(resp.data.like);
                        HomeDataCache.getInstance().setHasSampleVoiceLikeMsg(resp.data.likeSampleVoice);
                        boolean hasMessage = resp.data.question || resp.data.sys || resp.data.comment || resp.data.like || resp.data.likeSampleVoice;
                        if (hasMessage) {
                            //绑定红点显示
                            EventBus.getDefault().post(new MessageEvent(hasMessage, 1));
                        }
                    }
                }

                @Override
                public void onError(int code, int errorCode) {

                }
            });
        } else {
            // Hiding the tab stops a previewed voice. This fires even before the tab has
            // been shown once.
            PlayerManager.getInstance().playNext();
        }
    }

    /**
     * Built in onViewCreated from the activity and used to inflate the tag chips in bindUserInfo
     * and the TagsEvent handler.
     */
    private LayoutInflater inflater;

    @Override
    public void onDestroy() {
        // Undoes what was registered in onCreate and onViewCreated: the EventBus registration, the
        // MessageCenter listener (already removed in onDestroyView, a second removal is harmless
        // to the caller here) and the player callback.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MessageCenter.getInstance().removeListener(this);
        PlayerManager.getInstance().removeCallback(playerListener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The inflater and both titles must be ready before loadUserCenter below, because it can
        // reach bindUserInfo, which uses all three.
        inflater = LayoutInflater.from(activity);
        followTitle = activity.getString(R.string.follower_activity_title_follow);
        fansTitle = activity.getString(R.string.follower_activity_title_fans);
        // Every clickable view shares this fragment as listener, and onClick tells them apart by
        // reference; switchKeyUnlogin gets its listener later, in the category 2 layout branch.
        binding.ivHeader.setOnClickListener(this);
        binding.startLive.setOnClickListener(this);
        binding.follow.setOnClickListener(this);
        binding.fans.setOnClickListener(this);
        binding.btnPersonSettings.setOnClickListener(this);
        binding.loginBn.setOnClickListener(this);
        binding.titleBar.topMoney.setOnClickListener(this);
        binding.titleBar.songPlayGif.setOnClickListener(this);
        binding.bubbleLayout.setOnClickListener(this);
        binding.answerPriceLayout.setOnClickListener(this);
        binding.music.setOnClickListener(this);
        binding.fansRanking.setOnClickListener(this);
        binding.settings.setOnClickListener(this);
        binding.answerList.setOnClickListener(this);
        binding.songList.setOnClickListener(this);
        binding.message.setOnClickListener(this);
        binding.notice.setOnClickListener(this);
        binding.switchKey.setOnClickListener(this);
        binding.myChallenge.setOnClickListener(this);
        binding.applyAnchorLayout.setOnClickListener(this);
        binding.myAccount.setOnClickListener(this);
        binding.myEarning.setOnClickListener(this);
        // Player state changes drive the title-bar play icon and the voice bubble; the callback
        // stays registered until onDestroy.
        PlayerManager.getInstance().addCallback(playerListener);
        MessageCenter.getInstance().addListener(this);
        // Shows the cached profile at once, without waiting for the network fetch triggered by
        // visibility.
        loadUserCenter();
        binding.titleBar.topTitle.setText(R.string.setting_fragment_title);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // MessageCount callbacks write to binding views, so they are cut off as soon as the view
        // goes.
        MessageCenter.getInstance().removeListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the current theme right after registering, so the first frame is themed without
        // waiting for a change.
        ThemeManager.INSTANCE.addListener(this);
        onThemeChanged(ThemeManager.INSTANCE.getTheme());
    }

    @Override
    public void onClick(View view) {
        // A chain of identity checks; exactly one branch runs per tap, and a view with no branch
        // does nothing.
        if (binding.titleBar.topMoney == view) {
            MoneyMainUI.start(activity);
            StatisticHelper2.recordValue("click_money_icon", "SettingTitle");

        } else if (binding.titleBar.songPlayGif == view) {
            PlayerActivity.startPlayer(activity);

        } else if (binding.ivHeader == view) {
            // checkLogin may open the login screen and returns false when offline or not logged
            // in; the profile page also needs a loaded userCenter.
            if (checkLogin() && userCenter != null) {
                PersonPageActivity.start(activity, userCenter.id);
            }
        } else if (binding.startLive == view) {
            // Going live needs three things: a login, a profile and category 1. Without a login
            // the login screen opens. With a login but a different category, or no profile, the
            // auth dialog shows instead.
            if (AccountManager.isLoggedIn()) {
                if (userCenter != null && userCategory == 1) {
                    // Until the "live_start_dialog_show" preference is true, the first-live dialog
                    // is shown and its start callback opens the live settings; this code only
                    // reads that preference.
                    if (LisponPrefs.getBoolean2("live_start_dialog_show", false)) {
                        LiveSettingActivity.start(activity);
                    } else {
                        FirstLiveDialog dialog = new FirstLiveDialog(activity);
                        dialog.show();
                        dialog.setListener(new FirstLiveDialog.StartLiveListener() {
                            @Override
                            public void onStart() {
                                LiveSettingActivity.start(activity);
                            }
                        });
                    }

                    // Recorded for both the direct path and the dialog path, before the user
                    // confirms anything in the dialog.
                    StatisticHelper2.recordOnce("setting_start_live");
                } else {
                    showAuthDialog();
                }
            } else {
                AccountManagerActivity.start(activity);
            }
        } else if (binding.btnPersonSettings == view) {
            StatisticHelper2.recordOnce("action_click_person_setting");
            if (checkLogin()) {
                // Opened only when checkLogin returns true, passing the current userCenter object
                // to the settings screen.
                PersonSettingsActivity.start(activity, userCenter);
            }

        } else if (binding.loginBn == view) {
            // Used only for its side effects: redirect to login, show the network error, or load
            // the cached profile.
            checkLogin();

        } else if (binding.bubbleLayout == view) {
            if (userCenter != null) {
                // With a recorded voice, the user's own voice is played as a one-item playlist
                // starting at index 0; with none, the recorder opens. Nothing happens while
                // userCenter is null.
                if (!TextUtils.isEmpty(userCenter.myvoice)) {
                    RecommendAnswer answer = AnswerFactory.createAnswer((int) userCenter.id, userCenter.myvoice);
                    List<RecommendAnswer> data = new ArrayList<>();
                    data.add(answer);
                    PlayerManager.getInstance().playList(AnswerFactory.asList(data), 0);
                } else {
                    RecordActivity.start(activity);
                }
            }

        } else if (binding.follow == view) {
            if (userCenter != null) {
                // The last argument selects the list: 0 for the accounts this user follows, 1 for
                // fans in the next branch, each paired with its matching count.
                FollowerActivity.start(activity, String.valueOf(userCenter.id), userCenter.focusNum, 0);
            }

        } else if (binding.fans == view) {
            if (userCenter != null) {
                FollowerActivity.start(activity, String.valueOf(userCenter.id), userCenter.fansNum, 1);
            }

        } else if (binding.answerPriceLayout == view) {
            if (userCenter != null) {
                // Only category 1 opens the price editor. Request code 100 is the one
                // onActivityResult reads the new prices back for.
                if (userCategory == 1) {
                    Intent intent = new Intent(getActivity(), AnswerPriceSettingActivity.class);
                    intent.putExtra("intent_extra_user_center", userCenter);
                    startActivityForResult(intent, 100);
                }
            }
        } else if (binding.switchKeyUnlogin == view) {
            AccountManagerActivity.start(getActivity());

        } else if (binding.music == view) {
            // The current user id is appended as the query value, so the page receives whatever
            // AccountManager.getUserId returns, even when nobody is logged in.
            String url = "https://app.example/jasrac/views/index.html?bduss=" + AccountManager.getUserId();
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("intent_extra_key_url", url);
            startActivity(intent);
            // The statistic is recorded only for a signed-in account that is not VIP.
            if (AccountManager.getUser() != null && !AccountManager.getUser().isVip()) {
                StatisticHelper2.recordOnce("music_report_click");
            }
        } else if (binding.fansRanking == view) {
            // Any category other than 2 with a loaded profile opens the ranking; otherwise the
            // login screen opens.
            if (userCenter != null && userCategory != 2) {
                FansContributionActivity.start(activity, String.valueOf(userCenter.id), userCenter.userNick);
            } else {
                AccountManagerActivity.start(getActivity());
            }

        } else if (binding.settings == view) {
            Intent intent = new Intent(getActivity(), ProductSettingActivity.class);
            // Started with request code 101, which onActivityResult does not act on.
            startActivityForResult(intent, 101);

        } else if (binding.songList == view) {
            // requireLogin returns false when the user must log in first, and the list opens only
            // when it returns true.
            if (LoginChecker.requireLogin(getActivity())) {
                MySongListActivity.startWithUserId(activity, userId);
            }

        } else if (binding.answerList == view) {
            QAActivity.start(activity, "Setting");

        } else if (binding.notice == view) {
            NotifySettingsActivity.start(activity);

        } else if (binding.message == view) {
            if (LoginChecker.requireLogin(getActivity())) {
                Intent intent = new Intent(getActivity(), MessageCenterActivity.class);
                startActivity(intent);
            }

        } else if (binding.switchKey == view) {
            // The switch's checked state is sent as 1 or 0 both to statistics and to the server.
            StatisticHelper2.recordAmountGeneric("is_accept_question", binding.switchKey.isChecked() ? 1 : 0);
            RemoteApi.setActive(binding.switchKey.isChecked() ? 1 : 0, new LegacyCallback() {
                @Override
                public void onCallback(Object lspResponse) {
                    handleSetActive((LspResponse<Integer>) lspResponse);
                }

                private void handleSetActive(LspResponse<Integer> resp) {
                    // A null response counts as failure. The failure toast depends on
                    // connectivity: a general failure message when online, the no-network message
                    // when offline.
                    if ((resp != null && resp.isSuccess())) {
                        if (!binding.switchKey.isChecked()) {
                        }
                    } else {
                        if (AppUtils.isNetworkConnected(activity)) {
                            ToastUtil.showResId(R.string.setting_answer_price_fail);
                        } else {
                            ToastUtil.showResId(R.string.no_network_toast);
                        }
                    }
                }
            });
        } else if (binding.myChallenge == view) {

            if (LoginChecker.requireLogin(getContext())) {
                // 这里取得是上次获取的状态，读取后清空
                MessageCount messageCount = MessageCenter.getInstance().getMessageCount();
                // A fresh MessageCount replaces the stored one, so the next tap starts from its
                // defaults unless MessageCenter stores new counts in between.
                MessageCenter.getInstance().setMessageCount(new MessageCount());
                // 使用上次进入时的状态
                MyChallengeUI.start(getActivity(), messageCount.invite, messageCount.joined, messageCount.joinedBeInvited);
            }
        } else if (binding.applyAnchorLayout == view) {
            if (checkLogin()) {
                // Only category 0 users with no pending authingVA request get the recruitment
                // page.
                if (userCenter != null && !userCenter.authingVA && userCenter.category == 0) {
                    AuthWebActivity.start(activity, "http://app.example/special/recruitment.html", "", "auth_zb_from_person");
                }
            }
        } else if (binding.myAccount == view) {
            MoneyMainUI.start(getActivity());
            StatisticHelper2.recordValue("click_money_icon", "SettingItem");
        } else if (binding.myEarning == view) {
            MyWalletActivity.start(getActivity());
            StatisticHelper2.recordOnce("click_my_earning");
        }
    }

    private void showAuthDialog() {
        // A missing profile is treated as already authing, which picks the authing text and a
        // dialog whose extra button only dismisses.
        boolean isAuthIng = userCenter != null ? userCenter.authingVA : true;
        final boolean isAuth = isAuthIng;
        // The message, the extra button's label and the final boolean all follow isAuth.
        final ConfirmDialog dialog = new ConfirmDialog(activity, isAuth ? R.string.main_auth_authing : R.string.main_auth_not_authing, isAuth ? R.string.search_history_clear_confirm : R.string.main_auth_ok, R.string.dialog_cancel, isAuth ? false : true);
        dialog.setExtraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only when no request is pending does the extra button open the recruitment page;
                // both cases dismiss the dialog.
                if (!isAuth) {
                    AuthWebActivity.start(activity, "http://app.example/special/recruitment.html", "", "auth_zb");
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns true only when online and logged in. Offline shows MainUI's network error and
     * returns false without redirecting. Logged in but with no cached profile opens the login
     * screen yet still returns true.
     */
    private boolean checkLogin() {
        boolean login = false;
        if (AppUtils.isNetworkConnected(activity)) {
            login = AccountManager.isLoggedIn();
            if (!login) {
                // 未登录，跳转到登录界面
                AccountManagerActivity.start(activity);
            } else {
                if (AccountManager.getUser().userCenter == null) {
                    AccountManagerActivity.start(activity);
                } else {
                    // After the first call this does nothing because dataLoaded is already set, so
                    // it never replaces data fetched from the server.
                    loadUserCenter();
                }
            }
        } else {
            mainUI.showNetworkError();
        }
        return login;
    }

    /**
     * Reads only the locally saved account, with no network call, and falls back to category 2
     * when the account or its profile is missing.
     */
    private void loadUserCenter() {
        if (!dataLoaded) {
            dataLoaded = true;
            // 首先设置本地资料
            Account user = AccountManager.getUser();
            if (user != null) {
                userId = String.valueOf(user.getUid());
                userCenter = user.userCenter;
                if (userCenter == null) {
                    userCategory = 2;
                } else {
                    userCategory = userCenter.category;
                }
            } else {
                userCategory = 2;
            }
            updateViewsByCategory();
        }
    }

    /**
     * A logged-in account triggers a server fetch whose callback redraws the views. No account, or
     * an account that is not logged in, switches straight to the category 2 layout.
     */
    private void refreshUserCenter() {
        Account user = AccountManager.getUser();
        if (user != null) {
            userId = String.valueOf(user.getUid());
            if (AccountManager.isLoggedIn()) {
                fetchUserCenter(userId);
            } else {
                userCategory = 2;
                updateViewsByCategory();
            }
        } else {
            userCategory = 2;
            updateViewsByCategory();
        }
    }

    /**
     * The response is applied in order: field, pending count, shared LiveData, saved account,
     * category, layout. userCenter is assigned first, so onChanged and updateViewsByCategory both
     * see the new profile.
     */
    private void fetchUserCenter(String userId) {
        RemoteApi.getUserCenter(userId, new LegacyCallback() {
            @Override
            public void onCallback(Object lspResponse) {
                handleUserCenter((LspResponse<UserCenter>) lspResponse);
            }

            private void handleUserCenter(LspResponse<UserCenter> resp) {
                // 服务器返回成功时更新本地用户资料和界面
                if (resp != null && resp.data != null && AccountManager.getUser() != null) {
                    userCenter = resp.data;
                    LisponApp.getInstance().getAppComponent().getRepository().setPendingCount(userCenter.coinPointBalance);
                    // setValue notifies active observers immediately, so onChanged redraws the
                    // follower count and earning balance before the layout below is rebuilt.
                    AppGlobalData.getsInstance().getUserCenterLiveData().setValue(userCenter);
                    AccountManager.getUser().userCenter = userCenter;
                    AccountManager.saveUser(AccountManager.getUser());
                    userCategory = userCenter.category;
                    updateViewsByCategory();
                }
            }
        });
    }

    /**
     * Each of the three branches sets every shared view's visibility itself, so switching
     * categories never leaves the previous branch's state behind; any other value changes nothing.
     */
    private void updateViewsByCategory() {
        PreferenceStore store = PreferenceStoreFactory.getPreferences("local_data");

        switch (userCategory) {
            case 0:
                binding.applyAnchor.setVisibility(View.GONE);
                binding.hasLoginView.setVisibility(View.VISIBLE);
                binding.fansRanking.setVisibility(View.VISIBLE);
                binding.fansContainer.setVisibility(View.VISIBLE);
                binding.answerPriceLayout.setVisibility(View.VISIBLE);
                binding.answerPrice.setText(R.string.setting_answer_price_accept);
                binding.answerPrice.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(activity, R.drawable.ic_answer_price), null, null, null);
                binding.price.setVisibility(View.GONE);
                binding.coinPrice.setVisibility(View.GONE);
                binding.switchKey.setVisibility(View.VISIBLE);
                binding.switchKeyUnlogin.setVisibility(View.GONE);
                // The accept switch mirrors isActive, checked only when it equals 1, including
                // when no profile is loaded.
                if (null != userCenter && userCenter.isActive == 1) {
                    binding.switchKey.setChecked(true);
                } else {
                    binding.switchKey.setChecked(false);
                }
                binding.music.setVisibility(View.VISIBLE);
                // bindUserInfo reads userCenter without null checks; this branch is reached only
                // after a category copied from a non-null profile.
                bindUserInfo();
                binding.tvNick.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                binding.applyAnchorLayout.setVisibility(View.VISIBLE);
                // While a request is pending, the row shows the submitted text, hides its arrow
                // and stops taking clicks; otherwise it is reopened.
                if (userCenter != null && userCenter.authingVA) {
                    binding.authVaStatus.setText(R.string.setting_auth_va_commit_suc);
                    binding.rightArrow.setVisibility(View.GONE);
                    binding.applyAnchorLayout.setClickable(false);
                } else {
                    binding.authVaStatus.setText(R.string.setting_auth_va_not_commit);
                    binding.rightArrow.setVisibility(View.VISIBLE);
                    binding.applyAnchorLayout.setClickable(true);
                }
                break;
            case 1:
                binding.applyAnchor.setVisibility(View.GONE);
                binding.hasLoginView.setVisibility(View.VISIBLE);
                binding.fansRanking.setVisibility(View.VISIBLE);
                binding.fansContainer.setVisibility(View.VISIBLE);
                binding.answerPriceLayout.setVisibility(View.VISIBLE);
                binding.answerPrice.setText(R.string.answer_price_title);
                binding.answerPrice.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(activity, R.drawable.ic_answer_price), null, ContextCompat.getDrawable(activity, R.drawable.ic_right_arrow), null);
                binding.switchKey.setVisibility(View.GONE);
                binding.switchKeyUnlogin.setVisibility(View.GONE);
                binding.music.setVisibility(View.VISIBLE);
                bindUserInfo();
                // Price display rules, repeated in the PaymeDiamondEvent and ActiveEvent handlers,
                // so all three must change together. Example: paymeDiamond=5, paymeCoin=0 shows
                // price "5" and hides coinPrice. With both 0, the free text shows without the coin
                // icon. isActive other than 1 shows the closed text.
                if (userCenter != null && userCenter.isActive == 1) {
                    if (userCenter.paymeDiamond > 0) {
                        binding.price.setVisibility(View.VISIBLE);
                        binding.price.setText(String.valueOf(userCenter.paymeDiamond));
                    } else {
                        binding.price.setVisibility(View.GONE);
                    }

                    if (userCenter.paymeCoin > 0) {
                        binding.coinPrice.setVisibility(View.VISIBLE);
                        binding.coinPrice.setText(String.valueOf(userCenter.paymeCoin));
                        binding.coinPrice.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_coin_20),
                                null, null, null);
                    } else {
                        binding.coinPrice.setVisibility(View.GONE);
                    }

                    if (userCenter.paymeCoin == 0 && userCenter.paymeDiamond == 0) {
                        binding.price.setVisibility(View.GONE);
                        binding.coinPrice.setVisibility(View.VISIBLE);
                        binding.coinPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        binding.coinPrice.setText(R.string.string_free);
                    }
                } else {
                    binding.price.setVisibility(View.GONE);
                    binding.coinPrice.setVisibility(View.VISIBLE);
                    binding.coinPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    binding.coinPrice.setText(R.string.setting_answer_price_closed);
                }

                // Category 1 gets an extra drawable after the nickname and hides the apply row;
                // category 0 clears that drawable.
                binding.tvNick.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity, R.drawable.comment_auth), null);
                binding.applyAnchorLayout.setVisibility(View.GONE);
                break;
            case 2:
                binding.applyAnchor.setVisibility(View.VISIBLE);
                binding.hasLoginView.setVisibility(View.GONE);
                binding.fansContainer.setVisibility(View.GONE);
                binding.music.setVisibility(View.GONE);
                binding.fansRanking.setVisibility(View.VISIBLE);
                binding.answerPriceLayout.setVisibility(View.VISIBLE);
                binding.answerPrice.setText(R.string.setting_answer_price_accept);
                binding.answerPrice.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(activity, R.drawable.ic_answer_price), null, null, null);
                binding.price.setVisibility(View.GONE);
                binding.coinPrice.setVisibility(View.GONE);
                binding.switchKey.setVisibility(View.GONE);
                binding.switchKeyUnlogin.setVisibility(View.VISIBLE);
                // The only place the logged-out switch gets its click listener, so its branch in
                // onClick works only after this layout has been shown once.
                binding.switchKeyUnlogin.setOnClickListener(this);
                // Written every time this branch runs, not only the first time.
                store.putBoolean("common_user_init", true);
                binding.applyAnchorLayout.setVisibility(View.VISIBLE);
                binding.authVaStatus.setText(R.string.setting_auth_va_not_commit);
                binding.rightArrow.setVisibility(View.VISIBLE);
                binding.applyAnchorLayout.setClickable(true);
                break;
        }
    }

    /**
     * Requires a non-null userCenter. Avatar, nickname, signature, tags, up to three fan
     * portraits, voice bubble and both counts are all redrawn from it.
     */
    private void bindUserInfo() {
        // With no Glide instance for the activity, the avatar image is left as it was.
        if (null != GlideWrap.getGlide(activity)) {
            GlideWrap.getGlide(activity).load(userCenter.portrait).placeholder(R.drawable.avatar_default_ic).error(R.drawable.avatar_default_ic).crossFade().into(binding.ivHeader);
        }
        binding.tvNick.setText(userCenter.userNick);
        binding.signature.setText(userCenter.signature);

        if (userCenter.userTags != null && !userCenter.userTags.isEmpty()) {
            binding.tagLayout.setVisibility(View.VISIBLE);
            // Chips are rebuilt from scratch so a shorter tag list leaves no stale chips;
            // inflating with a null root means each chip needs its layout params set by hand, here
            // with an 18 pixel right margin.
            binding.tagLayout.removeAllViews();
            for (int i = 0; i < userCenter.userTags.size(); i++) {
                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lParams.setMargins(0, 0, 18, 0);
                LiveTagTextView view = (LiveTagTextView) inflater.inflate(R.layout.item_live_tag, null);
                view.setTextAndBackground(userCenter.userTags.get(i));
                view.setLayoutParams(lParams);
                binding.tagLayout.addView(view);
            }
        } else {
            binding.tagLayout.setVisibility(View.GONE);
        }
        //粉丝图
        if (userCenter.fansPortraits != null && !userCenter.fansPortraits.isEmpty()) {
            binding.fansContainer.setVisibility(View.VISIBLE);
            binding.noFansRanking.setVisibility(View.GONE);
            int size = 0;
            // At most three portraits are shown. Example: 2 portraits give size 2, fan2 visible,
            // fan3 gone, and the loop loads fan1 and fan2; 1 portrait hides both fan2 and fan3.
            // fan1's own visibility is never changed here.
            if (userCenter.fansPortraits.size() >= 3) {
                size = 3;
                binding.fan2.setVisibility(View.VISIBLE);
                binding.fan3.setVisibility(View.VISIBLE);
            } else {
                size = userCenter.fansPortraits.size();
                if (size == 1) {
                    binding.fan2.setVisibility(View.GONE);
                } else {
                    binding.fan2.setVisibility(View.VISIBLE);
                }
                binding.fan3.setVisibility(View.GONE);
            }
            for (int i = 0; i < size; i++) {
                RoundImageView view = null;
                if (i == 0) {
                    view = binding.fan1;
                } else if (i == 1) {
                    view = binding.fan2;
                } else {
                    view = binding.fan3;
                }
                if (null != GlideWrap.getGlide(activity)) {
                    GlideWrap.getGlide(activity).load(userCenter.fansPortraits.get(i)).placeholder(R.drawable.avatar_default_ic).error(R.drawable.avatar_default_ic).crossFade().into(view);
                }
            }
        } else {
            binding.fansContainer.setVisibility(View.GONE);
            binding.noFansRanking.setVisibility(View.VISIBLE);
        }

        // A recorded voice switches the bubble background and shows its formatted length; no voice
        // shows the waiting background and empty text.
        if (userCenter.myvoice != null && !userCenter.myvoice.isEmpty()) {
            binding.bubbleLayout.setBackgroundResource(R.drawable.home_bubble_free);
            binding.recordMsg.setText(AppUtils.formatShortDuration(userCenter.myvoiceLength));
        } else {
            binding.bubbleLayout.setBackgroundResource(R.drawable.ic_wait_answer);
            binding.recordMsg.setText("");
        }

        updateFollowerCount(userCenter.focusNum);
        updateFansCount(userCenter.fansNum);
    }

    /**
     * The count is separated by two spaces and coloured from the last space to the end. Example:
     * title "Follow" and 12 give "Follow  12"; lastIndexOf(" ") is 7 and the length is 10, so "
     * 12" is coloured. Spaces inside the title do not matter, since the number contains none.
     */
    private void updateFollowerCount(int count) {
        String followerStr = followTitle + "  " + count;
        SpannableString spannableString = new SpannableString(followerStr);
        int start = followerStr.lastIndexOf(" ");
        int end = followerStr.length();
        spannableString.setSpan(new ForegroundColorSpan(0xff1dd5c6), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.follow.setText(spannableString);
    }

    /**
     * Same layout and colouring as updateFollowerCount, applied to the fans row.
     */
    private void updateFansCount(int count) {
        String fansStr = fansTitle + "  " + count;
        SpannableString spannableString = new SpannableString(fansStr);
        int start = fansStr.lastIndexOf(" ");
        int end = fansStr.length();
        spannableString.setSpan(new ForegroundColorSpan(0xff1dd5c6), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.fans.setText(spannableString);
    }

    /**
     * A new injection replaces the presenter, so it holds state for the account now logged in, and
     * start runs on that new instance.
     */
    private void reloadDataAndState() {
        //重新依赖注入
        UiComponent.builder().activityModule(new ActivityModule(this, null)).appComponent(LisponApp.getInstance().getAppComponent()).build().inject(this);
        //重置Presenter状态
        presenter.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent loginEvent) {
        // Only a successful login seen while the tab has been shown refetches the profile, but
        // every login event reinjects the presenter.
        if (loginEvent.isSuccess()) {
            if (visibleToUser) {
                refreshUserCenter();
            }
        }
        reloadDataAndState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogoutEvent logoutEvent) {
        // The message dot is cleared directly, and refreshUserCenter then finds no logged-in user
        // and shows the category 2 layout.
        binding.message.setShowDot(false);
        refreshUserCenter();
        reloadDataAndState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeleteAccountEvent deleteAccountEvent) {
        // Only a successful deletion refreshes the profile; the presenter is reloaded either way.
        if (deleteAccountEvent.isSuccess()) {
            refreshUserCenter();
        }
        reloadDataAndState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FollowEvent followEvent) {
        // A follow adds one and an unfollow subtracts one, without bounds. Pushing the object into
        // LiveData makes onChanged redraw the follower text; the fans count is not touched.
        if (visibleToUser && null != userCenter) {
            if (followEvent.followed) {
                userCenter.focusNum = userCenter.focusNum + 1;
            } else {
                userCenter.focusNum = userCenter.focusNum - 1;
            }
            AppGlobalData.getsInstance().getUserCenterLiveData().setValue(userCenter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PaymeDiamondEvent paymeDiamondEvent) {
        // Stores the new prices and redraws the price views for category 1. For category 0 it only
        // warns, with a toast, when accepting is off.
        if (visibleToUser && null != userCenter) {
            userCenter.paymeDiamond = paymeDiamondEvent.diamond;
            userCenter.paymeCoin = paymeDiamondEvent.coin;
            if (userCategory == 1) {
                if (userCenter.isActive == 1) {
                    if (userCenter.paymeDiamond > 0) {
                        binding.price.setVisibility(View.VISIBLE);
                        binding.price.setText(String.valueOf(userCenter.paymeDiamond));
                    } else {
                        binding.price.setVisibility(View.GONE);
                    }

                    if (userCenter.paymeCoin > 0) {
                        binding.coinPrice.setVisibility(View.VISIBLE);
                        binding.coinPrice.setText(String.valueOf(userCenter.paymeCoin));
                        binding.coinPrice.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_coin_20),
                                null, null, null);
                    } else {
                        binding.coinPrice.setVisibility(View.GONE);
                    }

                    if (userCenter.paymeCoin == 0 && userCenter.paymeDiamond == 0) {
                        binding.price.setVisibility(View.GONE);
                        binding.coinPrice.setVisibility(View.VISIBLE);
                        binding.coinPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        binding.coinPrice.setText(R.string.string_free);
                    }
                } else {
                    binding.price.setVisibility(View.GONE);
                    binding.coinPrice.setVisibility(View.VISIBLE);
                    binding.coinPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    binding.coinPrice.setText(R.string.setting_answer_price_closed);
                }
            } else if (userCategory == 0) {
                if (userCenter.isActive != 1) {
                    ToastUtil.showResId(R.string.setting_answer_price_close_toast);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerListChangedEvent paymeDiamondEvent) {
        if (visibleToUser && null != userCenter) {
            // The event's userNick field is taken as the new nickname. The saved account is
            // cleared and saved again so the stored copy carries the new name.
            userCenter.userNick = paymeDiamondEvent.userNick;
            binding.tvNick.setText(userCenter.userNick);
            Account account = AccountManager.getUser();
            if (account != null) {
                account.setUserName(userCenter.userNick);
                AccountManager.clearUser();
                AccountManager.saveUser(account);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SignatureEvent signatureEvent) {
        if (visibleToUser && null != userCenter) {
            // Patches the signature field and its view only; nothing is saved to the account.
            userCenter.signature = signatureEvent.signature;
            binding.signature.setText(userCenter.signature);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerChangedEvent answerChangedEvent) {
        if (visibleToUser && null != userCenter) {
            // The event's portrait field is taken as the new avatar URL and loaded into the
            // header; it is skipped when Glide is unavailable.
            userCenter.portrait = answerChangedEvent.portrait;
            if (null != GlideWrap.getGlide(activity)) {
                GlideWrap.getGlide(activity).load(userCenter.portrait).placeholder(R.drawable.avatar_default_ic).error(R.drawable.avatar_default_ic).crossFade().into(binding.ivHeader);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerReloadEvent answerReloadEvent) {
        if (visibleToUser && null != userCenter) {
            userCenter.myvoice = answerReloadEvent.voice;
            userCenter.myvoiceLength = answerReloadEvent.voiceLength;
            // The bubble is set here only for category 1 with a voice; the server refetch that
            // follows rebuilds the bubble through bindUserInfo for whatever category comes back.
            if (userCategory == 1 && userCenter.myvoice != null && !userCenter.myvoice.isEmpty()) {
                binding.bubbleLayout.setBackgroundResource(R.drawable.home_bubble_free);
                binding.recordMsg.setText(AppUtils.formatShortDuration(userCenter.myvoiceLength));
            } else {
                binding.bubbleLayout.setBackgroundResource(R.drawable.ic_wait_answer);
                binding.recordMsg.setText("");
            }
            AppGlobalData.getsInstance().syncUserCenter();
            refreshUserCenter();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeleteSampleEvent deleteSampleEvent) {
        // Nothing is patched locally; the profile is synced and refetched so the layout follows
        // the server's view.
        if (visibleToUser && null != userCenter) {
            AppGlobalData.getsInstance().syncUserCenter();
            refreshUserCenter();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BgImgUpdatedEvent b) {
        // Only the field changes; nothing on screen shows the background image.
        userCenter.bgimg = b.url;
    }

    /**
     * This handles a different LoginEvent type from the account package one, and reads its
     * loggedIn field. Unlike that handler, it does not reinject the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(com.alredor.lispon.event.LoginEvent loginEvent) {
        if (loginEvent.loggedIn) {
            if (visibleToUser) {
                refreshUserCenter();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerRefreshEvent answerRefreshEvent) {
        // Updated even while the tab has never been shown, and with no visible change.
        if (null != userCenter) {
            userCenter.introduction = answerRefreshEvent.introduction;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RemarkEvent remarkEvent) {
        // Same as above: the field is patched whenever a profile exists, and nothing is redrawn.
        if (null != userCenter) {
            userCenter.remark = remarkEvent.remark;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TagsEvent tagsEvent) {
        if (visibleToUser && null != userCenter) {
            // Rebuilds the chips exactly as bindUserInfo does; an empty or null list hides the
            // row.
            userCenter.userTags = tagsEvent.tags;

            if (userCenter.userTags != null && !userCenter.userTags.isEmpty()) {
                binding.tagLayout.setVisibility(View.VISIBLE);
                binding.tagLayout.removeAllViews();
                for (int i = 0; i < userCenter.userTags.size(); i++) {
                    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lParams.setMargins(0, 0, 18, 0);
                    LiveTagTextView view = (LiveTagTextView) inflater.inflate(R.layout.item_live_tag, null);
                    view.setTextAndBackground(userCenter.userTags.get(i));
                    view.setLayoutParams(lParams);
                    binding.tagLayout.addView(view);
                }
            } else {
                binding.tagLayout.setVisibility(View.GONE);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActiveEvent activeEvent) {
        // Also checks isAdded, then applies the same price display rules as updateViewsByCategory
        // for category 1, or the closed-answers toast for category 0.
        if (isAdded() && visibleToUser && null != userCenter) {
            //切换价格
            userCenter.isActive = activeEvent.isActive;
            if (userCategory == 1) {
                if (userCenter.isActive == 1) {
                    if (userCenter.paymeDiamond > 0) {
                        binding.price.setVisibility(View.VISIBLE);
                        binding.price.setText(String.valueOf(userCenter.paymeDiamond));
                    } else {
                        binding.price.setVisibility(View.GONE);
                    }

                    if (userCenter.paymeCoin > 0) {
                        binding.coinPrice.setVisibility(View.VISIBLE);
                        binding.coinPrice.setText(String.valueOf(userCenter.paymeCoin));
                        binding.coinPrice.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_coin_20),
                                null, null, null);
                    } else {
                        binding.coinPrice.setVisibility(View.GONE);
                    }

                    if (userCenter.paymeCoin == 0 && userCenter.paymeDiamond == 0) {
                        binding.price.setVisibility(View.GONE);
                        binding.coinPrice.setVisibility(View.VISIBLE);
                        binding.coinPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        binding.coinPrice.setText(R.string.string_free);
                    }
                } else {
                    binding.price.setVisibility(View.GONE);
                    binding.coinPrice.setVisibility(View.VISIBLE);
                    binding.coinPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    binding.coinPrice.setText(R.string.setting_answer_price_closed);
                }
            } else if (userCategory == 0) {
                if (userCenter.isActive != 1) {
                    ToastUtil.showResId(R.string.setting_answer_price_close_toast);
                }
            }
        }
    }


    /**
     * No thread mode is given, so EventBus delivers this on the posting thread; it only sets a
     * field, and only when the bind succeeded.
     */
    @Subscribe
    public void onMessageEvent(TwitterBindEvent twitterBindEvent) {
        if (visibleToUser && null != userCenter) {
            if (twitterBindEvent.isSuccess())
                userCenter.webpage = twitterBindEvent.webpage;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AuthVaEvent authVaEvent) {
        // Runs even without a profile, showing the submitted status and hiding the arrow; it does
        // not change whether the apply row can be clicked.
        if (authVaEvent != null && authVaEvent.authingVA) {
            if (userCenter != null) {
                userCenter.authingVA = authVaEvent.authingVA;
            }
            binding.authVaStatus.setText(R.string.setting_auth_va_commit_suc);
            binding.rightArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request 100 with RESULT_OK is read. Missing extras fall back to the current prices,
        // so they are left as they were; this updates the fields, not the views.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                if (null != userCenter) {
                    userCenter.paymeDiamond = intent.getIntExtra("intent.pay.me", userCenter.paymeDiamond);
                    userCenter.paymeCoin = intent.getIntExtra("intent.pay.me.coin", userCenter.paymeCoin);
                }
            }
        }
    }

    @Override
    public void onCountChanged(int count) {
        // 配置更新红点提示
        boolean hasUpdate = (count & 2) > 0;
        binding.settings.setShowDot(hasUpdate);

        // 挑战红点提示
        // 三个消息来源任意一个 只要不为0 说明为新消息
        boolean hasChallengeMsg = ((count & 8) > 0
                || (count & 0x20) > 0
                || (count & 0x10) > 0);
        binding.myChallenge.setShowDot(hasChallengeMsg);

        // 消息中心红点提示
        boolean hasNotifyMsg = (count & 1) > 0;
        binding.message.setShowDot(hasNotifyMsg);
    }

    /**
     * Public, and also the LiveData target. It returns quietly before the view exists or after it
     * is gone. A null profile resets the earning balance to 0; the fans count is not updated here.
     */
    public void updateUserCenterView(UserCenter userCenter) {
        if (binding == null) {
            return;
        }
        if (userCenter != null) {
            updateFollowerCount(userCenter.focusNum);
            binding.earningCoinTv.setText(AppUtils.formatCount((float) userCenter.coinPointBalance));
        } else {
            binding.earningCoinTv.setText(AppUtils.formatCount(0.0F));
        }
    }

    /**
     * Lets the presenter check, before it touches views, that the fragment is still attached.
     */
    @Override
    public boolean isActive() {
        return isAdded();
    }

    /**
     * Presenter errors are ignored, so the balance texts keep their previous values.
     */
    @Override
    public void onError(int code, int errorCode) {

    }

    @Override
    public void onGetAccount(RemainReward data) {
        // Both balances are cast to float and formatted by AppUtils.formatCount before being
        // shown.
        binding.lisponTv.setText(AppUtils.formatCount((float) data.diamondBalance));
        binding.coinTv.setText(AppUtils.formatCount((float) data.rechargeBalance));
    }

    @Override
    public void onThemeChanged(ThemeManager.Theme theme) {
        // Theme callbacks can arrive while detached, when getContext and binding are not usable.
        if (!isAdded()) {
            return;
        }
        // 标题栏只需要加一次状态栏高度
        if (binding.titleBar.getRoot().getTag() == null) {
            int statusBarHeight = AppUtils.getStatusBarHeight(getContext());
            binding.titleBar.getRoot().setPadding(binding.titleBar.getRoot().getPaddingLeft(), binding.titleBar.getRoot().getPaddingTop() + statusBarHeight,
                    binding.titleBar.getRoot().getPaddingRight(), binding.titleBar.getRoot().getPaddingBottom());

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.titleBar.getRoot().getLayoutParams();
            params.height = statusBarHeight + params.height;
            binding.titleBar.getRoot().setLayoutParams(params);
            binding.titleBar.getRoot().setTag("");
        }
        Drawable header = theme.getDrawable("header");
        // A plain colour header and an image header pass different values to StatusBarUtil: 51 and
        // 0.
        if (header instanceof ColorDrawable) {
            com.jaeger.library.StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 51, null);
        } else {
            com.jaeger.library.StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 0, null);
        }
        // Each theme change repaints the header and the title text colour, which comes from the
        // theme's colour 1.
        binding.titleBar.getRoot().setBackground(header);
        binding.titleBar.topTitle.setTextColor(theme.getColor(1));
    }

    /**
     * Only onPlayStateChanged acts. Which bubble state is shown depends on whether the playing
     * voice equals the user's own myvoice string.
     */
    private PlayerCallback playerListener = new PlayerCallback() {
        @Override
        public void onAnswerStart(int position, RecommendAnswer answer) {
        }

        @Override
        public void onModeChanged(int mode) {
        }

        @Override
        public void onProgress(long playTime, int percent) {

        }

        @Override
        public void onPlayStateChanged(PlayerState.PlayState state, String voice) {
            switch (state) {
                // Own voice preparing shows the loading view. Any other voice puts the bubble back
                // to idle, with the play icon, tips and a stopped animation.
                case PREPARING:
                    binding.titleBar.songPlayGif.setImageResource(R.drawable.user_voice_play);
                    if (null != userCenter && null != userCenter.myvoice && userCenter.myvoice.equals(voice)) {
                        binding.voiceLoading.setVisibility(View.VISIBLE);
                        binding.playVoice.setVisibility(View.GONE);
                        binding.playIcon.setVisibility(View.GONE);
                        binding.payTips.setVisibility(View.GONE);
                    } else {
                        binding.payTips.setVisibility(View.VISIBLE);
                        binding.playVoice.setVisibility(View.VISIBLE);
                        binding.playIcon.setVisibility(View.VISIBLE);
                        binding.playVoice.setVisibility(View.GONE);
                        binding.voiceLoading.setVisibility(View.GONE);
                        AnimationDrawable ad = (AnimationDrawable) binding.playVoice.getBackground();
                        if (null != ad && ad.isRunning()) {
                            ad.stop();
                        }
                        binding.playIcon.setBackgroundResource(R.drawable.home_start_ic);
                        binding.payTips.setCompoundDrawables(null, null, null, null);
                    }
                    break;
                // Only the user's own voice gets the playing animation. The background is set to
                // the animation first so the cast and start below act on it.
                case PLAYING:
                    binding.titleBar.songPlayGif.setImageResource(R.drawable.user_voice_play_loading);
                    if (null != userCenter && null != userCenter.myvoice && userCenter.myvoice.equals(voice)) {
                        binding.voiceLoading.setVisibility(View.GONE);
                        binding.playVoice.setVisibility(View.VISIBLE);
                        binding.playIcon.setVisibility(View.VISIBLE);

                        binding.playIcon.setBackgroundResource(R.drawable.home_play_ic);
                        binding.playVoice.setBackgroundResource(R.drawable.home_answer_voice_play);
                        AnimationDrawable ad = (AnimationDrawable) binding.playVoice.getBackground();
                        ad.start();
                        binding.payTips.setVisibility(View.GONE);
                    }
                    break;
                // Pausing always puts the bubble back to idle, whichever voice was paused.
                case PAUSE:
                    binding.titleBar.songPlayGif.setImageResource(R.drawable.user_voice_play);
                    binding.payTips.setVisibility(View.VISIBLE);
                    binding.playVoice.setVisibility(View.VISIBLE);
                    binding.playIcon.setVisibility(View.VISIBLE);
                    binding.playVoice.setVisibility(View.GONE);
                    binding.voiceLoading.setVisibility(View.GONE);
                    AnimationDrawable ad = (AnimationDrawable) binding.playVoice.getBackground();
                    if (null != ad && ad.isRunning()) {
                        ad.stop();
                    }
                    binding.playIcon.setBackgroundResource(R.drawable.home_start_ic);
                    binding.payTips.setCompoundDrawables(null, null, null, null);
                    break;
                // SHOW and HIDE toggle only the title-bar play icon; the bubble views are
                // untouched.
                case SHOW:
                    binding.titleBar.songPlayGif.setVisibility(View.VISIBLE);
                    break;
                case HIDE:
                    binding.titleBar.songPlayGif.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void onBuffering(int percent) {

        }
    };
}
