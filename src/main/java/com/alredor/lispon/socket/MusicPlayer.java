/*
 * Keeps one WebSocket connection alive with a heartbeat that runs on its own HandlerThread, and
 * turns server messages into channel-refresh events. connect opens a socket if none exists and
 * schedules the heartbeat, which pings the open socket or opens a new one, then schedules itself
 * again. Connection failures raise retryCount, which lengthens the delay until the heartbeat stops
 * after five. onMessage reads a one-digit type prefix: type 0 carries a new heartbeat interval,
 * and type 4 posts a ChannelRefreshEvent on EventBus. disconnect cancels the heartbeat and closes
 * the socket on the handler thread.
 */
package com.alredor.lispon.socket;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.datasource.remote.ApiClients;
import com.alredor.lispon.event.ChannelRefreshEvent;

import okio.Buffer;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketCall;
import okhttp3.ws.WebSocketListener;

/**
 * WebSocket 连接管理
 */
public class MusicPlayer {
    private WebSocket webSocket;

    private int retryCount;
    private SocketListener listener;
    private Gson gson = new Gson();
    private HandlerThread handlerThread;
    protected Handler handler;
    /**
     * Milliseconds between heartbeats; a type-0 message with a non-zero value replaces it.
     */
    private int heartbeatInterval = 10 * 1000;
    private static volatile MusicPlayer instance;
    /**
     * Set only when connect itself opened the socket, so disconnect closes only a connection that
     * connect started.
     */
    private boolean needsDisconnect = false;
    /**
     * Time of the last ChannelRefreshEvent posted, used to post one anyway after 30 s without one.
     */
    private long lastMessageTime = 0L;

