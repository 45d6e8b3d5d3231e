/*
 * Runs a live channel room screen. It reads a channel id from the launch intent, loads channel
 * info from the remote API, seeds the comment list from the history string and opens a
 * LiveRoomPresenter connection. That presenter's callbacks feed comments, gifts, bans and room
 * attributes back here. Incoming comments are posted to uiHandler and appended to the shared
 * chatMessages list, capped at 2000 rows, while the scroll listener and transcript mode choose
 * between following new rows and counting them in an unread tip. Gifts wait in giftQueue and are
 * drained into two float views or the WebP animator, a background HandlerThread re-polls pon info
 * every two minutes, and the receiver, wake lock, EventBus and player callback set up in onCreate
 * are released in onDestroy.
 */
package com.alredor.lispon.ui.live.activity;

import android.databinding.ViewDataBinding;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.live.LiveBanInfo;
import com.alredor.lispon.datasource.model.live.LiveChannelInfoWrap;
import com.alredor.lispon.datasource.model.live.LiveChannelPonInfo;
import com.alredor.lispon.datasource.model.live.LiveGiftInfo;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerNotificationManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.live.adapter.CommentAdapter;
import com.alredor.lispon.ui.live.c.WebpGiftManager;
import com.alredor.lispon.ui.live.LiveRoomPresenter;
import com.alredor.lispon.ui.live.data.LiveBanManager;
import com.alredor.lispon.ui.live.data.LiveBanMsgInfo;
import com.alredor.lispon.ui.live.data.LiveCommentMsgInfo;
import com.alredor.lispon.ui.live.data.LiveDialInfo;
import com.alredor.lispon.ui.live.data.LiveGiftManager;
import com.alredor.lispon.ui.live.data.LiveGiftMsgInfo;
import com.alredor.lispon.ui.live.data.LiveInstantMsg;
import com.alredor.lispon.ui.live.data.LiveMsgInfo;
import com.alredor.lispon.ui.live.data.LiveMsgParser;
import com.alredor.lispon.ui.live.view.GiftFloatView;
import com.alredor.lispon.ui.live.view.NewMessageTipsView;
import com.alredor.lispon.ui.settings.product.BlockedUserSet;
import com.alredor.lispon.view.PageHelper;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generic over the subclass's binding type; the implemented interfaces are the presenter, adapter,
 * gift float view and page callbacks handled further down.
 */
