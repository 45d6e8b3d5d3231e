/*
 * Audience-side live room screen that binds channel data from the hosting LiveAniliveActivity,
 * replays stored chat history, and opens a LiveRoomPresenter message client whose callbacks
 * (comments, gifts, attribute changes, bans, close) update the UI by posting to mainHandler. Chat
 * entries live in one CopyOnWriteArrayList that CommentAdapter reads directly; the list is capped
 * at 2000 and auto-scrolls unless the user has scrolled up. Incoming gifts wait in pendingGifts
 * and are drained into two float views or WebpGiftManager. A call-in flow sends dial and cancel
 * commands to the anchor, arms a 30 s timeout, and infers answer or hang-up from the "calls"
 * attribute. Comments, gifts and calls made while logged out are stored and replayed when a
 * LoginEvent arrives, and a worker HandlerThread polls the pon score every 120 s.
 */
package com.alredor.lispon.ui.live.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.LisponPrefs;
import com.alredor.library.utils.PreferenceStore;
import com.alredor.library.utils.PreferenceStoreFactory;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.event.LoginEvent;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.manager.LoginChecker;
import com.alredor.lispon.account.ui.AccountManagerActivity;
import com.alredor.lispon.databinding.LiveFragmentBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.AppGlobalData;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.home.SpType;
import com.alredor.lispon.datasource.model.live.LiveChannelInfoWrap;
import com.alredor.lispon.datasource.model.live.LiveChannelPonInfo;
import com.alredor.lispon.datasource.model.live.LiveGiftInfo;
import com.alredor.lispon.datasource.model.live.LivePayInfo;
import com.alredor.lispon.datasource.model.payment.RemainReward;
import com.alredor.lispon.datasource.model.push.VisitorNotifySetting;
import com.alredor.lispon.datasource.model.settings.LiveNotifySettings;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.ChannelRefreshEvent;
import com.alredor.lispon.event.UserBlockEvent;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.presenter.MoneyContract;
import com.alredor.lispon.push.JumpCallback;
import com.alredor.lispon.push.JumpGate;
import com.alredor.lispon.statistic.AppsFlyerEventReporter;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseActivity;
import com.alredor.lispon.ui.base.BindingFragment;
import com.alredor.lispon.ui.live.GiftPresenter;
import com.alredor.lispon.ui.live.LiveRoomPresenter;
import com.alredor.lispon.ui.live.activity.LiveAniliveActivity;
import com.alredor.lispon.ui.live.adapter.CommentAdapter;
import com.alredor.lispon.ui.live.c.WebpGiftManager;
import com.alredor.lispon.ui.live.b.IdEvent;
import com.alredor.lispon.ui.live.data.CallState;
import com.alredor.lispon.ui.live.data.LiveBackgroundInfo;
import com.alredor.lispon.ui.live.data.LiveBanMsgInfo;
import com.alredor.lispon.ui.live.data.LiveCallInfo;
import com.alredor.lispon.ui.live.data.LiveCallSignalInfo;
import com.alredor.lispon.ui.live.data.LiveCommentMsgInfo;
import com.alredor.lispon.ui.live.data.LiveDialInfo;
import com.alredor.lispon.ui.live.data.LiveGiftManager;
import com.alredor.lispon.ui.live.data.LiveGiftMsgInfo;
import com.alredor.lispon.ui.live.data.LiveMsgInfo;
import com.alredor.lispon.ui.live.data.LiveMsgParser;
import com.alredor.lispon.ui.live.view.GiftFloatView;
import com.alredor.lispon.ui.live.view.LiveCallFullView;
import com.alredor.lispon.ui.live.view.LiveNoticePopup;
import com.alredor.lispon.ui.rank.FansContributionActivity;
import com.alredor.lispon.ui.settings.msg.NotifySettingItem;
import com.alredor.lispon.ui.settings.notify.MsgSwitchResult;
import com.alredor.lispon.ui.settings.notify.TimedFlags;
import com.alredor.lispon.ui.settings.product.BlockedUserSet;
import com.alredor.lispon.ui.sp.varank.VarankActivity;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.lispon.util.SwingAnimation;
import com.alredor.lispon.view.ConfirmDialog;
import com.alredor.lispon.view.MaxLengthInputFilter;
import com.alredor.lispon.view.PageHelper;
import com.alredor.lispon.view.ShareDialog;
import com.voice.live.lispon.R;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter, presenter, float-view, PageHelper and payment listener interfaces
 * itself, so initViews and startMsgClient can pass this fragment as the listener everywhere.
 */