    /**
     * 发送心跳，必要时重新连接，然后重新计划下一次心跳
     */
    private Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            // The socket field stays null until onOpen sets it, so while a connection is pending
            // each heartbeat opens another one.
            Buffer ping = new Buffer().writeUtf8("{\"ver\":1,\"dtype\":\"ping\",\"data\":\"ping\"}");
            try {
                if (null == webSocket ) {
                    openSocket();
                } else {
                    webSocket.sendPing(ping);
                }
            } catch (IOException e) {
                Log.d("SocketManager", "sendPing: " + e);
            } catch (IllegalStateException e) {
               if (webSocket != null) {
                   try {
                       webSocket.close(1000, "From client, Bye!");
                   } catch(Exception ee) {
                       ee.printStackTrace();
                   }
               }
                openSocket();
                Log.d("SocketManager", "mWebSocket: " + e);
            } finally {
                ping.close();
            }
            // Rescheduled after every outcome, subject to the retry limit in scheduleHeartbeat.
            scheduleHeartbeat();
        }
    };

    public MusicPlayer() {
        lastMessageTime = System.currentTimeMillis();
        handlerThread = new HandlerThread("SocketManager");
        handlerThread.start();
        // The heartbeat and disconnect tasks run on this thread, while the socket callbacks arrive
        // on OkHttp's threads.
        handler = new Handler(handlerThread.getLooper());
    }

    public static MusicPlayer getInstance() {
        if (null == instance) {
            synchronized (MusicPlayer.class) {
                if (instance == null) {
                    instance = new MusicPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * Holds the heartbeat interval from a type-0 message, later passed to postDelayed as
     * milliseconds; 0 leaves the current interval.
     */
    private static class HeartbeatConfig {
        // Gson 按字段名 "a" 解析
        int a;
    }

    public void connect() {
        if (!AppUtils.isNetworkConnected(LisponApp.getContext())) {
            // Without a network only the heartbeat is cancelled; no connection is attempted.
            cancelHeartbeat();
        } else {
            if (null == webSocket) {
                needsDisconnect = true;
                openSocket();
            }
            // The retry count is reset and any pending heartbeat removed, so exactly one is queued
            // afterwards.
            retryCount = 0;
            cancelHeartbeat();
            scheduleHeartbeat();
        }
    }

    private void scheduleHeartbeat() {
        if (retryCount < 5) {
            // With a 10000 ms interval, retryCount 3 waits 30000 ms; once five failures have been
            // counted nothing is posted until connect resets the count.
            final int delay = retryCount > 0 ? heartbeatInterval * retryCount : heartbeatInterval;
            handler.postDelayed(heartbeatTask, delay);
        }
    }

    public void cancelHeartbeat() {
        handler.removeCallbacks(heartbeatTask);
    }

    private void openSocket() {
        listener = new SocketListener();
        Request request = new Request.Builder().url(ApiClients.getWebSocketUrl()).build();
        // A read timeout of 0 disables it, so an idle long-lived socket isn't dropped for lack of
        // data.
        OkHttpClient httpClient = new OkHttpClient.Builder().readTimeout(0L, TimeUnit.NANOSECONDS).build();
        WebSocketCall socketCall = WebSocketCall.create(httpClient, request);
        // Opens asynchronously; the result arrives in SocketListener's onOpen or onFailure.
        socketCall.enqueue(listener);
    }

    Runnable disconnectTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (null != webSocket) {
                    // Code 1000 is a normal WebSocket closure; the field is cleared so the next
                    // connect opens a fresh socket.
                    webSocket.close(1000, "From client, Bye!");
                    webSocket = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("SocketManager", "disConnectToServer: " + e);
            }
            Log.d("SocketManager", "disConnectToServer");
        }
    };

    public void disconnect() {
        cancelHeartbeat();
        // The close runs on the handler thread, after heartbeat work already queued there.
        if (needsDisconnect) {
            handler.post(disconnectTask);
            needsDisconnect = false;
        }
    }

    private class SocketListener implements WebSocketListener {
        @Override
        public void onOpen(final WebSocket webSocket, Response response) {
            MusicPlayer.this.webSocket = webSocket;
            // A successful open clears the retry count, returning the heartbeat to its normal
            // interval.
            retryCount = 0;
        }
        @Override
        public void onFailure(final IOException e, final Response response) {
            // Each failure lengthens the next heartbeat delay and counts toward the limit of five.
            retryCount++;
            Log.d("SocketManager", "onFailure: " + e + " -- " + response);
        }
        @Override
        public void onMessage(final ResponseBody responseBody) {
            if (responseBody != null) {
                String text = null;
                try {
                    text = responseBody.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (text != null && !text.isEmpty()
                        ) {
                    // The first character is the message type; if it isn't a digit,
                    // Integer.valueOf throws NumberFormatException.
                    int msgType = Integer.valueOf(text.subSequence(0, 1).toString());
                    int textLen = text.length();
                    if (msgType == 0) {
                        if (textLen > 1) {
                            // For example, "0{\"a\":15000}" yields the JSON {"a":15000}, and the
                            // heartbeat interval becomes 15000 ms.
                            String dataStr = text.subSequence(1, textLen).toString();
                            String jsonStr = dataStr;
                            JsonParser parser = new JsonParser();
                            JsonObject jsonObj = parser.parse(jsonStr).getAsJsonObject();
                            HeartbeatConfig config = gson.fromJson(jsonObj,
                                    new TypeToken<HeartbeatConfig>() {
                                    }.getType());
                            if (config != null && config.a != 0) {
                                heartbeatInterval = config.a;
                            }
                        }
                    } else if (msgType == 4) {
                        ChannelRefreshEvent notification = new ChannelRefreshEvent();
                        EventBus.getDefault().post(notification);
                        // Posting for type 4 restarts the 30 s window of the check below.
                        lastMessageTime = System.currentTimeMillis();
                    }
                    long curTime = System.currentTimeMillis();
                    // Any message that arrives more than 30 s after the last refresh posts one as
                    // well, for example a type-0 message 31 s after a type-4 one.
                    if (curTime - lastMessageTime > 30000) {
                        ChannelRefreshEvent notification = new ChannelRefreshEvent();
                        EventBus.getDefault().post(notification);
                        lastMessageTime = curTime;
                    }
                }
            }
        }
        @Override
        public void onPong(final Buffer payload) {
        }
        @Override
        public void onClose(final int i, final String s) {
        }
    }

}
