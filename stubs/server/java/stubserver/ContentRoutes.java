/*
 * Part of the stand-in for the app's own server (which can't be had here): the home and discovery
 * pages (home modules, banners, cards, today's picks, recommended / hot / new / followed voice
 * lists, albums, ASMR page), the rankings (computed from the gifts and listens it holds) and the
 * search over what it holds (voices, users, song lists).
 *
 * Home modules (appui/operate/home): {"modules":[names], name: {"type","title","configKey","list",
 * "detailPic"}}; types as HomePresenter maps them: vaqa_list (RecommendAnswer), voice_collect_rec
 * and voice_collect_list (MusicInfo), topic_rec (TopicDetail), live_rec (rooms come from
 * live/resource/banner). homereslist answers a vaqa_list module as TodayRes and the others as a
 * plain array, as the app's two callers of that path parse them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

public final class ContentRoutes {
    private ContentRoutes() {
    }

    static final String API = "api.example";
    static final int PAGE = 20;
    static final int MODULE_SIZE = 6;

    public static void register(StubServer s) {
        // home
        s.route(API, "appui/operate/home", ContentRoutes::home);
        s.route(API, "appui/operate/homereslist", ContentRoutes::homeModulePage);
        s.route(API, "appui/operate/todayRecVoice", ContentRoutes::today);
        s.route(API, "appui/banner/recommend", r -> banners(r.store, 1));
        // the banners of a type after the one whose sequence (its id) the app sends, so a page ends the list
        s.route(API, "appui/banner/list", r -> {
            JsonArray a = new JsonArray();
            for (Store.Banner b : r.store.banners) if (b.type == r.i("type", 1) && b.id > r.i("sequence", 0)) a.add(Views.banner(r.store, b));
            return a;
        });
        s.route(API, "lispon/card/index", ContentRoutes::cards);
        s.route(API, "appui/search/operate", r -> J.obj("opWord", r.store.qaTags.isEmpty() ? "" : topTag(r.store)));
        s.route(API, "appui/asmr/info", ContentRoutes::asmr);
        s.route(API, "lispon/vaqa/album", ContentRoutes::album);
        // voice lists
        s.route(API, "lispon/vaqa/listRecommendVAQA", r -> timeline(r, a -> true, "recTime"));
        s.route(API, "lispon/vaqa/listRecommendActing", r -> timeline(r, a -> a.type == 6, "recTime"));
        s.route(API, "lispon/vaqa/listRecommendOrthodoxASMR", r -> timeline(r, a -> a.type == 1 || a.type == 4, "recTime"));
        s.route(API, "lispon/vaqa/listRecommendMusic", r -> timeline(r, a -> a.type == 5, "recTime"));
        s.route(API, "lispon/vaqa/listFocusVAQA", r -> {
            Store.User me = r.me();
            int type = r.i("type", 0);
            return timeline(r, a -> r.store.follows(me.id, a.aUserId) && (type == 0 || a.type == type), "aTime");
        });
        s.route(API, "lispon/vaqa/getVAQAByTagType", ContentRoutes::hotVoices);
        s.route(API, "appui/rank/freshvaqa", r -> {
            long since = r.store.now() - 30 * Views.DAY;
            List<Store.Answer> l = r.store.voices(a -> {
                Store.User u = r.store.user(a.aUserId);
                return u != null && u.regTime >= since;
            });
            l.sort(Comparator.comparingLong((Store.Answer a) -> -r.store.hot(a)).thenComparingInt(a -> -a.id));
            return Views.answers(r.store, Store.page(l, r.i("page", 1), PAGE), r.user());
        });
        // rankings and recommended users
        s.route(API, "appui/rank/freshman", ContentRoutes::freshman);
        s.route(API, "appui/rank/varanking", ContentRoutes::varanking);
        s.route(API, "appui/rank/varankbytag", ContentRoutes::rankByTag);
        s.route(API, "lispon/rank/topva", r -> {
            JsonArray a = new JsonArray();
            for (long[] e : Store.page(ranking(r.store, period(r.q("type")), "all"), 1, 3)) {
                Store.User u = r.store.user(e[0]);
                a.add(J.obj("id", u.id, "userNick", u.nick, "portrait", r.store.media(u.portrait)));
            }
            return a;
        });
        s.route(API, "lispon/rank/fansContribution", ContentRoutes::fansContribution);
        // the voice actors of the category the app sends as type (categoryVoiceType)
        s.route(API, "appui/operate/recVa", r -> {
            List<Store.User> l = ProfileRoutes.vas(r.store);
            l.removeIf(u -> !ProfileRoutes.hasVoiceOfType(r.store, u.id, categoryVoiceType(r)));
            return ProfileRoutes.users(r, Store.page(l, r.i("page", 1), PAGE));
        });
        // search
        s.route(API, "appui/search/vaqa", ContentRoutes::searchVoices);
        s.route(API, "appui/search/user", ContentRoutes::searchUsers);
        s.route(API, "appui/search/vc", ContentRoutes::searchSongLists);
    }

    // ------------------------------------------------------------------ home

    static List<Store.Answer> hotList(Store st, Predicate<Store.Answer> p) {
        List<Store.Answer> l = st.voices(p);
        l.sort(Comparator.comparingLong((Store.Answer a) -> -st.hot(a)).thenComparingInt(a -> -a.id));
        return l;
    }

    /** Module name -> {type, title, the whole list in order}. */
    static Map<String, Object[]> modules(Req r) {
        Store st = r.store;
        Store.User viewer = r.user();
        Predicate<Store.Answer> seen = a -> viewer == null || !viewer.blocked.contains(a.aUserId);
        Map<String, Object[]> m = new LinkedHashMap<>();
        m.put("hot_voices", new Object[]{"vaqa_list", "Popular voices", hotList(st, seen)});
        m.put("song_lists", new Object[]{"voice_collect_rec", "Song lists", SongListRoutes.hot(st)});
        m.put("new_voices", new Object[]{"vaqa_list", "New voices", st.voices(seen)});
        List<Store.Topic> topics = new ArrayList<>();
        for (Store.Topic t : st.topics.values()) if (!t.deleted) topics.add(t);
        topics.sort(Comparator.comparingInt((Store.Topic t) -> -Views.topicVoiceCount(st, t.id)).thenComparingInt(t -> -t.id));
        m.put("topics", new Object[]{"topic_rec", "Topics", topics});
        m.put("live", new Object[]{"live_rec", "Live", LiveRoutes.open(st, viewer)});
        List<Store.SongList> newLists = SongListRoutes.visible(st);
        newLists.removeIf(x -> Views.songListVoiceCount(st, x) == 0);
        newLists.sort(Comparator.comparingInt((Store.SongList x) -> -x.id));
        m.put("new_song_lists", new Object[]{"voice_collect_list", "New song lists", newLists});
        // song lists of one kind of voice; the app's "more" of these opens its category screens
        m.put("asmr_lists", new Object[]{"asmr", "ASMR", listsOf(st, a -> a.type == 1 || a.type == 4)});
        m.put("acting_lists", new Object[]{"acting", "Acting", listsOf(st, a -> a.type == 6)});
        m.put("music_lists", new Object[]{"music", "Music", listsOf(st, a -> a.type == 5)});
        return m;
    }

    /** The voice type of the category screen's type: 1 acting (6), any other music (5), as the app's listRecommendMusicOrActing picks. */
    static int categoryVoiceType(Req r) {
        return r.i("type", 0) == 1 ? 6 : 5;
    }

    /** The hottest public song lists holding a voice that matches p. */
    static List<Store.SongList> listsOf(Store st, Predicate<Store.Answer> p) {
        List<Store.SongList> l = SongListRoutes.hot(st);
        l.removeIf(x -> x.voices.stream().map(st::answer).noneMatch(a -> a != null && p.test(a)));
        return l;
    }

    @SuppressWarnings("unchecked")
    static JsonArray moduleItems(Req r, String type, List<?> l) {
        Store st = r.store;
        switch (type) {
            case "vaqa_list":
                return Views.answers(st, (List<Store.Answer>) l, r.user());
            case "topic_rec":
                return J.map((List<Store.Topic>) l, t -> Views.topic(st, t));
            case "live_rec":
                return J.map((List<Store.Channel>) l, c -> Views.liveChannel(st, c));
            default:
                return J.map((List<Store.SongList>) l, x -> Views.musicInfo(st, x));
        }
    }

    /** Modules with something in them (the live module only while a room is open). */
    static Object home(Req r) {
        JsonArray names = new JsonArray();
        JsonObject out = new JsonObject();
        for (Map.Entry<String, Object[]> e : modules(r).entrySet()) {
            String type = (String) e.getValue()[0];
            List<?> l = (List<?>) e.getValue()[2];
            if (l.isEmpty()) continue;
            names.add(e.getKey());
            out.add(e.getKey(), J.obj("type", type, "title", e.getValue()[1], "configKey", e.getKey(),
                    "list", moduleItems(r, type, Store.page(l, 1, MODULE_SIZE)), "detailPic", ""));
        }
        out.add("modules", names);
        return out;
    }

    /** homereslist: module, page (1-based), lastId (the last item shown; pages after it when found). */
    @SuppressWarnings("unchecked")
    static Object homeModulePage(Req r) {
        String name = r.q("module", "");
        Object[] m = modules(r).get(name);
        if (m == null) throw new Fail(404, "no such module");
        String type = (String) m[0];
        List<Object> l = (List<Object>) m[2];
        int page = r.i("page", 1);
        long lastId = r.l("lastId", 0);
        List<Object> part = Store.page(l, page, MODULE_SIZE);
        if (lastId != 0 && page > 1) {
            List<Object> after = Store.after(l, ContentRoutes::idOf, lastId, MODULE_SIZE);
            boolean found = false;
            for (Object x : l) found |= idOf(x) == lastId;
            if (found) part = after;
        }
        JsonArray items = moduleItems(r, type, part);
        if ("vaqa_list".equals(type)) return J.obj("count", l.size(), "list", items);
        return items;
    }

    static long idOf(Object x) {
        if (x instanceof Store.Answer) return ((Store.Answer) x).id;
        if (x instanceof Store.Topic) return ((Store.Topic) x).id;
        if (x instanceof Store.SongList) return ((Store.SongList) x).id;
        if (x instanceof Store.Channel) return ((Store.Channel) x).id;
        return 0;
    }

    /** todayRecVoice: type=res -> TodayRes of today's picks (hottest voices of the last week); type=notice -> TodayUser. */
    static Object today(Req r) {
        Store st = r.store;
        long since = st.now() - 7 * Views.DAY;
        List<Store.Answer> l = hotList(st, a -> a.aTime >= since);
        if (l.isEmpty()) l = hotList(st, a -> true);
        if ("notice".equals(r.q("type"))) {
            JsonArray portraits = new JsonArray();
            List<Long> seen = new ArrayList<>();
            for (Store.Answer a : l) {
                if (seen.contains(a.aUserId) || seen.size() >= 5) continue;
                seen.add(a.aUserId);
                Store.User u = st.user(a.aUserId);
                if (u != null) portraits.add(st.media(u.portrait));
            }
            return J.obj("portrait", portraits, "version", (int) (st.now() / Views.DAY));
        }
        return J.obj("count", l.size(), "list", Views.answers(st, Store.page(l, r.i("page", 1), PAGE), r.user()));
    }

    static JsonArray banners(Store st, int type) {
        JsonArray a = new JsonArray();
        for (Store.Banner b : st.banners) if (b.type == type) a.add(Views.banner(st, b));
        return a;
    }

    /** card/index: with name one HomeCards {data, name, index, fix}, without a list of them (one per banner type). */
    static Object cards(Req r) {
        Store st = r.store;
        String name = r.q("name");
        if (name != null) {
            int type = "podcast".equals(name) ? 2 : 1;
            return J.obj("data", banners(st, type), "name", name, "index", 0, "fix", false);
        }
        return J.arr(J.obj("data", banners(st, 1), "name", "home", "index", 0, "fix", true),
                J.obj("data", banners(st, 2), "name", "podcast", "index", 1, "fix", false));
    }

    static String topTag(Store st) {
        Map<String, Integer> n = new HashMap<>();
        for (Store.Answer a : st.voices(a -> true)) for (String t : a.tags) n.merge(t, 1, Integer::sum);
        String best = st.qaTags.get(0);
        int max = 0;
        for (Map.Entry<String, Integer> e : n.entrySet()) {
            if (e.getValue() > max) {
                max = e.getValue();
                best = e.getKey();
            }
        }
        return best;
    }

    /** AsmrInfo: ASMR voice actors and the song lists holding ASMR voices. */
    static Object asmr(Req r) {
        Store st = r.store;
        JsonArray users = new JsonArray();
        for (Store.User u : ProfileRoutes.vas(st)) {
            if (ProfileRoutes.hasVoiceOfType(st, u.id, 1, 4) && users.size() < 10) {
                users.add(J.obj("userId", u.id, "userNick", u.nick, "portrait", st.media(u.portrait)));
            }
        }
        JsonArray voices = new JsonArray();
        for (Store.SongList l : SongListRoutes.hot(st)) {
            boolean asmr = false;
            for (int id : l.voices) {
                Store.Answer a = st.answer(id);
                asmr |= a != null && (a.type == 1 || a.type == 4);
            }
            if (!asmr) continue;
            Store.User u = st.user(l.userId);
            List<String> tags = new ArrayList<>();
            for (int t : l.tagIds) if (st.songTags.containsKey(t)) tags.add(st.songTags.get(t));
            voices.add(J.obj("userId", l.userId, "title", l.title, "voiceId", String.valueOf(l.id), "coverPic", Views.songListCover(st, l),
                    "desc", l.description, "nickname", u == null ? "" : u.nick, "voiceCnt", Views.songListVoiceCount(st, l),
                    "followCount", l.followers.size(), "listenCount", l.listenCount, "tags", tags));
        }
        return J.obj("userList", users, "voiceList", voices);
    }

    /**
     * album (a banner's lispon://albumdetail?id=N): the voices carrying voice tag N (Store.qaTags,
     * 1-based). Without lastId BannerAlbumWrap {qa, va}; with lastId the next voices.
     */
    static Object album(Req r) {
        Store st = r.store;
        int id = r.i("id", 0);
        if (id < 1 || id > st.qaTags.size()) throw new Fail(404, "no such album");
        String tag = st.qaTags.get(id - 1);
        List<Store.Answer> l = hotList(st, a -> a.tags.contains(tag));
        if (r.has("lastId")) return Views.answers(st, Store.after(l, a -> a.id, r.l("lastId", 0), PAGE), r.user());
        JsonArray va = new JsonArray();
        List<Long> seen = new ArrayList<>();
        for (Store.Answer a : l) {
            Store.User u = st.user(a.aUserId);
            if (u == null || seen.contains(u.id)) continue;
            seen.add(u.id);
            va.add(J.obj("portrait", st.media(u.portrait), "id", u.id, "userNick", u.nick));
        }
        return J.obj("qa", Views.answers(st, Store.page(l, 1, PAGE), r.user()), "va", va);
    }

    /**
     * Voices newest first. cursorParam is a time in seconds (the app sends recTime / 1000):
     * action=load pages the voices older than it, refresh answers those newer than it (without one, the newest).
     */
    static Object timeline(Req r, Predicate<Store.Answer> p, String cursorParam) {
        Store st = r.store;
        Store.User viewer = r.user();
        List<Store.Answer> l = st.voices(a -> p.test(a) && (viewer == null || !viewer.blocked.contains(a.aUserId)));
        long cursor = MessageRoutes.millis(r.l(cursorParam, 0)) / 1000;
        boolean load = "load".equals(r.q("action"));
        if (!load) l.removeIf(a -> a.aTime / 1000 <= cursor);
        return Views.answers(st, Store.olderThan(l, a -> a.aTime / 1000, load ? cursor : 0, PAGE), viewer);
    }

    /**
     * getVAQAByTagType: HotAnswserWrap {reqTime, curPage, qaList}; type 1 the popular list (the
     * voices of the last 30 days), 2 the hall of fame (all voices), both hottest first; page.
     */
    static Object hotVoices(Req r) {
        Store st = r.store;
        int type = r.i("type", 0);
        long reqTime = r.l("reqTime", 0);
        if (reqTime == 0) reqTime = st.now();
        final long until = reqTime;
        long since = type == 1 ? until - 30 * Views.DAY : 0;
        List<Store.Answer> l = hotList(st, a -> a.aTime >= since && a.aTime <= until);
        int page = Math.max(1, r.i("page", 1));
        return J.obj("reqTime", reqTime, "curPage", page, "qaList", Views.answers(st, Store.page(l, page, PAGE), r.user()));
    }

    // ------------------------------------------------------------------ rankings

    static long period(String type) {
        long now = System.currentTimeMillis();
        if ("week".equals(type)) return now - 7 * Views.DAY;
        if ("month".equals(type)) return now - 30 * Views.DAY;
        if ("all".equals(type) || "total".equals(type)) return 0;
        return now - Views.DAY;
    }

    /**
     * {uid, score} of voice actors, highest first: the gifts they got since a time; category "live"
     * counts gifts in live rooms, "vaqa" gifts on voices, "all" both, any other value is a user tag
     * (all gifts, voice actors with that tag). Listens break ties.
     */
    static List<long[]> ranking(Store st, long since, String category) {
        Map<Long, Long> score = new HashMap<>();
        for (Store.GiftFlow g : st.giftFlows) {
            if (g.time < since) continue;
            if ("live".equals(category) && g.channelId == 0) continue;
            if ("vaqa".equals(category) && g.channelId != 0) continue;
            score.merge(g.toId, (long) g.price * g.amount, Long::sum);
        }
        boolean tag = category != null && !"live".equals(category) && !"vaqa".equals(category) && !"all".equals(category) && !category.isEmpty();
        List<long[]> l = new ArrayList<>();
        for (Store.User u : ProfileRoutes.vas(st)) {
            if (tag && !u.tags.contains(category)) continue;
            long s = score.getOrDefault(u.id, 0L);
            l.add(new long[]{u.id, s, Views.listenSum(st, u.id)});
        }
        l.sort((a, b) -> a[1] != b[1] ? Long.compare(b[1], a[1]) : a[2] != b[2] ? Long.compare(b[2], a[2]) : Long.compare(a[0], b[0]));
        return l;
    }

    /** Varanking {showTips, rank, score, countdown, vaList}: rank / score of the viewer; top=1 the first 3; lastVAUserId pages. */
    static Object varanking(Req r) {
        Store st = r.store;
        Store.User viewer = r.user();
        String type = r.q("type", "day");
        List<long[]> l = ranking(st, period(type), r.q("category", "all"));
        int rank = 0;
        long score = 0;
        for (int i = 0; i < l.size(); i++) {
            if (viewer != null && l.get(i)[0] == viewer.id) {
                rank = i + 1;
                score = l.get(i)[1];
            }
        }
        List<long[]> page = "1".equals(r.q("top")) ? Store.page(l, 1, 3) : Store.after(l, e -> e[0], r.l("lastVAUserId", 0), PAGE);
        JsonArray users = new JsonArray();
        for (long[] e : page) {
            JsonObject o = Views.user(st, st.user(e[0]), viewer);
            o.addProperty("score", e[1]);
            users.add(o);
        }
        long now = st.now();
        long end = "week".equals(type) ? 7 * Views.DAY : "month".equals(type) ? 30 * Views.DAY : Views.DAY;
        return J.obj("showTips", 0, "rank", rank, "score", score, "countdown", (end - now % end) / 1000, "vaList", users);
    }

    /** varankbytag: tid (a user tag id), type (day / week / month); page or lastId. */
    static Object rankByTag(Req r) {
        Store st = r.store;
        String tag = st.userTags.get(r.i("tid", -1));
        List<long[]> l = ranking(st, period(r.q("type", "week")), tag == null ? "all" : tag);
        List<long[]> page = r.l("lastId", 0) != 0 ? Store.after(l, e -> e[0], r.l("lastId", 0), PAGE) : Store.page(l, r.i("page", 1), PAGE);
        JsonArray a = new JsonArray();
        for (long[] e : page) {
            JsonObject o = Views.user(st, st.user(e[0]), r.user());
            o.addProperty("score", e[1]);
            a.add(o);
        }
        return a;
    }

    /** The newest users who published voices (SimpleUserInfo). */
    static Object freshman(Req r) {
        Store st = r.store;
        List<Store.User> l = new ArrayList<>();
        for (Store.User u : st.liveUsers()) if (Views.dynamicsNum(st, u.id) > 0) l.add(u);
        l.sort(Comparator.comparingLong((Store.User u) -> -u.regTime).thenComparingLong(u -> -u.id));
        JsonArray a = new JsonArray();
        for (Store.User u : Store.page(l, 1, PAGE)) a.add(J.obj("portrait", st.media(u.portrait), "id", u.id, "userNick", u.nick));
        return a;
    }

    /** FansContribution of vaid: who gave him the most (fans with score), and the viewer's rank and score. */
    static Object fansContribution(Req r) {
        Store st = r.store;
        Store.User viewer = r.user();
        long va = r.l("vaid", 0);
        List<long[]> l = Views.fansBoard(st, va, 0);
        l.removeIf(e -> st.user(e[0]) == null);
        int rank = 0;
        long score = 0;
        for (int i = 0; i < l.size(); i++) {
            if (viewer != null && l.get(i)[0] == viewer.id) {
                rank = i + 1;
                score = l.get(i)[1];
            }
        }
        JsonArray fans = new JsonArray();
        for (long[] e : Store.after(l, e -> e[0], r.l("lastUserId", 0), PAGE)) {
            JsonObject o = Views.user(st, st.user(e[0]), viewer);
            o.addProperty("score", e[1]);
            fans.add(o);
        }
        return J.obj("rank", rank, "score", score, "fans", fans);
    }

    // ------------------------------------------------------------------ search

    static boolean matches(String text, String q) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(q);
    }

    static List<Store.Answer> findVoices(Store st, String q) {
        List<Store.Answer> l = hotList(st, a -> {
            Store.User u = st.user(a.aUserId);
            Store.Topic t = st.topics.get(a.topicId);
            return matches(a.qContent, q) || matches(a.aContent, q) || matches(a.title, q) || a.tags.stream().anyMatch(x -> matches(x, q))
                    || (u != null && (matches(u.nick, q) || u.tags.stream().anyMatch(x -> matches(x, q)))) || (t != null && matches(t.title, q));
        });
        return l;
    }

    /** search/vaqa: q over voice text, tags, author (nick, tags) and topic; page / last_id; with topic also the matching topics (SearchResult). */
    static Object searchVoices(Req r) {
        Store st = r.store;
        String q = r.q("q", "").trim().toLowerCase(Locale.ROOT);
        st.record("search", r.user() == null ? 0 : r.user().id, r.device(), "vaqa:" + q);
        List<Store.Answer> l = findVoices(st, q);
        List<Store.Answer> page = r.l("last_id", 0) != 0 ? Store.after(l, a -> a.id, r.l("last_id", 0), PAGE) : Store.page(l, r.i("page", 1), PAGE);
        JsonArray voices = Views.answers(st, page, r.user());
        if (!r.has("topic")) return voices;
        List<Store.Topic> topics = ChallengeRoutes.match(st, q);
        boolean first = r.i("page", 1) <= 1 && r.l("last_id", 0) == 0;
        JsonObject topic = J.obj("hasMore", first && topics.size() > 3,
                "list", first ? J.map(Store.page(topics, 1, 3), t -> Views.topic(st, t)) : new JsonArray());
        return J.obj("topic", topic, "vaqa", voices);
    }

    /** search/user: q over nick, introduction and tags; ChallengerInfo / SearchVA (with topic_id: invite flags). */
    static Object searchUsers(Req r) {
        Store st = r.store;
        Store.User viewer = r.user();
        String q = r.q("q", "").trim().toLowerCase(Locale.ROOT);
        st.record("search", viewer == null ? 0 : viewer.id, r.device(), "user:" + q);
        List<Store.User> l = new ArrayList<>();
        for (Store.User u : st.liveUsers()) {
            if (viewer != null && viewer.blocked.contains(u.id)) continue;
            if (matches(u.nick, q) || matches(u.introduction, q) || u.tags.stream().anyMatch(x -> matches(x, q)) || String.valueOf(u.id).equals(q)) l.add(u);
        }
        l.sort(Comparator.comparingInt((Store.User u) -> -u.category).thenComparingInt(u -> -st.fansNum(u.id)).thenComparingLong(u -> u.id));
        List<Store.User> page = r.l("last_id", 0) != 0 ? Store.after(l, u -> u.id, r.l("last_id", 0), PAGE) : Store.page(l, r.i("page", 1), PAGE);
        Store.Topic t = st.topics.get(r.i("topic_id", 0));
        JsonArray a = new JsonArray();
        for (Store.User u : page) a.add(ChallengeRoutes.challenger(st, u, viewer, t));
        return a;
    }

    /** search/vc: SongListSearchResult {vaNickName, vc: lists whose title / tags match, vavc: lists of the best matching user}. */
    static Object searchSongLists(Req r) {
        Store st = r.store;
        String q = r.q("q", "").trim().toLowerCase(Locale.ROOT);
        st.record("search", r.user() == null ? 0 : r.user().id, r.device(), "vc:" + q);
        List<Store.SongList> vc = new ArrayList<>();
        for (Store.SongList l : SongListRoutes.visible(st)) {
            boolean tag = false;
            for (int t : l.tagIds) tag |= matches(st.songTags.get(t), q);
            if (matches(l.title, q) || matches(l.description, q) || tag) vc.add(l);
        }
        vc.sort(Comparator.comparingInt((Store.SongList l) -> -l.followers.size()).thenComparingInt(l -> -l.id));
        List<Store.SongList> page = r.l("last_id", 0) > 0 ? Store.after(vc, l -> l.id, r.l("last_id", 0), PAGE) : Store.page(vc, r.i("page", 1), PAGE);
        Store.User va = null;
        for (Store.User u : st.liveUsers()) {
            if (matches(u.nick, q) && (va == null || st.fansNum(u.id) > st.fansNum(va.id))) va = u;
        }
        List<Store.SongList> vavc = new ArrayList<>();
        if (va != null && r.i("page", 1) <= 1) {
            for (Store.SongList l : SongListRoutes.visible(st)) if (l.userId == va.id) vavc.add(l);
        }
        return J.obj("vaNickName", va == null ? "" : va.nick, "vc", J.map(page, l -> Views.musicInfo(st, l)),
                "vavc", J.map(vavc, l -> Views.musicInfo(st, l)));
    }
}
