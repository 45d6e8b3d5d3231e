/*
 * Runs the broadcaster's side of a live room on top of BaseLiveActivity. It binds the views,
 * reacts to channel info, gift, attribute and call-signalling callbacks from the message client,
 * and ends the broadcast through a confirmation dialog and a close request. A "dial" message adds
 * the caller to dialHistory and gets a "receiveCall" reply. Accepting a caller from the call list
 * dialog moves them into callList, and addCall and removeCall publish that list as the "calls"
 * channel attribute. While live, pollChatHistory sends heartbeats that reschedule themselves,
 * ChatCountTask pushes the comment count every 30 seconds, and EventBus delivers login, music and
 * notice events on the main thread.
 */
package com.alredor.lispon.ui.live.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.Logger;
import com.alredor.library.utils.ThreadUtil;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.event.LoginEvent;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.ui.AccountManagerActivity;
import com.alredor.lispon.databinding.MyLiveActivityBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.live.LiveChannelInfoWrap;
import com.alredor.lispon.datasource.model.live.LiveChannelPonInfo;
import com.alredor.lispon.datasource.model.live.LiveFinishInfo;
import com.alredor.lispon.datasource.model.live.LiveUserInfo;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.push.JumpCallback;
import com.alredor.lispon.push.JumpGate;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.live.LiveRoomPresenter;
import com.alredor.lispon.ui.live.adapter.CommentAdapter;
import com.alredor.lispon.ui.live.data.BgMusicManager;
import com.alredor.lispon.ui.live.data.CallState;
import com.alredor.lispon.ui.live.data.DownloadManagerCache;
import com.alredor.lispon.ui.live.data.LiveBackgroundInfo;
import com.alredor.lispon.ui.live.data.LiveBanManager;
import com.alredor.lispon.ui.live.data.LiveBanMsgInfo;
import com.alredor.lispon.ui.live.data.LiveCallInfo;
import com.alredor.lispon.ui.live.data.LiveCallSignalInfo;
import com.alredor.lispon.ui.live.data.LiveCloseMsgInfo;
import com.alredor.lispon.ui.live.data.LiveCommentMsgInfo;
import com.alredor.lispon.ui.live.data.LiveDialInfo;
import com.alredor.lispon.ui.live.data.LiveGiftManager;
import com.alredor.lispon.ui.live.data.LiveGiftMsgInfo;
import com.alredor.lispon.ui.live.data.LiveMsgInfo;
import com.alredor.lispon.ui.live.b.MusicMeta;
import com.alredor.lispon.ui.live.b.MusicPath;
import com.alredor.lispon.ui.live.b.MusicPathEvent;
import com.alredor.lispon.ui.live.b.PlayerCommand;
import com.alredor.lispon.ui.live.fragment.LiveBgmFragment;
import com.alredor.lispon.ui.live.fragment.LiveCallListDialog;
import com.alredor.lispon.ui.live.fragment.LiveFlowsFragmentDialog;
import com.alredor.lispon.ui.live.fragment.LiveMusicFragmentDialog;
import com.alredor.lispon.ui.live.view.LiveEditText;
import com.alredor.lispon.ui.live.view.LiveNoticeEditPopup;
import com.alredor.lispon.ui.settings.live.AlphaSettingActivity;
import com.alredor.lispon.ui.settings.product.BlockedUserSet;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.lispon.view.ConfirmDialog;
import com.alredor.lispon.view.MaxLengthInputFilter;
import com.alredor.lispon.view.ShareDialog;
import com.voice.live.lispon.R;

import io.agora.rtc.IRtcEngineEventHandler;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Broadcaster side of a live room. It keeps two call lists: callList holds the callers currently
 * connected, and dialHistory holds everyone who has dialled in, newest first. callerIds holds the
 * uids of callers that have not yet been handled, and the phone icon state in loadPonInfo is
 * derived from it. wait holds calls that were removed locally and are waiting for the caller's
 * "receiveHangup" before they are forgotten.
 */