public abstract class BaseLiveActivity<T extends ViewDataBinding> extends BindingActivity<T>
        implements BindingActivity.RetryListener, CommentAdapter.OnMessageStatusListener, LiveRoomPresenter.LiveRoomListener,
        GiftFloatView.GiftAnimatorListener, PageHelper.PageListener {

    /**
     * What codes handled by uiHandler; MSG_ONLINE carries an Integer row count in msg.obj, and
     * MSG_NETWORK_ERROR is the only one sent with a delay, from the connectivity receiver.
     */
    private static final int MSG_ONLINE = 0;
    private static final int MSG_MESSAGE_SENT = 1;
    private static final int MSG_PLAY_GIFT = 2;
    private static final int MSG_NETWORK_ERROR = 3;
    /**
     * Created once in acquireWakeLock, held from onCreate until onDestroy, and set back to null on
     * release.
     */
    private PowerManager.WakeLock wakeLock = null;

    protected String inputText = "";
    protected LiveCommentMsgInfo.QuoteComment quote;

    //评论消息列表
    protected ListView messageList;

    //评论适配器
    protected CommentAdapter messageAdapter;

    /**
     * Handed to each new LiveRoomPresenter as its remoteContainer in connectMessageService.
     */
    protected FrameLayout playerContainer;

    //评论消息
    protected List<LiveMsgInfo> chatMessages = Collections.synchronizedList(new CopyOnWriteArrayList<LiveMsgInfo>());

    //礼物消息
    protected List<LiveGiftMsgInfo> giftQueue = Collections.synchronizedList(new ArrayList<LiveGiftMsgInfo>());

    //来电列表
    protected List<LiveDialInfo> callList = Collections.synchronizedList(new CopyOnWriteArrayList<LiveDialInfo>());

    //聊天服务当前用户
    public Account currentUser;

    //频道信息
    protected LiveChannelInfoWrap channelInfo;

    //频道id
    protected long channelId;

    /**
     * Starts from the channel's channelView; onAttrChanged keeps it no lower than onlineCount.
     */
    protected int totalViewCount;

    /**
     * Made visible when the channel info request succeeds; must be assigned by bindViews or the
     * activity finishes.
     */
    protected View headerView;

    protected View footerView;

    /**
     * Visible while channel info loads and while the connectivity receiver sees no network.
     */
    protected View loadingView;

    //聊天和礼物管理器
    protected LiveRoomPresenter messageClient;

    /**
     * Looper of workThread; in this class it only carries the two-minute pon refresh, and quitting
     * it in onDestroy drops any pending refresh.
     */
    protected Handler workHandler;

    //是否处于用户滚动状态
    protected boolean userScrolling;

    //新消息提示View
    protected NewMessageTipsView newMessageTips;

    //是否显示未读消息提示
    protected boolean showUnreadTips;

    //软键盘是否弹出
    protected boolean keepAtBottom;

    //是否被封禁
    protected boolean isBanned;

    /**
     * When true, playerListener leaves the room's audio mute state untouched.
     */
    protected boolean isPlayerDisabled;

    protected boolean isReady;

    //在线人数
    protected int onlineCount;

    /**
     * Shows the online and total counts formatted in updateListenerCount; a null value here makes
     * initViews finish the activity.
     */
    protected TextView listenerNumView;


    /**
     * 页面是否已暂停
     */
    private boolean paused;
    /**
     * ui 消息处理器
     */
    protected Handler uiHandler = new Handler() {
        // Created with the no-argument Handler constructor during field initialization, so it runs
        // on the activity's creating thread, the main thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PLAY_GIFT:
                    processGiftQueue();
                    break;
                // Same logic as refreshMessageList: jump to the last row unless the user is
                // dragging, or add the count to the unread tip while tips are on; a null or
                // non-positive count does nothing.
                case MSG_ONLINE:
                    Integer count = (Integer) msg.obj;

                    if (count != null && count > 0) {
                        messageAdapter.notifyDataSetChanged();
                        if (!showUnreadTips) {
                            if (!userScrolling) {
                                messageList.setSelection(messageList.getCount() - 1);
                            }
                        } else {
                            newMessageTips.setUnreadNum(count);
                        }
                    }
                    break;

                case MSG_MESSAGE_SENT:
                    messageAdapter.notifyDataSetChanged();
                    break;

                // Last case, so the missing break has no effect.
                case MSG_NETWORK_ERROR:
                    showNetworkError();
            }
        }
    };

    /**
     * 礼物浮层view
     */
    protected GiftFloatView giftFloatView;
    /**
     * Filled when the first float view is busy, or with the paired second gift in
     * processGiftQueue.
     */
    protected GiftFloatView secondGiftFloatView;

    /**
     * Target view for WebP gift animations, bound to giftAnimator in onCreate.
     */
    protected SimpleDraweeView animationView;
    private WebpGiftManager giftAnimator;

    /**
     * Switches anchor behaviour throughout: local versus remote muting, ban handling, history
     * filtering, the adapter mode and the sending flag.
     */
    protected boolean isAnchor;
    /**
     * Starts true, so the first onResume clears the unread tip; afterwards it reflects the list
     * position captured in onPause.
     */
    private boolean isAtBottom = true;

    /**
     * Lets WebpGiftManager place a gift in whichever float view is free, trying the first one
     * before the second.
     */
    private WebpGiftManager.GiftCallback giftListener = new WebpGiftManager.GiftCallback() {
        @Override
        public void onPlayGift(LiveGiftMsgInfo gift) {
            if (giftFloatView.isShow()) {
                secondGiftFloatView.setGift(gift);
            } else {
                giftFloatView.setGift(gift);
            }
        }

        @Override
        public boolean isAnimating() {
            //至少有一个浮层空闲时返回true
            return !giftFloatView.isShow() || !secondGiftFloatView.isShow();
        }
    };

    /**
     * While this screen is paused and PlayerManager starts playing, room audio is muted: the
     * anchor's local audio, or all remote audio for listeners. When playback pauses or goes idle
     * it is unmuted again. Nothing changes while the screen is resumed, when isPlayerDisabled is
     * set, or before messageClient exists.
     */
    private PlayerCallback playerListener = new PlayerCallback() {
        @Override
        public void onPlayStateChanged(PlayerState.PlayState playState, String msg) {
            switch (playState) {
                case PLAYING:
                    if (!isPlayerDisabled && paused && messageClient != null) {
                        if (isAnchor) {
                            messageClient.muteLocalAudio(true);
                        } else {
                            messageClient.muteAllRemoteAudio(true);
                        }
                    }
                    break;
                case IDLE:
                case PAUSE:
                    if (!isPlayerDisabled && paused && messageClient != null) {
                        if (isAnchor) {
                            messageClient.muteLocalAudio(false);
                        } else {
                            messageClient.muteAllRemoteAudio(false);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onProgress(long current, int total) {
        }

        @Override
        public void onModeChanged(int mode) {

        }

        @Override
        public void onAnswerStart(int index, RecommendAnswer answer) {
        }

        @Override
        public void onBuffering(int percent) {
        }
    };

    /**
     * Set once a positive 'g_mic' stat or gift is seen and never reset in this class; sendComment
     * reads it to decorate the user's own comments.
     */
    private volatile boolean hasGiftStat;

    /**
     * Must assign the views used here: headerView, messageList, newMessageTips and listenerNumView
     * are checked (the activity finishes if any is null), while the float views, animationView,
     * footerView, loadingView and playerContainer are used without checks.
     */
    protected abstract void bindViews();

    /**
     * Called after channelInfo, totalViewCount and onlineCount are set, and before history is
     * loaded and the presenter connects.
     */
    protected abstract void onChannelInfoReady();

    /**
     * Called after callList is rebuilt from a 'calls' attribute, also when parsing stopped
     * partway.
     */
    protected abstract void onCallsUpdated();

    /**
     * Called only for successful responses with data; the next refresh is scheduled either way.
     */
    protected abstract void onPonInfoLoaded(LiveChannelPonInfo channelScore);

    /**
     * The channel id comes from the long extra, or else from a string 'cid' extra parsed as a
     * long; for example cid '42' gives 42, and a non-numeric cid makes parseLong throw. A zero id
     * calls finish, but setup below still runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on for this window, in addition to the partial wake lock taken below.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            channelId = getIntent().getLongExtra("intent_ext_channelId", 0);
            Bundle bundle = getIntent().getExtras();
            if (channelId == 0 && bundle != null) {
                channelId = Long.parseLong(bundle.getString("cid", "0"));
            }
        }

        if (channelId == 0) {
            finish();
        }

        initViews();
        acquireWakeLock();
        // PageHelper reports through onShow and onHidden; it is released in onDestroy.
        helper = new PageHelper(this);
        helper.attach(this);
        // Removed again in onDestroy; the listener reads paused, isAnchor and messageClient.
        PlayerManager.getInstance().addCallback(playerListener);

        workThread = new HandlerThread("workThread");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());

        // Shared singleton; its callback and bound views are replaced here and it is reset in
        // onDestroy.
        giftAnimator = WebpGiftManager.getInstance();
        giftAnimator.setCallback(giftListener);
        giftAnimator.bind(animationView, (ViewGroup) viewBinding.getRoot());
    }

    /**
     * Records whether the last row was visible so onResume can clear the unread tip, and sets
     * paused so playerListener starts acting on player changes.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isAtBottom = messageList.getLastVisiblePosition() == messageList.getCount() - 1;
        paused = true;
    }

    /**
     * Pauses any PlayerManager playback and cancels its notification. A PAUSE or IDLE callback
     * delivered before paused is cleared unmutes room audio. The presenter is rebuilt when it
     * reports connection state 0 or the static loggedIn flag is false.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PlayerManager.getInstance().pause();
        PlayerNotificationManager.getInstance().cancelNotification();

        if (isAtBottom) {
            newMessageTips.setUnreadNum(0);
        }

        if (messageClient != null && (messageClient.getConnectionState() == 0 || !LiveRoomPresenter.loggedIn)) {
            connectMessageService();
        }
        paused = false;
    }

    /**
     * Binds views, registers the network receiver and EventBus, verifies the required views, then
     * wires the tips view, float views, adapter and scroll listener before starting the channel
     * load.
     */
    private void initViews() {
        bindViews();
        setRetryListener(this);

        registerNetworkReceiver();
        EventBus.getDefault().register(this);

        //初始化消息视图
        if (headerView == null || messageList == null || newMessageTips == null || listenerNumView == null) {
            // The receiver and EventBus are already registered here, and onDestroy unregisters
            // both.
            finish();
            return;
        }

        //点击新消息提示，跳转到最后一条消息
        newMessageTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageList.getCount() > 0) {
                    messageList.setSelection(messageList.getCount() - 1);
                }
                newMessageTips.setUnreadNum(0);
                // Returns to follow mode, so later refreshes scroll instead of counting unread
                // rows.
                showUnreadTips = false;
            }
        });

        giftFloatView.setOnAnimatorListener(this);
        secondGiftFloatView.setOnAnimatorListener(this);

        //初始化评论列表
        currentUser = AccountManager.getUser();
        // The adapter reads chatMessages directly, so each change to that list is followed by
        // notifyDataSetChanged on the UI thread; isAnchor is captured at this point.
        messageAdapter = new CommentAdapter(this, currentUser, chatMessages, isAnchor);
        messageAdapter.setStatusListener(this);
        messageList.setAdapter(messageAdapter);

        // Switches between following new rows (TRANSCRIPT_MODE_ALWAYS_SCROLL, tips off) and
        // holding position (TRANSCRIPT_MODE_NORMAL, tips on), depending on where the user stops
        // scrolling.
        messageList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int mode = messageList.getTranscriptMode();
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    userScrolling = false;
                    // 当不滚动时
                    // 判断滚动到底部
                    if (messageList.getLastVisiblePosition() == (messageList.getCount() - 1) && mode != ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL) {
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                newMessageTips.setUnreadNum(0);
                                messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                                showUnreadTips = false;
                            }
                        }, 50);
                    } else {
                        // Reached when scrolling stops above the last row, and also when it stops
                        // at the bottom while already in ALWAYS_SCROLL mode.
                        messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                        showUnreadTips = true;
                    }
                } else if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    userScrolling = true;
                    if (mode == ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL) {
                        messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Any scroll notification drops follow mode; only the idle branch above,
                // sendComment, the keyboard callback and a tap inside the input turn it back on.
                if (messageList.getTranscriptMode() == ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL) {
                    messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                }
            }
        });
        // Started last, so the response finds the adapter and list already set up.
        loadChannelInfo(channelId);
    }

    /**
     * Subclasses return false to bypass the float views and animator, so queued gifts only appear
     * as chat rows.
     */
    protected boolean isGiftAlwaysShown() {
        return true;
    }

    /**
     * 播放礼物
     */
    protected void processGiftQueue() {
        if (giftQueue.size() == 0) {
            return;
        }

        LiveGiftMsgInfo gift = giftQueue.remove(0);
        if (!isGiftAlwaysShown()) {
            addMessage(gift);
        } else {
            boolean isAnime = false;
            if (gift != null) {
                LiveGiftInfo giftInfo = gift.findGiftInfo();
                isAnime = giftInfo != null && TextUtils.isEmpty(giftInfo.msgSvgaIcon);
                showGift(gift, true);
            }

            // keepAtBottom is true while the soft keyboard is shown, as set in
            // onKeyboardStateChanged.
            if (giftQueue.size() != 0 && !keepAtBottom) {
                LiveGiftMsgInfo nextGift = giftQueue.get(0);
                LiveGiftInfo nextInfo = nextGift != null && nextGift.findGiftInfo() != null ? nextGift.findGiftInfo() : null;
                boolean nextAnime = nextInfo != null && !TextUtils.isEmpty(nextInfo.msgSvgaIcon);
                if (isAnime != nextAnime) {
                    showGift(giftQueue.remove(0), false);
                }
            }
        }
    }

    /**
     * Each gift also becomes a chat row. Gifts with no catalogue entry or an empty msgSvgaIcon go
     * to the first or second float view according to the flag, and the rest are queued on the WebP
     * animator.
     */
    private void showGift(LiveGiftMsgInfo gift, boolean first) {
        if (gift == null) {
            return;
        }

        LiveGiftInfo giftInfo = gift.findGiftInfo();
        addMessage(gift);
        if (giftInfo == null || TextUtils.isEmpty(giftInfo.msgSvgaIcon)) {
            if (first) {
                giftFloatView.setGift(gift);
            } else {
                secondGiftFloatView.setGift(gift);
            }
        } else {
            giftAnimator.enqueue(gift);
        }
    }

    @Override
    public void onShow() {

    }

    /**
     * When PageHelper reports hidden and gifts are waiting, two drain passes are queued, one for
     * each float view.
     */
    @Override
    public void onHidden() {
        if (giftQueue.size() > 0) {
            uiHandler.sendEmptyMessage(MSG_PLAY_GIFT);
            uiHandler.sendEmptyMessage(MSG_PLAY_GIFT);
        }
    }

    /**
     * 加载频道信息
     */
    protected void loadChannelInfo(long cid) {
        loadingView.setVisibility(View.VISIBLE);
        RemoteApi.getLiveChannelInfo(cid, AccountManager.getUserIdOrDeviceId(), 1, new LegacyCallback() {
            @Override
            public void onCallback(Object response) {
                onChannelInfoResponse((LspResponse<LiveChannelInfoWrap>) response);
            }

            //处理服务器返回数据
            public void onChannelInfoResponse(LspResponse<LiveChannelInfoWrap> response) {
                // The callback can arrive after the activity is destroyed; no view is touched
                // then.
                if (isDestroyed()) {
                    return;
                }

                loadingView.setVisibility(View.GONE);
                if (response == null || !response.isSuccess()) {
                    return;
                }

                headerView.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.VISIBLE);

                channelInfo = response.data;
                if (channelInfo == null || channelInfo.channel == null) {
                    return;
                }

                totalViewCount = channelInfo.channel.channelView;
                onlineCount = channelInfo.channel.onlineCount;

                onChannelInfoReady();
                loadHistoryMessages(channelInfo.channel.msgInfo);
                //启动消息服务
                connectMessageService();

                if (channelInfo.gift != null) {
                    // Passes the server's gift update timestamp to the shared gift manager.
                    LiveGiftManager.getInstance().fetchGifts(channelInfo.gift.giftUpdateTimestamp);

                    if (channelInfo.gift != null && channelInfo.gift.giftStats != null) {
                        for (LiveChannelInfoWrap.GiftStat stat : channelInfo.gift.giftStats) {
                            if (TextUtils.equals(stat.realId, "g_mic") && stat.count > 0) {
                                hasGiftStat = true;
                                break;
                            }
                        }
                    }
                }
                // Starts the two-minute pon poll; each pon response schedules the next one, so one
                // chain runs per successful load.
                schedulePonRefresh();
            }
        });
    }

    /**
     * 加载频道pon信息
     */
    private void loadPonInfo() {
        RemoteApi.getChannelScore(channelId, AccountManager.getUserIdOrDeviceId(), 1, "ponInfo", new LegacyCallback() {
            @Override
            public void onCallback(Object response) {
                onPonInfoResponse((LspResponse<LiveChannelPonInfo>) response);
            }

            //处理服务器返回数据
            public void onPonInfoResponse(LspResponse<LiveChannelPonInfo> response) {
                if (response != null && response.data != null && response.isSuccess()) {
                    onPonInfoLoaded(response.data);
                }
                schedulePonRefresh();
            }
        });
    }

    /**
     * 120 * 1000 ms is two minutes; with no workHandler yet, nothing is scheduled.
     */
    private void schedulePonRefresh() {
        if (workHandler != null) {
            workHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadPonInfo();
                }
            }, 120 * 1000);
        }
    }

    /**
     * 加载历史消息
     */
    private void loadHistoryMessages(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        try {
            //消息转为json数组
            JSONArray jsonArray = new JSONArray(data);
            ArrayList<JSONObject> jsonList = new ArrayList<>();

            //历史消息数量
            int size = jsonArray.length();

            //转为JSONObject列表
            for (int i = 0; i < size; i++) {
                jsonList.add(jsonArray.getJSONObject(i));
            }

            //处理历史消息
            for (int i = 0; i < jsonList.size(); i++) {
                JSONObject json = jsonList.get(i);
                if (json == null) {
                    continue;
                }

                LiveMsgInfo message = LiveMsgParser.parseMessage(json);
                // The ban check compares the message uid with the user id, or the device id,
                // ignoring case.
                if (message == null || "unBan".equals(message.type) ||
                        ("ban".equals(message.type) && !(isAnchor || AccountManager.getUserIdOrDeviceId().equalsIgnoreCase(message.uid)))) {
                    continue;
                }

                // Messages from the anchor are marked with sending = true, the same flag
                // sendComment sets for the anchor's own comments. A message without a uid is
                // never treated as the anchor's.
                if (channelInfo.anchor != null && (channelInfo.anchor.vaUserId + "").equalsIgnoreCase(message.uid)) {
                    message.sending = true;
                }

                //屏蔽用户发言过滤
                if (!TextUtils.isEmpty(message.uid) && TextUtils.isDigitsOnly(message.uid)) {
                    // Only all-digit uids are looked up in the block set; for example '123' is
                    // checked as 123, while an empty or non-numeric uid always passes.
                    long uid = Long.valueOf(message.uid);
                    if (BlockedUserSet.getInstance().isBlocked(uid)) {
                        continue;
                    }
                }

                chatMessages.add(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Also runs after a parse failure; it scrolls to the end whenever any rows exist.
        if (chatMessages.size() > 0) {
            messageAdapter.notifyDataSetChanged();
            messageList.setSelection(messageList.getCount() - 1);
        }
    }

    /**
     * 连接聊天服务
     */
    protected void connectMessageService() {
        // Both token and channel are dereferenced below, but only anchor is checked here. Each
        // call leaves and releases the previous presenter, then builds a new one.
        if (channelInfo == null || channelInfo.anchor == null) {
            return;
        }

        // Tearing down first leaves a single live presenter; onResume and each successful channel
        // load call this.
        if (messageClient != null) {
            messageClient.leave();
            messageClient.release();
        }

        messageClient = new LiveRoomPresenter(channelInfo.token.msgToken,
                channelInfo.token.msgTokenSeed, currentUser, channelInfo.anchor.vaUserId, channelInfo.channel.channelView, isAnchor, this);
        // Assigned before switchChannel is called.
        messageClient.remoteContainer = playerContainer;
        // Joins using the token seed and the channel id as a decimal string.
        messageClient.switchChannel(channelInfo.token.msgTokenSeed, "" + channelId);
    }

    @Override
    public void onBackPressed() {
        // The presenter is only left here; release happens in onDestroy.
        super.onBackPressed();

        if (messageClient != null) {
            messageClient.leave();
        }
    }

    @Override
    public void onChannelStatusChanged(LiveRoomPresenter.ChannelStatus status) {
    }

    /**
     * Handles room attributes. '_member_total_num' sets the total views, never below onlineCount.
     * '_member_num' sets onlineCount, raises the total to match if needed and refreshes the label.
     * 'calls' rebuilds callList. Unparseable numbers count as 0; for example a total of '15' with
     * onlineCount 20 stores 20. Only the '_member_num' branch refreshes the label.
     */
    @Override
    public void onAttrChanged(String key, String value) {
        if (key.equalsIgnoreCase("_member_total_num")) {
            int total = 0;
            try {
                total = Integer.valueOf(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (total < onlineCount) {
                total = onlineCount;
            }

            channelInfo.channel.channelView = total;
            totalViewCount = total;
        } else if (key.equalsIgnoreCase("_member_num")) {
            int num = 0;
            try {
                num = Integer.valueOf(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            channelInfo.channel.onlineCount = num;
            onlineCount = num;
            if (num > totalViewCount) {
                totalViewCount = num;
            }
            updateListenerCount();
        } else if (key.equalsIgnoreCase("calls")) {
            // Cleared before parsing, so a bad value leaves only the entries read before the
            // error.
            callList.clear();
            try {
                JSONArray array = new JSONArray(value);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    LiveDialInfo dialInfo = new LiveDialInfo(json);
                    callList.add(dialInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            onCallsUpdated();
        }
    }

    /**
     * 更新在线数和观看数
     */
    public void updateListenerCount() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String totalText = String.format(getResources().getString(R.string.home_live_listener_num),
                        onlineCount, totalViewCount);
                listenerNumView.setText(totalText);
            }
        });
    }

    /**
     * 聊天消息回调
     */
    @Override
    public void onComments(List<LiveMsgInfo> messages) {
        // Null or empty batches are ignored; appendMessages later removes blocked rows from this
        // same list object.
        if (messages != null && messages.size() > 0) {
            appendMessages(messages);
        }
    }

    @Override
    public void onMessage(LiveMsgInfo message) {
        if (message != null) addMessage(message);
    }

    /**
     * 礼物消息处理
     **/
    @Override
    public void onGift(LiveGiftMsgInfo gift) {
        if (gift == null) {
            return;
        }
        if (TextUtils.equals(gift.giftId, "g_mic")) {
            hasGiftStat = true;
        }
        giftQueue.add(gift);
        if (!giftFloatView.isShow()) {
            Message msg = Message.obtain();
            msg.what = MSG_PLAY_GIFT;
            uiHandler.sendMessage(msg);
        }
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onMixingFinished() {

    }

    /**
     * 禁言、解禁消息
     */
    @Override
    public void onBan(LiveBanMsgInfo message) {
        if (!isAnchor) {
            if (AccountManager.getUserIdOrDeviceId().equalsIgnoreCase(message.uid)) {
                isBanned = message.isBan;
                message.content = LisponApp.getAppContext().getResources().getString(R.string.has_been_banned);
            }
        } else {
            LiveBanInfo banInfo = new LiveBanInfo();
            banInfo.id = message.uid;
            banInfo.userNick = message.nickName;
            banInfo.portrait = message.portrait;
            banInfo.category = message.category;

            if (message.isBan) {
                message.content = String.format(LisponApp.getAppContext().getResources()
                        .getString(R.string.banned_tips), message.nickName);
                LiveBanManager.getInstance().addBan(banInfo);
            } else {
                LiveBanManager.getInstance().removeBan(banInfo);
            }
        }

        if (message.isBan && (isAnchor || AccountManager.getUserIdOrDeviceId().equalsIgnoreCase(message.uid))) {
            addMessage(message);
        }
    }

    @Override
    public void onSendResult() {
        // The refresh goes through uiHandler, so the adapter is notified on its thread.
        uiHandler.sendEmptyMessage(MSG_MESSAGE_SENT);
    }

    /**
     * 重新发送
     **/
    @Override
    public void onStatusClick(LiveMsgInfo message) {
        message.status = LiveMsgInfo.MessageStatus.INPROGRESS;
        messageAdapter.notifyDataSetChanged();
        sendMessage(message);
    }

    /**
     * 发送消息
     */
    protected void sendMessage(LiveMsgInfo message) {
        if (currentUser == null) {
            currentUser = AccountManager.getUser();
        }
        if (currentUser != null && messageClient != null) {
            messageClient.sendMessage(message);
        }
    }

    /**
     * Same lazy user lookup as sendMessage.
     */
    protected void sendSpecialMessage(String message, LiveInstantMsg extra) {
        if (currentUser == null) {
            currentUser = AccountManager.getUser();
        }
        if (currentUser != null) {
            messageClient.sendInstantMessage(message, extra);
        }
    }

    /**
     * 批量添加聊天消息
     */
    protected void appendMessages(final List<LiveMsgInfo> messages) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                //排除屏蔽用户消息
                Iterator<LiveMsgInfo> iterator = messages.iterator();
                while (iterator.hasNext()) {
                    LiveMsgInfo message = iterator.next();
                    if (!TextUtils.isEmpty(message.uid) && TextUtils.isDigitsOnly(message.uid)) {
                        long uid = Long.valueOf(message.uid);
                        if (BlockedUserSet.getInstance().isBlocked(uid)) {
                            iterator.remove();
                        }
                    }
                }

                int totalCount = chatMessages.size() + messages.size();
                if (totalCount >= 2000) {
                    chatMessages.subList(0, totalCount - 2000).clear();
                }

                chatMessages.addAll(messages);
                refreshMessageList(messages.size());
            }
        });
    }

    /**
     * 添加消息
     */
    protected void addMessage(LiveMsgInfo message) {
        if (message == null) {
            return;
        }

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                //过滤屏蔽用户消息
                if (!TextUtils.isEmpty(message.uid) && TextUtils.isDigitsOnly(message.uid)) {
                    long uid = Long.valueOf(message.uid);
                    if (BlockedUserSet.getInstance().isBlocked(uid)) {
                        return;
                    }
                }

                if (chatMessages.size() >= 2000) {
                    chatMessages.remove(0);
                }
                chatMessages.add(message);
                refreshMessageList(1);
            }
        });
    }

    /**
     * 刷新聊天消息列表
     */
    private void refreshMessageList(int count) {
        if (count > 0) {
            messageAdapter.notifyDataSetChanged();
            if (!showUnreadTips) {
                if (!userScrolling) { //如果不在拖动状态
                    messageList.setSelection(messageList.getCount() - 1);
                }
            } else {
                newMessageTips.setUnreadNum(count);
            }
        }
    }

    /**
     * 发送聊天消息
     *
     * @param message 聊天消息
     **/
    protected void sendComment(String message, LiveCommentMsgInfo.QuoteComment sender) {
        if (!isNetworkAvailable) {
            return;
        }

        if (isBanned) {
            ToastUtil.showText(getResources().getString(R.string.has_been_banned));
            return;
        }

        //自动滚动
        if (messageList.getTranscriptMode() == ListView.TRANSCRIPT_MODE_NORMAL) {
            messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        }

        if (TextUtils.isEmpty(message.replace(" ", ""))) {
            ToastUtil.showText(getResources().getString(R.string.input_empty_tips));
            return;
        }

        if (currentUser == null) {
            currentUser = AccountManager.getUser();
        }

        //检查发言数据
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (currentUser == null) {
            return;
        }

        LiveCommentMsgInfo newMessage = new LiveCommentMsgInfo();
        newMessage.status = LiveMsgInfo.MessageStatus.INPROGRESS;
        newMessage.uid = String.valueOf(currentUser.getUid());
        newMessage.content = message;
        newMessage.quoteComment = sender;

        if (currentUser.userCenter != null) {
            newMessage.category = currentUser.userCenter.category;
            newMessage.portrait = currentUser.userCenter.portrait;
            newMessage.nickName = currentUser.userCenter.userNick;
        } else {
            newMessage.portrait = currentUser.getPortrait();
            newMessage.nickName = currentUser.getUserName();
        }

        // An empty portrait falls back to a fixed default image address.
        if (TextUtils.isEmpty(newMessage.portrait)) {
            newMessage.portrait = "http://static.example/default/avatar-default.png";
        }

        // Same flag that loadHistoryMessages sets on the anchor's history rows.
        if (isAnchor) {
            newMessage.sending = true;
        }

        // Decoration applied to the user's own comments while hasGiftStat is set.
        if (hasGiftStat) {
            newMessage.nameColor = 0xFFDC00;
            newMessage.decorateRef = "g_mic";
        }

        // Added on the calling thread, unlike addMessage, and notifyDataSetChanged requires that
        // thread to be the UI thread.
        chatMessages.add(newMessage);
        messageAdapter.notifyDataSetChanged();
        sendMessage(newMessage);
    }

    /**
     * 网络状态变更处理
     */
    private BaseLiveActivity<T>.NetworkChangeReceiver networkReceiver;
    /**
     * Written by the receiver; sendComment returns without sending while this is false.
     */
    protected boolean isNetworkAvailable = true;

    /**
     * On connectivity broadcasts: when a network is available, it hides the loader and cancels a
     * pending error, both only once channel info exists. When no network is available, it shows
     * the loader and, with channel info loaded, schedules showNetworkError after 20 seconds unless
     * connectivity returns first.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {

        private ConnectivityManager connectivityManager;
        private NetworkInfo activeNetwork;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isAvailable()) {
                    //网络切换
                    if (channelInfo != null) {
                        loadingView.setVisibility(View.GONE);
                        uiHandler.removeMessages(MSG_NETWORK_ERROR);
                    }
                    isNetworkAvailable = true;
                } else {
                    //网络链接断开
                    loadingView.setVisibility(View.VISIBLE);
                    if (channelInfo != null) {
                        uiHandler.sendEmptyMessageDelayed(MSG_NETWORK_ERROR, 20 * 1000);
                    }
                    isNetworkAvailable = false;
                }
            }
        }
    }

    /**
     * 注册网络变更广播
     */
    private void registerNetworkReceiver() {
        // Registered during initViews and unregistered in onDestroy.
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }


    @Override
    protected void onDestroy() {
        // Quitting the work looper discards the pending pon refresh, and removing
        // MSG_NETWORK_ERROR stops a delayed error from appearing after destroy.
        super.onDestroy();
        giftAnimator.reset();

        if (messageClient != null) {
            messageClient.release();
        }

        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        workHandler.getLooper().quit();
        uiHandler.removeMessages(MSG_NETWORK_ERROR);
        helper.release();
        EventBus.getDefault().unregister(this);
        PlayerManager.getInstance().removeCallback(playerListener);
        releaseWakeLock();
    }

    /**
     * While the keyboard is shown, follow mode is forced and the list jumps to the last row;
     * hiding the keyboard only clears keepAtBottom.
     */
    @Override
    public void onKeyboardStateChanged(boolean show, int height) {
        keepAtBottom = show;

        if (keepAtBottom && messageList.getCount() > 0) {
            newMessageTips.setUnreadNum(0);
            messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            messageList.setSelection(messageList.getCount() - 1);
        }
    }

    /**
     * 控制下键盘隐藏
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is inspected, and the event is always passed on.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (shouldHideKeyboard(v, event)) {
                hideKeyboard(v);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘
     */
    protected boolean shouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            if (event.getY() < top) {
                return true;
            } else if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                if (messageList != null) {
                    newMessageTips.setUnreadNum(0);
                    messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                }
                return false;
            }
        }
        return false;
    }

    /**
     * 收起软键盘
     */
    protected void hideKeyboard(View v) {
        if (v != null) {
            AppUtils.hideSoftInputForView(this, v);
        }
    }

    @Override
    public void onRetry() {
        // Leaves the screen only when channel info never loaded; otherwise the retry does nothing
        // here.
        if (channelInfo == null) {
            onBackPressed();
        }
    }

    private PageHelper helper;
    protected HandlerThread workThread;

    /**
     * Created at most once and held without a timeout until releaseWakeLock.
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK, "live");
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }
    }

    /**
     * Clears the field after release, so repeated calls do nothing.
     */
    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

}
