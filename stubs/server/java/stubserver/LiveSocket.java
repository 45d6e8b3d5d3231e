/*
 * Part of the stand-in for the app's own server (which can't be had here): its web sockets, on
 * Java-WebSocket (reached through the stand-in's one public port, see StubServer).
 *
 * 1. ws://localhost:PORT/api.example/websocket (stands in for wss://api.example/websocket, which
 *    socket/MusicPlayer opens). Text frames whose first character is the message type, as
 *    MusicPlayer parses them: on connect the server sends 0{"a":10000} (heartbeat period in ms);
 *    whenever the list of live rooms changes (a room opens, closes or is edited) it sends "4"
 *    (MusicPlayer posts ChannelRefreshEvent). The client's pings are answered with pongs.
 *
 * 2. ws://localhost:PORT/api.example/live/room?channel=ID&token=T: a live room's messages (the
 *    transport the app's LiveRoomPresenter needs). T is the msgToken of appui/live/channel/info or
 *    /token (or the session bduss). JSON text frames:
 *    client -> server: {"type":"msg"|"instant"|"stream"|..., ...any fields, "to":"uid" (optional)}
 *        relayed to the others in the room (or only to "to"), stamped with "uid", "nickName",
 *        "portrait", "category", "channel" and "ts"; {"type":"attr","name":n,"value":v} sets a
 *        channel attribute and is relayed to all; a "msg" from a user the anchor banned is
 *        answered {"type":"ban","isBan":true} and not relayed.
 *    server -> client: {"type":"joined","online":n,"attrs":{...}} to the one who joined;
 *        {"type":"join"|"leave","uid",...,"online":n} to the others; {"type":"gift", "giftId",
 *        "giftName","count","icon","uid","nickName","portrait",...} when a gift is bought for the
 *        room; {"type":"ban","isBan":true|false} to a user the anchor bans / unbans;
 *        {"type":"close"} when the anchor closes the room; {"type":"error","errmsg":...} then close
 *        on a bad channel or token.
 */
package stubserver;