public class MyLiveActivity extends BaseLiveActivity<MyLiveActivityBinding> implements
        View.OnClickListener, JumpGate, CommentAdapter.OnQuoteListener, CommentAdapter.OnPopupVisibilityListener,
        LiveEditText.KeyEventImeListener {
    /**
     * Counter shown on the timer. Each chronometer tick adds one, and onResume raises it to the
     * real time since liveStartTime when ticks were missed in the background.
     */
    private int elapsedSeconds;
    /**
     * The synchronized wrapper sits over a CopyOnWriteArrayList, so removeCall can remove entries
     * while iterating the list without a ConcurrentModificationException.
     */
    protected List<LiveDialInfo> dialHistory;
    protected HashSet<String> callerIds;
    /**
     * Compared with an incoming notice path so that an equal value, ignoring case, is not sent to
     * the channel again.
     */
    private String lastNotice;
    /**
     * Local path of the track started by the last PlayerCommand START, or empty after STOP.
     * onMixingFinished posts it again when it is non-empty.
     */
    private String pendingNotice;
    private LiveCallListDialog callListDialog;
    private LiveNoticeEditPopup noticeDialog;
    private LiveFlowsFragmentDialog flowsDialog;
    /**
     * Holds elapsedRealtime from when the owner-join status arrives. It stays 0 until then, so
     * onResume skips its catch-up.
     */
    private long liveStartTime;
    /**
     * -1 means no call is active. onCallsUpdated sets it when callList becomes non-empty and
     * reports the elapsed seconds when the list empties again.
     */
    private long anchorDialStartTime;
    /**
     * Handle of the repeating ChatCountTask. onDestroy cancels it with interruption.
     */
    private ScheduledFuture scheduledFuture;
    /**
     * Heartbeat delay in milliseconds. It comes from the "intent_ext_report_interval" extra in
     * seconds, so the default of 60 becomes 60000.
     */
    private int reportIntervalMs;
    /**
     * Read from "intent_ext_preload_count" in onCreate, with a default of 10.
     */
    private int preloadCount;
    /**
     * Gift totals keyed by realId. Entries come from channel info and from onGift, and a repeated
     * id adds to the stored count instead of replacing it.
     */
    private HashMap<String, LiveChannelInfoWrap.GiftStat> giftStats;
    /**
     * Keyed by dialId. Only a "receiveHangup" removes an entry; the delayed hangup in hanlder
     * reads the entry but leaves it in place.
     */
    private ConcurrentHashMap<Long, LiveDialInfo> wait;
    /**
     * True from the arrival of channel info until a close request succeeds. It decides whether
     * leaving asks for confirmation and whether onDestroy closes the live.
     */
    private boolean liveStarted;
    /**
     * Set when the IME key hides the input bar, so that the next back press is consumed instead of
     * ending the live.
     */
    private boolean keyboardReady;
    /**
     * Mirrors the local microphone mute. It is also copied into isPlayerDisabled.
     */
    private boolean muted;
    /**
     * Path of the image picked for request 11. It is passed on to AlphaSettingActivity and reused
     * when request 13 returns.
     */
    private String imagePath;
    /**
     * Alpha returned by AlphaSettingActivity. Stored background opacity is 100 minus this value.
     */
    private int bgAlpha;
    /**
     * Uses the looper of the thread that builds the activity. It only acts on messages with what
     * == 4, which removeCall sends.
     */
    private Handler hanlder;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen. The report interval and
     * preload count keep their defaults.
     */
    public static void start(Context context, long channelId) {
        Intent intent = new Intent(context, MyLiveActivity.class);
        intent.putExtra("intent_ext_channelId", channelId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * reportInterval is in seconds; onCreate converts it to milliseconds.
     */
    public static void startWithOptions(Context context, long channelId, int reportInterval, int preload) {
        Intent intent = new Intent(context, MyLiveActivity.class);
        intent.putExtra("intent_ext_channelId", channelId);
        intent.putExtra("intent_ext_report_interval", reportInterval);
        intent.putExtra("intent_ext_preload_count", preload);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public MyLiveActivity() {
        super();
        this.elapsedSeconds = 0;
        this.dialHistory = Collections.synchronizedList(new CopyOnWriteArrayList<LiveDialInfo>());
        this.callerIds = new HashSet<>();
        this.anchorDialStartTime = -1L;
        this.giftStats = new HashMap<>();
        this.wait = new ConcurrentHashMap<>();
        // Code 4 is the delayed hangup that removeCall schedules, with the dialId boxed as a Long
        // in obj.
        this.hanlder = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 4) {
                    Long obj = (Long) message.obj;
                    LiveDialInfo remove = MyLiveActivity.this.wait.get(obj);
                    // The entry is still present only if no "receiveHangup" arrived within the
                    // delay, so in that case the hangup is sent from this side.
                    if (remove != null) {
                        MyLiveActivity.this.sendHangup(remove);
                    }
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This is set before super.onCreate, so anything the base class does during creation
        // already sees the broadcaster flag.
        isAnchor = true;
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            channelId = getIntent().getLongExtra("intent_ext_channelId", 0);
            reportIntervalMs = getIntent().getIntExtra("intent_ext_report_interval", 60) * 1000;
            preloadCount = getIntent().getIntExtra("intent_ext_preload_count", 10);
        }
        // A channel id of 0 means the extra was missing, and the screen closes.
        if (channelId == 0) {
            finish();
        }
        bindViews();

        BgMusicManager.getInstance().ensureLoaded();
        LiveBanManager.getInstance().fetchBans();
        // Gives the message adapter the list's top Y on screen. Early layout passes can report 0,
        // so the listener stays attached until a positive Y is seen and then removes itself.
        viewBinding.liveContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                viewBinding.liveContent.getLocationOnScreen(location);
                MyLiveActivity.this.messageAdapter.setScreenHeight(location[1]);
                if (location[1] > 0) {
                    viewBinding.liveContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        DownloadManagerCache.getInstance().loadDownloads();
    }

    @Override
    protected void bindViews() {
        headerView = viewBinding.titleLayout;
        footerView = viewBinding.bottomLayout;
        messageList = viewBinding.liveContent;
        newMessageTips = viewBinding.newMessageTips;
        listenerNumView = viewBinding.listenerInfo;
        giftFloatView = viewBinding.giftFloat1;
        secondGiftFloatView = viewBinding.giftFloat2;
        loadingView = viewBinding.loadView;
        animationView = viewBinding.animalView;
        // The chronometer only supplies one-second ticks. Its text is overwritten from
        // elapsedSeconds, so onResume can move the display forward.
        viewBinding.timer.setBase(SystemClock.elapsedRealtime());
        viewBinding.timer.start();
        viewBinding.timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                MyLiveActivity.this.elapsedSeconds = MyLiveActivity.this.elapsedSeconds + 1;
                chronometer.setText(AppUtils.formatClock(MyLiveActivity.this.elapsedSeconds));
            }
        });
        viewBinding.startValue.setOnClickListener(this);
        viewBinding.sendIv.setOnClickListener(this);
        viewBinding.liveFinish.setOnClickListener(this);
        viewBinding.sendMessage.setOnClickListener(this);
        viewBinding.soundEffect.setOnClickListener(this);
        viewBinding.liveLvli.setOnClickListener(this);
        viewBinding.liveSound.setOnClickListener(this);
        viewBinding.commentEdit.setmOnKeyEventImeListerner(this);
        viewBinding.liveFinish.setOnClickListener(this);
        viewBinding.liveSetting.setOnClickListener(this);
        viewBinding.share.setOnClickListener(this);
        viewBinding.livePhone.setOnClickListener(this);
        viewBinding.ivShrink.setOnClickListener(this);
        viewBinding.groupUsers.setOnClickListener(this);
        viewBinding.noticeView.setOnClickListener(this);
        viewBinding.groupUsers.setAnc(true);
        // The send button stays disabled until the edit box holds text, and onTextChanged toggles
        // it on every edit.
        viewBinding.sendIv.setEnabled(false);

        viewBinding.commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence seq, int start, int before, int count) {
                if (seq.length() > 0) {
                    viewBinding.sendIv.setEnabled(true);
                } else {
                    viewBinding.sendIv.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });

        // Hiding the quote strip is enough to drop the quote, because the send path only attaches
        // a quote while the strip is visible.
        viewBinding.refLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewBinding.refLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The quote and popup listeners are attached on every start, which points them at this
        // activity after the adapter exists.
        messageAdapter.setQuoteListener(this);
        messageAdapter.setPopupListener(this);
    }

    /**
     * Does nothing until channelInfo is set. The first arrival marks the live as started and
     * begins the heartbeat loop in pollChatHistory.
     */
    @Override
    protected void onChannelInfoReady() {
        if (channelInfo != null) {
            this.liveStarted = true;
            pollChatHistory();
            if (channelInfo.channel != null) {
                String listenerFormat = String.format(getResources().getString(R.string.home_live_listener_num),
                        channelInfo.channel.onlineCount, channelInfo.channel.channelView);
                viewBinding.listenerInfo.setText(listenerFormat);
                viewBinding.commentEdit.setFilters(
                        new InputFilter[]{new MaxLengthInputFilter(channelInfo.channel.msgMaxLength)});
                viewBinding.noticeView.setVisibility(View.VISIBLE);
                viewBinding.liveSettings.setTitle(channelInfo.channel.title);
                viewBinding.liveSettings.setChannelId(channelId);
                // bg_opacity is passed as the mask alpha. setChannelBackground accepts it either
                // as a fraction or as a percent.
                setChannelBackground(channelInfo.channel.bgPic, channelInfo.channel.bg_opacity);
                if (channelInfo.ponInfo != null) {
                    viewBinding.startValue.setText("" + channelInfo.ponInfo.vaPonScore);
                }
            }
            if (channelInfo.gift != null) {
                if (channelInfo.gift.giftStats != null && channelInfo.gift.giftStats.size() > 0) {
                    // Merges server totals into giftStats by realId. For example, a stored count
                    // of 3 plus an incoming 2 for the same id gives 5. The strip itself gets the
                    // raw server list.
                    for (LiveChannelInfoWrap.GiftStat giftStat : channelInfo.gift.giftStats) {
                        LiveChannelInfoWrap.GiftStat stat = this.giftStats.get(giftStat.realId);
                        if (stat == null) {
                            this.giftStats.put(giftStat.realId, giftStat);
                        } else {
                            stat.count += giftStat.count;
                        }
                    }
                    viewBinding.topGiftScrollView.setVisibility(View.VISIBLE);
                    viewBinding.topGiftLayout.setGiftStats(channelInfo.gift.giftStats);
                }
                // Passes the gift update timestamp so that the gift manager can decide what to
                // fetch.
                LiveGiftManager.getInstance().fetchGifts(channelInfo.gift.giftUpdateTimestamp);
            }
            StatisticHelper2.recordOnce("live_create");
        }
    }

    /**
     * channelInfo.ponInfo must already be non-null. The score view only changes when the value
     * actually differs.
     */
    @Override
    protected void onPonInfoLoaded(LiveChannelPonInfo ponInfo) {
        if (ponInfo != null && ponInfo.ponInfo != null) {
            if (channelInfo.ponInfo.vaPonScore != ponInfo.ponInfo.vaPonScore) {
                channelInfo.ponInfo.vaPonScore = ponInfo.ponInfo.vaPonScore;
                viewBinding.startValue.setText(String.valueOf(ponInfo.ponInfo.vaPonScore));
            }
        }
    }

    @Override
    protected void connectMessageService() {
        super.connectMessageService();
        viewBinding.liveSettings.setMessagePresenter(messageClient);
        // The first run comes 30 seconds after connecting. The weak reference keeps the task from
        // holding the presenter alive after the activity is gone.
        scheduledFuture = ThreadUtil.scheduleRepeating(new ChatCountTask(new WeakReference<>(messageClient)), 30L, 30L, TimeUnit.SECONDS);
    }

    /**
     * The UI update is posted to uiHandler, while the history merge below runs right away on the
     * calling thread.
     */
    @Override
    protected void onCallsUpdated() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callList == null || callList.isEmpty()) {
                    viewBinding.layoutCallUsers.setVisibility(View.GONE);
                    if (anchorDialStartTime != -1L) {
                        // Reports how long calls lasted in seconds, from the first connected
                        // caller to the list becoming empty, and then resets the marker.
                        StatisticHelper2.recordValue("anchor_dial_time",
                                String.valueOf((SystemClock.elapsedRealtime() - anchorDialStartTime) / 1000));
                        anchorDialStartTime = -1L;
                    }
                } else {
                    if (anchorDialStartTime == -1L) {
                        anchorDialStartTime = SystemClock.elapsedRealtime();
                    }
                    viewBinding.layoutCallUsers.setVisibility(View.VISIBLE);
                    // With one caller the shrink button is hidden. With more callers it is shown
                    // only while the group view is expanded.
                    if (callList.size() == 1) {
                        viewBinding.ivShrink.setVisibility(View.GONE);
                    } else if (viewBinding.groupUsers.isExpanded()) {
                        viewBinding.ivShrink.setVisibility(View.VISIBLE);
                    }
                    viewBinding.groupUsers.setData(callList);
                }
                loadPonInfo();
            }
        });
        // Connected callers missing from dialHistory (matched by uid, ignoring case) are appended.
        // They are marked as video and stamped with the current time in seconds.
        for (LiveDialInfo dialInfo : callList) {
            boolean exist = false;
            for (LiveDialInfo dial2 : dialHistory) {
                if (dial2.uid.equalsIgnoreCase(dialInfo.uid)) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                dialInfo.video = true;
                dialInfo.timestamp = System.currentTimeMillis() / 1000;
                dialHistory.add(dialInfo);
            }
        }
    }

    /**
     * The counting runs on the UI thread, so giftStats, a plain HashMap, is only touched from that
     * thread here.
     */
    @Override
    public void onGift(final LiveGiftMsgInfo giftMsgInfo) {
        super.onGift(giftMsgInfo);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LiveChannelInfoWrap.GiftStat giftStat = MyLiveActivity.this.giftStats.get(giftMsgInfo.giftId);
                if (giftStat == null) {
                    giftStat = new LiveChannelInfoWrap.GiftStat();
                    giftStat.realId = giftMsgInfo.giftId;
                    giftStat.count = giftMsgInfo.count;
                    MyLiveActivity.this.giftStats.put(giftStat.realId, giftStat);
                } else {
                    giftStat.count += giftMsgInfo.count;
                }
                if (viewBinding.topGiftScrollView.getVisibility() != View.VISIBLE) {
                    viewBinding.topGiftScrollView.setVisibility(View.VISIBLE);
                }
                // Only the changed entry is pushed to the strip, with its cumulative count.
                viewBinding.topGiftLayout.setGiftStat(giftStat);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_live;
    }

    @Override
    public void onClick(View view) {
        if (view == viewBinding.sendIv) {
            LiveCommentMsgInfo.QuoteComment quoteComment = null;
            // A quote is attached only if the strip is visible and its tag holds a QuoteComment
            // set by onQuote.
            if (viewBinding.refLayout.getVisibility() == View.VISIBLE
                    && viewBinding.refContentTv.getTag() instanceof LiveCommentMsgInfo.QuoteComment) {
                quoteComment = (LiveCommentMsgInfo.QuoteComment) viewBinding.refContentTv.getTag();
            }
            super.quote = quoteComment;
            String obj = viewBinding.commentEdit.getText().toString();
            // A user who is not logged in has the text kept in inputText. The LoginEvent handler
            // sends it after a successful login.
            if (AccountManager.isLoggedIn()) {
                sendComment(obj, quoteComment);
            } else {
                super.inputText = obj;
                AccountManagerActivity.start(this);
            }
            // The input and quote state are cleared whether or not the comment was sent.
            viewBinding.commentEdit.setText("");
            viewBinding.refLayout.setVisibility(View.INVISIBLE);
            viewBinding.refContentTv.setText("");
            viewBinding.refContentTv.setTag(null);
            viewBinding.layoutSend.setBackground(null);
        } else if (view == viewBinding.soundEffect) {
            AppUtils.animateVisibility(viewBinding.maskView, AppUtils.VisibilityState.STATE_SHOW, 300L);
            acquireWakeLock();
        } else if (view == viewBinding.liveFinish) {
            // Before channel info arrives there is nothing to close on the server, so the screen
            // just finishes.
            if (liveStarted) {
                requestLeave();
            } else {
                finish();
            }
        } else if (view == viewBinding.sendMessage) {
            showInputBar();
            viewBinding.commentEdit.setFocusable(true);
            viewBinding.commentEdit.setFocusableInTouchMode(true);
            viewBinding.commentEdit.requestFocus();

            InputMethodManager imm = (InputMethodManager) viewBinding.commentEdit.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(viewBinding.commentEdit, 0);
        } else if (view == viewBinding.liveLvli) {
            if (channelInfo != null && channelInfo.anchor != null) {
                AppUtils.animateVisibility(viewBinding.maskView, AppUtils.VisibilityState.STATE_SHOW, 300L);
                refreshMessageList(1);
            }
        } else if (view == viewBinding.startValue) {
            if (this.channelInfo != null && this.channelInfo.anchor != null) {
                AppUtils.animateVisibility(viewBinding.maskView, AppUtils.VisibilityState.STATE_SHOW, 300L);
                refreshMessageList(0);
            }
        } else if (view == viewBinding.liveSound) {
            // Toggles the local microphone through the message client and swaps the icon to match.
            muted = !muted;
            isPlayerDisabled = muted;
            viewBinding.liveSound.setImageResource(
                    muted ? R.drawable.live_mute_icon : R.drawable.live_sound);
            messageClient.muteLocalAudio(muted);
        } else if (view == viewBinding.liveSetting) {
            releaseWakeLock();
        } else if (view == viewBinding.share) {
            // Sharing needs a non-empty shareUrl. The title is built from the anchor nickname and
            // the channel title.
            if (channelInfo != null && channelInfo.channel != null && !TextUtils.isEmpty(
                    channelInfo.channel.shareUrl)) {
                String shareTitle = String
                        .format(getResources().getString(R.string.share_title_live), channelInfo.anchor.userNick,
                                channelInfo.channel.title);
                ShareDialog shareDialog = new ShareDialog(this, channelInfo.channel.shareUrl,
                        shareTitle);
                shareDialog.show();
            }
        } else if (view == viewBinding.livePhone) {
            // Clearing callerIds marks every pending caller as seen. loadPonInfo then shows ENABLE
            // rather than INCALL while history is non-empty, and the call list dialog opens.
            this.callerIds.clear();
            loadPonInfo();
            registerNetworkReceiver();
            StatisticHelper2.recordOnce("anc_click_phone_key");
        } else if (view == viewBinding.ivShrink) {
            viewBinding.ivShrink.setVisibility(View.GONE);
            viewBinding.groupUsers.setMode(2);
            StatisticHelper2.recordOnce("anc_calllist_close_key");
        } else if (view == viewBinding.groupUsers && !viewBinding.groupUsers.isExpanded()) {
            viewBinding.ivShrink.setVisibility(View.VISIBLE);
            viewBinding.groupUsers.setMode(1);
            StatisticHelper2.recordOnce("anc_calllist_show_key");
        } else if (view == viewBinding.noticeView) {
            // The notice popup is created on the first tap and reused afterwards.
            if (noticeDialog == null) {
                noticeDialog = new LiveNoticeEditPopup(this, viewBinding.getRoot());
            }
            noticeDialog.show();
            StatisticHelper2.recordOnce("mylive_notice_click");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the elapsed time after background pauses. For example, a start at 100000 ms
        // with now at 190000 ms gives 90 s, which replaces a counter stuck at 80.
        int seconds = (int) (SystemClock.elapsedRealtime() - liveStartTime) / 1000;
        if (liveStartTime > 0 && seconds > this.elapsedSeconds) {
            this.elapsedSeconds = seconds;
            viewBinding.timer.setText(AppUtils.formatClock(elapsedSeconds));
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the topmost layer first: mask, call list dialog, settings panel, the pending
        // IME state, and only then the live itself.
        if (viewBinding.maskView.getVisibility() == View.VISIBLE) {
            AppUtils.animateVisibility(viewBinding.maskView, AppUtils.VisibilityState.STATE_HIDDEN, 300L);
        } else if (callListDialog != null && callListDialog.isResumed()) {
            callListDialog.dismiss();
        } else if (viewBinding.liveSettings.getVisibility() == View.VISIBLE) {
            viewBinding.liveSettings.hide();
        } else if (keyboardReady) {
            keyboardReady = false;
        } else if (liveStarted) {
            requestLeave();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onKeyEventIme() {
        // The input bar is only swapped out if it is showing, and the flag is only armed in that
        // case.
        if (viewBinding.layoutSend.getVisibility() == View.VISIBLE) {
            hideInputBar();
            keyboardReady = true;
        }
    }

    @Override
    public void onKeyboardStateChanged(boolean show, int keyboardHeight) {
        super.onKeyboardStateChanged(show, keyboardHeight);
        // When the keyboard closes, the quote strip and the send-bar highlight are dropped.
        if (!show) {
            viewBinding.refLayout.setVisibility(View.INVISIBLE);
            viewBinding.layoutSend.setBackground(null);
        }
    }

    @Override
    protected void hideKeyboard(View scrollView) {
        super.hideKeyboard(scrollView);
        if (viewBinding.layoutSend.getVisibility() == View.VISIBLE) {
            hideInputBar();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewBinding.timer.stop();
        // cancel(true) stops the repeating chat count task and interrupts it if it is running.
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
        }
        // Resets static state held by the music list, the background-music player and the call
        // list dialog, so that a later live starts clean.
        LiveMusicListActivity.clearMusicList();
        LiveBgmFragment.resetPlayer();
        LiveCallListDialog.resetData();
        // Still live here means no successful close happened, so the close request is sent on
        // teardown.
        if (liveStarted) {
            finishLive();
        }
    }

    /**
     * Opens the music dialog under the "music_dialog" tag.
     */
    private void acquireWakeLock() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        LiveMusicFragmentDialog.newInstance().show(fragmentManager, "music_dialog");
    }

    private void releaseWakeLock() {
        viewBinding.liveSettings.show();
    }

    /**
     * startValue opens page 0 and liveLvli opens page 1. The dialog is kept in flowsDialog.
     */
    private void refreshMessageList(int page) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        flowsDialog = LiveFlowsFragmentDialog.newInstance(channelId, channelInfo.anchor.vaUserId, page);
        flowsDialog.show(fragmentManager, "music_dialog");
    }

    private void registerNetworkReceiver() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Builds the call list dialog. Tapping a caller who is not connected accepts them, and
        // tapping a connected one removes the call.
        callListDialog = LiveCallListDialog.newInstance().setClickListener(new LiveCallListDialog.CallListListener() {
            @Override
            public void onCallItemClick(LiveDialInfo dialInfo) {
                if (!dialInfo.video) {
                    // With 6 callers already connected, a toast is shown instead of accepting.
                    if (callList.size() >= 6) {
                        ToastUtil.showResId(R.string.mylive_max_call_tips);
                    } else {
                        // The video flag is set before the list refreshes, so the dialog shows the
                        // caller as connected.
                        dialInfo.video = true;
                        if (callListDialog != null && callListDialog.isResumed()) {
                            callListDialog.setDatas(dialHistory);
                        }
                        addCall(dialInfo);
                    }
                } else {
                    removeCall(dialInfo.dialId);
                }
            }

            @Override
            public void onCallToggle(boolean enableCall) {
                // Publishes the toggle as the "allowConnecting" attribute. onAttrChanged reacts to
                // that attribute by switching isReady and volume indication.
                messageClient.setChannelAttr("allowConnecting", enableCall ? "1" : "0");
                RemoteApi.reportRtc(enableCall ? 1 : 0, channelId, new LegacyCallback<LspResponse>() {
                    @Override
                    public void onCallback(LspResponse response) {

                    }
                });
                // After a toggle both the history and the connected list are emptied locally.
                dialHistory.clear();
                callList.clear();
            }
        });
        // The dialog shares the dialHistory list and is shown under the "call_dialog" tag.
        callListDialog.setDatas(dialHistory);
        callListDialog.show(fragmentManager, "call_dialog");
    }

    /**
     * Hides the keyboard and swaps the send bar back to the tool bar.
     */
    private void hideInputBar() {
        super.hideKeyboard(viewBinding.commentEdit);
        viewBinding.layoutSend.setVisibility(View.GONE);
        viewBinding.toolLayout.setVisibility(View.VISIBLE);
    }

    private void showInputBar() {
        viewBinding.layoutSend.setVisibility(View.VISIBLE);
        viewBinding.toolLayout.setVisibility(View.GONE);
    }

    private void requestLeave() {
        showLeaveConfirm((JumpCallback) null);
    }

    /**
     * Cancel reports onSkipped and confirm ends the live. The callback may be null, and both
     * branches check for that.
     */
    private void showLeaveConfirm(final JumpCallback callback) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this.context, R.string.live_confirm_leave);
        confirmDialog.show();
        confirmDialog.setExtraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.cancel) {
                    confirmDialog.dismiss();
                    if (callback != null) {
                        callback.onSkipped();
                    }
                } else if (v.getId() == R.id.confirm) {
                    confirmDialog.dismiss();
                    endLiveWithCallback(callback);
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        Logger.info("test", "test.finish....");
    }

    private void finishLive() {
        endLiveWithCallback((JumpCallback) null);
    }

    /**
     * Shows the loading view and sends the close request only when live with channel info and a
     * valid id. On a successful reply it leaves the channel, clears liveStarted, finishes, opens
     * the summary, and then calls onReady.
     */
    private void endLiveWithCallback(final JumpCallback callback) {
        loadingView.setVisibility(View.VISIBLE);
        if (liveStarted && channelInfo != null && channelId > 0) {
            // Listeners get the close message before the server request is made.
            sendLiveStateRequest();
            // Uses the larger of the local and server comment counts. For example, local 40 and
            // server 55 sends 55.
            final int commentCount = Math.max(messageClient.getCommentCount(), channelInfo.channel.chatCount);
            RemoteApi.closeLive(this.channelId, channelInfo.channel.onlineCount,
                    channelInfo.channel.channelView, commentCount, new LegacyCallback<LspResponse<LiveFinishInfo>>() {
                        @Override
                        public void onCallback(LspResponse<LiveFinishInfo> response) {
                            loadingView.setVisibility(View.GONE);
                            // On failure only the loading view is hidden; the live stays open and
                            // liveStarted stays true.
                            if (response != null && response.isSuccess()) {
                                if (messageClient != null) {
                                    messageClient.leave();
                                }
                                liveStarted = false;
                                finish();
                                LiveFinishActivity.start(MyLiveActivity.this, response.data);
                                if (callback != null) {
                                    callback.onReady();
                                }
                            }
                        }
                    });
        }
    }

    private void sendLiveStateRequest() {
        sendMessage(new LiveCloseMsgInfo());
    }

    /**
     * Builds the chat string and sends a heartbeat while live. Each reply schedules the next call
     * after reportIntervalMs, so the loop stops on its own once liveStarted is false.
     */
    private void pollChatHistory() {
        // With no chat messages the heartbeat carries an empty string rather than "[]".
        String chat = "";
        if (chatMessages.size() > 0) {
            StringBuilder builder = new StringBuilder();
            int pos = chatMessages.size() - 1;
            // newest ten chat messages, skipping system ones, oldest first
            for (int count = 0; count < 10; ) {
                if (pos >= 0 && pos < chatMessages.size()) {
                    LiveMsgInfo msg = chatMessages.get(pos);
                    // Messages of type tips, ban and unBan are skipped and do not count toward the
                    // ten.
                    if (!"tips".equals(msg.type) && !"ban".equals(msg.type) && !"unBan".equals(msg.type)) {
                        int index = count + 1;
                        if (builder.length() > 0) {
                            // Inserting at the front restores the oldest-first order. For example,
                            // [c1, tip, c2] gives c2, skips tip, and then prepends c1, producing
                            // "[c1,c2]".
                            builder.insert(0, msg.toJson() + ",");
                        } else {
                            builder.insert(0, msg.toJson());
                        }
                        count = index;
                    }
                    pos--;
                } else {
                    chat = "[" + builder.toString() + "]";
                    break;
                }
            }
            // Reached once ten messages have been collected. The other exit, when the list runs
            // out, sets the same string before breaking.
            chat = "[" + builder.toString() + "]";
        }
        if (liveStarted && channelInfo != null && channelId > 0) {
            RemoteApi.sendLiveHeartbeat(channelId, onlineCount, totalViewCount, 10L,
                    chat, new LegacyCallback<LspResponse>() {
                        @Override
                        public void onCallback(LspResponse response) {
                            // The next heartbeat is scheduled whatever the response was, so one
                            // failed reply does not end the loop.
                            workHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pollChatHistory();
                                }
                            }, reportIntervalMs);
                        }
                    });
        }
    }

    @Override
    public void onAttrChanged(String key, String value) {
        super.onAttrChanged(key, value);
        // Empty attribute values are ignored for every key.
        if (!TextUtils.isEmpty(value)) {
            if ("allowConnecting".equalsIgnoreCase(key)) {
                // "1" opens calling and turns on volume reports for the call bar, and any other
                // value turns both off.
                if (value.equalsIgnoreCase("1")) {
                    LiveCallListDialog.open = true;
                    isReady = true;
                    if (messageClient != null) {
                        messageClient.enableVolumeIndication();
                    }
                } else {
                    LiveCallListDialog.open = false;
                    isReady = false;
                    if (messageClient != null) {
                        messageClient.disableVolumeIndication();
                    }
                }
            } else if (key.equalsIgnoreCase("bgMaskAlpha")) {
                final LiveBackgroundInfo backgroundInfo = new LiveBackgroundInfo(value);
                // The background is reapplied only if the URL or the alpha changed. An empty URL
                // resets to the default drawable. The stored values are updated in every case.
                if (!TextUtils.isEmpty(backgroundInfo.imageUrl) && (!backgroundInfo.imageUrl.equalsIgnoreCase(
                        channelInfo.channel.bgPic) || channelInfo.channel.bg_opacity != backgroundInfo.maskAlpha.doubleValue())) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setChannelBackground(backgroundInfo.imageUrl, backgroundInfo.maskAlpha.doubleValue());
                        }
                    });
                } else if (TextUtils.isEmpty(backgroundInfo.imageUrl)) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            schedulePonRefresh();
                        }
                    });
                }
                channelInfo.channel.bgPic = backgroundInfo.imageUrl;
                channelInfo.channel.bg_opacity = backgroundInfo.maskAlpha;
            } else if (key.equalsIgnoreCase("name")) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MyLiveActivity.this.viewBinding.liveSettings.setTitle(value);
                    }
                });
            } else if (key.equalsIgnoreCase("chatCount") && TextUtils.isDigitsOnly(value)) {
                // The isDigitsOnly check above keeps parseInt from failing on non-numeric text.
                channelInfo.channel.chatCount = Integer.parseInt(value);
            }
        }
    }

    @Override
    public void onChannelStatusChanged(LiveRoomPresenter.ChannelStatus channelStatus) {
        super.onChannelStatusChanged(channelStatus);
        // The owner-join status marks the live start that onResume measures from.
        if (channelStatus.equals(LiveRoomPresenter.ChannelStatus.CHANNEL_STATUS_OWNER_JOIN)) {
            liveStartTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onInstantMessage(LiveCallInfo callInfo) {
        if (callInfo != null) {
            if (callInfo.type.equalsIgnoreCase("dial")) {
                boolean exist = false;
                LiveDialInfo dialInfo = (LiveDialInfo) callInfo;
                // A caller with a numeric uid on the block list is dropped silently and gets no
                // receiveCall.
                if (!TextUtils.isEmpty(dialInfo.uid) && TextUtils.isDigitsOnly(dialInfo.uid)
                        && BlockedUserSet.getInstance().isBlocked(Long.parseLong(dialInfo.uid))) {
                    return;
                }
                // A uid already in dialHistory (ignoring case) is not added again, but it still
                // gets a receiveCall below.
                for (LiveDialInfo info2 : dialHistory) {
                    if (info2.uid.equalsIgnoreCase(dialInfo.uid)) {
                        exist = true;
                    }
                }
                if (!exist) {
                    dialHistory.add(0, dialInfo);
                    callerIds.add(dialInfo.uid);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // If the dialog is hidden, only the phone icon is refreshed. If it is
                            // open, its list is refreshed and the icon set to ENABLE.
                            if (MyLiveActivity.this.callListDialog == null || !callListDialog.isShow) {
                                MyLiveActivity.this.loadPonInfo();
                                return;
                            }
                            MyLiveActivity.this.callListDialog.setDatas(dialHistory);
                            MyLiveActivity.this.viewBinding.livePhone.setCallStatus(CallState.ENABLE);
                        }
                    });
                }
                sendReceiveCall(dialInfo);
            } else if (callInfo.type.equalsIgnoreCase("cancelDial")) {
                // A caller who cancels is handled like a local removal, including the delayed
                // hangup.
                removeCall(callInfo.dialId);
            } else if (callInfo.type.equalsIgnoreCase("receiveHangup")) {
                // The caller confirmed the hangup, so the entry in wait and its pending delayed
                // message are both dropped.
                wait.remove(Long.valueOf(callInfo.dialId));
                hanlder.removeMessages(4, Long.valueOf(callInfo.dialId));
            }
        }
    }

    @Override
    public void onUserLeft(String account) {
        // Only acts while calling is enabled. Every connected call whose account matches, ignoring
        // case, is removed.
        if (isReady && !TextUtils.isEmpty(account) && callList.size() > 0) {
            for (LiveDialInfo dialInfo : callList) {
                if (dialInfo.account.equalsIgnoreCase(account)) {
                    removeCall(dialInfo.dialId);
                }
            }
        }
    }

    @Override
    public void onStreamMessage(String msg) {

    }

    @Override
    public void onMixingFinished() {
        // When a mix ends with a track still pending, its path is posted again as a
        // MusicPathEvent.
        if (!TextUtils.isEmpty(pendingNotice)) {
            MusicPathEvent msg = new MusicPathEvent();
            msg.localPath = pendingNotice;
            EventBus.getDefault().post(msg);
        }
    }

    @Override
    public void onVolume(final IRtcEngineEventHandler.AudioVolumeInfo[] volumeInfos) {
        // Volume info is forwarded to the call bar only while calling is enabled.
        if (isReady) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    viewBinding.groupUsers.setVolumInfo(volumeInfos);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        // Points the message client at the logged-in user, then sends the comment kept from before
        // login, together with its quote.
        if (event.isSuccess()) {
            currentUser = AccountManager.getUser();
            messageClient.account = currentUser;
            if (!TextUtils.isEmpty(inputText)) {
                sendComment(inputText, quote);
                inputText = "";
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MusicMeta music) {
        if (music != null && messageClient != null) {
            // The track's path, duration, title and artist travel in the uid, category, portrait
            // and nickName fields of the play message.
            LiveBanMsgInfo playMsg = new LiveBanMsgInfo(music.repeat, true);
            playMsg.uid = music.localPath;
            playMsg.category = music.duration;
            playMsg.portrait = music.title;
            playMsg.nickName = music.artist;
            sendMessage(playMsg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MusicPath musicPath) {
        // Sets the "notice" attribute unless the path equals lastNotice, ignoring case. A null
        // lastNotice always lets it through.
        if (musicPath != null && messageClient != null && (lastNotice == null || !lastNotice.equalsIgnoreCase(
                musicPath.path))) {
            StatisticHelper2.recordOnce("mylive_notice_edit");
            messageClient.setChannelAttr("notice", musicPath.path);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayerCommand playerCmd) {
        if (playerCmd != null && messageClient != null) {
            // START remembers the track path for onMixingFinished, and STOP clears it. Every
            // command is then passed to the mixer.
            if (playerCmd.command == PlayerCommand.Action.START) {
                this.pendingNotice = playerCmd.localPath;
            } else if (playerCmd.command == PlayerCommand.Action.STOP) {
                this.pendingNotice = "";
            }
            messageClient.handleAudioMixing(playerCmd);
        }
    }

    @Override
    public void waitUntilReady(final JumpCallback callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MyLiveActivity.this.liveStarted) {
                    MyLiveActivity.this.showLeaveConfirm(callback);
                }
            }
        });
    }

    /**
     * Acknowledges a dial by sending "receiveCall" with the same dialId to the caller's account
     * only.
     */
    public void sendReceiveCall(LiveDialInfo info) {
        LiveCallSignalInfo callSignalInfo = new LiveCallSignalInfo("receiveCall");
        callSignalInfo.dialId = info.dialId;
        sendSpecialMessage(info.account, callSignalInfo);
    }

    /**
     * A uid already in callList, ignoring case, is ignored. New callers go to the front, and the
     * "calls" attribute is republished.
     */
    public void addCall(LiveDialInfo info) {
        if (info != null) {
            boolean exist = false;
            for (LiveDialInfo dialInfo2 : callList) {
                if (dialInfo2.uid.equalsIgnoreCase(info.uid)) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                StatisticHelper2.recordOnce("anc_click_dial_ok_key");
                callList.add(0, info);
                initViews();
            }
        }
    }

    /**
     * Connected matches leave callList, are parked in wait and get a hangup due in 30 s. For
     * example, dialId 7 goes to wait[7] and a code 4 message; the dialHistory entry and its uid in
     * callerIds are removed on the UI thread.
     */
    public void removeCall(final long callId) {
        boolean needSync = false;
        for (LiveDialInfo info : callList) {
            if (info.dialId == callId) {
                callList.remove(info);
                wait.put(callId, info);
                needSync = true;
                // hang up on our own if the caller does not confirm within 30 seconds
                Message message = Message.obtain();
                message.what = 4;
                message.obj = info.dialId;
                hanlder.sendMessageDelayed(message, 30000L);
            }
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (LiveDialInfo info : MyLiveActivity.this.dialHistory) {
                    if (info.dialId == callId) {
                        MyLiveActivity.this.dialHistory.remove(info);
                        MyLiveActivity.this.callerIds.remove(info.uid);
                        if (MyLiveActivity.this.callListDialog != null && MyLiveActivity.this.callListDialog.isResumed()) {
                            MyLiveActivity.this.callListDialog.setDatas(dialHistory);
                        }
                    }
                }
                // The icon is refreshed after the history edits, so the state reflects the
                // removal.
                MyLiveActivity.this.loadPonInfo();
            }
        });
        // The attribute is rewritten only if something actually left callList.
        if (needSync) {
            initViews();
        }
    }

    /**
     * Publishes callList as the "calls" attribute. Prepending reverses the order, so [A, B, C]
     * becomes "[C,B,A]", and an empty list gives "[]".
     */
    public void initViews() {
        StringBuilder json = new StringBuilder();
        for (LiveDialInfo dialInfo : callList) {
            if (json.length() > 0) {
                json.insert(0, dialInfo.toAccountJson() + ",");
            } else {
                json.insert(0, dialInfo.toAccountJson());
            }
        }
        String calls = "[]";
        if (json.length() > 0) {
            calls = "[" + json.toString() + "]";
        }
        this.messageClient.setChannelAttr("calls", calls);
    }

    public void sendHangup(LiveDialInfo callInfo) {
        // The hangup travels as a stream message, the bytes of "hangup:" followed by the caller's
        // liveUid in the platform default charset.
        messageClient.sendStreamMessage(("hangup:" + callInfo.liveUid).getBytes());
    }

    /**
     * Sets the phone icon. With history and a closed dialog it shows INCALL if unseen callers
     * remain, otherwise ENABLE; an open dialog gives ENABLE. With no history, NORMAL if nobody is
     * connected, otherwise ENABLE.
     */
    public void loadPonInfo() {
        if (dialHistory.size() > 0) {
            if (callListDialog == null || !callListDialog.isShow) {
                if (callerIds.size() <= 0) {
                    viewBinding.livePhone.setCallStatus(CallState.ENABLE);
                    return;
                } else {
                    viewBinding.livePhone.setCallStatus(CallState.INCALL);
                    return;
                }
            }
            this.viewBinding.livePhone.setCallStatus(CallState.ENABLE);
        } else if (callList == null || callList.size() <= 0) {
            viewBinding.livePhone.setCallStatus(CallState.NORMAL);
        } else {
            viewBinding.livePhone.setCallStatus(CallState.ENABLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 11 returns the picked image and opens AlphaSettingActivity for request 13.
        // Request 13 adds the image locally with opacity 100 minus alpha (alpha 30 gives 70) and
        // then uploads it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 11:
                    List<String> strings = data.getStringArrayListExtra("select_result");
                    if (strings != null && !strings.isEmpty()) {
                        imagePath = strings.get(0);
                        Intent intent = new Intent(this, AlphaSettingActivity.class);
                        intent.putExtra("image_path", imagePath);
                        startActivityForResult(intent, 13);
                        return;
                    }
                    return;
                case 13:
                    bgAlpha = data.getIntExtra("channel_alpha", 0);
                    LiveUserInfo.ChannelBgDefault bg = new LiveUserInfo.ChannelBgDefault();
                    bg.url = imagePath;
                    bg.opacity = 100 - bgAlpha;
                    viewBinding.liveSettings.addChannelBg(bg);
                    loadHistoryMessages(imagePath);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Uploads the chosen file. On success the server entry is added with the same opacity, derived
     * from bgAlpha.
     */
    private void loadHistoryMessages(String url) {
        showLoading();
        RemoteApi.uploadLiveBgImage(new File(url), new LegacyCallback<LspResponse<LiveUserInfo.ChannelBgDefault>>() {
            @Override
            public void onCallback(LspResponse<LiveUserInfo.ChannelBgDefault> response) {
                MyLiveActivity.this.hideLoading();
                if (response != null && response.isSuccess() && response.data != null) {
                    LiveUserInfo.ChannelBgDefault data = response.data;
                    data.opacity = 100 - bgAlpha;
                    viewBinding.liveSettings.addChannelBg(data);
                }
            }
        });
    }

    /**
     * An empty URL restores the default drawable at full alpha. Otherwise the image is loaded and
     * tinted once ready, and the URL is passed to the settings panel even when Glide is
     * unavailable.
     */
    public void setChannelBackground(String imageUrl, final double alpha) {
        if (!TextUtils.isEmpty(imageUrl)) {
            if (GlideWrap.getGlide(this.context) != null) {
                GlideWrap.getGlide(this.context).load(imageUrl).asBitmap().format(DecodeFormat.PREFER_ARGB_8888)
                        .placeholder(R.drawable.live_activity_bg).error(R.drawable.live_activity_bg)
                        .listener(new RequestListener<String, Bitmap>() {
                            @Override
                            public boolean onException(Exception e, String s, Target<Bitmap> target, boolean b) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap bitmap, String s, Target<Bitmap> target, boolean b, boolean b2) {
                                double v = alpha;
                                // Values above 1 are read as percents, so 30 and 0.3 both mean a
                                // 30% mask.
                                if (v > 1) {
                                    v /= 100;
                                }
                                // mask opacity in percent turned into an image alpha of 0..255
                                int result = (int) ((100 - v * 100) * 255 / 100);
                                // For example, 0.3 gives (100 - 30) * 255 / 100 = 178.
                                // Out-of-range results leave the current alpha as it is.
                                if (result >= 0 && result <= 255) {
                                    viewBinding.liveBg.setImageAlpha(result);
                                }
                                // Returning false lets Glide still set the bitmap into the target
                                // view.
                                return false;
                            }
                        }).into(viewBinding.liveBg);
            }
            viewBinding.liveSettings.setBgUrl(imageUrl);
            return;
        }
        viewBinding.liveBg.setImageResource(R.drawable.live_activity_bg);
        viewBinding.liveBg.setImageAlpha(0xFF);
    }

    /**
     * Only swaps in the default drawable; the current image alpha stays unchanged.
     */
    public void schedulePonRefresh() {
        viewBinding.liveBg.setImageResource(R.drawable.live_activity_bg);
    }

    @Override
    public void onQuote(LiveCommentMsgInfo.QuoteComment quoteComment) {
        if (quoteComment != null) {
            // The tag carries the quote to the send click. performClick opens the input bar and
            // the keyboard.
            viewBinding.refContentTv.setTag(quoteComment);
            viewBinding.refContentTv.setText(getString(R.string.live_ref_text, quoteComment.nickName, quoteComment.content));
            viewBinding.refLayout.setVisibility(View.VISIBLE);
            viewBinding.layoutSend.setBackgroundResource(R.color.live_ref_overlay);
            viewBinding.sendMessage.performClick();
        }
    }

    /**
     * Pushes the presenter's comment count as the "chatCount" attribute. Once the presenter has
     * been collected, each run does nothing.
     */
    public static class ChatCountTask implements Runnable {
        public WeakReference<LiveRoomPresenter> presenterWeakReference;

        public ChatCountTask(WeakReference<LiveRoomPresenter> reference) {
            this.presenterWeakReference = reference;
        }

        @Override
        public void run() {
            LiveRoomPresenter presenter = presenterWeakReference.get();
            if (presenter != null) {
                presenter.setChannelAttr("chatCount",
                        String.valueOf(presenterWeakReference.get().getCommentCount()));
            }
        }
    }

    @Override
    public void onPopupVisibilityChanged(boolean visible) {
        // While a popup is open, auto-scroll is off (mode 0) and unread tips are enabled. On
        // close, always-scroll (mode 2) returns only if the last row is visible.
        if (visible) {
            viewBinding.liveContent.setTranscriptMode(0);
            showUnreadTips = true;
        } else {
            if (viewBinding.liveContent.getLastVisiblePosition() == viewBinding.liveContent.getCount() - 1
                    && viewBinding.liveContent.getTranscriptMode() != 2) {
                viewBinding.liveContent.setTranscriptMode(2);
            }
        }
    }
}
