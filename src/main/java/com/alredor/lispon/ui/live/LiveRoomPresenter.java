/*
 * Connects one presenter to one live room at a time: switchChannel leaves any previous room, opens
 * the room socket and joins the RTC audio channel. Outgoing frames pass through enqueue, which
 * writes them at once when joined or holds them in pending until the server's "joined" reply,
 * reopening the socket if it has dropped. A single worker thread performs every socket write,
 * every socket close and the delayed comment flush. Incoming socket text is parsed in
 * onServerMessage and routed to the LiveRoomListener, with comments collected over a short window
 * and delivered in batches. Fields shared by socket threads, the worker and callers are guarded by
 * the presenter's monitor, and listener calls are made outside it; release ends everything and
 * shuts the worker down.
 */
package com.alredor.lispon.ui.live;

import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alredor.library.utils.Logger;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.datasource.remote.ApiClients;
import com.alredor.lispon.ui.live.b.PlayerCommand;
import com.alredor.lispon.ui.live.data.LiveBanMsgInfo;
import com.alredor.lispon.ui.live.data.LiveCallInfo;
import com.alredor.lispon.ui.live.data.LiveCommentMsgInfo;
import com.alredor.lispon.ui.live.data.LiveGiftMsgInfo;
import com.alredor.lispon.ui.live.data.LiveInstantMsg;
import com.alredor.lispon.ui.live.data.LiveMsgInfo;
import com.alredor.lispon.ui.live.data.LiveMsgParser;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketCall;
import okhttp3.ws.WebSocketListener;
import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A live room's messages and audio. Messages go over the room's web socket
 * (live/room?channel=..&token=..): room messages ("msg"), messages to one member ("instant"),
 * stream messages ("stream") and channel attributes ("attr"); the server adds the member count
 * ("_member_num") on join and leave, and tells the room of gifts bought for it, of bans and of the
 * room's end. The audio is the RTC engine's channel of the same name: the anchor and the callers
 * speak (broadcaster), the others listen.
 */
public class LiveRoomPresenter {

    private static final String TAG = "LiveRoomPresenter";

    /**
     * How long received comments are collected before they are handed on as one batch.
     */
    private static final long COMMENT_BATCH_MS = 200;

    /**
     * True while a room's socket is joined.
     */
    public static volatile boolean loggedIn;

    /**
     * This is the only status. It is reported both when the anchor's join arrives from the server
     * and when this presenter is the anchor and its own join completes.
     */
    public enum ChannelStatus {
        CHANNEL_STATUS_OWNER_JOIN,
    }

    /**
     * getConnectionState() gives the ordinal: 0 while not connected.
     */
    public enum ConnectionState {
        /**
         * Declaration order matters, because getConnectionState returns the ordinal and
         * DISCONNECTED must stay at 0.
         */
        DISCONNECTED,
        CONNECTING,
        CONNECTED,
    }

    /**
     * The room's events. Socket events come on the socket's threads, audio events on the main
     * thread.
     */
    public interface LiveRoomListener {

        /**
         * The anchor joined the room.
         */
        default void onChannelStatusChanged(ChannelStatus status) {
        }

        /**
         * Called only on a real change and outside the lock, on the thread that caused the change:
         * the caller's thread for switchChannel, leave and sends, and the socket's thread for
         * joins and drops.
         */
        default void onConnectionStateChanged(ConnectionState state) {
        }

        /**
         * A channel attribute's value, also "_member_num" (online) and "_member_total_num"
         * (views).
         */
        void onAttrChanged(String key, String value);

        /**
         * Receives two or more comments collected within COMMENT_BATCH_MS, delivered from the
         * worker thread; a lone comment arrives through onMessage instead.
         */
        void onComments(List<LiveMsgInfo> messages);

        /**
         * Receives room messages other than comments, gifts, bans and close notices, plus single
         * flushed comments and this user's own sent non-comment messages.
         */
        void onMessage(LiveMsgInfo message);

