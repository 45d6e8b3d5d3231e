/*
 * Part of the stand-in for the app's own server (which can't be had here): song lists (voice
 * collections, appui/voiceCollect/*): create, edit, delete, add / remove / rename voices,
 * favourite, listen counts, a user's lists, new / hot / recommended / by tag, the tags, and the
 * operated music lists (appui/operate/recVoice: those of a category screen's type, hotMusic).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

public final class SongListRoutes {
    private SongListRoutes() {
    }

    static final String API = "api.example";
    static final int PAGE = 20;

    public static void register(StubServer s) {
        s.route(API, "appui/voiceCollect/create", SongListRoutes::create);
        s.route(API, "appui/voiceCollect/edit", SongListRoutes::edit);
        s.route(API, "appui/voiceCollect/delete", r -> {
            mine(r).deleted = true;
            return true;
        });
        s.route(API, "appui/voiceCollect/addVoice", SongListRoutes::addVoice);
        s.route(API, "appui/voiceCollect/deleteVoice", r -> {
            Store.SongList l = mine(r);
            int v = r.i("voice_id", 0);
            l.voices.remove(Integer.valueOf(v));
            l.titles.remove(v);
            l.updateTime = r.store.now();
            return true;
        });
        s.route(API, "appui/voiceCollect/renameVoice", r -> {
            Store.SongList l = mine(r);
            int v = r.i("voice_id", 0);
            if (!l.voices.contains(v)) throw new Fail(404, "voice not in the list");
            String t = r.q("title", "").trim();
            if (t.isEmpty()) l.titles.remove(v);
            else l.titles.put(v, t);
            return true;
        });
        s.route(API, "appui/voiceCollect/follow", r -> {
            Store.User u = r.me();
            Store.SongList l = list(r);
            if (l.userId == u.id) throw new Fail(1, "your own list");
            l.followers.add(u.id);
            u.favSongLists.add(l.id);
            return true;
        });
        s.route(API, "appui/voiceCollect/unfollow", r -> {
            Store.User u = r.me();
            Store.SongList l = list(r);
            l.followers.remove(u.id);
            u.favSongLists.remove(l.id);
            return true;
        });
        s.route(API, "appui/voiceCollect/listen", r -> {
            Store.SongList l = list(r);
            l.listenCount++;
            return l.listenCount;
        });
        s.route(API, "appui/voiceCollect/listVoice", SongListRoutes::detail);
        s.route(API, "appui/voiceCollect/publicList", r -> userLists(r, false));
        s.route(API, "appui/voiceCollect/personalList", r -> userLists(r, true));
        s.route(API, "appui/voiceCollect/listTag", r -> {
            JsonArray a = new JsonArray();
            for (Map.Entry<Integer, String> e : r.store.songTags.entrySet()) a.add(J.obj("id", e.getKey(), "tagName", e.getValue()));
            return a;
        });
        s.route(API, "appui/voiceCollect/listRec", r -> J.map(Store.page(hot(r.store), r.i("page", 1), PAGE), l -> Views.musicInfo(r.store, l)));
        s.route(API, "appui/voiceCollect/listNew", r -> {
            List<Store.SongList> l = visible(r.store);
            l.sort(Comparator.comparingLong((Store.SongList x) -> -x.createTime).thenComparingInt(x -> -x.id));
            return J.map(Store.after(l, x -> x.id, r.l("last_id", 0), PAGE), x -> Views.musicInfo(r.store, x));
        });
        s.route(API, "appui/voiceCollect/listHot", r -> J.map(Store.after(hot(r.store), x -> x.id, r.l("last_id", 0), PAGE), x -> Views.musicInfo(r.store, x)));
        s.route(API, "appui/voiceCollect/listTagPage", r -> {
            int tag = r.i("tag_id", -1);
            if (tag < 0 && r.has("tag_name")) tag = tagId(r.store, r.q("tag_name"), false);
            final int t = tag;
            List<Store.SongList> l = hot(r.store);
            l.removeIf(x -> !x.tagIds.contains(t));
            return J.map(Store.after(l, x -> x.id, r.l("last_id", 0), PAGE), x -> Views.musicInfo(r.store, x));
        });
        s.route(API, "appui/operate/recVoice", r -> {
            int type = ContentRoutes.categoryVoiceType(r);
            return J.map(Store.page(ContentRoutes.listsOf(r.store, a -> a.type == type), 1, 6), x -> Views.musicInfo(r.store, x));
        });
        s.route(API, "appui/operate/hotMusic", r -> {
            int type = r.i("type", 5);
            List<Store.Answer> l = r.store.voices(a -> a.type == type || (type == 0 && a.type == 5));
            l.sort(Comparator.comparingLong((Store.Answer a) -> -r.store.hot(a)).thenComparingInt(a -> -a.id));
            return Views.answers(r.store, Store.page(l, r.i("page", 1), PAGE), r.user());
        });
    }

    // ------------------------------------------------------------------ helpers

    static Store.SongList list(Req r) {
        Store.SongList l = r.store.songLists.get(r.i("vc_id", 0));
        if (l == null || l.deleted) throw new Fail(404, "no such song list");
        Store.User u = r.user();
        if (l.isPrivate == 1 && (u == null || u.id != l.userId)) throw new Fail(404, "no such song list");
        return l;
    }

    static Store.SongList mine(Req r) {
        Store.User u = r.me();
        Store.SongList l = list(r);
        if (l.userId != u.id) throw new Fail(1, "not your song list");
        return l;
    }

    /** Public lists of users still there. */
    static List<Store.SongList> visible(Store st) {
        List<Store.SongList> l = new ArrayList<>();
        for (Store.SongList x : st.songLists.values()) if (!x.deleted && x.isPrivate == 0 && st.user(x.userId) != null) l.add(x);
        return l;
    }

    /** Public lists, hottest first: 3 x favourites + listens + voices. */
    static List<Store.SongList> hot(Store st) {
        List<Store.SongList> l = visible(st);
        l.removeIf(x -> Views.songListVoiceCount(st, x) == 0);
        l.sort(Comparator.comparingInt((Store.SongList x) -> -(3 * x.followers.size() + x.listenCount + Views.songListVoiceCount(st, x)))
                .thenComparingInt(x -> -x.id));
        return l;
    }

    /** A tag given by id or name; a new name becomes a new tag when create is set. */
    static int tagId(Store st, String t, boolean create) {
        t = t.trim();
        if (t.matches("[0-9]+") && st.songTags.containsKey(Integer.parseInt(t))) return Integer.parseInt(t);
        for (Map.Entry<Integer, String> e : st.songTags.entrySet()) if (e.getValue().equalsIgnoreCase(t)) return e.getKey();
        if (!create || t.isEmpty()) return -1;
        int id = st.songTags.keySet().stream().max(Integer::compare).orElse(0) + 1;
        st.songTags.put(id, t);
        return id;
    }

    static void apply(Req r, Store.SongList l) {
        Store st = r.store;
        if (r.has("title")) l.title = r.q("title").trim();
        if (r.all("description").size() > 0) l.description = r.q("description", "");
        if (r.has("is_private")) l.isPrivate = r.i("is_private", 0) == 1 ? 1 : 0;
        if (r.has("cover")) {
            String k = st.fileKey(r.q("cover"));
            l.coverPic = k != null ? k : r.q("cover");
        }
        if (r.has("tag")) {
            l.tagIds.clear();
            for (String t : r.q("tag").split("\\|\\|\\||,")) {
                int id = tagId(st, t, true);
                if (id >= 0 && !l.tagIds.contains(id)) l.tagIds.add(id);
            }
        }
        l.updateTime = st.now();
    }

    static Object create(Req r) {
        Store st = r.store;
        Store.User u = r.me();
        String title = r.q("title", "").trim();
        if (title.isEmpty()) throw new Fail(1, "no title");
        Store.SongList l = new Store.SongList();
        l.id = st.nextInt("songlist");
        l.userId = u.id;
        l.createTime = st.now();
        apply(r, l);
        st.songLists.put(l.id, l);
        return Views.collectInfo(st, l, u);
    }

    static Object edit(Req r) {
        Store.SongList l = mine(r);
        apply(r, l);
        return Views.collectInfo(r.store, l, r.user());
    }

    static Object addVoice(Req r) {
        Store.SongList l = mine(r);
        int v = r.i("voice_id", 0);
        r.store.answerOrFail(v);
        if (!l.voices.contains(v)) l.voices.add(v);
        l.updateTime = r.store.now();
        return true;
    }

    /** SongListDetailInfo: collectInfo and the voices, last added first (deleted ones marked isValid false). */
    static Object detail(Req r) {
        Store st = r.store;
        Store.SongList gone = st.songLists.get(r.i("vc_id", 0));
        // A deleted list's detail fails with HTTP 500, which SongListDetailActivity takes for "deleted".
        if (gone != null && gone.deleted) {
            return new StubServer.Raw(500, "application/json;charset=utf-8", "{\"errno\":500,\"errmsg\":\"song list deleted\"}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        Store.SongList l = list(r);
        Store.User viewer = r.user();
        JsonArray voices = new JsonArray();
        for (int i = l.voices.size() - 1; i >= 0; i--) {
            int id = l.voices.get(i);
            Store.Answer a = st.answers.get(id);
            if (a == null) continue;
            JsonObject o = Views.answer(st, a, viewer);
            o.addProperty("isFromCollection", true);
            o.addProperty("isValid", !a.deleted);
            if (l.titles.containsKey(id)) {
                o.addProperty("qContent", l.titles.get(id));
                o.addProperty("hasQContentModified", true);
            }
            voices.add(o);
        }
        return J.obj("collectInfo", Views.collectInfo(st, l, viewer), "voiceList", voices);
    }

    /** MySongList of user_id (default: me): his lists (private ones only for himself); personal adds the lists he favourited. */
    static Object userLists(Req r, boolean personal) {
        Store st = r.store;
        Store.User viewer = r.user();
        long uid = r.l("user_id", viewer == null ? 0 : viewer.id);
        boolean self = viewer != null && viewer.id == uid;
        List<Store.SongList> l = new ArrayList<>();
        for (Store.SongList x : st.songLists.values()) {
            if (!x.deleted && x.userId == uid && (self || x.isPrivate == 0)) l.add(x);
        }
        l.sort(Comparator.comparingInt((Store.SongList x) -> -x.id));
        if (personal) {
            Store.User u = st.user(uid);
            if (u != null) {
                List<Integer> favs = new ArrayList<>(u.favSongLists);
                java.util.Collections.reverse(favs);
                for (int id : favs) {
                    Store.SongList x = st.songLists.get(id);
                    if (x != null && !x.deleted && x.isPrivate == 0) l.add(x);
                }
            }
        }
        // type: 1 a list he made, 2 one he favourited (the app splits his page by it)
        return J.obj("total", l.size(), "list", J.map(l, x -> {
            JsonObject o = Views.musicInfo(st, x);
            o.addProperty("type", x.userId == uid ? 1 : 2);
            return o;
        }));
    }
}
