/*
 * Part of the stand-in for the app's own server (which can't be had here): voices and Q&A (vaqa):
 * asking a voice actor (paid at his price), answering with voice and images, publishing one's own
 * voice, prices and tags, listening (free or paid), likes, official Q&A, the voice lists of a
 * user, and the comments on voices and podcast sections.
 *
 * A question's price is taken from the asker when he asks and handed to the voice actor when he
 * answers; a question not answered in QUESTION_TTL expires (status 2) and the asker gets it back.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

public final class QaRoutes {
    private QaRoutes() {
    }

    static final int PAGE = 20;
    static final String API = "api.example";
    static final long QUESTION_TTL = 7 * Views.DAY;

    public static void register(StubServer s) {
        s.route(API, "lispon/vaqa/uploadQuestion", QaRoutes::ask);
        s.route(API, "lispon/vaqa/uploadAnswer", QaRoutes::answer);
        s.route(API, "lispon/vaqa/pubSelfVaqa", QaRoutes::publish);
        s.route(API, "lispon/vaqa/uploadOfficalQAAnswer", QaRoutes::officialAnswer);
        s.route(API, "lispon/vaqa/getQAInfo", r -> {
            Store.Answer a = r.store.answerOrFail(r.i("qaId", 0));
            return Views.answer(r.store, a, r.user());
        });
        s.route(API, "lispon/vaqa/updateVaqaListenPrice", QaRoutes::price);
        s.route(API, "lispon/vaqa/updateVaqaPrice", QaRoutes::price);
        s.route(API, "lispon/vaqa/updateVaqaTags", QaRoutes::tags);
        s.route(API, "appui/vaqa/delete", r -> {
            Store.Answer a = mine(r, r.i("vaqaId", 0));
            a.deleted = true;
            return true;
        });
        s.route(API, "lispon/vaqa/like", r -> like(r, true));
        s.route(API, "lispon/vaqa/cancelLike", r -> like(r, false));
        s.route(API, "lispon/reward/listenReward", QaRoutes::payToListen);
        s.route(API, "lispon/reward/listenOnly", QaRoutes::listenFree);
        s.route(API, "lispon/officalqa/getOfficalQA", QaRoutes::officialQa);
        s.route(API, "lispon/vaqa/getVAQAByOfficalQAId", QaRoutes::officialAnswers);
        s.route(API, "lispon/vaqa/listQuestions", QaRoutes::listQuestions);
        s.route(API, "lispon/vaqa/listAnswers", r -> listAnswers(r, false));
        s.route(API, "lispon/vaqa/listAnswersOrderByHot", r -> listAnswers(r, true));
        s.route(API, "appui/vaqa/listMyAnswer", r -> myList(r, true));
        s.route(API, "appui/vaqa/listMyQuestion", r -> myList(r, false));
        s.route(API, "appui/vaqa/playerInfo", QaRoutes::playerInfo);
        s.route(API, "appui/vaqa/recTag", r -> r.store.qaTags);
        // comments
        s.route(API, "lispon/comment/list", r -> comments(r, 0, r.i("qaId", 0)));
        s.route(API, "lispon/comment/podcast/list", r -> comments(r, 1, r.i("sid", 0)));
        s.route(API, "lispon/comment/add", r -> addComment(r, 0, r.i("qaId", 0)));
        s.route(API, "lispon/comment/podcast/add", r -> addComment(r, 1, r.i("sid", 0)));
        s.route(API, "lispon/comment/delete", QaRoutes::deleteComment);
        s.route(API, "lispon/comment/like", r -> likeComment(r, true));
        s.route(API, "lispon/comment/cancelLike", r -> likeComment(r, false));
        s.route(API, "lispon/comment/report", r -> {
            Store.User u = r.me();
            Store.Comment c = r.store.comments.get(r.i("commentId", 0));
            if (c == null || c.deleted) throw new Fail(404, "no such comment");
            c.reports.add(u.id);
            r.store.record("report-comment", u.id, r.device(), String.valueOf(c.id));
            return true;
        });
    }

    // ------------------------------------------------------------------ helpers

    static Store.Answer mine(Req r, int id) {
        Store.User u = r.me();
        Store.Answer a = r.store.answerOrFail(id);
        if (a.aUserId != u.id && a.qUserId != u.id) throw new Fail(1, "not your voice");
        return a;
    }

    /** The images named by the app's fileNames / fileSizes ("a.jpg,b.jpg" / "640_480,800_600"). */
    static List<Store.Pic> pics(Store st, String names, String sizes) {
        List<Store.Pic> l = new ArrayList<>();
        List<String> n = J.stringList(names), z = J.stringList(sizes);
        for (int i = 0; i < n.size(); i++) {
            Store.Pic p = new Store.Pic();
            p.id = st.nextInt("pic");
            String key = st.fileKey(n.get(i));
            p.key = key != null ? key : n.get(i);
            Store.FileItem f = key == null ? null : st.files.get(key);
            if (i < z.size() && z.get(i).contains("_")) {
                try {
                    p.width = Integer.parseInt(z.get(i).split("_")[0].trim());
                    p.height = Integer.parseInt(z.get(i).split("_")[1].trim());
                } catch (NumberFormatException ignored) {
                }
            }
            if (p.width == 0 && f != null) {
                p.width = f.width;
                p.height = f.height;
            }
            l.add(p);
        }
        return l;
    }

    /** A voice named by the app (the fileName an upload returned, or a URL). */
    static String voiceRef(Store st, String v) {
        if (v == null || v.isEmpty()) return "";
        String k = st.fileKey(v);
        return k != null ? k : v;
    }

    static List<String> tagList(Req r) {
        List<String> l = new ArrayList<>();
        for (String t : J.stringList(r.q("tags"))) if (!t.trim().isEmpty() && !l.contains(t.trim())) l.add(t.trim());
        return l;
    }

    /** A waiting question past its time expires and its price goes back to the asker. */
    static void expireIfDue(Store st, Store.Answer a) {
        if (a.status != 0 || a.qUserId == 0 || st.now() - a.qTime < QUESTION_TTL) return;
        a.status = 2;
        Store.User q = st.users.get(a.qUserId);
        if (q != null) {
            if (a.qPayType == 2) q.rechargeBalance += a.qCoinPrice;
            if (a.qPayType == 1) q.diamondBalance += a.qPrice;
        }
    }

    // ------------------------------------------------------------------ asking, answering, publishing

    /** uploadQuestion: aUserId, qContent, fileNames, fileSizes, payType (0 free, 1 diamonds, 2 coins), price. */
    static Object ask(Req r) {
        Store st = r.store;
        Store.User me = r.me();
        Store.User va = st.userOrFail(r.l("aUserId", 0));
        if (va.id == me.id) throw new Fail(1, "cannot ask yourself");
        if (va.blocked.contains(me.id)) throw new Fail(1, "blocked");
        String text = r.q("qContent", "").trim();
        if (text.isEmpty() && !r.has("fileNames")) throw new Fail(1, "empty question");
        int payType = r.i("payType", 0), price = r.i("price", 0);
        int due = payType == 2 ? va.paymeCoin : payType == 1 ? va.paymeDiamond : 0;
        if (payType == 0 && (va.paymeCoin > 0 || va.paymeDiamond > 0)) throw new Fail(353, "price changed");
        if (price != due) throw new Fail(353, "price changed");
        WalletRoutes.take(me, payType, price);
        Store.Answer a = new Store.Answer();
        a.id = st.nextInt("vaqa");
        a.type = 0;
        a.qUserId = me.id;
        a.qContent = text;
        a.qTime = st.now();
        a.qPayType = payType;
        if (payType == 2) a.qCoinPrice = price;
        if (payType == 1) a.qPrice = price;
        a.qMedias = pics(st, r.q("fileNames"), r.q("fileSizes"));
        a.aUserId = va.id;
        a.status = 0;
        st.answers.put(a.id, a);
        st.notifyUser(va.id, 1, me.id, text, a.id, "question");
        return a.id;
    }

    /** uploadAnswer: qaId, aContent, aVoice (upload fileName), type, aVoiceSeconds, listen prices, tags. */
    static Object answer(Req r) {
        Store st = r.store;
        Store.User me = r.me();
        Store.Answer a = st.answerOrFail(r.i("qaId", 0));
        expireIfDue(st, a);
        if (a.aUserId != me.id) throw new Fail(1, "not asked to you");
        if (a.status == 2) throw new Fail(1, "question expired");
        if (a.status == 1) throw new Fail(1, "already answered");
        fillAnswer(r, a);
        if (r.has("type")) a.type = r.i("type", 0);
        a.status = 1;
        Store.User q = st.users.get(a.qUserId);
        if (a.qPayType != 0) {
            WalletRoutes.give(st, me, q == null ? 0 : q.id, a.qPayType, a.qPayType == 2 ? a.qCoinPrice : a.qPrice, 0, a.id);
        }
        st.notifyUser(a.qUserId, 1, me.id, a.aContent, a.id, "answer");
        return a.id;
    }

    static void fillAnswer(Req r, Store.Answer a) {
        Store st = r.store;
        a.aContent = r.q("aContent", "");
        a.aVoice = voiceRef(st, r.q("aVoice"));
        if (a.aVoice.isEmpty()) throw new Fail(1, "no voice");
        a.aVoiceSeconds = r.i("aVoiceSeconds", 0);
        a.aTime = st.now();
        a.lastUpdateTime = a.aTime;
        a.listenDiamondPrice = Math.max(0, r.i("listenDiamond", 0));
        a.listenCoinPrice = Math.max(0, r.i("listenCoin", 0));
        a.tags = tagList(r);
        Store.User u = st.users.get(a.aUserId);
        if (u != null) u.lastAnswerTime = a.aTime;
    }

    /** pubSelfVaqa: a voice the user publishes himself; data = its id. */
    static Object publish(Req r) {
        Store st = r.store;
        Store.User me = r.me();
        Store.Answer a = new Store.Answer();
        a.aUserId = me.id;
        a.qContent = r.q("content", "");
        a.qTime = st.now();
        a.aContent = "";
        a.aVoice = voiceRef(st, r.q("voice"));
        if (a.aVoice.isEmpty()) throw new Fail(1, "no voice");
        a.aVoiceSeconds = r.i("voiceSeconds", 0);
        a.type = r.i("type", 0);
        a.qMedias = pics(st, r.q("fileNames"), r.q("fileSizes"));
        String topicId = r.q("topicId");
        if (topicId != null && topicId.matches("[0-9]+")) {
            Store.Topic t = st.topics.get(Integer.parseInt(topicId));
            if (t == null || t.deleted) throw new Fail(501, "topic closed");
            a.topicId = t.id;
            if (t.invited.containsKey(me.id)) st.notifyUser(t.invited.get(me.id), 10, me.id, t.title, t.id, "topic");
            st.notifyUser(t.userId, 11, me.id, t.title, t.id, "topic");
        } else if (r.has("topicName")) {
            Store.Topic t = st.topicByTitle(r.q("topicName"));
            if (t != null) a.topicId = t.id;
        }
        a.aTime = st.now();
        a.lastUpdateTime = a.aTime;
        a.listenDiamondPrice = Math.max(0, r.i("listenDiamond", 0));
        a.listenCoinPrice = Math.max(0, r.i("listenCoin", 0));
        a.tags = tagList(r);
        a.status = 1;
        a.id = st.nextInt("vaqa");
        st.answers.put(a.id, a);
        me.lastAnswerTime = a.aTime;
        return a.id;
    }

    static Object officialAnswer(Req r) {
        Store st = r.store;
        Store.User me = r.me();
        Store.OfficialQa o = st.officialQas.get(r.i("id", 0));
        if (o == null) throw new Fail(404, "no such official question");
        Store.Answer a = new Store.Answer();
        a.aUserId = me.id;
        a.qContent = o.title;
        a.qTime = o.createTime;
        a.officalQaId = o.id;
        fillAnswer(r, a);
        a.status = 1;
        a.id = st.nextInt("vaqa");
        st.answers.put(a.id, a);
        return a.id;
    }

    static Object price(Req r) {
        Store.Answer a = mine(r, r.i("qaId", 0));
        if (a.aUserId != r.me().id) throw new Fail(1, "not your voice");
        a.listenDiamondPrice = Math.max(0, r.i("listenDiamond", 0));
        a.listenCoinPrice = Math.max(0, r.i("listenCoin", 0));
        a.lastUpdateTime = r.store.now();
        return true;
    }

    /** tags as a form field (JSON text of a list) or a JSON body {"tags":[...],"qaId":n}. */
    static Object tags(Req r) {
        int id = r.i("qaId", 0);
        List<String> tags = tagList(r);
        if (id == 0 && r.body.length > 0 && r.contentType.contains("json")) {
            JsonObject b = r.json();
            id = b.has("qaId") ? b.get("qaId").getAsInt() : 0;
            tags = new ArrayList<>();
            if (b.has("tags") && b.get("tags").isJsonArray()) {
                for (JsonElement e : b.getAsJsonArray("tags")) tags.add(e.getAsString());
            }
        }
        Store.Answer a = mine(r, id);
        a.tags = tags;
        a.lastUpdateTime = r.store.now();
        return true;
    }

    static Object like(Req r, boolean on) {
        Store.User u = r.me();
        Store.Answer a = r.store.answerOrFail(r.i("qaId", 0));
        if (on) {
            if (a.likes.add(u.id)) r.store.notifyUser(a.aUserId, 3, u.id, "", a.id, "vaqa");
        } else {
            a.likes.remove(u.id);
        }
        return J.obj("likeCount", a.likes.size());
    }

    // ------------------------------------------------------------------ listening

    /** listenReward: vaqaId, payType, price -> ListenerResult. 353 price changed, 351 already paid, 294 balance too low. */
    static Object payToListen(Req r) {
        Store st = r.store;
        Store.User me = r.me();
        Store.Answer a = st.answerOrFail(r.i("vaqaId", 0));
        int payType = r.i("payType", 0), price = r.i("price", 0);
        int due = payType == 2 ? a.listenCoinPrice : payType == 1 ? a.listenDiamondPrice : -1;
        if (a.paidBy.contains(me.id) || me.id == a.aUserId || me.id == a.qUserId) throw new Fail(351, "already paid");
        if (due <= 0 || due != price) throw new Fail(353, "price changed");
        WalletRoutes.take(me, payType, price);
        WalletRoutes.give(st, st.users.get(a.aUserId), me.id, payType, price, 1, a.id);
        a.paidBy.add(me.id);
        countListen(a, me);
        return J.obj("remainRewardCount", me.rechargeBalance, "rewardCount", price, "rewardUserId", a.aUserId,
                "vaqaId", a.id, "rechargeBalance", me.rechargeBalance, "diamondBalance", me.diamondBalance);
    }

    static void countListen(Store.Answer a, Store.User u) {
        a.listenCount++;
        if (u != null) a.listeners.add(u.id);
    }

    /** listenOnly: a free voice was listened to. */
    static Object listenFree(Req r) {
        Store.Answer a = r.store.answerOrFail(r.i("vaqaId", 0));
        countListen(a, r.user());
        return J.obj("listenCount", a.listenCount);
    }

    /** PlayerInfo of a voice (type "vaqa") or a podcast section (type "podcast"). */
    static Object playerInfo(Req r) {
        Store st = r.store;
        Store.User viewer = r.user();
        String type = r.q("type", "vaqa");
        int id = r.i("id", 0);
        if (type.startsWith("podcast") || type.startsWith("section")) {
            Store.Section x = st.sections.get(id);
            if (x == null) throw new Fail(404, "no such section");
            Store.Podcast p = st.podcasts.get(x.podcastId);
            Store.User pub = p == null ? null : st.users.get(p.publisherId);
            return J.obj("type", type, "userInfo", playerUser(st, pub, viewer), "listened", viewer != null && x.listeners.contains(viewer.id),
                    "listenCount", x.listenCount, "likeCount", x.likes.size(), "vaqaType", 0, "commentCount", st.commentCount(x.id, 1));
        }
        Store.Answer a = st.answerOrFail(id);
        return J.obj("type", type, "userInfo", playerUser(st, st.users.get(a.aUserId), viewer),
                "listened", Views.listened(a, viewer), "listenCount", a.listenCount, "likeCount", a.likes.size(),
                "vaqaType", a.type, "commentCount", st.commentCount(a.id, 0));
    }

    static JsonObject playerUser(Store st, Store.User u, Store.User viewer) {
        if (u == null) return new JsonObject();
        return J.obj("followed", viewer != null && st.follows(viewer.id, u.id), "category", u.category,
                "portrait", st.media(u.portrait), "sourcePortrait", st.media(u.portrait), "id", u.id,
                "fansNum", st.fansNum(u.id), "userNick", u.nick, "signature", u.signature, "introduction", u.introduction);
    }

    // ------------------------------------------------------------------ official Q&A

    static Object officialQa(Req r) {
        Store st = r.store;
        Store.OfficialQa o = st.officialQas.get(r.i("id", 0));
        if (o == null) throw new Fail(404, "no such official question");
        int n = st.voices(a -> a.officalQaId == o.id).size();
        return J.obj("id", o.id, "title", o.title, "portrait", st.media(o.portrait), "keyword", o.keyword,
                "bgImg", st.media(o.bgImg), "jumpUrl", "", "medias", new JsonArray(), "content", o.content,
                "createTime", o.createTime, "answerNum", String.valueOf(n));
    }

    /** type 1: by hotness (hotWeight pages), otherwise newest first (aTime / lastId page). */
    static Object officialAnswers(Req r) {
        Store st = r.store;
        int id = r.i("id", 0);
        List<Store.Answer> l = st.voices(a -> a.officalQaId == id);
        if (r.i("type", 0) == 1) {
            l.sort(Comparator.comparingLong((Store.Answer a) -> -st.hot(a)).thenComparingInt(a -> -a.id));
            return Views.answers(st, Store.after(l, a -> a.id, r.l("lastId", 0), PAGE), r.user());
        }
        if (r.has("lastId")) return Views.answers(st, Store.after(l, a -> a.id, r.l("lastId", 0), PAGE), r.user());
        return Views.answers(st, Store.olderThan(l, a -> a.aTime, r.l("aTime", 0), PAGE), r.user());
    }

    // ------------------------------------------------------------------ lists of a user

    /** Questions: the answered questions qUserId asked (aTime pages). */
    static Object listQuestions(Req r) {
        Store st = r.store;
        long uid = r.l("qUserId", 0);
        List<Store.Answer> l = st.voices(a -> a.qUserId == uid);
        int asked = 0;
        for (Store.Answer a : st.answers.values()) if (!a.deleted && a.qUserId == uid) asked++;
        return J.obj("askCount", asked, "records", Views.answers(st, Store.olderThan(l, a -> a.aTime, r.l("aTime", 0), PAGE), r.user()));
    }

    /** Answers: the voices of aUserId, newest first (aTime pages) or hottest first (page). */
    static Object listAnswers(Req r, boolean hot) {
        Store st = r.store;
        long uid = r.l("aUserId", 0);
        Store.User viewer = r.user();
        List<Store.Answer> l = st.voices(a -> a.aUserId == uid);
        JsonArray records;
        if (hot) {
            l.sort(Comparator.comparingLong((Store.Answer a) -> -st.hot(a)).thenComparingInt(a -> -a.id));
            records = Views.answers(st, Store.page(l, r.i("page", 1), PAGE), viewer);
        } else {
            records = Views.answers(st, Store.olderThan(l, a -> a.aTime, r.l("aTime", 0), PAGE), viewer);
        }
        return J.obj("listenSum", Views.listenSum(st, uid), "answerCount", l.size(), "records", records);
    }

    /** listMyAnswer (questions asked to me) / listMyQuestion (questions I asked); status -1 all; lasttime in seconds. */
    static Object myList(Req r, boolean toMe) {
        Store st = r.store;
        Store.User me = r.me();
        int status = r.i("status", -1);
        List<Store.Answer> l = new ArrayList<>();
        for (Store.Answer a : st.answers.values()) {
            if (a.deleted || a.qUserId == 0) continue;
            expireIfDue(st, a);
            if ((toMe ? a.aUserId : a.qUserId) != me.id) continue;
            if (status != -1 && a.status != status) continue;
            l.add(a);
        }
        l.sort(Comparator.comparingLong((Store.Answer a) -> -a.qTime).thenComparingInt(a -> -a.id));
        long last = r.l("lasttime", 0);
        List<Store.Answer> out = new ArrayList<>();
        for (Store.Answer a : l) {
            if (last > 0 && a.qTime / 1000 >= last) continue;
            out.add(a);
            if (out.size() >= PAGE) break;
        }
        return Views.answers(st, out, me);
    }

    // ------------------------------------------------------------------ comments (kind 0: voice, 1: podcast section)

    /** CommentInfoWrap: action refresh = newer than commentId (first page without), load = older. */
    static Object comments(Req r, int kind, int refId) {
        Store st = r.store;
        Store.User viewer = r.user();
        List<Store.Comment> l = new ArrayList<>();
        for (Store.Comment c : st.comments.values()) {
            if (c.deleted || c.kind != kind || c.refId != refId) continue;
            if (viewer != null && viewer.blocked.contains(c.userId)) continue;
            l.add(c);
        }
        l.sort(Comparator.comparingInt((Store.Comment c) -> -c.id));
        long cursor = r.l("commentId", 0);
        boolean load = "load".equals(r.q("action"));
        List<Store.Comment> page = new ArrayList<>();
        for (Store.Comment c : l) {
            if (cursor > 0 && (load ? c.id >= cursor : c.id <= cursor)) continue;
            page.add(c);
            if (page.size() >= PAGE) break;
        }
        JsonArray hot = new JsonArray();
        if (!load && cursor == 0) {
            List<Store.Comment> h = new ArrayList<>(l);
            h.removeIf(c -> c.likes.size() < 3);
            h.sort(Comparator.comparingInt((Store.Comment c) -> -c.likes.size()));
            for (Store.Comment c : Store.page(h, 1, 3)) hot.add(Views.comment(st, c));
        }
        return J.obj("comments", J.map(page, c -> Views.comment(st, c)), "hotComments", hot);
    }

    static Object addComment(Req r, int kind, int refId) {
        Store st = r.store;
        Store.User me = r.me();
        String text = r.q("content", "").trim();
        if (text.isEmpty()) throw new Fail(1, "empty comment");
        long owner;
        if (kind == 0) {
            Store.Answer a = st.answerOrFail(refId);
            owner = a.aUserId;
        } else {
            Store.Section x = st.sections.get(refId);
            if (x == null) throw new Fail(404, "no such section");
            Store.Podcast p = st.podcasts.get(x.podcastId);
            owner = p == null ? 0 : p.publisherId;
        }
        Store.User ownerUser = st.user(owner);
        if (ownerUser != null && ownerUser.blocked.contains(me.id)) throw new Fail(1, "blocked");
        Store.Comment c = new Store.Comment();
        c.id = st.nextInt("comment");
        c.kind = kind;
        c.refId = refId;
        c.userId = me.id;
        c.content = text;
        c.time = st.now();
        Store.Comment parent = st.comments.get(r.i("commentId", 0));
        if (parent != null && !parent.deleted) {
            c.parentId = parent.id;
            c.replyUserId = parent.userId;
            st.notifyUser(parent.userId, 2, me.id, text, refId, kind == 0 ? "vaqa" : "section");
        }
        st.comments.put(c.id, c);
        if (c.replyUserId != owner) st.notifyUser(owner, 2, me.id, text, refId, kind == 0 ? "vaqa" : "section");
        return Views.comment(st, c);
    }

    static Object deleteComment(Req r) {
        Store st = r.store;
        Store.User me = r.me();
        Store.Comment c = st.comments.get(r.i("commentId", 0));
        if (c == null || c.deleted) throw new Fail(404, "no such comment");
        Store.Answer a = c.kind == 0 ? st.answers.get(c.refId) : null;
        if (c.userId != me.id && (a == null || a.aUserId != me.id)) throw new Fail(1, "not your comment");
        c.deleted = true;
        return true;
    }

    static Object likeComment(Req r, boolean on) {
        Store.User me = r.me();
        Store.Comment c = r.store.comments.get(r.i("commentId", 0));
        if (c == null || c.deleted) throw new Fail(404, "no such comment");
        if (on) {
            if (c.likes.add(me.id)) r.store.notifyUser(c.userId, 3, me.id, c.content, c.refId, "comment");
        } else {
            c.likes.remove(me.id);
        }
        return J.obj("likeCount", c.likes.size());
    }
}