        void onGift(LiveGiftMsgInfo gift);

        /**
         * Receives bans from the server's own "ban" event and from room messages; the room
         * messages are filtered in dispatch first.
         */
        void onBan(LiveBanMsgInfo message);

        /**
         * Called at most once per room, guarded by the closed flag, which switchChannel resets.
         */
        void onClose();

        /**
         * A message's status changed after sendMessage.
         */
        void onSendResult();

        /**
         * A message sent to this member only; account is the sender.
         */
        void onInstantMessage(LiveCallInfo message);

        /**
         * account is the uid from the leave event and may be empty.
         */
        void onUserLeft(String account);

        void onStreamMessage(String message);

        void onMixingFinished();

        /**
         * Called only after enableVolumeIndication, and never with a null array.
         */
        void onVolume(IRtcEngineEventHandler.AudioVolumeInfo[] volumes);
    }

    /**
     * Supplies the fallback socket token, the RTC uid and the ban notice's name and portrait. When
     * it is null, an empty token and uid 0 are used.
     */
    public Account account;
    /**
     * Where a remote video would be shown (anilive rooms); the stand-in engine sends no video.
     */
    public FrameLayout remoteContainer;
    /**
     * Read when joinAudio runs, so it must be set before switchChannel to affect that join.
     */
    public boolean videoEnabled;

    /**
     * When this is empty, the account's session token takes its place in the socket URL.
     */
    private final String msgToken;
    /**
     * Passed to the RTC join as its optional info, and replaced on each switchChannel.
     */
    private String tokenSeed;
    /**
     * Compared as text with each join event's uid to tell the anchor's arrival apart from a
     * viewer's.
     */
    private final long anchorId;
    /**
     * Selects the broadcaster role on join, and lets the anchor receive every room ban message.
     */
    private final boolean isAnchor;
    /**
     * Volatile and copied to a local before each use, because release sets it to null while socket
     * and worker threads may still be calling it.
     */
    private volatile LiveRoomListener listener;

    /**
     * A single thread, so frames are written in the order send scheduled them and comment flushes
     * never overlap.
     */
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    /**
     * Set only once the socket opens; it is null while connecting, after a drop and after leave.
     */
    private WebSocket socket;
    /**
     * Identifies the current connection. Callbacks from an older call compare against it and are
     * ignored, and a socket that opens for an outdated call is closed.
     */
    private WebSocketCall socketCall;
    /**
     * Non-null from switchChannel until release; while it is null, enqueue fails messages at once.
     */
    private String channel;
    /**
     * CONNECTING from openSocket until the socket drops or the joined reply sets CONNECTED.
     * openSocket starts a connection only from DISCONNECTED.
     */
    private ConnectionState state = ConnectionState.DISCONNECTED;
    /**
     * Frames waiting for the join. onJoined sends them in order; onSocketGone and leave fail them.
     */
    private final List<Outgoing> pending = new ArrayList<>();
    /**
     * Comments received in the current batch window; a non-empty batch means a flush is already
     * scheduled.
     */
    private final List<LiveMsgInfo> commentBatch = new ArrayList<>();
    /**
     * Uids already counted as views in this room; switchChannel clears it so each room counts its
     * own views.
     */
    private final Set<String> viewers = new HashSet<>();
    /**
     * Starts at the constructor's channelView, is raised to the online count on join, and grows by
     * one per new viewer.
     */
    private int totalViews;
    /**
     * Counts received comments plus this user's successfully sent ones.
     */
    private int commentCount;
    /**
     * Stops onClose from reaching the listener twice for one room when both a server close and a
     * close room message arrive.
     */
    private boolean closed;

    private RtcEngine rtcEngine;

    /**
     * A frame to send, with the message it carries (null for attributes and streams).
     */
    private static class Outgoing {
        final String frame;
        final LiveMsgInfo message;

