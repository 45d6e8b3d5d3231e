/*
 * Part of the stand-in for the app's own server (which can't be had here): the JSON shapes of its
 * answers, built from the Store's entities. Field names follow the app's model classes in
 * datasource/model (Gson @SerializedName names where present). A user or voice object carries the
 * union of the fields of every model the app parses it into (User, UserCenter, SearchVA,
 * FollowUser, ChallengerInfo, SimpleUserInfo, ... / RecommendAnswer, SongListItemInfo,
 * AnswerDataInfo, ...); Gson skips the fields a model lacks.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Views {
    private Views() {
    }

    static final long DAY = 24L * 3600 * 1000;

    // ------------------------------------------------------------------ ranks (computed from gifts held)

    /** 1-based rank of uid among receivers of gifts since a time, -1 without any (the app's "no rank"). */
    public static int giftRank(Store s, long uid, long since) {
        Map<Long, Long> score = new HashMap<>();
        for (Store.GiftFlow g : s.giftFlows) {
            if (g.time >= since && s.user(g.toId) != null) score.merge(g.toId, (long) g.price * g.amount, Long::sum);
        }
        Long mine = score.get(uid);
        if (mine == null || mine == 0) return -1;
        int rank = 1;
        for (Map.Entry<Long, Long> e : score.entrySet()) {
            if (e.getValue() > mine || (e.getValue().equals(mine) && e.getKey() < uid)) rank++;
        }
        return rank;
    }

    static void ranks(Store s, JsonObject o, long uid, String prefix) {
        long now = s.now();
        o.addProperty(prefix + "SpMixDayRank", giftRank(s, uid, now - DAY));
        o.addProperty(prefix + "SpMixWeekRank", giftRank(s, uid, now - 7 * DAY));
        o.addProperty(prefix + "SpMixMonthRank", giftRank(s, uid, now - 30 * DAY));
        o.addProperty(prefix + "LiveWeekRank", liveRank(s, uid, now - 7 * DAY));
    }

    /** Rank by gifts received in live rooms only; -1 without any. */
    public static int liveRank(Store s, long uid, long since) {
        Map<Long, Long> score = new HashMap<>();
        for (Store.GiftFlow g : s.giftFlows) {
            if (g.channelId != 0 && g.time >= since) score.merge(g.toId, (long) g.price * g.amount, Long::sum);
        }
        Long mine = score.get(uid);
        if (mine == null || mine == 0) return -1;
        int rank = 1;
        for (Map.Entry<Long, Long> e : score.entrySet()) if (e.getValue() > mine) rank++;
        return rank;
    }

    // ------------------------------------------------------------------ users

    public static int dynamicsNum(Store s, long uid) {
        int n = 0;
        for (Store.Answer a : s.answers.values()) if (!a.deleted && a.status == 1 && a.aUserId == uid) n++;
        return n;
    }

    public static int listenSum(Store s, long uid) {
        int n = 0;
        for (Store.Answer a : s.answers.values()) if (!a.deleted && a.aUserId == uid) n += a.listenCount;
        return n;
    }

    /** User / SearchVA / FollowUser / ChallengerInfo / SimpleUserInfo / BlockUser / Topva / VoiceUser. */
    public static JsonObject user(Store s, Store.User u, Store.User viewer) {
        JsonObject o = new JsonObject();
        if (u == null) return o;
        String portrait = s.media(u.portrait);
        int fans = s.fansNum(u.id);
        int dyn = dynamicsNum(s, u.id);
        o.addProperty("id", u.id);
        o.addProperty("userId", u.id);
        o.addProperty("userNick", u.nick);
        o.addProperty("userNick1", u.nick);
        o.addProperty("userNick2", "");
        o.addProperty("userNick3", "");
        o.addProperty("portrait", portrait);
        o.addProperty("userPortrait", portrait);
        o.addProperty("sourcePortrait", portrait);
        o.addProperty("bgimg", s.media(u.bgimg));
        o.addProperty("signature", u.signature);
        o.addProperty("introduction", u.introduction);
        o.addProperty("remark", u.remark);
        o.addProperty("webpage", u.webpage);
        o.addProperty("sex", u.sex);
        o.addProperty("category", u.category);
        o.addProperty("userCategory", u.category);
        o.addProperty("certifyTime", u.certifyTime);
        o.addProperty("regTime", u.regTime);
        o.addProperty("authingVA", u.authingVA);
        o.addProperty("paymeDiamond", u.paymeDiamond);
        o.addProperty("paymeCoin", u.paymeCoin);
        o.addProperty("payme", u.paymeDiamond);
        o.addProperty("diamondPrice", u.paymeDiamond);
        o.addProperty("coinPrice", u.paymeCoin);
        o.addProperty("myvoice", s.media(u.myvoice));
        o.addProperty("myvoiceLength", u.myvoiceLength);
        o.addProperty("isActive", u.active);
        o.addProperty("active", u.active);
        o.addProperty("fansNum", fans);
        o.addProperty("focusNum", s.focusNum(u.id));
        o.addProperty("dynamicsNum", dyn);
        int subs = 0;
        for (Store.Podcast p : s.podcasts.values()) if (subscribed(s, u, p)) subs++;
        o.addProperty("subNum", subs);
        int asks = 0, answered = 0;
        long lastAnswer = 0;
        for (Store.Answer a : s.answers.values()) {
            if (a.deleted || a.aUserId != u.id || a.qUserId == 0) continue;
            asks++;
            if (a.status == 1) {
                answered++;
                lastAnswer = Math.max(lastAnswer, a.aTime);
            }
        }
        o.addProperty("askCount", asks);
        o.addProperty("listenMe", listenSum(s, u.id));
        int gifts = 0;
        for (Store.GiftFlow g : s.giftFlows) if (g.toId == u.id) gifts += g.amount;
        o.addProperty("rewardedCount", gifts);
        o.addProperty("rewardedTimes", gifts);
        o.addProperty("acceptReward", u.paymeDiamond > 0 || u.paymeCoin > 0 ? 1 : 0);
        o.addProperty("lastAnswerTime", lastAnswer);
        o.addProperty("followed", viewer != null && s.follows(viewer.id, u.id));
        o.addProperty("status", 0);
        o.addProperty("venderId", "");
        o.addProperty("sequence", 0);
        o.addProperty("score", (int) s.giftScore(u.id, 0));
        o.add("userTags", J.tree(u.tags));
        ranks(s, o, u.id, "user");
        return o;
    }

    /** UserCenter (also read as User): the wallet only for the user himself. */
    public static JsonObject userCenter(Store s, Store.User u, Store.User viewer) {
        JsonObject o = user(s, u, viewer);
        JsonArray fans = new JsonArray();
        for (Store.Follow f : s.followList(f -> f.to == u.id)) {
            Store.User fu = s.user(f.from);
            if (fu != null && fans.size() < 3) fans.add(s.media(fu.portrait));
        }
        o.add("fansPortraits", fans);
        o.addProperty("allowLive", u.category == 1);
        o.addProperty("voiceLikeCount", sampleVoiceLikes(s, u.id));
        o.addProperty("isLikeSampleVoice", viewer != null && viewer.likedSampleVoices.contains(u.id) ? 1 : 0);
        o.addProperty("hasNewSub", viewer != null && viewer.id == u.id && hasNewSub(s, u));
        o.addProperty("listenSum", listenSum(s, u.id));
        o.addProperty("hasBlock", viewer != null && viewer.blocked.contains(u.id));
        o.addProperty("autoPlay", u.autoPlay);
        boolean self = viewer != null && viewer.id == u.id;
        o.addProperty("rechargeBalance", self ? u.rechargeBalance : 0);
        o.addProperty("diamondBalance", self ? u.diamondBalance : 0);
        o.addProperty("coinPointBalance", self ? u.pointBalance : 0);
        o.addProperty("remainRewardCount", self ? u.rechargeBalance : 0);
        o.addProperty("remainWithdrawableMoney", self ? u.pointBalance : 0);
        int out = 0;
        if (self) for (Store.GiftFlow g : s.giftFlows) if (g.fromId == u.id) out += g.amount;
        o.addProperty("outgoRewardCount", out);
        return o;
    }

    /** A podcast the user follows has a section from the last week he has not listened to. */
    public static boolean hasNewSub(Store s, Store.User u) {
        for (Store.Podcast p : s.podcasts.values()) {
            if (!subscribed(s, u, p)) continue;
            for (Store.Section x : sectionsOf(s, p.id)) {
                if (!x.listeners.contains(u.id) && s.now() - x.createTime < 7 * DAY) return true;
            }
        }
        return false;
    }

    public static int sampleVoiceLikes(Store s, long uid) {
        int n = 0;
        for (Store.User x : s.users.values()) if (!x.deleted && x.likedSampleVoices.contains(uid)) n++;
        return n;
    }

    /** CardVoice: a user's sample voice (their "my voice") as a card. */
    public static JsonObject cardVoice(Store s, Store.User u, Store.User viewer) {
        JsonObject o = user(s, u, viewer);
        o.addProperty("sampleVoice", s.media(u.myvoice));
        o.addProperty("voiceLength", u.myvoiceLength);
        o.addProperty("voiceLikeCount", sampleVoiceLikes(s, u.id));
        o.addProperty("isLikeSampleVoice", viewer != null && viewer.likedSampleVoices.contains(u.id) ? 1 : 0);
        return o;
    }

    // ------------------------------------------------------------------ voices (vaqa)

    public static JsonArray medias(Store s, List<Store.Pic> pics) {
        JsonArray a = new JsonArray();
        int i = 0;
        for (Store.Pic p : pics) {
            String url = s.media(p.key);
            a.add(J.obj("id", p.id, "sequence", String.valueOf(i++), "width", p.width, "height", p.height,
                    "mediaUrl", url, "type", 1, "sourceUrl", url, "thumbnail", url,
                    "thumbWidth", p.width, "thumbHeight", p.height));
        }
        return a;
    }

    public static boolean listened(Store.Answer a, Store.User viewer) {
        if (a.listenDiamondPrice == 0 && a.listenCoinPrice == 0) return viewer != null && a.listeners.contains(viewer.id);
        return viewer != null && (viewer.id == a.aUserId || viewer.id == a.qUserId || a.paidBy.contains(viewer.id));
    }

    /** RecommendAnswer (also SongListItemInfo, AnswerDataInfo, RefAnswerDetail). */
    public static JsonObject answer(Store s, Store.Answer a, Store.User viewer) {
        JsonObject o = new JsonObject();
        Store.User q = s.users.get(a.qUserId);
        Store.User an = s.users.get(a.aUserId);
        o.addProperty("id", a.id);
        o.addProperty("type", a.type);
        o.addProperty("qTime", a.qTime);
        o.addProperty("aTime", a.aTime);
        o.addProperty("qCategory", q == null ? 0 : q.category);
        o.addProperty("aCategory", an == null ? 0 : an.category);
        o.addProperty("myvoice", an == null ? "" : s.media(an.myvoice));
        o.addProperty("qContent", a.qContent);
        o.addProperty("qContentOrigin", a.qContent);
        o.addProperty("hasQContentModified", false);
        o.addProperty("qUserNick", q == null ? "" : q.nick);
        o.addProperty("qUserPortrait", q == null ? "" : s.media(q.portrait));
        o.addProperty("qUserId", a.qUserId);
        o.addProperty("qPrice", a.qPrice);
        o.addProperty("qCoinPrice", a.qCoinPrice);
        o.addProperty("aContent", a.aContent);
        o.addProperty("aUserNick", an == null ? "" : an.nick);
        o.addProperty("aUserPortrait", an == null ? "" : s.media(an.portrait));
        o.addProperty("sourceAUserPortrait", an == null ? "" : s.media(an.portrait));
        o.addProperty("aIntroduction", an == null ? "" : an.introduction);
        o.addProperty("aUserId", a.aUserId);
        o.addProperty("aVoice", s.media(a.aVoice));
        o.addProperty("aVoiceSeconds", a.aVoiceSeconds);
        o.addProperty("listenCount", a.listenCount);
        o.addProperty("likeCount", a.likes.size());
        o.addProperty("rewardedCount", a.rewardedCount);
        o.addProperty("reportCount", a.reportCount);
        o.add("answerTags", J.tree(a.tags));
        o.addProperty("status", a.status);
        o.addProperty("flag", 0);
        boolean free = a.listenDiamondPrice == 0 && a.listenCoinPrice == 0;
        o.addProperty("isFree", free);
        o.addProperty("lockType", free ? 0 : 1);
        o.addProperty("recTime", a.aTime);
        o.addProperty("lastUpdateTime", Math.max(a.lastUpdateTime, Math.max(a.aTime, a.qTime)));
        o.addProperty("listened", listened(a, viewer));
        long hot = s.hot(a);
        o.addProperty("hot", hot >= 10);
        o.addProperty("hotWeight", (int) hot);
        o.addProperty("listenDiamondPrice", a.listenDiamondPrice);
        o.addProperty("listenCoinPrice", a.listenCoinPrice);
        o.addProperty("description", a.description);
        o.addProperty("title", a.title.isEmpty() ? a.qContent : a.title);
        o.addProperty("topicId", a.topicId);
        Store.Topic t = s.topics.get(a.topicId);
        o.addProperty("topicTitle", t == null ? "" : t.title);
        o.addProperty("typeMusic", a.typeMusic);
        o.addProperty("officalQaId", a.officalQaId);
        o.add("medias", medias(s, a.qMedias));
        o.addProperty("fav", viewer != null && a.likes.contains(viewer.id));
        o.addProperty("isDelete", a.deleted ? 1 : 0);
        o.addProperty("topType", 0);
        o.addProperty("commentCount", s.commentCount(a.id, 0));
        o.addProperty("sp", 0);
        o.addProperty("jumpUrl", "");
        o.addProperty("isValid", !a.deleted);
        o.addProperty("isFromCollection", false);
        long now = s.now();
        o.addProperty("aUserSpMixDayRank", giftRank(s, a.aUserId, now - DAY));
        o.addProperty("aUserSpMixWeekRank", giftRank(s, a.aUserId, now - 7 * DAY));
        o.addProperty("aUserSpMixMonthRank", giftRank(s, a.aUserId, now - 30 * DAY));
        o.addProperty("aUserLiveWeekRank", liveRank(s, a.aUserId, now - 7 * DAY));
        o.addProperty("qUserSpMixDayRank", giftRank(s, a.qUserId, now - DAY));
        o.addProperty("qUserSpMixWeekRank", giftRank(s, a.qUserId, now - 7 * DAY));
        o.addProperty("qUserSpMixMonthRank", giftRank(s, a.qUserId, now - 30 * DAY));
        o.addProperty("qUserLiveWeekRank", liveRank(s, a.qUserId, now - 7 * DAY));
        return o;
    }

    public static JsonArray answers(Store s, List<Store.Answer> l, Store.User viewer) {
        JsonArray a = new JsonArray();
        for (Store.Answer x : l) a.add(answer(s, x, viewer));
        return a;
    }

    // ------------------------------------------------------------------ comments

    public static JsonObject comment(Store s, Store.Comment c) {
        Store.User u = s.users.get(c.userId);
        Store.User r = c.replyUserId == 0 ? null : s.users.get(c.replyUserId);
        return J.obj("id", c.id, "userId", c.userId, "userNick", u == null ? "" : u.nick,
                "userPortrait", u == null ? "" : s.media(u.portrait), "userCategory", u == null ? 0 : u.category,
                "replyUserId", c.replyUserId, "replyUserNick", r == null ? "" : r.nick,
                "replyUserPortrait", r == null ? "" : s.media(r.portrait),
                "isHot", c.likes.size() >= 3 ? 1 : 0, "parentId", c.parentId, "refId", c.refId,
                "content", c.content, "likeCount", c.likes.size(), "reportCount", c.reports.size(),
                "commentTime", c.time, "gagOwnerId", "");
    }

    // ------------------------------------------------------------------ topics (challenges)

    public static int topicVoiceCount(Store s, int topicId) {
        int n = 0;
        for (Store.Answer a : s.answers.values()) if (!a.deleted && a.status == 1 && a.topicId == topicId) n++;
        return n;
    }

    public static int topicListenCount(Store s, int topicId) {
        int n = 0;
        for (Store.Answer a : s.answers.values()) if (!a.deleted && a.topicId == topicId) n += a.listenCount;
        return n;
    }

    /** TopicDetail (createTime in seconds, as TopicDetailActivity reads it), also ChallengeSearchInfo (id, title, voiceCount) and ChallengeMessageInfo. */
    public static JsonObject topic(Store s, Store.Topic t) {
        Store.User u = s.users.get(t.userId);
        JsonObject o = J.obj("id", t.id, "userId", t.userId, "userNick", u == null ? "" : u.nick,
                "userPortrait", u == null ? "" : s.media(u.portrait), "shareCount", t.shareCount,
                "voiceCount", topicVoiceCount(s, t.id), "title", t.title, "description", t.description,
                "reportCount", t.reportCount, "createTime", t.createTime / 1000, "listenCount", topicListenCount(s, t.id));
        for (int i = 0; i < 4; i++) o.addProperty("mediaPic" + (i + 1), i < t.pics.size() ? s.media(t.pics.get(i)) : "");
        return o;
    }

    // ------------------------------------------------------------------ song lists

    public static int songListVoiceCount(Store s, Store.SongList l) {
        int n = 0;
        for (int id : l.voices) if (s.answer(id) != null) n++;
        return n;
    }

    public static String songListCover(Store s, Store.SongList l) {
        if (l.coverPic != null && !l.coverPic.isEmpty()) return s.media(l.coverPic);
        for (int i = l.voices.size() - 1; i >= 0; i--) {
            Store.Answer a = s.answer(l.voices.get(i));
            if (a != null && !a.qMedias.isEmpty()) return s.media(a.qMedias.get(0).key);
        }
        Store.User u = s.users.get(l.userId);
        return u == null ? "" : s.media(u.portrait);
    }

    /** MusicInfo */
    public static JsonObject musicInfo(Store s, Store.SongList l) {
        Store.User u = s.users.get(l.userId);
        return J.obj("id", l.id, "coverPic", songListCover(s, l), "isPrivate", l.isPrivate,
                "followCount", l.followers.size(), "type", l.type, "userId", l.userId,
                "userNick", u == null ? "" : u.nick, "title", l.title, "voiceCount", songListVoiceCount(s, l),
                "listenCount", l.listenCount, "isRec", l.followers.size() >= 2);
    }

    /** CollectInfo */
    public static JsonObject collectInfo(Store s, Store.SongList l, Store.User viewer) {
        Store.User u = s.users.get(l.userId);
        List<String> names = new ArrayList<>();
        for (int id : l.tagIds) if (s.songTags.containsKey(id)) names.add(s.songTags.get(id));
        return J.obj("id", l.id, "coverPic", songListCover(s, l), "followCount", l.followers.size(),
                "listenCount", l.listenCount, "userCategory", u == null ? 0 : u.category, "userId", l.userId,
                "portrait", u == null ? "" : s.media(u.portrait), "userNick", u == null ? "" : u.nick,
                "title", l.title, "description", l.description, "tagList", names, "tagListIds", l.tagIds,
                "voiceCount", songListVoiceCount(s, l), "createTime", l.createTime, "isPrivate", l.isPrivate,
                "follow", viewer != null && l.followers.contains(viewer.id));
    }

    // ------------------------------------------------------------------ podcasts

    public static int podcastListens(Store s, int pid) {
        int n = 0;
        for (Store.Section x : s.sections.values()) if (x.podcastId == pid) n += x.listenCount;
        return n;
    }

    public static List<Store.Section> sectionsOf(Store s, int pid) {
        List<Store.Section> l = new ArrayList<>();
        for (Store.Section x : s.sections.values()) if (x.podcastId == pid) l.add(x);
        l.sort(Comparator.comparingLong((Store.Section x) -> x.createTime).reversed().thenComparing(x -> -x.id));
        return l;
    }

    /** A podcast's subscribers are the followers of its publisher (the API has no separate subscribe call). */
    public static int subCount(Store s, int pid) {
        Store.Podcast p = s.podcasts.get(pid);
        return p == null ? 0 : s.fansNum(p.publisherId);
    }

    public static boolean subscribed(Store s, Store.User u, Store.Podcast p) {
        return u != null && (u.subPodcasts.contains(p.id) || s.follows(u.id, p.publisherId));
    }

    /** Podcast (and the common part of PodcastDetail). */
    public static JsonObject podcast(Store s, Store.Podcast p, Store.User viewer) {
        Store.User pub = s.users.get(p.publisherId);
        Store.PodcastCategory c = s.podcastCategories.get(p.categoryId);
        List<Store.Section> secs = sectionsOf(s, p.id);
        int likes = 0, unread = 0;
        for (Store.Section x : secs) {
            likes += x.likes.size();
            if (viewer == null || !x.listeners.contains(viewer.id)) unread++;
        }
        return J.obj("id", p.id, "categoryId", p.categoryId, "name", p.name, "description", p.description,
                "coverImg", s.media(p.coverImg), "type", 0, "status", 1, "sequence", p.id, "publisherId", p.publisherId,
                "categoryName", c == null ? "" : c.name, "createTime", p.createTime, "updateTime", p.updateTime,
                "newestSectionName", secs.isEmpty() ? "" : secs.get(0).name,
                "publisherPortrait", pub == null ? "" : s.media(pub.portrait),
                "publisherName", pub == null ? "" : pub.nick, "listenCount", podcastListens(s, p.id),
                "subCount", subCount(s, p.id), "likeCount", likes, "sectionNum", secs.size(),
                "unreadSectionNum", unread);
    }

    /** Audio (a podcast section). type: 0 free, 1 paid. */
    public static JsonObject section(Store s, Store.Section x, Store.User viewer) {
        boolean paid = x.price > 0 || x.coinPrice > 0;
        boolean listened = viewer != null && (paid ? x.paidBy.contains(viewer.id) : x.listeners.contains(viewer.id));
        return J.obj("createTime", x.createTime, "description", x.description, "id", x.id,
                "new", s.now() - x.createTime < 3 * DAY, "listened", listened, "podcastId", x.podcastId,
                "type", paid ? 1 : 0, "coverImg", s.media(x.coverImg), "likeCount", x.likes.size(),
                "price", x.price, "sectionName", x.name, "voice", s.media(x.voice),
                "commentCount", s.commentCount(x.id, 1), "listenCount", x.listenCount, "coinPrice", x.coinPrice,
                "duration", x.duration);
    }

    // ------------------------------------------------------------------ live

    public static JsonObject liveChannel(Store s, Store.Channel c) {
        Store.User u = s.users.get(c.anchorId);
        JsonObject o = J.obj("channelId", c.id, "coverPic", s.media(c.cover), "hasRtc", c.rtc ? 1 : 0,
                "title", c.title, "tagInfo", c.tags, "onlineCount", c.audience.size(), "channelView", c.views,
                "userNick", u == null ? "" : u.nick, "portrait", u == null ? "" : s.media(u.portrait),
                "jumpUrl", "", "reqTimeCtrl", 0, "userId", c.anchorId, "type", 0);
        ranks(s, o, c.anchorId, "user");
        return o;
    }

    /** LiveGiftInfo; its priceType is the app's: 1 a coin gift, 0 a diamond gift (paid as payType 1). */
    public static JsonObject liveGift(Store s, Store.Gift g) {
        String icon = s.media(g.icon);
        return J.obj("realId", g.realId, "portraitIcon", icon, "msgIcon", icon, "msgSvgaIcon", "", "msgGifIcon", "",
                "shopIcon", icon, "title", g.title, "price", g.price, "incomeIcon", icon, "id", g.id,
                "parentRealId", "", "duration", 3000, "vaqaRanking", 0, "dismissAnimation", 0, "type", g.type,
                "updateTimestamp", 0, "priceType", g.priceType == 2 ? 1 : 0, "subGift", new JsonArray());
    }

    /** FansBoard / Contribution entries: who gave uid the most (in a channel, or anywhere). */
    public static List<long[]> fansBoard(Store s, long toId, long channelId) {
        Map<Long, Long> m = new HashMap<>();
        for (Store.GiftFlow g : s.giftFlows) {
            if (g.toId == toId && (channelId == 0 || g.channelId == channelId)) m.merge(g.fromId, (long) g.price * g.amount, Long::sum);
        }
        List<long[]> l = new ArrayList<>();
        for (Map.Entry<Long, Long> e : m.entrySet()) l.add(new long[]{e.getKey(), e.getValue()});
        l.sort((a, b) -> Long.compare(b[1], a[1]));
        return l;
    }

    // ------------------------------------------------------------------ bells, banners

    public static JsonObject bell(Store s, Store.Bell b) {
        Store.User u = s.users.get(b.userId);
        String cover = s.media(b.cover);
        return J.obj("userId", b.userId, "category", u == null ? 0 : u.category, "userNick", u == null ? "" : u.nick,
                "userPortrait", u == null ? "" : s.media(u.portrait), "sourcePortrait", u == null ? "" : s.media(u.portrait),
                "bell", s.media(b.bell), "cover", cover, "createTick", b.createTime,
                "createTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(b.createTime)),
                "bg1", cover, "bg2", cover, "title", b.title, "id", b.id, "duration", b.duration,
                "downloadCount", b.downloadCount, "zip", "", "description", b.description, "top", b.top,
                "isNew", s.now() - b.createTime < 7 * DAY ? 1 : 0);
    }

    public static JsonObject banner(Store s, Store.Banner b) {
        return J.obj("id", b.id, "img", s.media(b.img), "link", b.link, "remark", b.remark,
                "startTime", 0, "endTime", 4102444800000L, "sequence", b.id, "status", 1,
                "startVersion", "", "endVersion", "", "refType", b.refType, "refId", b.refId,
                "infoType", b.infoType, "reportLink", "");
    }
}
