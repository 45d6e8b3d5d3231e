/*
 * Part of the stand-in for the app's own server (which can't be had here): the message center
 * (lists per kind, unread counts, topic messages, the new-voices notice), notification settings
 * (mine, as an anchor, per followed anchor, and a visitor's per device), push tokens.
 *
 * Messages are made by the other routes through Store.notifyUser when someone asks, answers,
 * comments, likes, follows, gives a gift, opens a live room or joins a topic.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

public final class MessageRoutes {
    private MessageRoutes() {
    }

    static final String API = "api.example";
    static final int PAGE = 20;

    public static void register(StubServer s) {
        s.route(API, "lispon/message/listUserUnReadMsg", MessageRoutes::list);
        s.route(API, "lispon/message/getUserUnReadMsgCount", MessageRoutes::unreadCount);
        s.route(API, "lispon/message/listTopicMsg", MessageRoutes::topicList);
        s.route(API, "lispon/message/getUnReadTopicMsgCount", r -> {
            Store.User u = r.me();
            return J.obj("invite", unreadCount(r.store, u, 9), "joinedBeInvited", unreadCount(r.store, u, 10), "joined", unreadCount(r.store, u, 11));
        });
        s.route(API, "appui/vaqa/notice", MessageRoutes::notice);
        // settings of a logged-in user
        s.route(API, "appui/notify/get", r -> {
            Store.User u = r.me();
            return J.obj("notify_manage", group(r.store, "notify_manage", u.notify), "message_manage", group(r.store, "message_manage", u.notify),
                    "message_topic_manage", group(r.store, "message_topic_manage", u.notify));
        });
        s.route(API, "appui/notify/set", r -> set(r.me().notify, r));
        s.route(API, "appui/notify/custom", r -> {
            Store.User u = r.me();
            if ("set".equals(r.q("action"))) return set(u.customNotify, r);
            return J.obj("notify_manage", group(r.store, "custom", u.customNotify));
        });
        s.route(API, "appui/notify/live", MessageRoutes::liveNotify);
        s.route(API, "lispon/user/getFocusVANum", r -> {
            Store.User u = r.me();
            int follow = 0, open = 0;
            for (Store.Follow f : r.store.follows) {
                if (f.from != u.id || r.store.user(f.to) == null) continue;
                follow++;
                if (anchorOn(u, f.to)) open++;
            }
            return J.obj("followNum", follow, "openNotifyNum", open);
        });
        s.route(API, "lispon/user/followingNotify", MessageRoutes::followingNotify);
        // visitor (device) settings
        s.route(API, "lispon/user/visitorGetUserNotify", r -> {
            int[] v = visitor(r).getOrDefault(r.l("userId", 0), new int[]{0, 0});
            return J.obj("vaUserId", r.l("userId", 0), "liveNotify", v[0], "qaNotify", v[1]);
        });
        s.route(API, "lispon/user/visitorAddNotifys", r -> {
            for (String x : J.stringList(r.q("uids"))) {
                try {
                    visitor(r).put(Long.parseLong(x.trim()), new int[]{1, 1});
                } catch (NumberFormatException ignored) {
                }
            }
            return true;
        });
        s.route(API, "lispon/user/visitorSetNotify", r -> {
            long uid = r.l("uid", 0);
            r.store.userOrFail(uid);
            int[] v = visitor(r).computeIfAbsent(uid, k -> new int[]{0, 0});
            int status = r.i("status", 0) == 1 ? 1 : 0;
            if (r.i("type", 0) == 1) v[0] = status;
            else if (r.i("type", 0) == 2) v[1] = status;
            else v[0] = v[1] = status;
            Store.User me = r.user();
            if (me != null) {
                Map<String, Integer> m = me.liveNotify.computeIfAbsent(uid, k -> new HashMap<>());
                m.put("notify_live_manage_live", v[0]);
                m.put("notify_live_manage_qa", v[1]);
            }
            return true;
        });
        s.route(API, "lispon/user/syncVisitorNotifyInfo", MessageRoutes::syncVisitor);
        s.route(API, "lispon/user/visitorNotifyUsers", MessageRoutes::visitorUsers);
        s.route(API, "lispon/user/visitorGetGlobalNotifyInfo", r -> {
            Map<Long, int[]> m = visitor(r);
            int n = 0;
            for (int[] v : m.values()) if (v[0] == 1 || v[1] == 1) n++;
            return J.obj("notifyStatus", r.store.visitorGlobalNotify.getOrDefault(r.device(), 1) == 1, "notifyCount", n);
        });
        s.route(API, "lispon/user/visitorSetGlobalNotify", r -> {
            r.store.visitorGlobalNotify.put(r.device(), r.i("status", 1) == 1 ? 1 : 0);
            return true;
        });
        s.route(API, "lispon/push/pushTokenUpdate", r -> {
            String token = r.q("token");
            if (token == null) throw new Fail(1, "no token");
            r.store.pushTokens.put(r.device(), token);
            Store.User u = r.user();
            if (u != null) u.pushToken = token;
            return true;
        });
    }

    // ------------------------------------------------------------------ messages

    static int msgType(Store.Message m) {
        if (m.category == 1 && "official".equals(m.refKind)) return 6;
        if (m.category == 14) return 3;
        return m.category;
    }

    static JsonObject refDetail(Store st, Store.Message m) {
        if ("topic".equals(m.refKind)) {
            Store.Topic t = st.topics.get(m.refId);
            if (t == null) return null;
            return J.obj("id", t.id, "title", t.title, "description", t.description, "qaId", 0,
                    "listenCount", Views.topicListenCount(st, t.id), "voiceCount", Views.topicVoiceCount(st, t.id));
        }
        Store.Answer a = m.refKind.equals("section") ? null : st.answers.get(m.refId);
        if (a != null) {
            Store.User q = st.users.get(a.qUserId != 0 ? a.qUserId : a.aUserId);
            return J.obj("id", a.id, "type", a.type, "qTime", a.qTime, "qCategory", q == null ? 0 : q.category,
                    "qContent", a.qContent, "qUserNick", q == null ? "" : q.nick, "qUserPortrait", q == null ? "" : st.media(q.portrait),
                    "refStatus", a.deleted ? 2 : a.status == 1 ? 1 : 0, "medias", Views.medias(st, a.qMedias), "createTime", m.time);
        }
        Store.Section x = m.refKind.equals("section") ? st.sections.get(m.refId) : null;
        if (x != null) {
            return J.obj("id", x.id, "type", 0, "qTime", x.createTime, "qCategory", 0, "qContent", x.name, "qUserNick", "",
                    "qUserPortrait", st.media(x.coverImg), "refStatus", 1, "medias", new JsonArray(), "createTime", m.time);
        }
        return null;
    }

    static JsonObject message(Store st, Store.Message m) {
        Store.User f = st.users.get(m.fromUserId);
        Store.User to = st.users.get(m.userId);
        String content = m.content;
        if (m.category == 0 && content.isEmpty() && "follow".equals(m.refKind)) content = (f == null ? "" : f.nick) + " followed you";
        JsonObject o = J.obj("id", m.id, "msgType", msgType(m), "content", content, "category", f == null ? 0 : f.category,
                "fUserPortrait", f == null ? "" : st.media(f.portrait), "fromUserId", m.fromUserId, "status", m.read ? 1 : 0,
                "fUserNick", f == null ? "" : f.nick, "updateTime", m.time, "refUrl", "",
                "refId", m.refId, "needShowNewMessageTip", !m.read, "userId", m.userId);
        JsonObject ref = refDetail(st, m);
        if (ref != null) o.add("refDetail", ref); // a JSON null would not parse as the app's JsonObject field
        // status 0: the sample voice is there (the app opens its card); 1: it was deleted
        if (m.category == 14 && to != null) o.add("sampleVoice", J.obj("myvoice", st.media(to.myvoice), "status", to.myvoice == null || to.myvoice.isEmpty() ? 1 : 0));
        return o;
    }

    static long millis(long v) {
        return v > 100000000000L ? v : v * 1000;
    }

    /** listUserUnReadMsg: msgType = the list (0 sys, 1 answers, 2 comments, 3 likes, 14 sample-voice likes); updateTime pages; read on delivery. */
    static Object list(Req r) {
        Store st = r.store;
        Store.User u = r.me();
        int cat = r.i("msgType", 0);
        long cursor = millis(r.l("updateTime", 0));
        List<Store.Message> l = new ArrayList<>();
        for (int i = st.messages.size() - 1; i >= 0; i--) {
            Store.Message m = st.messages.get(i);
            if (m.userId != u.id || m.category != cat || u.blocked.contains(m.fromUserId)) continue;
            if (cursor > 0 && m.time >= cursor) continue;
            l.add(m);
            if (l.size() >= PAGE) break;
        }
        JsonArray a = J.map(l, m -> message(st, m));
        for (Store.Message m : l) m.read = true;
        return a;
    }

    static boolean unread(Store st, Store.User u, int cat) {
        for (Store.Message m : st.messages) if (m.userId == u.id && m.category == cat && !m.read) return true;
        return false;
    }

    static int unreadCount(Store st, Store.User u, int cat) {
        int n = 0;
        for (Store.Message m : st.messages) if (m.userId == u.id && m.category == cat && !m.read) n++;
        return n;
    }

    static Object unreadCount(Req r) {
        Store st = r.store;
        Store.User u = r.me();
        boolean newSub = Views.hasNewSub(st, u);
        return J.obj("sys", unread(st, u, 0), "question", unread(st, u, 1), "like", unread(st, u, 3), "comment", unread(st, u, 2),
                "likeSampleVoice", unread(st, u, 14), "hasNewSub", newSub);
    }

    /** listTopicMsg: type 9 invited, 10 joined on my invitation, 11 joined my topic; lastId pages. */
    static Object topicList(Req r) {
        Store st = r.store;
        Store.User u = r.me();
        int cat = r.i("type", 9);
        List<Store.Message> l = new ArrayList<>();
        for (int i = st.messages.size() - 1; i >= 0; i--) {
            Store.Message m = st.messages.get(i);
            if (m.userId == u.id && m.category == cat) l.add(m);
        }
        List<Store.Message> page = Store.after(l, m -> m.id, r.l("lastId", 0), PAGE);
        JsonArray a = J.map(page, m -> message(st, m));
        for (Store.Message m : page) m.read = true;
        return a;
    }

    /** Notice: how many voices the users I follow published since lasttime; requestTime in seconds, as the home feed's cursor it is read against. */
    static Object notice(Req r) {
        Store st = r.store;
        Store.User u = r.user();
        long since = millis(r.l("lasttime", 0));
        int n = 0;
        if (u != null) {
            for (Store.Answer a : st.voices(a -> true)) if (a.aTime > since && st.follows(u.id, a.aUserId)) n++;
        }
        return J.obj("cnt", n, "requestTime", st.now() / 1000);
    }

    // ------------------------------------------------------------------ settings

    static JsonArray group(Store st, String group, Map<String, Integer> values) {
        JsonArray a = new JsonArray();
        for (String[] k : st.notifyCatalog.getOrDefault(group, new ArrayList<>())) {
            a.add(J.obj("title", k[1], "key", k[0], "status", values.getOrDefault(k[0], 1), "type", k[2], "isanchor_show", k.length > 3));
        }
        return a;
    }

    static Object set(Map<String, Integer> values, Req r) {
        String key = r.q("key");
        if (key == null) throw new Fail(1, "no key");
        values.put(key, r.i("status", 0) == 1 ? 1 : 0);
        return true;
    }

    static boolean anchorOn(Store.User u, long anchor) {
        Map<String, Integer> m = u.liveNotify.get(anchor);
        return m == null || m.getOrDefault("notify_live_manage_live", 1) == 1 || m.getOrDefault("notify_live_manage_qa", 1) == 1;
    }

    /** notify/live: action get -> LiveNotifySettings for anchor_id; action set: type (key), status. */
    static Object liveNotify(Req r) {
        Store.User u = r.me();
        long anchor = r.l("anchor_id", 0);
        Map<String, Integer> m = u.liveNotify.computeIfAbsent(anchor, k -> new LinkedHashMap<>());
        if ("set".equals(r.q("action"))) {
            String type = r.q("type");
            if (type == null) throw new Fail(1, "no type");
            m.put(type, r.i("status", 0) == 1 ? 1 : 0);
            return true;
        }
        JsonArray a = new JsonArray();
        for (String[] k : r.store.notifyCatalog.getOrDefault("notify_live_manage", new ArrayList<>())) {
            a.add(J.obj("title", k[1], "key", k[0], "status", m.getOrDefault(k[0], 1), "type", k[0], "isanchor_show", false));
        }
        return J.obj("notify_live_manage", a);
    }

    static JsonObject profile(Store st, Store.User u, Store.User viewer, boolean open, boolean changed) {
        JsonObject o = Views.user(st, u, viewer);
        o.addProperty("openNotify", open);
        o.addProperty("isUserClosedUpdateSettings", changed);
        return o;
    }

    /** followingNotify: the anchors I follow with their notify switch; lastId pages (relation id). */
    static Object followingNotify(Req r) {
        Store st = r.store;
        Store.User u = r.me();
        List<Store.Follow> l = st.followList(f -> f.from == u.id && st.user(f.to) != null);
        List<Store.Follow> page = Store.after(l, f -> f.relationId, r.l("lastId", 0), PAGE);
        JsonArray a = new JsonArray();
        for (Store.Follow f : page) a.add(profile(st, st.user(f.to), u, anchorOn(u, f.to), u.liveNotify.containsKey(f.to)));
        return J.obj("userProfiles", a, "score", 0, "lastId", page.isEmpty() ? 0 : page.get(page.size() - 1).relationId);
    }

    static Map<Long, int[]> visitor(Req r) {
        return r.store.visitorNotify.computeIfAbsent(r.device(), k -> new LinkedHashMap<>());
    }

    /** After log-in: the device's visitor switches become the user's. */
    static Object syncVisitor(Req r) {
        Store.User u = r.user();
        if (u == null) return false;
        for (Map.Entry<Long, int[]> e : visitor(r).entrySet()) {
            Map<String, Integer> m = u.liveNotify.computeIfAbsent(e.getKey(), k -> new HashMap<>());
            m.put("notify_live_manage_live", e.getValue()[0]);
            m.put("notify_live_manage_qa", e.getValue()[1]);
        }
        return true;
    }

    static Object visitorUsers(Req r) {
        Store st = r.store;
        List<Long> ids = new ArrayList<>(visitor(r).keySet());
        java.util.Collections.reverse(ids);
        List<Long> page = Store.after(ids, x -> x, r.l("lastId", 0), PAGE);
        JsonArray a = new JsonArray();
        for (long id : page) {
            Store.User u = st.user(id);
            int[] v = visitor(r).get(id);
            if (u != null) a.add(profile(st, u, r.user(), v[0] == 1 || v[1] == 1, true));
        }
        return J.obj("userProfiles", a, "score", 0, "lastId", page.isEmpty() ? 0 : page.get(page.size() - 1));
    }
}