        Outgoing(String frame, LiveMsgInfo message) {
            this.frame = frame;
            this.message = message;
        }
    }

    /**
     * Forwards volume and mixing events to the current listener; the join callback only logs.
     */
    private final IRtcEngineEventHandler rtcHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            Logger.info(TAG, "joined audio channel %s as %s", channel, uid);
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            LiveRoomListener l = listener;
            if (l != null && speakers != null) {
                l.onVolume(speakers);
            }
        }

        @Override
        public void onAudioMixingFinished() {
            LiveRoomListener l = listener;
            if (l != null) {
                l.onMixingFinished();
            }
        }
    };

    /**
     * Nothing connects here; switchChannel starts the socket and the audio.
     */
    public LiveRoomPresenter(String msgToken, String msgTokenSeed, Account account, long anchorId,
            int channelView, boolean isAnchor, LiveRoomListener listener) {
        this.msgToken = msgToken;
        this.tokenSeed = msgTokenSeed;
        this.account = account;
        this.anchorId = anchorId;
        this.totalViews = channelView;
        this.isAnchor = isAnchor;
        this.listener = listener;
    }

    /**
     * Leaves the current room, if any, and joins channel: its socket and its audio.
     */
    public void switchChannel(String seed, String channel) {
        // The channel is read under the lock, but leave runs outside it because leave takes the
        // lock itself.
        boolean joined;
        synchronized (this) {
            joined = this.channel != null;
        }
        if (joined) {
            leave();
        }
        synchronized (this) {
            this.tokenSeed = seed;
            this.channel = channel;
            // Resetting these lets the new room close again and count its views afresh.
            closed = false;
            viewers.clear();
        }
        // The socket opens asynchronously; joinAudio runs at once without waiting for it.
        openSocket();
        joinAudio();
    }

    /**
     * Opens the room's socket; the token is the room token, or the session's when there is none.
     */
    private void openSocket() {
        final WebSocketCall call;
        synchronized (this) {
            // Returns when there is no room, or when a connection is already starting or up, so
            // repeated sends while disconnected start only one connection.
            if (channel == null || state != ConnectionState.DISCONNECTED) {
                return;
            }
            String token = !TextUtils.isEmpty(msgToken) ? msgToken
                    : account != null && account.getBduss() != null ? account.getBduss() : "";
            String url;
            try {
                // Both query values are URL-encoded, so spaces or symbols in a channel name or
                // token keep the URL valid.
                url = ApiClients.serverUrl("wss://api.example/live/room") + "?channel="
                        + URLEncoder.encode(channel, "UTF-8") + "&token=" + URLEncoder.encode(token, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return;
            }
            // A read timeout of zero disables okhttp's read timeout, so a quiet room does not drop
            // the socket.
            OkHttpClient client = new OkHttpClient.Builder().readTimeout(0L, TimeUnit.NANOSECONDS).build();
            call = WebSocketCall.create(client, new Request.Builder().url(url).build());
            // Recorded under the lock before the call is enqueued, so its callbacks can already
            // compare against it.
            socketCall = call;
            state = ConnectionState.CONNECTING;
        }
        notifyState(ConnectionState.CONNECTING);
        call.enqueue(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (LiveRoomPresenter.this) {
                    // A call that was replaced or cancelled while opening has its new socket
                    // closed and dropped.
                    if (socketCall != call) {
                        closeQuietly(webSocket);
                        return;
                    }
                    // Sending also needs loggedIn, which the server's joined reply sets; opening
                    // the socket alone is not enough.
                    socket = webSocket;
                }
            }

            @Override
            public void onFailure(IOException e, Response response) {
                Logger.info(TAG, "room socket failed: %s", e);
                onSocketGone(call);
            }

            @Override
            public void onMessage(ResponseBody body) throws IOException {
                // The body is read in full before the staleness check, and parsing then runs
                // outside the lock.
                String text = body.string();
                synchronized (LiveRoomPresenter.this) {
                    if (socketCall != call) {
                        return;
                    }
                }
                onServerMessage(text);
            }

            @Override
            public void onPong(Buffer payload) {
            }

            @Override
            public void onClose(int code, String reason) {
                onSocketGone(call);
            }
        });
    }

    /**
     * Only the current call clears the socket and fails the queued frames, so the failure or close
     * of a stale call does nothing. Queued messages become FAIL, and the listener hears one
     * onSendResult for all of them. The state goes to DISCONNECTED, but no reconnect starts until
     * the next send.
     */
    private void onSocketGone(WebSocketCall call) {
        List<Outgoing> failed;
        synchronized (this) {
            if (socketCall != call) {
                return;
            }
            socketCall = null;
            socket = null;
            loggedIn = false;
            failed = new ArrayList<>(pending);
            pending.clear();
        }
        setState(ConnectionState.DISCONNECTED);
        boolean changed = false;
        for (Outgoing o : failed) {
            if (o.message != null) {
                o.message.status = LiveMsgInfo.MessageStatus.FAIL;
                changed = true;
            }
        }
        LiveRoomListener l = listener;
        if (changed && l != null) {
            l.onSendResult();
        }
    }

    /**
     * The comparison and the store happen under one lock so that two threads cannot both report
     * the same change; the listener is notified outside the lock.
     */
    private void setState(ConnectionState newState) {
        boolean changed;
        synchronized (this) {
            changed = state != newState;
            state = newState;
        }
        if (changed) {
            notifyState(newState);
        }
    }

    private void notifyState(ConnectionState newState) {
        LiveRoomListener l = listener;
        if (l != null) {
            l.onConnectionStateChanged(newState);
        }
    }

    /**
     * Engine errors are logged and swallowed, so the socket side of the room keeps working without
     * audio. The engine is created once and reused across room switches. joinChannel gets no
     * token, the channel name, tokenSeed as optional info, and the account uid cast to int, or 0
     * without an account.
     */
    private void joinAudio() {
        try {
            if (rtcEngine == null) {
                // The app holds no RTC app id of its own; the stand-in engine needs none.
                rtcEngine = RtcEngine.create(LisponApp.getContext(), null, rtcHandler);
            }
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            rtcEngine.setClientRole(isAnchor ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE);
            if (videoEnabled) {
                rtcEngine.enableVideo();
            } else {
                rtcEngine.disableVideo();
            }
            rtcEngine.joinChannel(null, channel, tokenSeed, account != null ? (int) account.getUid() : 0);
        } catch (Exception e) {
            Logger.warn(TAG, "audio engine: %s", e);
        }
    }

    // ------------------------------------------------------------------ from the server

    private void onServerMessage(String text) {
        JSONObject o;
        try {
            o = new JSONObject(text);
        } catch (JSONException e) {
            return;
        }
        LiveRoomListener l = listener;
        if (l == null) {
            return;
        }
        String type = o.optString("type");
        // optString turns a missing uid into an empty string.
        String uid = o.optString("uid");
        switch (type) {
            case "joined":
                onJoined(o, l);
                break;
            case "join":
                // The online count is reported before the anchor/viewer check, so every join
                // updates it.
                l.onAttrChanged("_member_num", String.valueOf(o.optInt("online")));
                // The anchor's own join is never counted as a view.
                if (String.valueOf(anchorId).equals(uid)) {
                    l.onChannelStatusChanged(ChannelStatus.CHANNEL_STATUS_OWNER_JOIN);
                } else if (!TextUtils.isEmpty(uid) && countViewer(uid)) {
                    l.onAttrChanged("_member_total_num", String.valueOf(totalViews));
                }
                break;
            case "leave":
                l.onUserLeft(uid);
                l.onAttrChanged("_member_num", String.valueOf(o.optInt("online")));
                break;
            case "attr":
                // A JSON null value reaches the listener as an empty string.
                l.onAttrChanged(o.optString("name"), o.isNull("value") ? "" : o.optString("value"));
                break;
            case "msg":
                JSONObject payload = o.optJSONObject("msg");
                if (payload != null) {
                    // Handled as a message from another member (mine is false), so the ban and
                    // close filters in dispatch apply.
                    dispatch(LiveMsgParser.parseMessage(payload), false);
                }
                break;
            case "instant":
                JSONObject call = o.optJSONObject("msg");
                // The payload is serialized back to text because parseCallMessage takes a string.
                // An unparseable call is dropped, and the sender's uid is stored as its account.
                LiveCallInfo callInfo = call == null ? null : LiveMsgParser.parseCallMessage(call.toString());
                if (callInfo != null) {
                    callInfo.account = uid;
                    l.onInstantMessage(callInfo);
                }
                break;
            case "stream":
                l.onStreamMessage(o.optString("data"));
                break;
            case "gift":
                LiveGiftMsgInfo gift = parseGift(o);
                if (gift != null) {
                    l.onGift(gift);
                }
                break;
            case "ban":
                // Sent to the banned user only; the notice is about oneself.
                LiveBanMsgInfo ban = new LiveBanMsgInfo(o.optBoolean("isBan"), false);
                ban.uid = AccountManager.getUserIdOrDeviceId();
                if (account != null) {
                    ban.nickName = account.getUserName();
                    ban.portrait = account.getPortrait();
                }
                l.onBan(ban);
                break;
            case "close":
                onRoomClosed(l);
                break;
            case "error":
                Logger.info(TAG, "room refused: %s", o.optString("errmsg"));
                break;
            default:
                break;
        }
    }

    /**
     * Handles the server's join reply. It marks the socket joined, takes the frames queued while
     * connecting, and reports CONNECTED (plus the anchor's own arrival when this member is the
     * anchor). It then reports every channel attribute, the online count and the view count, and
     * finally sends the queued frames in order. Example: totalViews 5 and online 8 raise the view
     * count to 8, while online 3 leaves it at 5.
     */
    private void onJoined(JSONObject o, LiveRoomListener l) {
        List<Outgoing> queued;
        synchronized (this) {
            loggedIn = true;
            queued = new ArrayList<>(pending);
            pending.clear();
        }
        setState(ConnectionState.CONNECTED);
        if (isAnchor) {
            l.onChannelStatusChanged(ChannelStatus.CHANNEL_STATUS_OWNER_JOIN);
        }
        JSONObject attrs = o.optJSONObject("attrs");
        if (attrs != null) {
            Iterator<String> keys = attrs.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                l.onAttrChanged(key, attrs.isNull(key) ? "" : attrs.optString(key));
            }
        }
        l.onAttrChanged("_member_num", String.valueOf(o.optInt("online")));
        if (totalViews < o.optInt("online")) {
            totalViews = o.optInt("online");
        }
        l.onAttrChanged("_member_total_num", String.valueOf(totalViews));
        for (Outgoing out : queued) {
            send(out);
        }
    }

    /**
     * A listener not seen in this room before adds a view.
     */
    private synchronized boolean countViewer(String uid) {
        if (viewers.add(uid)) {
            totalViews++;
            return true;
        }
        return false;
    }

    /**
     * Tests and sets the flag under the lock, then calls onClose outside it.
     */
    private void onRoomClosed(LiveRoomListener l) {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        l.onClose();
    }

    /**
     * Hands a room message to the listener; mine is true for the user's own messages.
     */
    private void dispatch(LiveMsgInfo message, boolean mine) {
        LiveRoomListener l = listener;
        if (message == null || l == null) {
            return;
        }
        if (message instanceof LiveCommentMsgInfo) {
            boolean schedule;
            synchronized (this) {
                commentCount++;
                schedule = commentBatch.isEmpty();
                commentBatch.add(message);
            }
            if (schedule) {
                onWorker(new Runnable() {
                    @Override
                    public void run() {
                        flushComments();
                    }
                }, COMMENT_BATCH_MS);
            }
        } else if (message instanceof LiveGiftMsgInfo) {
            l.onGift((LiveGiftMsgInfo) message);
        } else if (message instanceof LiveBanMsgInfo) {
            // A ban notice about oneself comes from the server itself ("ban").
            if (mine || isAnchor || !AccountManager.getUserIdOrDeviceId().equalsIgnoreCase(message.uid)) {
                l.onBan((LiveBanMsgInfo) message);
            }
        } else if ("close".equals(message.type)) {
            // The user's own close message does not close the room on their side; a close from
            // another member does.
            if (!mine) {
                onRoomClosed(l);
            }
        } else {
            l.onMessage(message);
        }
    }

    /**
     * The batch is taken and emptied under the lock, so comments that arrive during delivery start
     * a new window.
     */
    private void flushComments() {
        List<LiveMsgInfo> batch;
        synchronized (this) {
            batch = new ArrayList<>(commentBatch);
            commentBatch.clear();
        }
        LiveRoomListener l = listener;
        if (l == null || batch.isEmpty()) {
            return;
        }
        if (batch.size() == 1) {
            l.onMessage(batch.get(0));
        } else {
            l.onComments(batch);
        }
    }

    /**
     * A server "gift" event, in the form of a room gift message.
     */
    private LiveGiftMsgInfo parseGift(JSONObject o) {
        try {
            JSONObject data = new JSONObject();
            data.put("portrait", o.optString("portrait"));
            data.put("nickName", o.optString("nickName"));
            data.put("uid", o.optString("uid"));
            data.put("category", o.optInt("category"));
            data.put("name", o.optString("giftName"));
            data.put("id", o.optString("giftId"));
            data.put("count", o.optInt("count"));
            data.put("version", o.optLong("version"));
            LiveGiftMsgInfo gift = new LiveGiftMsgInfo(data);
            if (TextUtils.isEmpty(gift.icon)) {
                gift.icon = o.optString("icon");
            }
            return gift;
        } catch (JSONException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ to the server

    /**
     * Sends a message to the room. A gift is not sent: the server tells the room of each gift
     * bought (its "gift" event), the buyer included. The user's own room messages other than
     * comments (which are on screen already) reach the listener as the others see them.
     */
    public void sendMessage(final LiveMsgInfo message) {
        if (message == null) {
            return;
        }
        if (message instanceof LiveGiftMsgInfo) {
            message.status = LiveMsgInfo.MessageStatus.SUCCESS;
            return;
        }
        try {
            JSONObject frame = new JSONObject();
            frame.put("type", "msg");
            // The text from toJson is parsed back so the payload nests as a JSON object rather
            // than a quoted string.
            frame.put("msg", new JSONObject(message.toJson()));
            enqueue(new Outgoing(frame.toString(), message));
        } catch (JSONException e) {
            message.status = LiveMsgInfo.MessageStatus.FAIL;
            notifySendResult();
        }
    }

    /**
     * Sends a message to one member of the room: target is their account (user id).
     */
    public void sendInstantMessage(String target, LiveInstantMsg message) {
        if (message == null || TextUtils.isEmpty(target)) {
            return;
        }
        try {
            JSONObject frame = new JSONObject();
            frame.put("type", "instant");
            frame.put("to", target);
            frame.put("msg", new JSONObject(message.toJson()));
            // There is no message to track, so a failed instant message is never reported to the
            // listener.
            enqueue(new Outgoing(frame.toString(), null));
        } catch (JSONException e) {
            Logger.warn(TAG, "instant message: %s", e);
        }
    }

    /**
     * Sends a short text (e.g. "hangup:uid") to the others in the room.
     */
    public void sendStreamMessage(byte[] data) {
        if (data == null) {
            return;
        }
        try {
            JSONObject frame = new JSONObject();
            frame.put("type", "stream");
            // The bytes are decoded as UTF-8 and carried as a JSON string.
            frame.put("data", new String(data, "UTF-8"));
            enqueue(new Outgoing(frame.toString(), null));
        } catch (JSONException | UnsupportedEncodingException e) {
            Logger.warn(TAG, "stream message: %s", e);
        }
    }

    /**
     * Sets a channel attribute; every member, this one included, gets onAttrChanged.
     */
    public void setChannelAttr(String name, String value) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        try {
            JSONObject frame = new JSONObject();
            frame.put("type", "attr");
            frame.put("name", name);
            // A null value is sent as JSON null, which receivers turn into an empty string.
            frame.put("value", value == null ? JSONObject.NULL : value);
            enqueue(new Outgoing(frame.toString(), null));
        } catch (JSONException e) {
            Logger.warn(TAG, "channel attribute: %s", e);
        }
    }

    /**
     * Sends at once while joined; otherwise waits for the join, connecting again if the socket is
     * gone.
     */
    private void enqueue(Outgoing out) {
        boolean now = false;
        boolean reconnect = false;
        boolean inRoom;
        synchronized (this) {
            inRoom = channel != null;
            if (inRoom) {
                now = socket != null && loggedIn;
                if (!now) {
                    pending.add(out);
                    reconnect = state == ConnectionState.DISCONNECTED;
                }
            }
        }
        if (!inRoom) {
            if (out.message != null) {
                out.message.status = LiveMsgInfo.MessageStatus.FAIL;
                notifySendResult();
            }
            return;
        }
        if (now) {
            send(out);
        } else if (reconnect) {
            // Runs outside the lock; openSocket takes the lock again and checks the state itself.
            openSocket();
        }
    }

    /**
     * Writes the frame on the worker thread (sockets may not be written on the main thread).
     */
    private void send(final Outgoing out) {
        onWorker(new Runnable() {
            @Override
            public void run() {
                WebSocket ws;
                synchronized (LiveRoomPresenter.this) {
                    ws = socket;
                }
                boolean sent = false;
                if (ws != null) {
                    try {
                        ws.sendMessage(RequestBody.create(WebSocket.TEXT, out.frame));
                        sent = true;
                    } catch (IOException | IllegalStateException e) {
                        Logger.info(TAG, "send failed: %s", e);
                    }
                }
                if (out.message != null) {
                    out.message.status = sent ? LiveMsgInfo.MessageStatus.SUCCESS : LiveMsgInfo.MessageStatus.FAIL;
                    if (sent) {
                        if (out.message instanceof LiveCommentMsgInfo) {
                            synchronized (LiveRoomPresenter.this) {
                                commentCount++;
                            }
                        } else {
                            dispatch(out.message, true);
                        }
                    }
                    notifySendResult();
                }
            }
        }, 0);
    }

    /**
     * Runs task on the worker thread after delayMs; nothing runs once the presenter is released.
     */
    private void onWorker(Runnable task, long delayMs) {
        // After release the executor is shut down, so schedule throws RejectedExecutionException;
        // it is caught here, so late sends and closes are ignored.
        try {
            worker.schedule(task, delayMs, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            Logger.debug(TAG, "released: %s", e);
        }
    }

    private void notifySendResult() {
        LiveRoomListener l = listener;
        if (l != null) {
            l.onSendResult();
        }
    }

    public synchronized int getCommentCount() {
        return commentCount;
    }

    public synchronized int getConnectionState() {
        // Returns 0 for DISCONNECTED, 1 for CONNECTING and 2 for CONNECTED.
        return state.ordinal();
    }

    // ------------------------------------------------------------------ audio

    public void muteLocalAudio(boolean muted) {
        if (rtcEngine != null) {
            rtcEngine.muteLocalAudioStream(muted);
        }
    }

    public void muteAllRemoteAudio(boolean muted) {
        if (rtcEngine != null) {
            rtcEngine.muteAllRemoteAudioStreams(muted);
        }
    }

    /**
     * Speaks (a caller on the line) or only listens.
     */
    public void setBroadcaster(boolean broadcaster) {
        if (rtcEngine != null) {
            rtcEngine.setClientRole(broadcaster ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE);
        }
    }

    public void enableVolumeIndication() {
        if (rtcEngine != null) {
            // Volume reports come every 300 ms with a smoothing factor of 3.
            rtcEngine.enableAudioVolumeIndication(300, 3);
        }
    }

    public void disableVolumeIndication() {
        if (rtcEngine != null) {
            // An interval of 0 turns the volume reports off.
            rtcEngine.enableAudioVolumeIndication(0, 3);
        }
    }

    /**
     * The anchor's background music and sound effects, mixed into the room's audio.
     */
    public void handleAudioMixing(PlayerCommand command) {
        // Does nothing until joinAudio has created the engine.
        if (rtcEngine == null || command == null) {
            return;
        }
        switch (command.command) {
            case START:
                if (!TextUtils.isEmpty(command.localPath)) {
                    // Plays the local file once, heard by the room and mixed with the microphone
                    // rather than replacing it, then applies the command's volume.
                    rtcEngine.startAudioMixing(command.localPath, false, false, 1);
                    rtcEngine.adjustAudioMixingVolume(command.volume);
                }
                break;
            case PAUSE:
                rtcEngine.pauseAudioMixing();
                break;
            case RESUME:
                rtcEngine.resumeAudioMixing();
                break;
            case STOP:
                rtcEngine.stopAudioMixing();
                break;
            case SET_VOLUME:
                rtcEngine.adjustAudioMixingVolume(command.volume);
                break;
        }
    }

    // ------------------------------------------------------------------ leaving

    /**
     * Leaves the room's socket and audio; a later send joins again.
     */
    public void leave() {
        // Cancels the call and clears the socket under the lock, so any later callbacks from that
        // call are stale, and closes the socket on the worker. Queued messages are marked FAIL
        // without an onSendResult. The channel stays set, so a later send reopens the socket to
        // the same room, but the audio channel is left and rejoined only by switchChannel.
        WebSocket ws;
        List<Outgoing> dropped;
        synchronized (this) {
            ws = socket;
            socket = null;
            if (socketCall != null) {
                socketCall.cancel();
            }
            socketCall = null;
            loggedIn = false;
            dropped = new ArrayList<>(pending);
            pending.clear();
        }
        setState(ConnectionState.DISCONNECTED);
        if (ws != null) {
            final WebSocket closing = ws;
            onWorker(new Runnable() {
                @Override
                public void run() {
                    closeQuietly(closing);
                }
            }, 0);
        }
        for (Outgoing o : dropped) {
            if (o.message != null) {
                o.message.status = LiveMsgInfo.MessageStatus.FAIL;
            }
        }
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    /**
     * Leaves and lets go of the engine and the listener; the presenter is not used again.
     */
    public void release() {
        // leave runs first, while the worker still accepts its close task. Clearing the channel
        // then makes later sends fail at once. Tasks already scheduled still run after shutdown
        // but find no listener.
        leave();
        synchronized (this) {
            channel = null;
        }
        listener = null;
        remoteContainer = null;
        if (rtcEngine != null) {
            RtcEngine.destroy();
            rtcEngine = null;
        }
        worker.shutdown();
    }

    /**
     * Closes with the normal closure code 1000; errors from an already closed socket are only
     * logged.
     */
    private static void closeQuietly(WebSocket ws) {
        try {
            ws.close(1000, "bye");
        } catch (IOException | IllegalStateException e) {
            Logger.debug(TAG, "close: %s", e);
        }
    }
}
