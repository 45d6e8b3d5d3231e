/*
 * Part of the stand-in for the app's own server (which can't be had here): profiles (user center,
 * profile fields, portrait / background / voice uploads, VA application, tags, answer price),
 * follows and the follow / fan lists, recommended users, the block list, user status badges and
 * the sample-voice cards (LisponApiNew appui/index/samplevoicerec/*).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

public final class ProfileRoutes {
    private ProfileRoutes() {
    }

    static final int PAGE = 20;
    static final String API = "api.example";

    public static void register(StubServer s) {
        s.route(API, "lispon/user/userCenter", ProfileRoutes::userCenter);
        s.route(API, "lispon/user/updateProfile", ProfileRoutes::updateProfile);
        s.route(API, "lispon/user/updatePortrait", r -> upload(r, "portrait"));
        s.route(API, "lispon/user/updateBgImg", r -> upload(r, "bgimg"));
        s.route(API, "lispon/user/updateAuthVoice", r -> upload(r, "authVoice"));
        s.route(API, "lispon/user/updateMyvoice", r -> upload(r, "myvoice"));
        s.route(API, "appui/user/delvoice", r -> {
            Store.User u = r.me();
            u.myvoice = "";
            u.myvoiceLength = 0;
            return true;
        });
        s.route(API, "lispon/user/userAuthVA", ProfileRoutes::userAuthVA);
        s.route(API, "appui/user/setactive", r -> {
            Store.User u = r.me();
            u.active = r.i("active", 1) == 0 ? 0 : 1;
            return u.active;
        });
        // follows
        s.route(API, "lispon/user/follower", r -> followPage(r, true));
        s.route(API, "lispon/user/following", r -> followPage(r, false));
        s.route(API, "lispon/user/addFollow", r -> {
            Store.User u = r.me();
            r.store.userOrFail(r.l("uid", 0));
            if (r.store.follow(u.id, r.l("uid", 0))) r.store.notifyUser(r.l("uid", 0), 0, u.id, "", 0, "follow");
            return true;
        });
        s.route(API, "lispon/user/addFollows", r -> {
            Store.User u = r.me();
            for (String x : J.stringList(r.q("uids"))) {
                try {
                    long id = Long.parseLong(x.trim());
                    if (r.store.follow(u.id, id)) r.store.notifyUser(id, 0, u.id, "", 0, "follow");
                } catch (NumberFormatException ignored) {
                }
            }
            return true;
        });
        s.route(API, "lispon/user/removeFollow", r -> r.store.unfollow(r.me().id, r.l("uid", 0)));
        s.route(API, "appui/user/followlist", ProfileRoutes::followList);
        // tags
        s.route(API, "lispon/tag/getRecommendTag", r -> tags(r.store));
        s.route(API, "lispon/tag/getRecommendUserTag", r -> tags(r.store));
        s.route(API, "lispon/tag/getAllUserTag", r -> tags(r.store));
        // the tags a user chooses his own from (TagSettingActivity); his own come in the user center
        s.route(API, "appui/user/tag", r -> J.obj("tags", new ArrayList<>(r.store.userTags.values())));
        s.route(API, "appui/user/editvatag", r -> {
            Store.User u = r.me();
            String t = r.q("tag", "");
            List<String> l = new ArrayList<>();
            for (String x : t.split("\\|\\|\\|")) if (!x.trim().isEmpty() && !l.contains(x.trim())) l.add(x.trim());
            u.tags = l;
            return true;
        });
        s.route(API, "lispon/user/getTagRecUsers", ProfileRoutes::tagRecUsers);
        // recommended users
        s.route(API, "lispon/user/recommendUser", ProfileRoutes::recommendUser);
        s.route(API, "lispon/user/getNewVAUsers", ProfileRoutes::newVAUsers);
        s.route(API, "lispon/user/getVAUsersByTagId", ProfileRoutes::vaUsersByTag);
        s.route(API, "lispon/user/getRecommendASMRUser", r -> {
            List<Store.User> l = vas(r.store);
            l.removeIf(u -> !hasVoiceOfType(r.store, u.id, 1, 4));
            return users(r, l);
        });
        // block list
        s.route(API, "lispon/vaqa/blockUser", r -> {
            Store.User u = r.me();
            long id = r.l("userId", 0);
            r.store.userOrFail(id);
            u.blocked.remove(id);
            u.blocked.add(id);
            r.store.unfollow(u.id, id);
            return true;
        });
        s.route(API, "appui/user/blockIdList", r -> r.me().blocked);
        s.route(API, "appui/user/blockList", r -> {
            Store.User u = r.me();
            List<Long> ids = new ArrayList<>(u.blocked);
            java.util.Collections.reverse(ids);
            JsonArray a = new JsonArray();
            for (long id : Store.after(ids, x -> x, r.l("last_id", 0), PAGE)) {
                Store.User b = r.store.users.get(id);
                if (b != null) a.add(J.obj("id", b.id, "category", b.category, "userNick", b.nick, "portrait", r.store.media(b.portrait)));
            }
            return a;
        });
        s.route(API, "appui/user/unBlock", r -> {
            r.me().blocked.remove(r.l("user_id", 0));
            return true;
        });
        // badges
        s.route(API, "appui/user/status", ProfileRoutes::userStatus);
        // sample-voice cards
        s.route(API, "appui/index/samplevoicerec/voiceInfo", r -> {
            Store.User u = r.store.userOrFail(r.l("userId", 0));
            return Views.cardVoice(r.store, u, r.user());
        });
        s.route(API, "appui/index/samplevoicerec/findFriend", ProfileRoutes::findFriend);
        s.route(API, "appui/index/samplevoicerec/homePage", r -> cards(r, 0, 10));
        s.route(API, "appui/index/samplevoicerec/findPage", r -> cards(r, r.l("lastUserId", 0), PAGE));
        s.route(API, "appui/index/samplevoicerec/focusPage", ProfileRoutes::focusCards);
        s.route(API, "appui/index/samplevoicerec/cleanhistory", r -> {
            r.store.cardHistory.remove(viewerKey(r));
            Store.User u = r.user();
            if (u != null) u.passedSampleVoices.clear();
            return true;
        });
        s.route(API, "appui/index/samplevoicerec/like", ProfileRoutes::likeSampleVoice);
    }

    // ------------------------------------------------------------------ profile

    static Object userCenter(Req r) {
        Store st = r.store;
        Store.User viewer = r.user();
        String id = r.q("userId");
        Store.User u = null;
        if (id != null && id.matches("[0-9]{1,18}")) u = st.user(Long.parseLong(id));
        if (u == null && viewer != null && (id == null || !id.matches("[0-9]{1,18}"))) u = viewer;
        if (u == null) throw new Fail(2, "no such user");
        return Views.userCenter(st, u, viewer);
    }

    static Object updateProfile(Req r) {
        Store.User u = r.me();
        if (r.has("userNick")) {
            String n = r.q("userNick").trim();
            if (n.isEmpty() || n.length() > 40) throw new Fail(1, "bad nick");
            u.nick = n;
        }
        if (r.all("signature").size() > 0) u.signature = r.q("signature", "");
        if (r.all("introduction").size() > 0) u.introduction = r.q("introduction", "");
        if (r.all("remark").size() > 0) u.remark = r.q("remark", "");
        if (r.all("webpage").size() > 0) u.webpage = r.q("webpage", "");
        if (r.has("sex")) u.sex = r.i("sex", 0);
        if (r.has("payme")) u.paymeDiamond = Math.max(0, r.i("payme", 0));
        if (r.has("paymeCoin")) u.paymeCoin = Math.max(0, r.i("paymeCoin", 0));
        return true;
    }

    /** A multipart upload stored as the user's portrait / bgimg / authVoice / myvoice; data = its URL. */
    static Object upload(Req r, String field) {
        Store.User u = r.me();
        StubServer.Part p = r.part(null);
        if (p == null || p.data == null || p.data.length == 0) throw new Fail(1, "no file");
        Store.FileItem f = r.store.putFile(p.filename, p.contentType, p.data, u.id);
        switch (field) {
            case "portrait":
                u.portrait = f.key;
                break;
            case "bgimg":
                u.bgimg = f.key;
                break;
            case "authVoice":
                u.authVoice = f.key;
                break;
            default:
                u.myvoice = f.key;
                u.myvoiceLength = r.i("myvoiceLength", 0);
        }
        return r.store.media(f.key);
    }

    /**
     * The VA application. There is no reviewer behind the stand-in, so it is granted at once:
     * the user becomes a certified voice actor (category 1).
     */
    static Object userAuthVA(Req r) {
        Store.User u = r.me();
        if (r.has("nickName")) u.nick = r.q("nickName");
        if (r.has("sex")) u.sex = r.i("sex", 0);
        if (r.has("introduce")) u.introduction = r.q("introduce");
        u.authApplication = new Store.JsonHolder(J.obj("email", r.q("email", ""), "productLink", r.q("productLink", ""),
                "audioLink", r.q("audioLink", ""), "time", r.store.now()).toString());
        u.authingVA = false;
        if (u.category != 1) {
            u.category = 1;
            u.certifyTime = r.store.now();
        }
        return true;
    }

    // ------------------------------------------------------------------ follows

    /** Follower: {userProfiles, relationId}; relationId pages (the last relation's id). */
    static Object followPage(Req r, boolean fans) {
        Store st = r.store;
        Store.User viewer = r.user();
        long uid = r.l("uid", viewer == null ? 0 : viewer.id);
        List<Store.Follow> l = st.followList(f -> (fans ? f.to : f.from) == uid && st.user(fans ? f.from : f.to) != null);
        long cursor = r.l("relationId", 0);
        List<Store.Follow> page = new ArrayList<>();
        for (Store.Follow f : l) {
            if (cursor > 0 && f.relationId >= cursor) continue;
            page.add(f);
            if (page.size() >= PAGE) break;
        }
        JsonArray users = new JsonArray();
        for (Store.Follow f : page) users.add(Views.user(st, st.user(fans ? f.from : f.to), viewer));
        return J.obj("userProfiles", users, "relationId", page.isEmpty() ? 0 : page.get(page.size() - 1).relationId);
    }

    /** FollowUser list of the users I follow; order "time" (default) or "active". */
    static Object followList(Req r) {
        Store st = r.store;
        Store.User me = r.me();
        List<Store.User> l = new ArrayList<>();
        for (Store.Follow f : st.followList(f -> f.from == me.id)) if (st.user(f.to) != null) l.add(st.user(f.to));
        if ("active".equals(r.q("order"))) l.sort(Comparator.comparingInt((Store.User u) -> -u.active));
        JsonArray a = new JsonArray();
        for (Store.User u : Store.page(l, r.i("page", 1), PAGE)) a.add(Views.user(st, u, me));
        return a;
    }

    // ------------------------------------------------------------------ tags and recommendations

    static JsonArray tags(Store st) {
        JsonArray a = new JsonArray();
        for (Map.Entry<Integer, String> e : st.userTags.entrySet()) a.add(J.obj("id", e.getKey(), "content", e.getValue()));
        return a;
    }

    /** Voice actors, most followed first. */
    static List<Store.User> vas(Store st) {
        List<Store.User> l = new ArrayList<>();
        for (Store.User u : st.liveUsers()) if (u.category == 1) l.add(u);
        l.sort(Comparator.comparingInt((Store.User u) -> -st.fansNum(u.id)).thenComparingLong(u -> u.id));
        return l;
    }

    static boolean hasVoiceOfType(Store st, long uid, int... types) {
        for (Store.Answer a : st.answers.values()) {
            if (a.deleted || a.status != 1 || a.aUserId != uid) continue;
            for (int t : types) if (a.type == t) return true;
        }
        return false;
    }

    static JsonArray users(Req r, List<Store.User> l) {
        Store.User viewer = r.user();
        JsonArray a = new JsonArray();
        for (Store.User u : l) {
            if (viewer != null && (viewer.blocked.contains(u.id) || u.id == viewer.id)) continue;
            a.add(Views.user(r.store, u, viewer));
        }
        return a;
    }

    static Object tagRecUsers(Req r) {
        Store st = r.store;
        JsonArray out = new JsonArray();
        for (String t : J.stringList(r.q("tids"))) {
            int tid;
            try {
                tid = Integer.parseInt(t.trim());
            } catch (NumberFormatException e) {
                continue;
            }
            String name = st.userTags.get(tid);
            if (name == null) continue;
            List<Store.User> l = new ArrayList<>();
            for (Store.User u : vas(st)) if (u.tags.contains(name)) l.add(u);
            out.add(J.obj("tag", J.obj("id", tid, "content", name), "users", users(r, Store.page(l, 1, 6))));
        }
        return out;
    }

    /** RecommendUser: VAs the viewer does not follow yet; sequence pages. */
    static Object recommendUser(Req r) {
        Store st = r.store;
        Store.User viewer = r.user();
        List<Store.User> l = vas(st);
        if (viewer != null) l.removeIf(u -> st.follows(viewer.id, u.id));
        int seq = r.i("sequence", 0);
        List<Store.User> page = seq < l.size() ? l.subList(Math.max(0, seq), Math.min(l.size(), seq + PAGE)) : new ArrayList<>();
        return J.obj("sequence", seq + page.size(), "userProfiles", users(r, page));
    }

    static Object newVAUsers(Req r) {
        List<Store.User> l = vas(r.store);
        l.sort(Comparator.comparingLong((Store.User u) -> -u.certifyTime).thenComparingLong(u -> -u.id));
        return users(r, Store.after(l, u -> u.id, r.l("lastId", 0), PAGE));
    }

    static Object vaUsersByTag(Req r) {
        Store st = r.store;
        String name = st.userTags.get(r.i("tid", -1));
        List<Store.User> l = new ArrayList<>();
        for (Store.User u : vas(st)) if (name == null || u.tags.contains(name)) l.add(u);
        return users(r, Store.after(l, u -> u.id, r.l("lastId", 0), PAGE));
    }

    // ------------------------------------------------------------------ badges

    /** UserStatus: counts since the user last looked (action=set&section=... marks a section seen). */
    static Object userStatus(Req r) {
        Store st = r.store;
        Store.User u = r.me();
        String section = r.q("section", "");
        if ("set".equals(r.q("action"))) {
            u.notify.put("seen_" + section, (int) (st.now() / 1000));
            return J.obj();
        }
        long now = st.now();
        int toAnswer = 0, qaExpire = 0, newAnswer = 0, vaExpire = 0, newFollower = 0;
        for (Store.Answer a : st.answers.values()) {
            if (a.deleted || a.qUserId == 0) continue;
            QaRoutes.expireIfDue(st, a);
            if (a.aUserId == u.id && a.status == 0 && a.qTime / 1000 > seen(u, "qa_tobeanswer")) toAnswer++;
            if (a.aUserId == u.id && a.status == 2 && a.qTime / 1000 > seen(u, "va_expire")) vaExpire++;
            if (a.qUserId == u.id && a.status == 1 && a.aTime / 1000 > seen(u, "va_newanswer")) newAnswer++;
            if (a.qUserId == u.id && a.status == 2 && a.qTime / 1000 > seen(u, "qa_expire")) qaExpire++;
        }
        for (Store.Follow f : st.follows) if (f.to == u.id && f.time / 1000 > seen(u, "new_follower")) newFollower++;
        return J.obj("qa_tobeanswer", toAnswer, "qa_expire", qaExpire, "va_newanswer", newAnswer, "va_expire", vaExpire,
                "new_follower", newFollower, "now", now);
    }

    static long seen(Store.User u, String section) {
        return u.notify.getOrDefault("seen_" + section, 0);
    }

    // ------------------------------------------------------------------ sample-voice cards

    static String viewerKey(Req r) {
        Store.User u = r.user();
        return u != null ? "u" + u.id : "d" + r.device();
    }

    /** Users with a sample voice the viewer has not passed on, most followed first. */
    static List<Store.User> cardUsers(Req r) {
        Store st = r.store;
        Store.User viewer = r.user();
        Set<Long> seen = st.cardHistory.getOrDefault(viewerKey(r), new LinkedHashSet<>());
        List<Store.User> l = new ArrayList<>();
        for (Store.User u : st.liveUsers()) {
            if (u.myvoice == null || u.myvoice.isEmpty()) continue;
            if (viewer != null && (u.id == viewer.id || viewer.blocked.contains(u.id) || viewer.passedSampleVoices.contains(u.id))) continue;
            if (seen.contains(u.id)) continue;
            l.add(u);
        }
        l.sort(Comparator.comparingInt((Store.User u) -> -Views.sampleVoiceLikes(st, u.id)).thenComparingLong(u -> -u.id));
        return l;
    }

    static Object cards(Req r, long lastUserId, int n) {
        JsonArray a = new JsonArray();
        int seq = 0;
        for (Store.User u : Store.after(cardUsers(r), u -> u.id, lastUserId, n)) {
            JsonObject o = Views.cardVoice(r.store, u, r.user());
            o.addProperty("sequence", ++seq);
            a.add(o);
        }
        return a;
    }

    /** Cards of the users the viewer follows (logined=1) or of the chosen tags. */
    static Object focusCards(Req r) {
        Store st = r.store;
        Store.User viewer = r.user();
        List<String> tagNames = new ArrayList<>();
        for (String t : J.stringList(r.q("tagIds"))) {
            try {
                String n = st.userTags.get(Integer.parseInt(t.trim()));
                if (n != null) tagNames.add(n);
            } catch (NumberFormatException ignored) {
            }
        }
        List<Store.User> l = new ArrayList<>();
        for (Store.User u : st.liveUsers()) {
            if (u.myvoice == null || u.myvoice.isEmpty() || (viewer != null && u.id == viewer.id)) continue;
            boolean followed = viewer != null && st.follows(viewer.id, u.id);
            boolean tagged = false;
            for (String t : tagNames) tagged |= u.tags.contains(t);
            if (followed || tagged) l.add(u);
        }
        JsonArray a = new JsonArray();
        int seq = r.i("sequence", 0);
        for (Store.User u : Store.after(l, u -> u.id, r.l("lastUserId", 0), PAGE)) {
            JsonObject o = Views.cardVoice(st, u, viewer);
            o.addProperty("sequence", ++seq);
            a.add(o);
        }
        return a;
    }

    /** VoiceActivityInfo: who liked my sample voice (users) and how many did (visitorCount). */
    static Object findFriend(Req r) {
        Store st = r.store;
        Store.User me = r.user();
        JsonArray a = new JsonArray();
        int n = 0;
        if (me != null) {
            for (Store.User u : st.liveUsers()) {
                if (u.likedSampleVoices.contains(me.id)) {
                    n++;
                    if (a.size() < 10) a.add(J.obj("userId", u.id, "userNick", u.nick, "userPortrait", st.media(u.portrait)));
                }
            }
        }
        return J.obj("users", a, "visitorCount", n);
    }

    /** operate: like / unlike / pass (any other value counts as pass); the card leaves the viewer's deck. */
    static Object likeSampleVoice(Req r) {
        Store st = r.store;
        long uid = r.l("userId", 0);
        Store.User target = st.userOrFail(uid);
        String op = r.q("operate", "like");
        Store.User me = r.user();
        st.cardHistory.computeIfAbsent(viewerKey(r), k -> new LinkedHashSet<>()).add(uid);
        if (me != null) {
            if ("like".equals(op)) {
                if (me.likedSampleVoices.add(uid)) st.notifyUser(target.id, 14, me.id, "", 0, "samplevoice");
            } else if ("unlike".equals(op) || "cancel".equals(op)) {
                me.likedSampleVoices.remove(uid);
            } else {
                me.passedSampleVoices.add(uid);
            }
        }
        return true;
    }
}