public class LiveRoomFragment extends BindingFragment<LiveFragmentBinding> implements View.OnClickListener,
        MoneyContract.LiveGiftPayView, JumpGate, CommentAdapter.OnQuoteListener,
        CommentAdapter.OnMessageStatusListener, CommentAdapter.OnPopupVisibilityListener, LiveRoomPresenter.LiveRoomListener,
        GiftFloatView.GiftAnimatorListener, PageHelper.PageListener {

    /**
     * Confirmation shown while connected or dialing; created lazily by showDialStopDialog and
     * reused, and cancelDial dismisses it if showing.
     */
    private ConfirmDialog disconnectDialog;
    private FragmentGiftDialog giftDialog;
    private LiveNumEditDialog giftNumDialog;
    /**
     * Gift and count chosen while logged out; the LoginEvent and RemainReward handlers resend them
     * only while pendingGiftNum is above zero, and sendGift resets the count to 0 once it really
     * sends.
     */
    private LiveGiftInfo pendingGift;
    private int pendingGiftNum;

    protected String pendingMessage = ""; // pending message to send after login
    /**
     * Quote that was attached when pendingMessage was stored; sendComment receives both together
     * after login.
     */
    protected LiveCommentMsgInfo.QuoteComment quoteTarget;

    public Account currentUser;
    /**
     * Mutable channel snapshot shared across the class: onAttrChanged rewrites its counts and
     * background fields, and applyPonInfo patches its score in place.
     */
    protected LiveChannelInfoWrap liveInfo;


    private PageHelper pageHelper;
    /**
     * Runs on workThread and is used here only for the delayed pon-score poll; onDestroy quits its
     * looper, which drops any poll still waiting.
     */
    protected Handler workHandler;
    protected HandlerThread workThread;
    /**
     * Passed by reference to CommentAdapter, so every add or trim must be followed by
     * notifyDataSetChanged; addComment and addCommentsBatch keep it at or below 2000 entries.
     */
    private List<LiveMsgInfo> messageList = new CopyOnWriteArrayList<LiveMsgInfo>();
    /**
     * FIFO of gifts waiting for a free float view; onGift appends and processGiftQueue removes
     * from index 0.
     */
    protected List<LiveGiftMsgInfo> pendingGifts = new ArrayList<LiveGiftMsgInfo>();

    /**
     * Current list of callers from the "calls" attribute, cleared and rebuilt on every update; its
     * size drives the max-caller tip (6 or more) and the speaker icon.
     */
    protected List<LiveDialInfo> callList = Collections.synchronizedList(new CopyOnWriteArrayList<>());
    protected CommentAdapter commentAdapter;
    protected LiveRoomPresenter msgClient;
    private LiveAniliveActivity liveActivity;

    /**
     * onlineCount is the current listener count and channelViewCount the total view count, and
     * both are formatted into listenerInfo; channelViewCount is only ever raised by the attribute
     * handlers.
     */
    protected int onlineCount, channelViewCount;
    private String listenerNumFormat;

    protected long channelId;
    /**
     * Set from the channel audience data and from onBan for the current user; while true,
     * sendComment and the call button only show a toast.
     */
    protected boolean hasBeenBanned;
    /**
     * Set when the call button is pressed without login; the LoginEvent handler then requests the
     * call and clears it.
     */
    private boolean pendingCall;
    /**
     * Mirrors the "allowConnecting" attribute; while false, onVolume only hides the speaker icon.
     */
    protected boolean isConnectingAllowed;
    /**
     * Computed once in initViews as half the screen height minus 140 dp, e.g. a 1920 px screen
     * where dpToPx(140) gives 420 yields 960 - 420 = 540 px; updateListTopMargin applies it only
     * in anilive mode outside fullscreen.
     */
    private int listTopMargin;
    /**
     * True between a touch scroll and the next idle state; auto-scroll to the newest message is
     * skipped while it holds.
     */
    protected boolean isUserScrolling;
    /**
     * True when the list was left away from its last row or a comment popup is open; new messages
     * then raise the unread tip instead of scrolling.
     */
    private boolean isScrolledUp;
    /**
     * Set from onKeyboardStateChanged, so it tracks whether the soft keyboard is showing rather
     * than a display mode.
     */
    public boolean isFullscreen;
    /**
     * Timestamp of the last accepted click, used by onClick to drop clicks arriving within 300 ms.
     */
    private long lastClickTime;
    /**
     * Built once on the first "g_mic" gift and reused for every later "+n" bubble.
     */
    private ValueAnimator giftAnimator;

    private VisitorNotifySetting notifySetting;
    private ConfirmDialog notifyDialog, finishDialog;
    private LiveNoticePopup noticePopup;
    private String noticeText;
    /**
     * Set by onClose while the fragment is paused, so the finish dialog is shown on the next
     * onResume instead of in the background.
     */
    public boolean pendingResume;
    public boolean isPaused;
    /**
     * Sends gifts with this fragment as the payment view, which is how onGiftSent and isActive are
     * reached; it also supplies decoration and name colour for outgoing messages.
     */
    private GiftPresenter giftSender;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The worker thread is started here, before initViews, so schedulePonInfoRefresh always
        // has a live workHandler to post to.
        super.onCreate(savedInstanceState);
        workThread = new HandlerThread("workThread");
        workThread.start();

        workHandler = new Handler(workThread.getLooper());
        giftSender = new GiftPresenter(null, this);
    }

    /**
     * Created without a Looper argument, so it uses the looper of the thread that constructs the
     * fragment. Message what 0 carries an Integer count of new messages, 1 only redraws the list,
     * and 2 drains one round of the gift queue.
     */
    protected Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A null or non-positive count does nothing; e.g. 3 either scrolls to the end
                    // or, if the user has scrolled up, sets the unread tip to 3.
                    Integer ret = (Integer) msg.obj;
                    if (ret != null && ret > 0) {
                        commentAdapter.notifyDataSetChanged();
                        if (!isScrolledUp) {
                            if (!isUserScrolling)
                                binding.liveContent.setSelection(binding.liveContent.getCount() - 1); // 直接定位到最后一条
                        } else {
                            binding.newMessageTips.setUnreadNum(ret);
                        }
                    }
                    break;
                case 1:
                    commentAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    processGiftQueue();
                    break;
            }
        }
    };

    /**
     * The host must be a LiveAniliveActivity because of the cast; without an activity neither
     * channel info nor views are set up.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        liveActivity = (LiveAniliveActivity) getActivity();
        if (liveActivity != null) {
            liveInfo = liveActivity.channelInfo;
            if (getArguments() != null)
                channelId = getArguments().getLong("intent_ext_channelId");
            initViews();
        }
    }

    /**
     * Lets the activity push newer channel data; it binds only when the view exists and the
     * fragment is added, and the history it parses is appended to messageList.
     */
    public void updateLiveInfo(LiveChannelInfoWrap data) {
        liveInfo = data;
        if (binding != null && isAdded()) {
            bindChannelInfo();
            parseCommentJson(data.channel.msgInfo);
            startMsgClient();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // Finish dialog that onClose deferred while paused.
        if (pendingResume) {
            pendingResume = false;
            showLiveFinishDialog();
        }
        // Notification settings are fetched only for logged-in users, and per-anchor settings only
        // once the anchor is known.
        if (AccountManager.isLoggedIn()) {
            RemoteApi.getZbNotifySettings();
            if (liveInfo != null && liveInfo.anchor != null) {
                RemoteApi.getLiveNotifySettings(liveInfo.anchor.vaUserId, notifySettingsCallback);
            }
        }
        // WebpGiftManager is a singleton, so each resume points its callback and target view back
        // at this fragment's views.
        WebpGiftManager.getInstance().setCallback(giftAnimListener);
        WebpGiftManager.getInstance().bind(binding.animalView, (ViewGroup) binding.getRoot());
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    /**
     * Teardown pairs with initViews: EventBus and the player callback are removed, the call
     * timeout is cancelled, and the worker looper is quit so no further pon polling runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        PlayerManager.getInstance().removeCallback(playerListener);
        mainHandler.removeCallbacks(callTimeoutRunnable);
        workHandler.getLooper().quit();
        pageHelper.release();
        binding.noticeView.clearAnimation();

        if (giftDialog != null) {
            giftDialog.dismissAllowingStateLoss();
        }

        if (giftNumDialog != null) {
            giftNumDialog.dismissAllowingStateLoss();
        }

        // The dialogs are found by the tags they were shown with ("userInfo_dialog" in
        // showUserInfoDialog) and dismissed allowing state loss because the fragment is already
        // being destroyed.
        FragmentManager fm = getFragmentManager();
        UserInfoFragmentDialog dialog = (UserInfoFragmentDialog) fm.findFragmentByTag("userInfo_dialog");
        if (dialog != null)
            dialog.dismissAllowingStateLoss();

        LiveBanFragmentDialog banFragmentDialog = (LiveBanFragmentDialog) getFragmentManager().findFragmentByTag("banner_dialog");
        if (banFragmentDialog != null)
            banFragmentDialog.dismissAllowingStateLoss();
    }

    /**
     * Leaves the channel before releasing the client; both are skipped when startMsgClient never
     * created one.
     */
    public void stopMessaging() {
        if (msgClient != null) {
            msgClient.leave();
            msgClient.release();
        }
    }

    /**
     * init views
     */
    private void initViews() {
        // Registration here is undone in onDestroy; the LoginEvent, RemainReward, TimedFlags and
        // MsgSwitchResult subscribers all depend on it.
        EventBus.getDefault().register(this);
        PlayerManager.getInstance().addCallback(playerListener);
        listenerNumFormat = getResources().getString(R.string.home_live_listener_num);
        listTopMargin = (int) (AppUtils.getScreenHeight() * 0.5f) - AppUtils.dpToPx(140);

        pageHelper = new PageHelper(getActivity());
        pageHelper.setListener(this);
        // Tapping the unread tip jumps to the newest row and resumes auto-scroll by clearing
        // isScrolledUp.
        binding.newMessageTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (binding.liveContent.getCount() > 0) {
                    binding.liveContent.setSelection(binding.liveContent.getCount() - 1);
                }
                binding.newMessageTips.setUnreadNum(0);
                isScrolledUp = false;
            }
        });
        binding.giftFloat1.setOnAnimatorListener(this);

        binding.giftFloat2.setOnAnimatorListener(this);

        currentUser = AccountManager.getUser();
        commentAdapter = new CommentAdapter((BaseActivity) getActivity(), currentUser, messageList, false, liveActivity.isAniLive);
        commentAdapter.setStatusListener((CommentAdapter.OnMessageStatusListener) this);
        commentAdapter.setQuoteListener((CommentAdapter.OnQuoteListener) this);
        commentAdapter.setPopupListener((CommentAdapter.OnPopupVisibilityListener) this);

        // The list's screen Y is 0 before it is laid out, so the listener stays attached until it
        // reports a positive Y and the adapter gets a usable offset for its popups.
        binding.liveContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                binding.liveContent.getLocationOnScreen(location);
                commentAdapter.setScreenHeight(location[1]);
                if (location[1] > 0)
                    binding.liveContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        updateListTopMargin();

        binding.liveContent.setAdapter(commentAdapter);

        // Auto-scroll state machine: a touch scroll switches to NORMAL transcript mode; at idle on
        // the last row ALWAYS_SCROLL and the cleared unread tip are restored after 50 ms,
        // otherwise the list is marked as scrolled up.
        binding.liveContent.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                int mode = binding.liveContent.getTranscriptMode();
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    isUserScrolling = false;

                    if (binding.liveContent.getLastVisiblePosition() == (binding.liveContent.getCount() - 1)
                            && mode != ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL) {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                binding.newMessageTips.setUnreadNum(0);
                                binding.liveContent.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                                isScrolledUp = false;
                            }
                        }, 50);
                    } else {
                        binding.liveContent.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                        isScrolledUp = true;
                    }
                } else if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    isUserScrolling = true;
                    if (mode == ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL) {
                        binding.liveContent.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                    }
                }
            }

            // Any scroll callback, including ones caused by setSelection, drops ALWAYS_SCROLL back
            // to NORMAL, so ALWAYS_SCROLL only lasts until the list moves again.
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                if (binding.liveContent.getTranscriptMode() == ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL) {
                    binding.liveContent.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                }
            }
        });

        binding.titleLayout.setSelected(true);


        binding.sendIv.setOnClickListener(this);
        binding.liveFinish.setOnClickListener(this);
        binding.giftIv.setOnClickListener(this);
        binding.contributionLayout.setOnClickListener(this);
        binding.startValue.setOnClickListener(this);
        binding.portrait.setOnClickListener(this);
        binding.shareIv.setOnClickListener(this);
        binding.groupUsers.setOnClickListener(this);
        binding.noticeView.setOnClickListener(this);
        // Tapping the quote bar hides it; the quote stays as a tag on refContentTv but onClick
        // reads it only while the bar is visible, so hiding it discards the quote.
        binding.refLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.refLayout.setVisibility(View.INVISIBLE);
                binding.bottomLayout.setBackground(null);
            }
        });

        // Anilive rooms use the compact float style and a different edit background, and hide the
        // leave button.
        if (liveActivity.isAniLive) {

            binding.giftFloat1.setIsAnilive();
            binding.giftFloat2.setIsAnilive();
            binding.editLayout.setBackgroundResource(R.drawable.live_anilive_edit_bg);

            binding.liveFinish.setVisibility(View.GONE);
        }

        // Send starts disabled; updateSendButton enables it as soon as the input has text.
        binding.sendIv.setEnabled(false);
        binding.commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSendButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.ivCall.setOnClickListener(this);
        binding.ivShrink.setOnClickListener(this);
        binding.liveCall.setOnCallImageClickListener(this);
        binding.liveCall.setOnVoiceItemClickListener(this);
        // Only the calling tick is shown, in tvCallingTime, which setCallState makes visible only
        // in CALLING.
        binding.liveCall.addTimeListener(new LiveCallFullView.TimeListener() {

            @Override
            public void onDailingTick(long duration, String timeText) {

            }

            @Override
            public void onCallingTick(long duration, String timeText) {
                binding.tvCallingTime.setText(timeText);
            }
        });

        binding.notifyView.applyBlueStyle();

        // Channel data is bound last, after the adapter and listeners it feeds exist.
        refreshChannel();
    }

    /**
     * Rebuilds the adapter and scroll listener when refreshChannel finds out after initViews that
     * the room is anilive; unlike initViews it reads the list position immediately instead of
     * waiting for a layout pass.
     */
    private void setupCommentList() {
        commentAdapter = new CommentAdapter((BaseActivity) getActivity(), currentUser, messageList, false, liveActivity.isAniLive);
        commentAdapter.setStatusListener((CommentAdapter.OnMessageStatusListener) this);
        commentAdapter.setQuoteListener((CommentAdapter.OnQuoteListener) this);
        commentAdapter.setPopupListener((CommentAdapter.OnPopupVisibilityListener) this);
        int[] location = new int[2];
        binding.liveContent.getLocationOnScreen(location);
        commentAdapter.setScreenHeight(location[1]);

        updateListTopMargin();

        binding.liveContent.setAdapter(commentAdapter);

        binding.liveContent.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                int mode = binding.liveContent.getTranscriptMode();
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    isUserScrolling = false;

                    if (binding.liveContent.getLastVisiblePosition() == (binding.liveContent.getCount() - 1)
                            && mode != ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL) {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                binding.newMessageTips.setUnreadNum(0);
                                binding.liveContent.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                                isScrolledUp = false;
                            }
                        }, 50);
                    } else {
                        binding.liveContent.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                        isScrolledUp = true;
                    }
                } else if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    isUserScrolling = true;
                    if (mode == ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL) {
                        binding.liveContent.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                if (binding.liveContent.getTranscriptMode() == ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL) {
                    binding.liveContent.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                }
            }
        });

        if (liveActivity.isAniLive) {

            binding.giftFloat1.setIsAnilive();
            binding.giftFloat2.setIsAnilive();
            binding.editLayout.setBackgroundResource(R.drawable.live_anilive_edit_bg);

            binding.liveFinish.setVisibility(View.GONE);
        }
    }


    /**
     * Caret position in the input, read through the fragment's binding.
     */
    public int getInputCursor() {
        return binding.commentEdit.getSelectionStart();
    }

    /**
     * init live data
     */
    protected void refreshChannel() {
        // Title and bottom bar are shown even when no channel data has arrived yet.
        binding.titleLayout.setVisibility(View.VISIBLE);
        binding.bottomLayout.setVisibility(View.VISIBLE);

        if (liveInfo != null && liveInfo.channel != null) {
            channelViewCount = liveInfo.channel.channelView;
            onlineCount = liveInfo.channel.onlineCount;

            // Type 1 marks an anilive room, which allows paging; the switch into anilive mode goes
            // one way only and rebuilds the comment list for the new style.
            boolean isAnilive = liveInfo.type == 1;
            liveActivity.setPagerScrollable(isAnilive);

            if (!liveActivity.isAniLive && isAnilive) {
                liveActivity.isAniLive = true;
                setupCommentList();
            }

            // Order matters: bindChannelInfo fills the views, the history is parsed into
            // messageList, and only then does the message client start adding live messages.
            bindChannelInfo();
            parseCommentJson(liveInfo.channel.msgInfo);
            startMsgClient();

            if (liveInfo.gift != null) {
                LiveGiftManager.getInstance().fetchGifts(liveInfo.gift.giftUpdateTimestamp);
            }
            // Starts the 120 s pon-score polling chain.
            schedulePonInfoRefresh();
        }
    }

    /**
     * Copies channel, audience, anchor and gift data onto the views; a closed channel shows the
     * finish dialog before anything else is bound.
     */
    protected void bindChannelInfo() {
        if (liveInfo != null) {
            if (liveInfo.channel != null && liveInfo.channel.hasClose) {
                showLiveFinishDialog();
            }

            if (liveInfo.audience != null)
                hasBeenBanned = liveInfo.audience.hasBeenBanned;
            if (liveInfo.channel != null) {
                binding.liveTitle.setText(liveInfo.channel.title);
                // isLiveActive is required by sendComment and sendGift, so messages and gifts
                // cannot be sent before channel info is bound.
                liveActivity.isLiveActive = true;

                String s = String.format(getResources().getString(R.string.home_live_listener_num), liveInfo.channel.onlineCount, liveInfo.channel.channelView);
                binding.listenerInfo.setText(s);
                // Replaces any earlier input filters with one length limit taken from the channel.
                binding.commentEdit.setFilters(new InputFilter[]{new MaxLengthInputFilter(liveInfo.channel.msgMaxLength)});
                liveActivity.loadBackground(liveInfo.channel.bgPic, liveInfo.channel.bg_opacity);

                if (liveInfo.audience != null) {
                }

                if (liveInfo.anchor != null) {
                    binding.notifyView.setCurrentUser(liveInfo.anchor.vaUserId);
                    binding.nick.setText(liveInfo.anchor.userNick);
                    binding.liveCall.setUserInfo(liveInfo.anchor.portrait, liveInfo.anchor.userNick);
                    if (GlideWrap.getGlide(this) != null) {
                        GlideWrap.getGlide(this).load(liveInfo.anchor.portrait)
                                .placeholder(R.drawable.avatar_default_round)
                                .error(R.drawable.avatar_default_round)
                                .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(getActivity())}).into(binding.portrait);

                    }
                    binding.notifyView.setFollowCount(liveInfo.anchor.fansNum);
                    // A week rank of -1 hides the badge; ranks 1 to 3 get their own background
                    // plus a crown, any other rank the generic background and only the arrow.
                    if (liveInfo.anchor.userLiveWeekRank != -1) {
                        binding.spRankView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                StatisticHelper2.recordValue("click_sp_view", "Live");
                                VarankActivity.start(view.getContext(), SpType.LIVE_WEEK.getCategory(), 1);
                            }
                        });

                        binding.spRankView.setText(getString(R.string.live_sp_rank, liveInfo.anchor.userLiveWeekRank));
                        binding.spRankView.setVisibility(View.VISIBLE);
                        switch (liveInfo.anchor.userLiveWeekRank) {
                            case 1:
                                binding.spRankView.setBackgroundResource(R.drawable.sp_first_bg);
                                binding.spRankView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.white_crown, 0, R.drawable.white_arrow, 0);
                                break;
                            case 2:
                                binding.spRankView.setBackgroundResource(R.drawable.sp_second_bg);
                                binding.spRankView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.white_crown, 0, R.drawable.white_arrow, 0);
                                break;
                            case 3:
                                binding.spRankView.setBackgroundResource(R.drawable.sp_third_bg);
                                binding.spRankView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.white_crown, 0, R.drawable.white_arrow, 0);
                                break;
                            default:
                                binding.spRankView.setBackgroundResource(R.drawable.sp_others_bg);
                                binding.spRankView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.white_arrow, 0);
                                break;
                        }
                    } else {
                        binding.spRankView.setVisibility(View.GONE);
                    }
                }

                if (liveInfo.gift != null && liveInfo.gift.giftStats != null) {
                    boolean sortByRanking = false;
                    // Only the first "g_mic" stat with a positive count is used; its count goes
                    // into the micCount tag as an Integer so onGift can add to it, e.g. tag 5 plus
                    // an incoming count of 3 shows "x8".
                    for (LiveChannelInfoWrap.GiftStat stat : liveInfo.gift.giftStats) {
                        if (TextUtils.equals(stat.realId, "g_mic")
                                && stat.count > 0) {
                            sortByRanking = true;

                            binding.micBg.setVisibility(View.VISIBLE);
                            binding.micCount.setTag(stat.count);
                            binding.micCount.setText(String.format("x%s", stat.count));
                            binding.micCount.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                    // Ranking sort is configured only when the logged-in user is the anchor of
                    // this room.
                    if (AccountManager.isLoggedIn() &&
                            AccountManager.getUser().getUid() == liveInfo.anchor.vaUserId) {
                        giftSender.setSortByRanking(sortByRanking);
                    }
                }
                updatePonInfo(liveInfo.ponInfo);
            }

            if (liveInfo.gift != null) {
                LiveGiftManager.getInstance().fetchGifts(liveInfo.gift.giftUpdateTimestamp);
            }
        }
    }

    /**
     * parse channel message
     *
     * @param msg
     */
    private void parseCommentJson(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            JSONArray arr;
            try {
                arr = new JSONArray(msg);
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (int i = 0; i < arr.length(); i++) {
                    list.add(arr.getJSONObject(i));
                }

                LiveMsgInfo item;
                for (int i = 0; i < list.size(); i++) {
                    JSONObject json = list.get(i);
                    if (json != null) {
                        item = LiveMsgParser.parseMessage(json);
                        // Unban entries are always dropped, and ban entries are kept only when
                        // they target the current user or device id.
                        if (item != null && !"unBan".equals(item.type)
                                && (!"ban".equals(item.type) ||
                                    (AccountManager.getUserIdOrDeviceId().equalsIgnoreCase(item.uid)))) {
                            // Only numeric uids can be matched against the block list; others pass
                            // through.
                            if (!TextUtils.isEmpty(item.uid) && TextUtils.isDigitsOnly(item.uid)) {
                                long userId = Long.valueOf(item.uid);
                                if (BlockedUserSet.getInstance().isBlocked(userId)) {
                                    continue;
                                }
                            }

                            // Messages from the anchor are flagged sending so the adapter can
                            // render them differently from viewers' messages.
                            if (liveInfo.anchor != null
                                    && item.uid.equalsIgnoreCase("" + liveInfo.anchor.vaUserId)) {
                                item.sending = true;
                            }
                            messageList.add(item);
                        }
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            // The list jumps to its end whenever it holds any message, including entries added
            // before this call.
            if (messageList.size() > 0) {
                commentAdapter.notifyDataSetChanged();
                binding.liveContent.setSelection(binding.liveContent.getCount() - 1);
            }
        }
    }

    /**
     * Creates the message client from the channel tokens and joins the channel named by channelId;
     * nothing happens until both liveInfo and its anchor are known.
     */
    protected void startMsgClient() {
        if (liveInfo != null && liveInfo.anchor != null) {
            msgClient = new LiveRoomPresenter(liveInfo.token.msgToken, liveInfo.token.msgTokenSeed,
                    currentUser, liveInfo.anchor.vaUserId,
                    liveInfo.channel.channelView, false, this);
            // The remote container and video flag come from the activity, so video is enabled only
            // in anilive rooms.
            msgClient.remoteContainer = liveActivity.getContainer();
            msgClient.videoEnabled = liveActivity.isAniLive;
            msgClient.switchChannel(liveInfo.token.msgTokenSeed, "" + channelId);
        }
    }

    /**
     * Shows the score and up to three top-fan avatars; each slot is shown only when the list is
     * long enough, e.g. two fans show slots 1 and 2 and hide slot 3, while a null list leaves all
     * slots unchanged.
     */
    private void updatePonInfo(LiveChannelInfoWrap.PonInfo ponInfo) {
        if (ponInfo != null) {
            binding.startValue.setText("" + ponInfo.vaPonScore);
            if (ponInfo.fansBoardList != null) {
                if (ponInfo.fansBoardList.size() > 0) {
                    binding.liveConLayout1.setVisibility(View.VISIBLE);
                    if (GlideWrap.getGlide(this) != null)
                        GlideWrap.getGlide(this).load(ponInfo.fansBoardList.get(0).portrait)
                                .placeholder(R.drawable.avatar_default_ic)
                                .error(R.drawable.avatar_default_ic).into(binding.user1Portrait);
                } else {
                    binding.liveConLayout1.setVisibility(View.GONE);
                }
                if (ponInfo.fansBoardList.size() > 1) {
                    binding.liveConLayout2.setVisibility(View.VISIBLE);
                    if (GlideWrap.getGlide(this) != null)
                        GlideWrap.getGlide(this).load(ponInfo.fansBoardList.get(1).portrait)
                                .placeholder(R.drawable.avatar_default_ic)
                                .error(R.drawable.avatar_default_ic).into(binding.user2Portrait);
                } else {
                    binding.liveConLayout2.setVisibility(View.GONE);
                }
                if (ponInfo.fansBoardList.size() > 2) {
                    binding.liveConLayout3.setVisibility(View.VISIBLE);
                    if (GlideWrap.getGlide(this) != null)
                        GlideWrap.getGlide(this).load(ponInfo.fansBoardList.get(2).portrait)
                                .placeholder(R.drawable.avatar_default_ic)
                                .error(R.drawable.avatar_default_ic).into(binding.user3Portrait);
                } else {
                    binding.liveConLayout3.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Each poll is posted 120 s ahead on the worker thread, and fetchPonInfo schedules the next
     * one from its callback, so only one chain runs per call of this method.
     */
    private void schedulePonInfoRefresh() {
        if (workHandler != null) {
            workHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchPonInfo();
                }
            }, 120000); // 120s
        }
    }

    private void fetchPonInfo() {
        // The request runs from the worker thread and the result is handled on mainHandler, where
        // the next poll is scheduled even when the response failed, but only while the fragment is
        // attached.
        RemoteApi.getChannelScore(channelId, AccountManager.getUserIdOrDeviceId(),
                1, "ponInfo", new LegacyCallback<LspResponse<LiveChannelPonInfo>>() {
                    @Override
                    public void onCallback(final LspResponse<LiveChannelPonInfo> response) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isDetached()) {
                                    if (response != null && response.data != null && response.isSuccess()) {
                                        applyPonInfo(response.data);
                                    }
                                    schedulePonInfoRefresh();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Updates only when the score changed: the first result is stored whole, later ones copy just
     * vaPonScore into the existing object, e.g. a stored 100 and a new 100 leave the views
     * untouched.
     */
    protected void applyPonInfo(LiveChannelPonInfo ponInfo) {
        if (ponInfo != null && ponInfo.ponInfo != null &&
                (liveInfo.ponInfo == null || liveInfo.ponInfo.vaPonScore != ponInfo.ponInfo.vaPonScore)) {
            if (liveInfo.ponInfo == null) {
                liveInfo.ponInfo = ponInfo.ponInfo;
            } else {
                liveInfo.ponInfo.vaPonScore = ponInfo.ponInfo.vaPonScore;
            }
            updatePonInfo(ponInfo.ponInfo);
        }
    }

    /**
     * Posts an IdEvent for this channel even if the activity is finishing; the dialog's confirm
     * button posts a banner refresh event and leaves the room, cancel only closes it.
     */
    private void showLiveFinishDialog() {
        EventBus.getDefault().post(new IdEvent(channelId));
        if (getActivity() != null && !getActivity().isFinishing()) {
            finishDialog = new ConfirmDialog(context, R.string.live_finsh, false);
            finishDialog.show();
            finishDialog.setExtraClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.cancel) {
                        finishDialog.dismiss();
                    } else if (view.getId() == R.id.confirm) {
                        finishDialog.dismiss();
                        ChannelRefreshEvent event  = new ChannelRefreshEvent();
                        event.action = "updateLiveBanner";
                        EventBus.getDefault().post(event);
                        finishLive();
                    }
                }
            });
        }
    }

    /**
     * Created once and reused; confirming cancels the dial and returns the call state to ENABLE,
     * while either button closes the dialog.
     */
    private void showDialStopDialog() {
        if (disconnectDialog == null) {
            disconnectDialog = new ConfirmDialog(liveActivity, R.string.live_dial_stop);
            disconnectDialog.setExtraClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (disconnectDialog.isConfirmView(view)) {
                        cancelDial();
                        setCallState(CallState.ENABLE);
                    }
                    disconnectDialog.dismiss();
                }
            });
        }
        disconnectDialog.show();
    }

    /**
     * Built fresh on each call; confirming sends the cancel signal before leaving, so the anchor's
     * call list is told before the client shuts down.
     */
    private void showDisconnectDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this.context, R.string.live_confirm_disconn_msg, true);
        dialog.show();
        dialog.setExtraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.cancel) {
                    dialog.dismiss();
                } else if (view.getId() == R.id.confirm) {
                    cancelDial();
                    dialog.dismiss();
                    finishLive();
                }
            }
        });
    }

    /**
     * The number dialog is closed first, and a new gift dialog is created only when none is
     * showing; the gift button clears giftDialog beforehand so it always gets a new one.
     */
    private void showGiftDialog(int mode, String ids) {
        if (giftNumDialog != null) {
            giftNumDialog.dismiss();
        }

        if (giftDialog == null || !giftDialog.isShowing()) {
            FragmentManager fm = liveActivity.getSupportFragmentManager();
            giftDialog = FragmentGiftDialog.newInstance(mode, ids, "live").setOnSendGiftClickListener(new FragmentGiftDialog.OnSendGiftClickListener() {
                @Override
                public void sendGift(LiveGiftInfo gift, int num) {
                    LiveRoomFragment.this.sendGift(gift, num);
                }

                @Override
                public void sendGiftById(final int num, final String title) {
                    showGiftNumDialog(num, title);
                }
            });
            giftDialog.show(fm, "dialog");
        }
    }

    /**
     * Posted so it runs on the main looper and only while attached.
     */
    private void dismissGiftDialog() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isDetached()) {
                    if (giftDialog != null && giftDialog.isShowing()) {
                        giftDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Closes the gift dialog and opens the number editor 280 ms later; the first argument goes to
     * LiveNumEditDialog, the second is carried back as ids. On confirm, the keyboard is hidden and
     * the gift dialog returns 300 ms later with the confirmed number as its mode.
     */
    private void showGiftNumDialog(final int id, final String ids) {
        if (giftDialog != null) {
            giftDialog.dismiss();
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDetached()) {
                    FragmentManager fm = liveActivity.getSupportFragmentManager();
                    giftNumDialog = LiveNumEditDialog.newInstance(id)
                            .setOnGiftNumEditFinishListener(new LiveNumEditDialog.GiftNumEditFinishListener() {
                        @Override
                        public void onNumberConfirmed(final int num) {
                            AppUtils.hideKeyboard(liveActivity);
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isDetached()) {
                                        showGiftDialog(num, ids);
                                    }
                                }
                            }, 300);
                        }
                    });
                    giftNumDialog.show(fm, "gift_edit");
                }
            }
        }, 280);
    }

    /**
     * The tag must match the one onDestroy looks up, or the dialog would not be dismissed there.
     */
    protected void showUserInfoDialog() {
        if (liveInfo != null) {
            FragmentManager fm = liveActivity.getSupportFragmentManager();
            UserInfoFragmentDialog.newInstance(String.valueOf(liveInfo.anchor.vaUserId), false)
                    .show(fm, "userInfo_dialog");
        }
    }

    /**
     * The notify state is on when at least one item in the list is checked.
     */
    private void applyNotifySettings(List<NotifySettingItem> settingsList) {
        setNotifyEnabled(NotifySettingItem.anyChecked(settingsList));
    }

    private void setNotifyEnabled(boolean enabled) {
    }

    /**
     * Keyboard hidden with empty input shows share; otherwise send is shown and enabled only when
     * there is text, e.g. keyboard open with empty input shows a disabled send button.
     */
    private void updateSendButton() {
        int msgLen = binding.commentEdit.getText().length();

        if (!isFullscreen && msgLen <= 0) {
            binding.shareIv.setVisibility(View.VISIBLE);
            binding.sendIv.setVisibility(View.GONE);
        } else {
            binding.shareIv.setVisibility(View.GONE);
            binding.sendIv.setVisibility(View.VISIBLE);
            if (msgLen > 0) {
                binding.sendIv.setEnabled(true);
            } else {
                binding.sendIv.setEnabled(false);
            }
        }
    }

    /**
     * Handles one round: while the call panel is visible a gift only becomes a comment; otherwise
     * the head goes to float1 or WebpGiftManager, and a second gift may go to float2.
     */
    protected void processGiftQueue() {
        if (pendingGifts.size() == 0) return;
        LiveGiftMsgInfo lastGift = pendingGifts.remove(0);
        if (!isGiftPanelHidden()) {
            addComment(lastGift);
        } else {
            // svgaQueue1 is true when the first gift has no svga icon and svgaQueue2 when the next
            // has one, so the second is taken only when both are the same kind: plain and plain
            // gives true and false, svga and svga gives false and true.
            boolean svgaQueue1 = false;
            if (lastGift != null) {
                LiveGiftInfo giftDetail = lastGift.findGiftInfo();
                svgaQueue1 = giftDetail != null && TextUtils.isEmpty(giftDetail.msgSvgaIcon);
                showGiftAnimation(lastGift, true);
            }
            // No second gift is taken while the keyboard is open.
            if (pendingGifts.size() != 0 && !isFullscreen) {
                lastGift = pendingGifts.get(0);
                boolean svgaQueue2 = lastGift != null && lastGift.findGiftInfo() != null &&
                        !TextUtils.isEmpty(lastGift.findGiftInfo().msgSvgaIcon);
                if (svgaQueue1 != svgaQueue2) {
                    lastGift = pendingGifts.remove(0);
                    showGiftAnimation(lastGift, false);
                }
            }
        }
    }

    /**
     * Every gift is added as a comment; gifts with an svga icon or sub-gifts go to
     * WebpGiftManager, and the rest fill float1 or float2 according to firstFloat, including gifts
     * whose detail is not found.
     */
    private void showGiftAnimation(LiveGiftMsgInfo lastGift, boolean firstFloat) {
        if (lastGift != null) {
            LiveGiftInfo giftDetail = lastGift.findGiftInfo();
            addComment(lastGift);
            if (giftDetail != null &&
                    (!TextUtils.isEmpty(giftDetail.msgSvgaIcon) ||
                            (giftDetail.subGift != null && !giftDetail.subGift.isEmpty()) )) {
                WebpGiftManager.getInstance().enqueue(lastGift);
            } else if (firstFloat) {
                binding.giftFloat1.setGift(lastGift);
            } else {
                binding.giftFloat2.setGift(lastGift);
            }
        }
    }

    /**
     * Only anilive rooms move the list: with the keyboard open the top margin is 0, otherwise
     * listTopMargin.
     */
    public void updateListTopMargin() {
        if (liveActivity.isAniLive) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) binding.liveContent.getLayoutParams();
            lp.topMargin = isFullscreen ? 0 : listTopMargin;
            binding.liveContent.setLayoutParams(lp);
        }
    }

    private void validateLiveInfo() {
        if (liveInfo == null) {
        }
    }

    /**
     * Drives the "+n" bubble: translationY follows the animated value while alpha falls from 1 to
     * 0 with the fraction; e.g. at fraction 0.5 of a 0 to -12 dp run the bubble sits at -6 dp with
     * alpha 0.5, and it is hidden at the end.
     */
    private static class TextFadeListener implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
        private TextView view;

        public TextFadeListener(TextView view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            float kk = (Float) animator.getAnimatedValue();
            view.setTranslationY(kk);
            view.setAlpha(1f - animator.getAnimatedFraction());
        }

        @Override
        public void onAnimationStart(Animator animator) {
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            view.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }

    /**
     * Runs on the main looper; blocked numeric uids are removed from the caller's own list, which
     * must therefore be mutable.
     */
    protected void addCommentsBatch(final List<LiveMsgInfo> comments) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isDetached()) {
                    Iterator<LiveMsgInfo> it = comments.iterator();
                    while (it.hasNext()) {
                        LiveMsgInfo info = it.next();
                        if (!TextUtils.isEmpty(info.uid) && TextUtils.isDigitsOnly(info.uid)) {
                            long userId = Long.valueOf(info.uid);
                            if (BlockedUserSet.getInstance().isBlocked(userId)) {
                                it.remove();
                            }
                        }
                    }

                    // Trims the oldest entries so the result stays at 2000, e.g. 1990 existing
                    // plus 20 new removes the first 10 and ends at exactly 2000.
                    int size = messageList.size() + comments.size();
                    if (size >= 2000) {
                        messageList.subList(0, size - 2000).clear();
                    }
                    messageList.addAll(comments);
                    notifyNewMessages(comments.size());
                }
            }
        });
    }

    /**
     * Single-message version of the batch path: blocked uids are dropped and at 2000 entries the
     * oldest one is removed before adding.
     */
    protected void addComment(final LiveMsgInfo comment) {
        if (comment != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isDetached()) {
                        if (!TextUtils.isEmpty(comment.uid) && TextUtils.isDigitsOnly(comment.uid)) {
                            long userId = Long.parseLong(comment.uid);
                            if (BlockedUserSet.getInstance().isBlocked(userId)) {
                                return;
                            }
                        }

                        if (messageList.size() >= 2000) {
                            messageList.remove(0);
                        }

                        messageList.add(comment);
                        notifyNewMessages(1);
                    }
                }
            });
        }
    }

    /**
     * Scrolls to the end unless the user has scrolled up or is scrolling; when scrolled up, the
     * unread tip is set to this call's count.
     */
    private void notifyNewMessages(int num) {
        if (num > 0) {
            commentAdapter.notifyDataSetChanged();
            if (!isScrolledUp) {
                if (!isUserScrolling)
                    // 直接定位到最后一条
                    binding.liveContent.setSelection(binding.liveContent.getCount() - 1);
            } else {
                binding.newMessageTips.setUnreadNum(num);
            }
        }
    }

    /**
     * PageHelper reports the keyboard here; when it opens on a non-empty list, the unread tip is
     * cleared and the list is pinned to its end.
     */
    @Override
    public void onKeyboardStateChanged(boolean enabled, int height) {
        isFullscreen = enabled;
        updateSendButton();
        if (isFullscreen && binding.liveContent.getCount() > 0) {
            // 直接定位到最后一条
            binding.newMessageTips.setUnreadNum(0);
            binding.liveContent.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            binding.liveContent.setSelection(binding.liveContent.getCount() - 1);
        }
        updateListTopMargin();
    }

    /**
     * True when the call panel is absent or not visible; processGiftQueue only animates gifts
     * then.
     */
    protected boolean isGiftPanelHidden() {
        return binding.liveCall == null || binding.liveCall.getVisibility() != View.VISIBLE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live;
    }

    @Override
    public void onClick(View v) {
        // Clicks within 300 ms of the last accepted one are dropped without updating
        // lastClickTime, e.g. clicks at 1000 and 1200 ms keep only the first, while one at 1310 ms
        // passes.
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 300) {
            return;
        }
        lastClickTime = now;

        // Send: a quote counts only while the quote bar is visible, and the bar is closed either
        // way; logged-out users have the text and quote stored before the login screen opens, and
        // the input is cleared in both cases.
        if (v == binding.sendIv) {
            LiveCommentMsgInfo.QuoteComment lastQuoteTarget = null;
            if (binding.refLayout.getVisibility() == View.VISIBLE) {
                Object tag = binding.refContentTv.getTag();
                if (tag instanceof LiveCommentMsgInfo.QuoteComment) {
                    lastQuoteTarget = (LiveCommentMsgInfo.QuoteComment) tag;
                }
                binding.refLayout.setVisibility(View.INVISIBLE);
                binding.bottomLayout.setBackground(null);
            }
            String msg = binding.commentEdit.getText().toString();

            if (AccountManager.isLoggedIn()) {
                sendComment(msg, lastQuoteTarget);
            } else {
                pendingMessage = msg;
                quoteTarget = lastQuoteTarget;

                AccountManagerActivity.start(liveActivity);
            }
            binding.commentEdit.setText("");
            AppsFlyerEventReporter.reportEvent("android_commentLive");
        } else if (v == binding.liveFinish) {
            // Leaving during a call or while dialing goes through a confirmation that cancels the
            // dial first.
            if (binding.liveCall.getStatus() == CallState.CALLING ||
                    binding.liveCall.getStatus() == CallState.DAILING) {
                showDisconnectDialog();
            } else {
                finishLive();
            }
        } else if (v == binding.giftIv) {
            binding.refLayout.setVisibility(View.INVISIBLE);
            binding.bottomLayout.setBackground(null);
            giftDialog = null;
            // A one-time hint: the flag in the "cash_config" store is set the first time, so the
            // toast never shows again.
            PreferenceStore prefs = PreferenceStoreFactory.getPreferences("cash_config");
            boolean showFlag = prefs.getBoolean("show.gift", false);
            if (!showFlag) {
                ToastUtil.showCustomToast(R.string.gift_show_toast, 0);
                prefs.putBoolean("show.gift", true);// 点击过来就不需要再弹这个Toast
            }
            showGiftDialog(1, "");
        } else if (v == binding.contributionLayout || v == binding.startValue) {
            if (liveInfo != null) {
                FansContributionActivity.start(context, String.valueOf(liveInfo.anchor.vaUserId), liveInfo.anchor.userNick);
            }
        } else if (v == binding.portrait) {
            showUserInfoDialog();
        } else if (v == binding.shareIv) {
            if (liveInfo == null || liveInfo.channel == null
                    || TextUtils.isEmpty(liveInfo.channel.shareUrl))
                return;
            binding.refLayout.setVisibility(View.INVISIBLE);
            binding.bottomLayout.setBackground(null);
            String shareTitle = String.format(getResources().getString(R.string.share_title_live),
                    liveInfo.anchor.userNick, liveInfo.channel.title);

            new ShareDialog(liveActivity, liveInfo.channel.shareUrl, shareTitle).show();
            StatisticHelper2.recordValue("click_share_in_live", String.valueOf(liveInfo.anchor.vaUserId));
            AppsFlyerEventReporter.reportEvent("android_shareLive");
        }
        else if (v == binding.ivCall && liveInfo != null) {
            if (hasBeenBanned) {
                ToastUtil.showText(getResources().getString(R.string.has_been_banned));
            } else if (binding.ivCall.isStatusEnable()) {
                if (binding.ivCall.getCallStatus() == CallState.ENABLE) {
                    StatisticHelper2.recordOnce("aud_click_phone_key");
                }
                binding.liveCall.updateCallState(liveActivity, isMuted,
                        liveInfo.channel.bgPic, liveInfo.channel.bg_opacity, callList.size(),
                        AccountManager.isLoggedIn());
            } else {
                ToastUtil.showResId(R.string.live_disable_msg);
            }
        } else if (v == binding.ivShrink) {
            binding.ivShrink.setVisibility(View.GONE);
            binding.groupUsers.setMode(2);
            StatisticHelper2.recordOnce("aud_calllist_close_key");
        }
        else if (v.getId() == R.id.iv_call_ic) {
            switch (binding.liveCall.getStatus()) {
                case ENABLE:
                    // When requireLogin returns false, the dial is deferred through pendingCall to
                    // the LoginEvent handler.
                    if (LoginChecker.requireLogin(v.getContext())) {
                        requestCall();
                        setCallState(CallState.DAILING);
                    } else {
                        pendingCall = true;
                    }
                    binding.liveCall.setMaxTipsVisible(callList.size() >= 6
                            ? View.VISIBLE : View.GONE);
                    break;
                case CALLING:
                    showDialStopDialog();
                    break;
                case DAILING:
                    if (disconnectDialog != null && disconnectDialog.isShowing()) {
                        disconnectDialog.dismiss();
                    }
                    cancelDial();
                    setCallState(CallState.ENABLE);
                    binding.liveCall.slideOut();
                    mainHandler.removeCallbacks(callTimeoutRunnable);
                    break;
            }
        } else if (v.getId() == R.id.iv_voice) {
            // 静音
            isMuted = !isMuted;
            ((ImageView) v).setImageResource(isMuted ? R.drawable.live_mute_icon : R.drawable.live_sound);
            if (msgClient != null) {
                msgClient.muteLocalAudio(isMuted);
            }
        }
        else if (v == binding.groupUsers) {
            if (!binding.groupUsers.isExpanded()) { // 当前未展开
                binding.ivShrink.setVisibility(View.VISIBLE);
                binding.groupUsers.setMode(1);
                StatisticHelper2.recordOnce("aud_calllist_show_key");
            }
        } else if (v == binding.noticeView) {
            // The popup is created once and always shows the latest notice text from
            // onAttrChanged.
            if (noticePopup == null) {
                noticePopup = new LiveNoticePopup(liveActivity, binding.getRoot());
            }
            if (!liveActivity.isDestroyed())
                noticePopup.showNotice(noticeText);
            StatisticHelper2.recordOnce("live_notice_click");
        }
    }

    /**
     * @return true: to intercept the event
     */
    public boolean handleBackPress() {
        if (binding != null) {
            if (binding.refLayout.getVisibility() == View.VISIBLE) { // 小浮层
                binding.refLayout.setVisibility(View.INVISIBLE);
                binding.bottomLayout.setBackground(null);
                return true;
            } else if (binding.liveCall != null &&
                    binding.liveCall.getVisibility() == View.VISIBLE) {
                binding.liveCall.slideOut();
                return true;
            } else if (binding.liveCall.getStatus() == CallState.CALLING ||
                    binding.liveCall.getStatus() == CallState.DAILING) {
                showDisconnectDialog();
                return true;
            }
        }
        finishLive();
        return false;
    }

    /**
     * Stops messaging before the activity finishes with its transition, so no further callbacks
     * reach this fragment.
     */
    public void finishLive() {
        stopMessaging();
        if (binding != null) {
            hideKeyboard(binding.commentEdit);
        }
        if (liveActivity != null) {
            liveActivity.finishWithTransition();
        }
    }

    /**
     * @param comment comment content
     * @param quote quoted comment, may be null
     */
    protected void sendComment(String comment, LiveCommentMsgInfo.QuoteComment quote) {

        if (liveActivity.isLiveActive) {
            if (hasBeenBanned) {
                ToastUtil.showText(getResources().getString(R.string.has_been_banned));
                return;
            }

            if (binding.liveContent.getTranscriptMode() == ListView.TRANSCRIPT_MODE_NORMAL) {
                // Forces auto-scroll so the user's own message scrolls into view.
                binding.liveContent.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            }

            // Only spaces are stripped for this check, e.g. "   " is rejected while a string of
            // only line breaks is not.
            if (TextUtils.isEmpty(comment.replace(" ", ""))) {
                ToastUtil.showText(getResources().getString(R.string.input_empty_tips));
                return;
            }

            if (currentUser == null) {
                currentUser = AccountManager.getUser();
            }

            if (!TextUtils.isEmpty(comment)) {
                if (currentUser != null) {
                    // The message is added to the list first with INPROGRESS status, so it shows
                    // immediately; onStatusClick can later resend the same object.
                    LiveCommentMsgInfo item = new LiveCommentMsgInfo();
                    item.status = LiveMsgInfo.MessageStatus.INPROGRESS;
                    item.uid = String.valueOf(currentUser.getUid());

                    item.content = comment;
                    item.quoteComment = quote;
                    if (currentUser.userCenter != null) {
                        item.category = currentUser.userCenter.category;
                        item.portrait = currentUser.userCenter.portrait;
                        item.nickName = currentUser.userCenter.userNick;
                    } else {

                        item.portrait = currentUser.getPortrait();
                        item.nickName = currentUser.getUserName();
                    }
                    if (TextUtils.isEmpty(item.portrait)) {
                        item.portrait = "http://static.example/default/avatar.png";
                    }

                    item.decorateRef = giftSender.getLastRealId();
                    item.nameColor = giftSender.getMicColor();

                    // Compares the raw uid field with the anchor id, so the anchor's own messages
                    // are flagged the same way parseCommentJson flags them.
                    item.sending = (currentUser.uid == liveInfo.anchor.vaUserId);
                    messageList.add(item);
                    commentAdapter.notifyDataSetChanged();

                    if (item.quoteComment != null) {
                        StatisticHelper2.recordOnce("send_ref");
                    }

                    // When the anchor has no decoration and ranking sort is on, the mic decoration
                    // is applied; the item is already in the list, so the adapter shows it on its
                    // next redraw.
                    if (liveInfo.anchor.vaUserId == currentUser.getUid() && TextUtils.isEmpty(item.decorateRef) && giftSender.isSortByRanking()) {
                        item.decorateRef = "g_mic";
                        item.nameColor = 16768000;
                    }

                    sendCommentToServer(item);
                }
            }
        }
    }

    /**
     * Retry path from the adapter: the failed message is marked in progress again and resent as
     * the same object.
     */
    @Override
    public void onStatusClick(LiveMsgInfo result) {
        result.status = LiveMsgInfo.MessageStatus.INPROGRESS;
        commentAdapter.notifyDataSetChanged();
        sendCommentToServer(result);
    }

    @Override
    public void onConnectionStateChanged(LiveRoomPresenter.ConnectionState state) {
    }

    /**
     * Only subCode picks the text: 294 or 4100 show no_coin_tips, 351 shows had_pay, and every
     * other code falls back to account_normal_error.
     */
    @Override
    public void onError(int errorCode, int subCode) {
        String text = null;
        if (subCode != 294 && subCode != 4100) {
            if (subCode == 351) {
                text = LisponApp.getAppContext().getResources().getString(R.string.had_pay);
            }
        } else {
            text = LisponApp.getAppContext().getResources().getString(R.string.no_coin_tips);
        }
        if (!TextUtils.isEmpty(text)) {
            ToastUtil.showText(text);
        } else {
            ToastUtil.showResId(R.string.account_normal_error);
        }
    }

    /**
     * The quote is kept as a tag on refContentTv for onClick to read; the input gets focus and the
     * keyboard is shown.
     */
    @Override
    public void onQuote(LiveCommentMsgInfo.QuoteComment quote) {
        if (quote != null) {

            binding.commentEdit.requestFocus();
            AppUtils.showSoftInput(getActivity(), binding.commentEdit);

            binding.refContentTv.setTag(quote);
            binding.refContentTv.setText(getActivity().getString(R.string.live_ref_text,
                    quote.nickName, quote.content));
            binding.refLayout.setVisibility(View.VISIBLE);
            binding.bottomLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.live_ref_overlay));
        }
    }

    @Override
    public void onAttrChanged(String key, final String value) {
        // The notice is handled on the main looper even when empty: an empty value hides the icon,
        // the swing animation plays only the first time a notice is shown on this install, and the
        // show statistic is recorded when the notice goes from empty to non-empty.
        if ("notice".equalsIgnoreCase(key)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isDetached()) {
                        binding.noticeView.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
                        if (LisponPrefs.getBoolean2("first_show_notice", true) && !TextUtils.isEmpty(value)) {
                            playNoticeAnimation();
                            LisponPrefs.putBooleanAsync("first_show_notice", false);
                        }

                        if (!TextUtils.isEmpty(value) && TextUtils.isEmpty(noticeText)) {
                            StatisticHelper2.recordOnce("live_notice_show");
                        }
                        noticeText = value;
                    }
                }
            });
        } else if (!TextUtils.isEmpty(value)) {
            // The total count is never lowered below onlineCount, e.g. onlineCount 50 and value
            // "40" stores 50; an unparseable value becomes 0 and is raised the same way. The text
            // is not refreshed here.
            if (key.equalsIgnoreCase("_member_total_num")) {
                int oldCount = onlineCount;
                int newCount = 0;
                try {
                    newCount = Integer.valueOf(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (newCount < oldCount)
                    newCount = oldCount;

                liveInfo.channel.channelView = newCount;
                channelViewCount = newCount;
            } else if (key.equalsIgnoreCase("_member_num")) {
                int oldCount = channelViewCount;
                int newCount = 0;
                try {
                    newCount = Integer.valueOf(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                liveInfo.channel.onlineCount = newCount;
                onlineCount = newCount;

                if (newCount > oldCount) {
                    channelViewCount = newCount;
                }

                updateListenerNum();
            } else if (key.equalsIgnoreCase("calls")) {
                LiveDialInfo dialInfo;
                callList.clear();

                JSONArray array;
                try {
                    array = new JSONArray(value);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObect = array.getJSONObject(i);
                        dialInfo = new LiveDialInfo(jsonObect);
                        callList.add(dialInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                updateCallList();
            } else if (key.equalsIgnoreCase("bgMaskAlpha")) {
                final LiveBackgroundInfo background = new LiveBackgroundInfo(value);
                if (!TextUtils.isEmpty(background.imageUrl) && (!background.imageUrl.equalsIgnoreCase(liveInfo.channel.bgPic) || liveInfo.channel.bg_opacity != background.maskAlpha.doubleValue())) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDetached())
                                liveActivity.loadBackground(background.imageUrl, background.maskAlpha.doubleValue());
                        }
                    });
                } else if (TextUtils.isEmpty(background.imageUrl)) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDetached())
                                liveActivity.resetBackground();
                        }
                    });
                }
                liveInfo.channel.bgPic = background.imageUrl;
                liveInfo.channel.bg_opacity = background.maskAlpha;
            } else if (key.equalsIgnoreCase("background")) {
                // A plain background change also resets opacity to 0.
                if (!liveInfo.channel.bgPic.equalsIgnoreCase(value)) {
                    liveInfo.channel.bgPic = value;
                    liveInfo.channel.bg_opacity = 0.0;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDetached())
                                liveActivity.loadBackground(value, 0.0);
                        }
                    });
                }
            } else if (key.equalsIgnoreCase("name")) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDetached())
                            binding.liveTitle.setText(value);
                    }
                });
            } else if ("allowConnecting".equalsIgnoreCase(key)) {
                // "1" turns on volume reports and the call button; any other value turns them off,
                // hides the speaker icon and unmutes local audio.
                if (value.equalsIgnoreCase("1")) {
                    isConnectingAllowed = true;

                    if (msgClient != null) {
                        msgClient.enableVolumeIndication();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDetached()) {
                                setCallState(CallState.ENABLE);
                                binding.liveGuideView.showIfFirstEnter(true);
                            }
                        }
                    });
                } else {
                    isConnectingAllowed = false;
                    if (msgClient != null) {
                        msgClient.disableVolumeIndication();
                    }

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDetached()) {
                                setCallState(CallState.DISABLE);

                                binding.ivVoice.setVisibility(View.GONE);
                                isMuted = false;
                                if (msgClient != null)
                                    msgClient.muteLocalAudio(false);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Empty batches are ignored so no empty main-looper post is made.
     */
    @Override
    public void onComments(List<LiveMsgInfo> messages) {
        if (messages != null && messages.size() > 0) {
            addCommentsBatch(messages);
        }
    }

    @Override
    public void onMessage(LiveMsgInfo message) {
        if (message != null)
            addComment(message);
    }

    /**
     * The gift is always queued, but a drain is requested only when at least one float view is
     * free; otherwise onHidden drains later. The mic counter update sits inside the same check.
     */
    @Override
    public void onGift(final LiveGiftMsgInfo info) {
        if (info != null) {
            pendingGifts.add(info);
            if (!binding.giftFloat1.isShow() || !binding.giftFloat2.isShow()) {
                Message msg = Message.obtain();
                msg.what = 2;
                mainHandler.sendMessage(msg);

                if (TextUtils.equals(info.giftId, "g_mic")) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (binding.micBg.getVisibility() != View.VISIBLE) {
                                binding.micBg.setVisibility(View.VISIBLE);
                            }

                            if (AccountManager.isLoggedIn() &&
                                    AccountManager.getUser().getUid() == liveInfo.anchor.vaUserId) {
                                giftSender.setSortByRanking(true);
                            }

                            // Updates the "+n" bubble and adds the count to the micCount tag, or
                            // starts the total from this gift when the tag is not yet an Integer.
                            binding.bubbleTv.setText(String.format("+%s", info.count));
                            if (giftAnimator == null) {
                                giftAnimator = ValueAnimator.ofFloat(0, -AppUtils.dpToPx(12));
                                giftAnimator.setDuration(800);
                                TextFadeListener fadeListener = new TextFadeListener(binding.bubbleTv);
                                giftAnimator.addListener(fadeListener);
                                giftAnimator.addUpdateListener(fadeListener);
                            }
                            if (!giftAnimator.isRunning()) {
                                giftAnimator.start();
                            }

                            if (binding.micCount.getVisibility() != View.VISIBLE) {
                                binding.micCount.setVisibility(View.VISIBLE);
                            }

                            Object tag = binding.micCount.getTag();
                            if (!(tag instanceof Integer)) {
                                binding.micCount.setTag(info.count);
                                binding.micCount.setText(String.format("x%s", info.count));
                            } else {
                                int totalNum = (int) tag;
                                binding.micCount.setTag(totalNum + info.count);
                                binding.micCount.setText(String.format("x%s", totalNum + info.count));
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onInstantMessage(LiveCallInfo message) {
    }

    @Override
    public void onUserLeft(String uid) {
    }

    /**
     * A "hangup:" prefix is 7 characters, so "hangup:123" yields "123"; when that is the current
     * user, broadcasting stops and isCalling is cleared, so updateCallList will not send its own
     * hang-up.
     */
    @Override
    public void onStreamMessage(String message) {
        if (!TextUtils.isEmpty(message) && message.startsWith("hangup:") && currentUser != null) {
            String uid = message.substring(7);
            if (String.valueOf(currentUser.getUid()).equalsIgnoreCase(uid)) {
                isCalling = false;
                if (msgClient != null) {
                    msgClient.setBroadcaster(false);
                }
            }
        }
    }

    /**
     * While paused the finish dialog is deferred to onResume via pendingResume; otherwise it is
     * shown on the main looper.
     */
    @Override
    public void onClose() {
        if (isPaused) {
            pendingResume = true;
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isDetached()) {
                        showLiveFinishDialog();
                    }
                }
            });
        }
    }

    /**
     * Only bans for the current user or device change hasBeenBanned, whether banning or unbanning,
     * and only a ban is shown, with its text replaced by the local ban message.
     */
    @Override
    public void onBan(LiveBanMsgInfo info) {
        if (AccountManager.getUserIdOrDeviceId().equalsIgnoreCase(info.uid)) {
            hasBeenBanned = info.isBan;
            info.content = LisponApp.getAppContext().getResources().getString(R.string.has_been_banned);
        }
        if (info.isBan &&
                AccountManager.getUserIdOrDeviceId().equalsIgnoreCase(info.uid)) {
            addComment(info);
        }
    }

    /**
     * isCalling tracks whether the current user has been connected; callStartTime uses
     * elapsedRealtime so the duration statistic ignores wall-clock changes.
     */
    private boolean isCalling = false;
    private long callStartTime;


    /**
     * Armed for 30 s by requestCall, and removed when the call is answered, cancelled from the
     * panel, or the fragment is destroyed.
     */
    private Runnable callTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isDetached()) {
                cancelDial();
                ToastUtil.showResId(R.string.live_no_respon);
            }
        }
    };

    /**
     * Acts only while this fragment is paused: when the shared player starts playing, live remote
     * audio is muted, and when it pauses or goes idle it is unmuted.
     */
    private PlayerCallback playerListener = new PlayerCallback() {
        @Override
        public void onPlayStateChanged(PlayerState.PlayState state, String errorMessage) {
            switch (state) {
                case PLAYING:
                    if (isPaused && msgClient != null) {
                        msgClient.muteAllRemoteAudio(true);
                    }
                    break;
                case PAUSE:
                case IDLE:
                    if (isPaused && msgClient != null) {
                        msgClient.muteAllRemoteAudio(false);
                    }
                    break;
            }
        }

        @Override
        public void onBuffering(int percent) { }

        @Override
        public void onModeChanged(int mode) { }

        @Override
        public void onProgress(long position, int duration) { }

        @Override
        public void onAnswerStart(int qid, RecommendAnswer answer) { }
    };

    /**
     * Keeps the call button and call panel on the same state; the timer label shows only in
     * CALLING, and DISABLE also slides the panel out.
     */
    public void setCallState(CallState state) {
        binding.tvCallingTime.setVisibility(View.GONE);
        binding.ivCall.setCallStatus(state);
        binding.liveCall.setStatus(state);
        if (state == CallState.CALLING) {
            binding.tvCallingTime.setVisibility(View.VISIBLE);
        }

        if (state == CallState.DISABLE) {
            binding.liveCall.slideOut();
        }
    }

    /**
     * Reloads the format string if it is empty, then shows onlineCount and channelViewCount on the
     * main looper.
     */
    public void updateListenerNum() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isDetached()) {
                    String s;

                    if (TextUtils.isEmpty(listenerNumFormat) ) //空的，去资源拿
                        listenerNumFormat = getResources().getString(R.string.home_live_listener_num);

                    s = String.format(listenerNumFormat, onlineCount, channelViewCount);

                    binding.listenerInfo.setText(s);
                }
            }
        });
    }

    /**
     * Message 1 only redraws the list, so status fields on sent messages appear.
     */
    @Override
    public void onSendResult() {
        mainHandler.sendEmptyMessage(1);
    }

    @Override
    public void onMixingFinished() {

    }

    /**
     * While connecting is off, the speaker icon is hidden and nothing else happens; otherwise the
     * anchor's entry is found on the main looper and all volumes go to the caller list view.
     */
    @Override
    public void onVolume(final IRtcEngineEventHandler.AudioVolumeInfo[] volumes) {
        if (!isConnectingAllowed) {
            if (binding.ivVoice.getVisibility() == View.VISIBLE) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDetached()) {
                            binding.ivVoice.setVisibility(View.GONE);
                        }
                    }
                });
            }
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isDetached()) {
                    IRtcEngineEventHandler.AudioVolumeInfo volumeInfo = null;
                    for (IRtcEngineEventHandler.AudioVolumeInfo it : volumes) {
                        if (it.uid == liveInfo.anchor.vaUserId) {
                            volumeInfo = it;
                            break;
                        }
                    }
                    // Above 30 with at least one caller, the icon shows and pending hides are
                    // cancelled; each quieter report posts another hide, so the icon goes away 300
                    // ms after a quiet report unless a louder one follows.
                    if (volumeInfo != null && volumeInfo.volume > 30 && callList.size() > 0) {
                        mainHandler.removeCallbacks(hideSpeakerRunnable);

                        binding.ivVoice.setVisibility(View.VISIBLE);
                        binding.ivVoice.setImageResource(R.drawable.ic_speaker);
                    } else {
                        mainHandler.postDelayed(hideSpeakerRunnable, 300);
                    }
                    binding.groupUsers.setVolumInfo(volumes);
                }
            }
        });
    }

    /**
     * Needs an active live; logged-out users have the gift and count stored before the login
     * screen opens.
     */
    private void sendGift(final LiveGiftInfo info, final int num) {
        if (info != null && liveActivity.isLiveActive) {
            if (!AccountManager.isLoggedIn()) {
                pendingGift = info;
                pendingGiftNum = num;

                AccountManagerActivity.start(liveActivity);
            } else {
                if (currentUser == null) {
                    currentUser = AccountManager.getUser();
                }

                // Clearing the count stops the LoginEvent and RemainReward handlers, which require
                // a count above 0, from sending the same gift again.
                if (pendingGiftNum != 0) {
                    pendingGiftNum = 0;
                }

                long anchorId = liveInfo.anchor.vaUserId;
                giftSender.sendGift(channelId, anchorId, info, num);
            }
        }
    }

    /**
     * Skipped silently when there is no user or no message client, leaving a local item in
     * INPROGRESS.
     */
    protected void sendCommentToServer(LiveMsgInfo message) {
        if (currentUser == null) {
            currentUser = AccountManager.getUser();
        }

        if (currentUser != null && msgClient != null) {
            msgClient.sendMessage(message);
        }
    }

    protected void sendCommandMessage(String target, LiveCallInfo info) {
        if (currentUser == null) {
            currentUser = AccountManager.getUser();
        }

        if (currentUser != null && msgClient != null) {
            msgClient.sendInstantMessage(target, info);
        }
    }

    /**
     * Compares the caller list with the current user to detect transitions: being listed while not
     * calling starts broadcasting, and disappearing while calling stops it.
     */
    protected void updateCallList() {
        if (msgClient != null) {
            boolean shouldStartConnecting = false;

            if (currentUser != null) {
                for (LiveDialInfo dialInfo : callList) {
                    if (dialInfo.uid.equalsIgnoreCase(String.valueOf(currentUser.getUid()))) {
                        shouldStartConnecting = true;
                        break;
                    }
                }
            }

            final boolean isCallAnswered = shouldStartConnecting;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isDetached()) {
                        if (callList == null || callList.isEmpty()) {
                            binding.layoutCallUsers.setVisibility(View.GONE);
                        } else {
                            // INVISIBLE keeps the layout measured, so expandList, run 100 ms
                            // later, can read a real width and height.
                            binding.layoutCallUsers.setVisibility(View.INVISIBLE);
                            if (callList.size() == 1) {
                                binding.ivShrink.setVisibility(View.GONE);
                            } else {
                                if (binding.groupUsers.isExpanded()) {
                                    binding.ivShrink.setVisibility(View.VISIBLE);
                                }
                            }
                            binding.groupUsers.setData(callList);
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    expandList(binding.layoutCallUsers);
                                }
                            }, 100);
                        }
                    }
                }
            });

            // Answered: broadcast on, CALLING state, panel closed and the dial timeout removed.
            if (isCallAnswered && !isCalling) {
                isCalling = true;
                callStartTime = SystemClock.elapsedRealtime();
                msgClient.setBroadcaster(isCalling);
                StatisticHelper2.recordOnce("aud_click_dial_ok_key");

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDetached()) {
                            setCallState(CallState.CALLING);
                            binding.liveCall.slideOut();
                        }
                    }
                });
                mainHandler.removeCallbacks(callTimeoutRunnable);
            } else if (!isCallAnswered && isCalling) {
                isCalling = false;
                msgClient.setBroadcaster(isCalling);

                // Call length in whole seconds, e.g. 95,400 ms since callStartTime records "95".
                long seconds = (SystemClock.elapsedRealtime() - callStartTime) / 1000;
                StatisticHelper2.recordValue("audience_dial_time", String.valueOf(seconds));

                sendHangup();

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDetached()) {
                            ToastUtil.showResId(R.string.live_off_line);
                            setCallState(CallState.ENABLE);
                            binding.liveCall.slideOut();
                        }
                    }
                });
            }
        }
    }

    /**
     * Fetches the user's contribution to this anchor first; the dial is sent in the callback even
     * on failure, with the value falling back to 0, and then the 30 s timeout starts.
     */
    private void requestCall() {
        if (currentUser == null) {
            currentUser = AccountManager.getUser();
        }
        if (currentUser != null) {
            RemoteApi.getChannelContribution(liveInfo.anchor.vaUserId, new LegacyCallback<LspResponse<Long>>() {
                @Override
                public void onCallback(LspResponse<Long> response) {
                    unmuteIfNeeded();
                    long pon = 0;
                    if (response != null && response.isSuccess()) {
                        pon = response.data;
                    }

                    LiveDialInfo dialInfo = new LiveDialInfo();
                    dialInfo.uid = String.valueOf(currentUser.getUid());
                    if (currentUser.userCenter != null) {
                        dialInfo.category = currentUser.userCenter.category;
                        dialInfo.portrait = currentUser.userCenter.portrait;
                        dialInfo.nickName = currentUser.userCenter.userNick;
                    } else {
                        dialInfo.portrait = currentUser.getPortrait();
                        dialInfo.nickName = currentUser.getUserName();
                    }
                    dialInfo.liveUid = currentUser.getUid();
                    dialInfo.ponValue = pon;
                    dialInfo.dialId = currentUser.getUid();
                    if (TextUtils.isEmpty(dialInfo.portrait)) {
                        dialInfo.portrait = "http://static.example/default/avatar.png";
                    }

                    // The dial info is sent as a command to the anchor's message account, not
                    // posted to the chat.
                    sendCommandMessage(liveInfo.anchor.msgAccount, dialInfo);

                    mainHandler.removeCallbacks(callTimeoutRunnable);
                    mainHandler.postDelayed(callTimeoutRunnable, 30000);
                }
            });
        }
    }

    private boolean isMuted;
    private Runnable hideSpeakerRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isDetached())
                binding.ivVoice.setVisibility(View.GONE);
        }
    };

    /**
     * WebpGiftManager uses this to place animated gifts: a new gift goes into float1 unless it is
     * showing, then into float2; isAnimating returns false only when both floats are showing.
     */
    private WebpGiftManager.GiftCallback giftAnimListener = new WebpGiftManager.GiftCallback() {
        @Override
        public void onPlayGift(LiveGiftMsgInfo info) {
            if (binding.giftFloat1.isShow()) {
                binding.giftFloat2.setGift(info);
            } else {
                binding.giftFloat1.setGift(info);
            }
        }

        @Override
        public boolean isAnimating() {
            return !(binding.giftFloat1.isShow() && binding.giftFloat2.isShow());
        }
    };

    /**
     * Turns local audio back on only when it was muted and a client exists.
     */
    public void unmuteIfNeeded() {
        if (isMuted && msgClient != null) {
            isMuted = false;
            msgClient.muteLocalAudio(isMuted);
        }
    }

    /**
     * Returns true only for touches above the input's top edge; a touch inside the input clears
     * the unread tip and resumes auto-scroll, and e.g. with the top at 1500 a touch at y 1200
     * returns true.
     */
    public boolean shouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            // only touches above the input box count
            if (event.getY() < top) {
                return true;
            } else if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                if (binding != null && binding.liveContent != null) {
                    binding.newMessageTips.setUnreadNum(0);
                    binding.liveContent.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                }
                return false;
            }
            return false;
        }
        return false;
    }

    public void hideKeyboard(View v) {
        if (!isDetached() && v != null && liveActivity != null) {
            AppUtils.hideSoftInputForView(liveActivity, v);
        }
    }

    /**
     * Sends a "cancelDial" signal carrying the user's uid to the anchor and resets the call state;
     * without a user nothing is sent.
     */
    private void cancelDial() {
        if (currentUser == null) {
            currentUser = AccountManager.getUser();
        }
        if (currentUser != null) {
            LiveCallSignalInfo info = new LiveCallSignalInfo("cancelDial");
            info.dialId = currentUser.getUid();
            sendCommandMessage(String.valueOf(liveInfo.anchor.msgAccount), info);
            setCallState(CallState.ENABLE);
            if (disconnectDialog != null && disconnectDialog.isShowing()) {
                disconnectDialog.dismiss();
            }
        }
    }

    /**
     * Tells the anchor that this user hung up; updateCallList calls it when the user leaves the
     * caller list while calling.
     */
    private void sendHangup() {
        if (currentUser == null) {
            currentUser = AccountManager.getUser();
        }
        if (currentUser != null) {
            LiveCallSignalInfo info = new LiveCallSignalInfo("receiveHangup");
            info.dialId = currentUser.getUid();
            sendCommandMessage(String.valueOf(liveInfo.anchor.msgAccount), info);
        }
    }


    /**
     * After login the account is shared with the client and adapter, then at most one stored
     * action runs, in this order: call, message, gift.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        if (event.isSuccess()) {
            currentUser = AccountManager.getUser();

            if (msgClient != null) {
                msgClient.account = currentUser;
            }
            if (commentAdapter != null)
                commentAdapter.setAccount(currentUser);
            if (pendingCall) {
                pendingCall = false;
                binding.liveCall.loadBackground(liveInfo.channel.bgPic, liveInfo.channel.bg_opacity);
                requestCall();
                setCallState(CallState.DAILING);
            } else if (!TextUtils.isEmpty(pendingMessage)) {
                sendComment(pendingMessage, quoteTarget);
                pendingMessage = "";
            } else if (pendingGift != null && pendingGiftNum > 0) {
                sendGift(pendingGift, pendingGiftNum);
            }

            // For the anchor, ranking sort follows whether the mic badge is showing.
            if (currentUser.getUid() == liveInfo.anchor.vaUserId) {
                boolean showHoldMic = binding.micBg.getVisibility() == View.VISIBLE;
                giftSender.setSortByRanking(showHoldMic);
            }
            validateLiveInfo();
        }
    }

    /**
     * Retries a stored gift once an app token and a user exist, e.g. after a balance top-up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RemainReward event) {
        if (event != null && !TextUtils.isEmpty(AppGlobalData.getsInstance().getToken())
                && pendingGift != null && pendingGiftNum > 0 &&
                AccountManager.getUser() != null) {
            sendGift(pendingGift, pendingGiftNum);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimedFlags flags) {
        // Copies the flags only when settings were already loaded and a channel is bound.
        if (liveInfo != null && notifySetting != null) {
            notifySetting.liveNotify = flags.visible ? 1 : 0;
            notifySetting.qaNotify = flags.pinned ? 1 : 0;
        }
    }

    /**
     * Only an enabled result with a message list is considered; the loop stops at the first
     * checked item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MsgSwitchResult event) {
        if (event.enabled != null && event.enabled && event.messages != null) {
            boolean anyEnabled = false;
            for (NotifySettingItem item : event.messages) {
                if (item != null && item.info != null) {
                    anyEnabled = anyEnabled || item.info.isChecked();
                    if (anyEnabled) break;
                }
            }
            setNotifyEnabled(anyEnabled);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserBlockEvent event) {
    }

    /**
     * Navigation gate: the dialog is shown on the main looper; confirm leaves the room and calls
     * onReady, cancel calls onSkipped.
     */
    @Override
    public void waitUntilReady(final JumpCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isDetached()) {
                    showNotifyDialog(callback);
                }
            }
        });
    }

    private void showNotifyDialog(final JumpCallback callback) {
        if (liveActivity != null && !liveActivity.isFinishing()) {
            // The notify dialog is created once; each call sets its listener to the latest
            // callback before showing it.
            if (notifyDialog == null) {
                notifyDialog = new ConfirmDialog(liveActivity, R.string.live_notify_dialog_title, true);
            }
            notifyDialog.setExtraClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.cancel) {
                        notifyDialog.dismiss();
                        callback.onSkipped();
                    } else if (view.getId() == R.id.confirm) {
                        notifyDialog.dismiss();
                        finishLive();
                        callback.onReady();
                    }
                }
            });
            notifyDialog.show();
        }
    }

    /**
     * Plays 800 ms, repeats once so it runs twice, starts after 100 ms, and does not keep its end
     * state.
     */
    public void playNoticeAnimation() {
        SwingAnimation mAnimation = new SwingAnimation(0.0f, 15.0f, -15.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        mAnimation.setDuration(800);
        mAnimation.setRepeatCount(1);
        mAnimation.setFillAfter(false);
        mAnimation.setStartOffset(100);
        binding.noticeView.startAnimation(mAnimation);
    }

    /**
     * Grows the view from 0 to its measured height on a hardware layer; at the end scale returns
     * to 1 and height goes back to WRAP_CONTENT.
     */
    private void expandList(final View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);

            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            final int width = view.getWidth();
            final int height = view.getHeight();
            final ValueAnimator animator = createHeightAnimator(view, 0, height, width);

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    view.setScaleX(1);
                    view.setScaleY(1);

                    ViewGroup.LayoutParams lp = binding.layoutCallUsers.getLayoutParams();
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    view.setLayoutParams(lp);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    view.setScaleX(1);
                    view.setScaleY(1);
                    view.setLayerType(View.LAYER_TYPE_NONE, null);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            animator.start();
        }
    }

    /**
     * Animates height and scales uniformly by value / maxWidth until the value reaches the width,
     * e.g. width 200 gives scale 0.5 at value 100 and 1 from 200 on; if the height is below the
     * width, the end listener resets the scale.
     */
    private ValueAnimator createHeightAnimator(final View view, int start, int end, final int maxWidth) {
        final ValueAnimator mAnimator = ValueAnimator.ofInt(start, end);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int value = (Integer) animator.getAnimatedValue();
                if (value < maxWidth) {
                    float scale = value / (float) maxWidth;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else {
                    view.setScaleX(1);
                    view.setScaleY(1);
                }
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = value;
                view.setLayoutParams(lp);
            }
        });
        return mAnimator;
    }

    /**
     * GiftPresenter uses this as its liveness check; it is true while the fragment is added.
     */
    @Override
    public boolean isActive() {
        return isAdded();
    }

    /**
     * Builds the gift comment from the current user and sends it through the message client rather
     * than adding it locally; display time is capped, e.g. 5000 ms becomes 3000 ms.
     */
    @Override
    public void onGiftSent(final LiveGiftInfo gift, final int num, LivePayInfo payInfo) {
        if (gift.priceType == 1) {
            StatisticHelper2.recordValue("reward_anchor_in_live", gift.realId);
        }
        AppsFlyerEventReporter.reportEvent("android_rewardLive");
        dismissGiftDialog();
        LiveGiftMsgInfo item = new LiveGiftMsgInfo();
        item.uid = String.valueOf(currentUser.getUid());
        if (currentUser.userCenter != null) {
            item.category = currentUser.userCenter.category;
            item.portrait = currentUser.userCenter.portrait;
            item.nickName = currentUser.userCenter.userNick;
        } else {
            item.portrait = currentUser.getPortrait();
            item.nickName = currentUser.getUserName();
        }
        item.content = gift.title + String.format(LisponApp.getAppContext().getResources().getString(R.string.recv_gift_num), num);
        item.giftId = gift.realId;
        item.version = gift.updateTimestamp;
        item.giftName = gift.title;
        item.count = num;
        item.duration = gift.duration > 3000 ? 3000L : gift.duration;

        item.decorateRef = giftSender.getLastRealId();
        item.nameColor = giftSender.getMicColor();

        // Same anchor mic decoration rule as sendComment.
        if (liveInfo.anchor.vaUserId == currentUser.getUid() && TextUtils.isEmpty(item.decorateRef) && giftSender.isSortByRanking()) {
            item.decorateRef = "g_mic";
            item.nameColor = 16768000;
        }

        sendCommentToServer(item);
    }

    /**
     * An open popup freezes the list and counts as scrolled up, so new messages raise the tip; on
     * close, auto-scroll resumes only if the last row is visible.
     */
    @Override
    public void onPopupVisibilityChanged(boolean shown) {
        if (shown) {
            binding.liveContent.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
            isScrolledUp = true;
        } else {
            if (binding.liveContent.getLastVisiblePosition() == (binding.liveContent.getCount() - 1) &&
                    binding.liveContent.getTranscriptMode() != ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL) {
                binding.liveContent.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            }
        }
    }

    /**
     * A float view finished; two drain messages are sent because each round fills at most one
     * float view per gift it takes.
     */
    @Override
    public void onHidden() {
        if (pendingGifts.size() > 0) {
            mainHandler.sendEmptyMessage(2);
            mainHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onShow() {
    }

    /**
     * Failures are ignored; a successful body with data is turned into setting items and applied.
     */
    private Callback<LspResponse<LiveNotifySettings>> notifySettingsCallback =
            new Callback<LspResponse<LiveNotifySettings>>() {

                @Override
                public void onFailure(Call<LspResponse<LiveNotifySettings>> call, Throwable t) {
                }

                @Override
                public void onResponse(Call<LspResponse<LiveNotifySettings>> call, Response<LspResponse<LiveNotifySettings>> response) {
                    if (response.isSuccessful() && response.body() != null &&
                            response.body().data != null) {
                        applyNotifySettings(NotifySettingItem.buildItems(response.body().data));
                    }
                }
            };
}
