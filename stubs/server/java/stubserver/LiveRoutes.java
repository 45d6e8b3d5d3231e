/*
 * Part of the stand-in for the app's own server (which can't be had here): live rooms. Open
 * (channel/create), enter (channel/info; the room's messages then go over LiveSocket's room
 * socket), heartbeat, edit, close with its summary, the anchor's live profile, gifts bought in a
 * room and their flow, fan boards, bans, the live lists, backgrounds, the anchor's music list.
 *
 * The app sends some of these with its arguments in other slots than the names say (e.g. a user
 * id as channel_id); where a channel id names no room, the anchor's own open room is used.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

public final class LiveRoutes {
    private LiveRoutes() {
    }

    static final String API = "api.example";
    static final int PAGE = 20;

    public static void register(StubServer s) {
        s.route(API, "live/channel/create", LiveRoutes::create);
        s.route(API, "appui/live/channel/info", LiveRoutes::info);
        s.route(API, "appui/live/channel/heartbeat", LiveRoutes::heartbeat);
        s.route(API, "appui/live/channel/close", LiveRoutes::close);
        s.route(API, "appui/live/channel/edit", LiveRoutes::edit);
        s.route(API, "appui/live/channel/token", r -> token(r.store, r.me()));
        s.route(API, "appui/live/channel/rtc", r -> {
            Store.Channel c = channel(r, r.l("cid", 0), false);
            c.rtc = r.i("rtc", 0) != 0;
            return true;
        });
        s.route(API, "live/resource/banner", r -> J.map(open(r.store, r.user()), c -> Views.liveChannel(r.store, c)));
        s.route(API, "appui/live/resource/channelinfo", LiveRoutes::channelList);
        s.route(API, "live/user/info", LiveRoutes::liveUser);
        s.route(API, "appui/live/user/contri", r -> {
            long uid = r.l("user_id", 0);
            long sum = 0;
            for (Store.GiftFlow g : r.store.giftFlows) if (g.toId == uid && g.channelId != 0) sum += (long) g.price * g.amount;
            return sum;
        });
        s.route(API, "appui/live/gift/list", r -> J.map(r.store.gifts, g -> Views.liveGift(r.store, g)));
        s.route(API, "appui/live/gift/listV2", r -> J.map(r.store.gifts, g -> Views.liveGift(r.store, g)));
        s.route(API, "appui/live/gift/purchase", LiveRoutes::giftPurchase);
        s.route(API, "appui/live/gift/flow", LiveRoutes::flow);
        s.route(API, "appui/live/resource/musicList", r -> {
            JsonArray a = new JsonArray();
            int id = 0;
            for (String[] m : r.store.liveMusic) {
                a.add(J.obj("id", ++id, "localPath", "", "url", r.store.media(m[2]), "title", m[0], "singer", m[1],
                        "duration", Integer.parseInt(m[3]), "progress", 0));
            }
            return a;
        });
        s.route(API, "appui/live/user/banList", r -> {
            Store.User me = r.me();
            JsonArray a = new JsonArray();
            for (long id : me.liveBans) {
                Store.User u = r.store.users.get(id);
                if (u != null) a.add(J.obj("id", String.valueOf(u.id), "portrait", r.store.media(u.portrait), "userNick", u.nick, "category", u.category));
            }
            return a;
        });
        s.route(API, "appui/live/user/ban", r -> ban(r, true));
        s.route(API, "appui/live/user/unBan", r -> ban(r, false));
    }

    // ------------------------------------------------------------------ helpers

    /** msgToken of a user: what the room socket accepts besides the session token. */
    static String msgToken(Store.User u) {
        return Store.hash("room:" + u.id).substring(0, 32);
    }

    static Store.User userOfToken(Store st, String token) {
        if (token == null) return null;
        Store.User u = st.session(token);
        if (u != null) return u;
        for (Store.User x : st.liveUsers()) if (msgToken(x).equals(token)) return x;
        return null;
    }

    static JsonObject token(Store st, Store.User u) {
        long giftUpdate = 0;
        for (Store.Gift g : st.gifts) giftUpdate = Math.max(giftUpdate, g.id);
        return J.obj("msgTokenSeed", String.valueOf(u.id), "msgToken", msgToken(u), "giftUpdateTimestamp", giftUpdate);
    }

    /** The room a request names; if the id names none, the session user's own open room. */
    static Store.Channel channel(Req r, long id, boolean openOnly) {
        Store st = r.store;
        Store.Channel c = st.channels.get(id);
        if (c == null) {
            c = st.liveChannelOf(id);
            Store.User u = r.user();
            if (c == null && u != null) c = st.liveChannelOf(u.id);
        }
        if (c == null || (openOnly && c.closed)) throw new Fail(404, "no such room");
        return c;
    }

    static Store.Channel mine(Req r, long id) {
        Store.User u = r.me();
        Store.Channel c = channel(r, id, false);
        if (c.anchorId != u.id) {
            Store.Channel own = r.store.liveChannelOf(u.id);
            if (own == null) throw new Fail(1, "not your room");
            c = own;
        }
        return c;
    }

    /** Open rooms, most listeners first, without anchors the viewer blocked. */
    static List<Store.Channel> open(Store st, Store.User viewer) {
        List<Store.Channel> l = new ArrayList<>();
        for (Store.Channel c : st.channels.values()) {
            if (c.closed || st.user(c.anchorId) == null) continue;
            if (viewer != null && viewer.blocked.contains(c.anchorId)) continue;
            l.add(c);
        }
        l.sort((a, b) -> b.audience.size() != a.audience.size() ? b.audience.size() - a.audience.size() : Long.compare(b.createTime, a.createTime));
        return l;
    }

    static JsonObject bg(Store st, String key, int type, int opacity) {
        Store.FileItem f = st.files.get(key);
        return J.obj("type", type, "width", f == null ? 0 : f.width, "height", f == null ? 0 : f.height,
                "url", st.media(key), "fileName", key, "opacity", opacity);
    }

    static JsonArray bgDefaults(Store st) {
        JsonArray a = new JsonArray();
        for (String k : st.liveBackgrounds) a.add(bg(st, k, 0, 50));
        return a;
    }

    static void changed(Req r) {
        if (r.server.socket() != null) r.server.socket().channelsChanged();
    }

    // ------------------------------------------------------------------ rooms

    /** channel/create: channel_title, channel_tag, channel_cover, channel_bg, if_notify, bg_opacity -> LiveCreatInfo */
    static Object create(Req r) {
        Store st = r.store;
        Store.User u = r.me();
        if (u.category != 1) throw new Fail(1, "only voice actors can go live");
        Store.Channel old = st.liveChannelOf(u.id);
        if (old != null) {
            old.closed = true;
            old.closeTime = st.now();
            if (r.server.socket() != null) r.server.socket().closeRoom(old.id);
        }
        Store.Channel c = new Store.Channel();
        c.id = st.nextId("channel", 1001);
        c.anchorId = u.id;
        c.title = r.q("channel_title", u.nick);
        // the app joins two or more tags with "|||"
        for (String t : r.q("channel_tag", "").split("\\|\\|\\|")) if (!t.trim().isEmpty()) c.tags.add(t.trim());
        c.cover = coverRef(st, r.q("channel_cover"), u.portrait);
        c.bg = coverRef(st, r.q("channel_bg"), st.liveBackgrounds.isEmpty() ? "" : st.liveBackgrounds.get(0));
        c.bgOpacity = r.i("bg_opacity", 50);
        c.notifyFans = r.i("if_notify", 0) == 1;
        c.createTime = st.now();
        c.msgTokenSeed = String.valueOf(c.id);
        st.channels.put(c.id, c);
        if (c.notifyFans) {
            for (Store.Follow f : st.followList(f -> f.to == u.id)) {
                Store.User fan = st.user(f.from);
                if (fan == null) continue;
                Integer on = fan.liveNotify.getOrDefault(u.id, new java.util.HashMap<>()).get("notify_live_manage_live");
                if (on == null || on == 1) st.notifyUser(fan.id, 0, u.id, c.title, (int) c.id, "live");
            }
        }
        changed(r);
        return J.obj("channel", J.obj("channelId", c.id, "msgPreloadCount", 20, "reportInterval", 30),
                "channelBgDefault", bg(st, c.bg, 0, c.bgOpacity),
                "app", J.obj("ifForceUpdate", false, "updateMsg", ""));
    }

    static String coverRef(Store st, String v, String def) {
        if (v == null || v.isEmpty()) return def == null ? "" : def;
        String k = st.fileKey(v);
        return k != null ? k : v;
    }

    /** channel/info: LiveChannelInfoWrap (also read as LiveChannelPonInfo). Counts a view for a new listener. */
    static Object info(Req r) {
        Store st = r.store;
        Store.User viewer = r.user();
        Store.Channel c = channel(r, r.l("channel_id", 0), false);
        Store.User a = st.users.get(c.anchorId);
        if (viewer != null && viewer.id != c.anchorId && !c.closed && c.everJoined.add(viewer.id)) c.views++;
        long sec = c.createTime / 1000;
        long end = c.closed ? c.closeTime : st.now();
        JsonObject channel = J.obj("createTime", sec, "durationTime", (end - c.createTime) / 1000, "bgPic", st.media(c.bg),
                "bg_opacity", c.bgOpacity / 100.0, "closeTime", c.closed ? c.closeTime / 1000 : 0, "hasClose", c.closed,
                "title", c.title, "onlineCount", c.audience.size(), "channelView", c.views, "msgMaxLength", 140,
                "reportInterval", 30, "chatCount", c.chatCount, "voteCount", 0, "channelEndTimeout", 300,
                "msgInfo", c.msgInfo, "shareUrl", r.base() + "/api.example/live/share?channel=" + c.id, "coverPic", st.media(c.cover));
        JsonObject audience = J.obj("hasBeenBanned", viewer != null && a != null && a.liveBans.contains(viewer.id),
                "hasFollow", viewer != null && st.follows(viewer.id, c.anchorId));
        JsonObject va = J.obj("vaUserId", c.anchorId, "userNick", a == null ? "" : a.nick, "portrait", a == null ? "" : st.media(a.portrait),
                "fansNum", st.fansNum(c.anchorId), "msgAccount", String.valueOf(c.anchorId));
        Views.ranks(st, va, c.anchorId, "user");
        JsonObject o = J.obj("channel", channel, "audience", audience, "va", va, "ponInfo", ponInfo(st, c),
                "token", viewer == null ? J.obj("msgTokenSeed", c.msgTokenSeed, "msgToken", "")
                        : J.obj("msgTokenSeed", c.msgTokenSeed, "msgToken", msgToken(viewer)),
                "gift", giftInfo(st, c), "type", 0);
        return o;
    }

    static JsonObject ponInfo(Store st, Store.Channel c) {
        JsonArray board = new JsonArray();
        for (long[] e : Views.fansBoard(st, c.anchorId, c.id)) {
            Store.User u = st.users.get(e[0]);
            if (u != null && board.size() < 3) board.add(J.obj("portrait", st.media(u.portrait), "userNick", u.nick, "ponScore", e[1]));
        }
        long score = 0;
        for (Store.GiftFlow g : st.giftFlows) if (g.channelId == c.id) score += (long) g.price * g.amount;
        return J.obj("vaPonScore", score, "fansBoard", board);
    }

    static JsonObject giftInfo(Store st, Store.Channel c) {
        java.util.Map<String, int[]> m = new java.util.LinkedHashMap<>();
        java.util.Map<String, String> icons = new java.util.HashMap<>();
        for (Store.GiftFlow g : st.giftFlows) {
            if (g.channelId != c.id) continue;
            m.computeIfAbsent(g.giftRealId, k -> new int[1])[0] += g.amount;
        }
        for (Store.Gift g : st.gifts) icons.put(g.realId, st.media(g.icon));
        JsonArray stats = new JsonArray();
        for (java.util.Map.Entry<String, int[]> e : m.entrySet()) {
            stats.add(J.obj("count", e.getValue()[0], "msgIcon", icons.getOrDefault(e.getKey(), ""), "realId", e.getKey()));
        }
        return J.obj("giftUpdateTimestamp", c.giftUpdate, "giftStat", stats);
    }

    /**
     * heartbeat from the anchor: keeps the room and takes the message info it reports (its
     * chat_count slot carries the app's fixed count of recent messages, 10, not the room's comments).
     */
    static Object heartbeat(Req r) {
        Store.Channel c = mine(r, r.l("channel_id", 0));
        if (c.closed) throw new Fail(404, "room closed");
        if (r.has("msg_info")) c.msgInfo = r.q("msg_info");
        return J.obj("onlineCount", c.audience.size(), "channelView", c.views);
    }

    static Object edit(Req r) {
        Store.Channel c = mine(r, r.l("id", 0));
        if (r.has("channel_title")) c.title = r.q("channel_title");
        if (r.has("channel_bg")) c.bg = coverRef(r.store, r.q("channel_bg"), c.bg);
        changed(r);
        return true;
    }

    /** close: LiveFinishInfo {channel{durationTime, channelView, chatCount}, ponInfo{fansBoard, vaPonScore}} */
    static Object close(Req r) {
        Store st = r.store;
        Store.Channel c = mine(r, r.l("channel_id", 0));
        if (!c.closed) {
            c.closed = true;
            c.closeTime = st.now();
            c.chatCount = Math.max(c.chatCount, (int) r.l("chat_count", 0));
            if (r.server.socket() != null) r.server.socket().closeRoom(c.id);
            c.audience.clear();
            changed(r);
        }
        return J.obj("channel", J.obj("durationTime", (c.closeTime - c.createTime) / 1000, "channelView", c.views, "chatCount", c.chatCount),
                "ponInfo", ponInfo(st, c));
    }

    /** The live list: type=following -> rooms of the users I follow; LiveChannelsResult. */
    static Object channelList(Req r) {
        Store st = r.store;
        Store.User viewer = r.user();
        List<Store.Channel> l = open(st, viewer);
        if ("following".equals(r.q("type"))) {
            if (viewer == null) l.clear();
            else l.removeIf(c -> !st.follows(viewer.id, c.anchorId));
        }
        return J.obj("category", st.liveTags, "channel", J.map(l, c -> Views.liveChannel(st, c)));
    }

    /** live/user/info: LiveUserInfo of user_id (default: me). */
    static Object liveUser(Req r) {
        Store st = r.store;
        Store.User viewer = r.user();
        String id = r.q("user_id");
        Store.User u = id != null && id.matches("[0-9]+") ? st.user(Long.parseLong(id)) : viewer;
        if (u == null) throw new Fail(2, "no such user");
        Store.Channel live = st.liveChannelOf(u.id);
        JsonArray history = new JsonArray();
        for (Store.Channel c : st.channels.values()) {
            if (c.anchorId == u.id && c.closed) history.add(J.obj("channelId", c.id, "title", c.title, "coverPic", st.media(c.cover)));
        }
        return J.obj("audience", J.obj("hasBan", viewer != null && viewer.liveBans.contains(u.id),
                        "hasFollow", viewer != null && st.follows(viewer.id, u.id),
                        "hasBeenBanned", viewer != null && u.liveBans.contains(viewer.id)),
                "userInfo", J.obj("userNick", u.nick, "portrait", st.media(u.portrait), "introduction", u.introduction,
                        "signature", u.signature, "category", u.category, "fansNum", st.fansNum(u.id), "webpage", u.webpage, "status", 0),
                "currentLive", J.obj("hasLive", live != null, "channelId", live == null ? 0 : live.id,
                        "createUuid", live == null ? "" : String.valueOf(live.id), "coverPic", live == null ? "" : st.media(live.cover)),
                "historyLive", history, "channelBgDefault", bgDefaults(st));
    }

    // ------------------------------------------------------------------ gifts in a room

    /** gift/purchase: channel_id, va_user_id, gift_id, gift_amount, payType -> LivePayInfo; the room gets a "gift" event. */
    static Object giftPurchase(Req r) {
        Store st = r.store;
        Store.User me = r.me();
        Store.Gift g = st.gift(r.l("gift_id", 0));
        if (g == null) throw new Fail(1, "no such gift");
        long vaId = r.l("va_user_id", 0);
        Store.Channel c = st.channels.get(r.l("channel_id", 0));
        if (c == null) c = st.liveChannelOf(vaId);
        if (c == null || c.closed) throw new Fail(404, "no such room");
        Store.User va = st.userOrFail(c.anchorId);
        if (va.id == me.id) throw new Fail(1, "cannot reward yourself");
        int amount = Math.max(1, r.i("gift_amount", 1));
        int payType = r.i("payType", g.priceType);
        int total = g.price * amount;
        WalletRoutes.take(me, payType, total);
        WalletRoutes.give(st, va, me.id, payType, total, 3, (int) c.id);
        WalletRoutes.flow(st, c.id, me.id, va.id, g, amount, payType);
        c.giftUpdate = st.now();
        if (r.server.socket() != null) {
            JsonObject ev = LiveSocket.stamp(st, J.obj("type", "gift", "giftId", g.realId, "giftName", g.title, "count", amount,
                    "icon", st.media(g.icon), "version", c.giftUpdate, "duration", 3000), me, c);
            r.server.socket().event(c.id, 0, ev);
        }
        return J.obj("diamondBalance", me.diamondBalance, "rechargeBalance", me.rechargeBalance, "giftId", g.realId,
                "remainRewardCount", me.rechargeBalance, "rewardCount", total, "rewardUserId", va.id);
    }

    /** gift/flow: LiveFlowInfo {flow: [...newest first], ponScore}; last_id pages. */
    static Object flow(Req r) {
        Store st = r.store;
        Store.Channel c = channel(r, r.l("channel_id", 0), false);
        List<Store.GiftFlow> l = new ArrayList<>();
        long score = 0;
        for (int i = st.giftFlows.size() - 1; i >= 0; i--) {
            Store.GiftFlow g = st.giftFlows.get(i);
            if (g.channelId != c.id) continue;
            l.add(g);
            score += (long) g.price * g.amount;
        }
        JsonArray a = new JsonArray();
        for (Store.GiftFlow g : Store.after(l, g -> g.id, r.l("last_id", 0), PAGE)) {
            Store.User u = st.users.get(g.fromId);
            Store.Gift gift = null;
            for (Store.Gift x : st.gifts) if (x.realId.equals(g.giftRealId)) gift = x;
            a.add(J.obj("userNick", u == null ? "" : u.nick, "portrait", u == null ? "" : st.media(u.portrait), "giftTitle", g.giftTitle,
                    "incomeIcon", gift == null ? "" : st.media(gift.icon), "ponScore", g.price * g.amount, "id", g.id, "userId", g.fromId,
                    "giftAmount", g.amount, "time", g.time / 1000));
        }
        return J.obj("flow", a, "ponScore", score);
    }

    /** ban / unBan user_id in my rooms; a banned user in my open room is told over the room socket. */
    static Object ban(Req r, boolean on) {
        Store st = r.store;
        Store.User me = r.me();
        long uid = r.l("user_id", 0);
        st.userOrFail(uid);
        if (on) me.liveBans.add(uid);
        else me.liveBans.remove(uid);
        Store.Channel c = st.liveChannelOf(me.id);
        if (c != null && r.server.socket() != null) r.server.socket().event(c.id, uid, J.obj("type", "ban", "isBan", on));
        return true;
    }
}
