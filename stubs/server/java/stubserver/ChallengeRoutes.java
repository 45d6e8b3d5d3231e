/*
 * Part of the stand-in for the app's own server (which can't be had here): topics (challenges).
 * Create, look up by name, predict, detail, lists (all / mine / a user's / joined), the voices of
 * a topic, inviting users to answer it, topic search. errno 501: the topic is closed.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

public final class ChallengeRoutes {
    private ChallengeRoutes() {
    }

    static final String API = "api.example";
    static final int PAGE = 20;

    public static void register(StubServer s) {
        s.route(API, "lispon/topic/createTopic", ChallengeRoutes::create);
        s.route(API, "lispon/topic/getTopicByName", r -> {
            Store.Topic t = r.store.topicByTitle(r.q("topicName"));
            return t == null ? null : Views.topic(r.store, t);
        });
        s.route(API, "lispon/topic/predictTopic", r -> J.map(match(r.store, r.q("topicName", "")), t -> Views.topic(r.store, t)));
        s.route(API, "lispon/topic/detail", r -> {
            Store.Topic t = r.store.topics.get(r.i("id", 0));
            if (t == null || t.deleted) throw new Fail(501, "topic closed");
            return Views.topic(r.store, t);
        });
        s.route(API, "appui/topic/list", ChallengeRoutes::list);
        s.route(API, "appui/topic/myList", ChallengeRoutes::myList);
        s.route(API, "appui/topic/inviteList", ChallengeRoutes::inviteList);
        s.route(API, "lispon/topic/inviteJoin", ChallengeRoutes::invite);
        s.route(API, "appui/index/topic/listvaqa", ChallengeRoutes::voices);
        s.route(API, "appui/search/topic", r -> {
            // The first page comes with last_id -1.
            List<Store.Topic> l = match(r.store, r.q("q", ""));
            return J.map(Store.after(l, t -> t.id, Math.max(0, r.l("last_id", 0)), PAGE), t -> Views.topic(r.store, t));
        });
    }

    /** Open topics whose title holds q (case-insensitive), those starting with it first, then most voices. */
    static List<Store.Topic> match(Store st, String q) {
        String k = q.trim().toLowerCase();
        List<Store.Topic> l = new ArrayList<>();
        for (Store.Topic t : st.topics.values()) if (!t.deleted && t.title.toLowerCase().contains(k)) l.add(t);
        l.sort(Comparator.comparingInt((Store.Topic t) -> t.title.toLowerCase().startsWith(k) ? 0 : 1)
                .thenComparingInt(t -> -Views.topicVoiceCount(st, t.id)).thenComparingInt(t -> -t.id));
        return l;
    }

    static Object create(Req r) {
        Store st = r.store;
        Store.User u = r.me();
        String title = r.q("title", "").trim();
        if (title.isEmpty() || title.length() > 60) throw new Fail(503, "bad topic title");
        if (st.topicByTitle(title) != null) throw new Fail(1, "topic exists");
        Store.Topic t = new Store.Topic();
        t.id = st.nextInt("topic");
        t.userId = u.id;
        t.title = title;
        t.description = r.q("description", "");
        for (int i = 1; i <= 4; i++) {
            String p = r.q("mediaPic" + i);
            if (p != null) {
                String k = st.fileKey(p);
                t.pics.add(k != null ? k : p);
            }
        }
        t.createTime = st.now();
        st.topics.put(t.id, t);
        return t.id;
    }

    /** appui/topic/list: order "hot" by voices, otherwise newest first; page / last_id page. */
    static Object list(Req r) {
        Store st = r.store;
        List<Store.Topic> l = new ArrayList<>();
        for (Store.Topic t : st.topics.values()) if (!t.deleted) l.add(t);
        if ("hot".equals(r.q("order")) || "explore".equals(r.q("from"))) {
            l.sort(Comparator.comparingInt((Store.Topic t) -> -(Views.topicVoiceCount(st, t.id) * 3 + Views.topicListenCount(st, t.id)))
                    .thenComparingInt(t -> -t.id));
        } else {
            l.sort(Comparator.comparingInt((Store.Topic t) -> -t.id));
        }
        List<Store.Topic> page = r.l("last_id", 0) > 0 ? Store.after(l, t -> t.id, r.l("last_id", 0), PAGE) : Store.page(l, r.i("page", 1), PAGE);
        return J.map(page, t -> Views.topic(st, t));
    }

    /**
     * appui/topic/myList: without type, the topics user_id (default: me) created (last_id pages);
     * with type=answerlist, JoinTopicEntity: the topics he answered, each with his voices (page).
     */
    static Object myList(Req r) {
        Store st = r.store;
        Store.User me = r.user();
        long uid = r.l("user_id", me == null ? 0 : me.id);
        if (uid == 0) throw new Fail(1, "not logged in");
        if (r.has("type")) {
            Map<Integer, List<Store.Answer>> joined = new LinkedHashMap<>();
            for (Store.Answer a : st.voices(a -> a.aUserId == uid && a.topicId != 0)) {
                Store.Topic t = st.topics.get(a.topicId);
                if (t != null && !t.deleted) joined.computeIfAbsent(a.topicId, k -> new ArrayList<>()).add(a);
            }
            List<Integer> ids = new ArrayList<>(joined.keySet());
            JsonArray list = new JsonArray();
            for (int id : Store.page(ids, r.i("page", 1), PAGE)) {
                Store.Topic t = st.topics.get(id);
                list.add(J.obj("id", t.id, "title", t.title, "voiceCount", joined.get(id).size(), "isShow", true, "isInit", true,
                        "list", Views.answers(st, joined.get(id), me)));
            }
            return J.obj("totalCount", ids.size(), "answerList", list);
        }
        List<Store.Topic> l = new ArrayList<>();
        for (Store.Topic t : st.topics.values()) if (!t.deleted && t.userId == uid) l.add(t);
        l.sort(Comparator.comparingInt((Store.Topic t) -> -t.id));
        return J.map(Store.after(l, t -> t.id, r.l("last_id", 0), PAGE), t -> Views.topic(st, t));
    }

    /** ChallengerInfo list to invite: type focus = whom I follow, rec = voice actors; page. */
    static Object inviteList(Req r) {
        Store st = r.store;
        Store.User me = r.me();
        Store.Topic t = st.topics.get(r.i("topic_id", 0));
        List<Store.User> l = new ArrayList<>();
        if ("focus".equals(r.q("type"))) {
            for (Store.Follow f : st.followList(f -> f.from == me.id)) if (st.user(f.to) != null) l.add(st.user(f.to));
        } else {
            l = ProfileRoutes.vas(st);
            l.removeIf(u -> u.id == me.id);
        }
        JsonArray a = new JsonArray();
        for (Store.User u : Store.page(l, r.i("page", 1), PAGE)) a.add(challenger(st, u, me, t));
        return a;
    }

    static JsonObject challenger(Store st, Store.User u, Store.User viewer, Store.Topic t) {
        JsonObject o = Views.user(st, u, viewer);
        int vaqaId = 0;
        if (t != null) {
            for (Store.Answer a : st.voices(a -> a.topicId == t.id && a.aUserId == u.id)) vaqaId = a.id;
        }
        o.addProperty("vaqaId", vaqaId);
        o.addProperty("hasInvite", t != null && t.invited.containsKey(u.id));
        o.addProperty("hasAnswer", vaqaId != 0);
        return o;
    }

    static Object invite(Req r) {
        Store st = r.store;
        Store.User me = r.me();
        Store.Topic t = st.topics.get(r.i("id", 0));
        if (t == null || t.deleted) throw new Fail(501, "topic closed");
        Store.User u = st.userOrFail(r.l("uid", 0));
        if (!t.invited.containsKey(u.id)) {
            t.invited.put(u.id, me.id);
            st.notifyUser(u.id, 9, me.id, t.title, t.id, "topic");
        }
        return true;
    }

    /** The voices of a topic: sortType hot or new (default); lastVaqaId pages. */
    static Object voices(Req r) {
        Store st = r.store;
        int id = r.i("topicId", 0);
        Store.Topic t = st.topics.get(id);
        if (t == null || t.deleted) throw new Fail(501, "topic closed");
        List<Store.Answer> l = st.voices(a -> a.topicId == id);
        if ("hot".equals(r.q("sortType"))) l.sort(Comparator.comparingLong((Store.Answer a) -> -st.hot(a)).thenComparingInt(a -> -a.id));
        return Views.answers(st, Store.after(l, a -> a.id, r.l("lastVaqaId", 0), PAGE), r.user());
    }
}