import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class LiveSocket extends WebSocketServer {

    static final int HEARTBEAT_MS = 10000;

    private final StubServer server;
    private final CountDownLatch started = new CountDownLatch(1);

    /** What a connection is: the notification socket (channel 0) or a member of a room. */
    static final class Member {
        long channel;
        long uid;
    }

    LiveSocket(StubServer server, InetSocketAddress address) {
        super(address);
        this.server = server;
        setReuseAddr(true);
        setDaemon(true);
    }

    void startAndWait() {
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("web socket server did not start");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    void shutdown() {
        try {
            stop(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    private static String param(String resource, String name) {
        int q = resource.indexOf('?');
        if (q < 0) return null;
        for (String p : resource.substring(q + 1).split("&")) {
            int e = p.indexOf('=');
            if (e > 0 && p.substring(0, e).equals(name)) return StubServer.decode(p.substring(e + 1));
        }
        return null;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String res = handshake.getResourceDescriptor();
        String path = res.indexOf('?') < 0 ? res : res.substring(0, res.indexOf('?'));
        Member m = new Member();
        conn.setAttachment(m);
        if (path.endsWith("/websocket")) {
            conn.send("0{\"a\":" + HEARTBEAT_MS + "}");
            return;
        }
        if (!path.endsWith("/live/room")) {
            conn.close(1008, "unknown socket");
            return;
        }
        Store st = server.store();
        synchronized (st) {
            Store.Channel c = null;
            try {
                c = st.channels.get(Long.parseLong(param(res, "channel")));
            } catch (RuntimeException ignored) {
            }
            Store.User u = LiveRoutes.userOfToken(st, param(res, "token"));
            if (c == null || c.closed || u == null) {
                conn.send(J.obj("type", "error", "errmsg", c == null || c.closed ? "no such room" : "bad token").toString());
                conn.close(1008, "refused");
                return;
            }
            m.channel = c.id;
            m.uid = u.id;
            if (u.id != c.anchorId) {
                c.audience.add(u.id);
                if (c.everJoined.add(u.id)) c.views++;
            }
            JsonObject joined = J.obj("type", "joined", "channel", String.valueOf(c.id), "online", c.audience.size(), "attrs", c.attrs);
            conn.send(joined.toString());
            JsonObject ev = stamp(st, J.obj("type", "join", "online", c.audience.size()), u, c);
            sendRoom(c.id, ev.toString(), conn, null);
        }
    }

    static JsonObject stamp(Store st, JsonObject o, Store.User u, Store.Channel c) {
        o.addProperty("uid", String.valueOf(u.id));
        o.addProperty("nickName", u.nick);
        o.addProperty("portrait", st.media(u.portrait));
        o.addProperty("category", u.category);
        o.addProperty("channel", String.valueOf(c.id));
        o.addProperty("ts", st.now());
        return o;
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Member m = conn.getAttachment();
        if (m == null || m.channel == 0) return; // the notification socket only pings
        Store st = server.store();
        synchronized (st) {
            Store.Channel c = st.channels.get(m.channel);
            Store.User u = st.user(m.uid);
            if (c == null || u == null) return;
            JsonObject o;
            try {
                o = J.parse(message).getAsJsonObject();
            } catch (RuntimeException e) {
                conn.send(J.obj("type", "error", "errmsg", "not JSON").toString());
                return;
            }
            String type = J.str(o, "type");
            if (type == null) type = "msg";
            Store.User anchor = st.user(c.anchorId);
            if ("msg".equals(type) && anchor != null && anchor.liveBans.contains(u.id)) {
                conn.send(J.obj("type", "ban", "isBan", true).toString());
                return;
            }
            if ("attr".equals(type)) {
                String name = J.str(o, "name");
                if (name != null) c.attrs.put(name, J.str(o, "value"));
            }
            if ("msg".equals(type) && o.get("msg") != null && o.get("msg").isJsonObject()
                    && "comment".equals(J.str(o.getAsJsonObject("msg"), "type"))) c.chatCount++;
            String to = J.str(o, "to");
            stamp(st, o, u, c);
            sendRoom(c.id, o.toString(), "attr".equals(type) ? null : conn, to);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Member m = conn.getAttachment();
        if (m == null || m.channel == 0) return;
        Store st = server.store();
        synchronized (st) {
            Store.Channel c = st.channels.get(m.channel);
            Store.User u = st.users.get(m.uid);
            if (c == null || u == null) return;
            boolean still = false;
            for (WebSocket w : getConnections()) {
                Member o = w.getAttachment();
                if (w != conn && o != null && o.channel == c.id && o.uid == u.id && w.isOpen()) still = true;
            }
            if (!still) {
                c.audience.remove(u.id);
                sendRoom(c.id, stamp(st, J.obj("type", "leave", "online", c.audience.size()), u, c).toString(), conn, null);
            }
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) System.out.println("stub server: web socket error: " + ex);
    }

    // ------------------------------------------------------------------ sending

    /** Sends text to the members of a room (but not to except; only to uid "to" when given). */
    void sendRoom(long channel, String text, WebSocket except, String to) {
        for (WebSocket w : new ArrayList<>(getConnections())) {
            Member m = w.getAttachment();
            if (m == null || m.channel != channel || w == except || !w.isOpen()) continue;
            if (to != null && !to.equals(String.valueOf(m.uid))) continue;
            w.send(text);
        }
    }

    /** Sends a server event to a room, or to one user in it (uid != 0). */
    void event(long channel, long uid, JsonObject o) {
        sendRoom(channel, o.toString(), null, uid == 0 ? null : String.valueOf(uid));
    }

    /** Tells every MusicPlayer socket that the list of live rooms changed ("4"). */
    void channelsChanged() {
        for (WebSocket w : new ArrayList<>(getConnections())) {
            Member m = w.getAttachment();
            if (m != null && m.channel == 0 && w.isOpen()) w.send("4");
        }
    }

    /** Closes a room's sockets after telling them. */
    void closeRoom(long channel) {
        event(channel, 0, J.obj("type", "close"));
        List<WebSocket> l = new ArrayList<>();
        for (WebSocket w : getConnections()) {
            Member m = w.getAttachment();
            if (m != null && m.channel == channel) l.add(w);
        }
        for (WebSocket w : l) w.close(1000, "room closed");
    }
}
