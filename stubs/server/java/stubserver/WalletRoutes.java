/*
 * Part of the stand-in for the app's own server (which can't be had here): the wallet. Balances,
 * the products the store sells, verifying store purchases, check-in, gifts on voices, income
 * records, today's income, cash-out with identity and bank forms.
 *
 * Coins (rechargeBalance) come only from purchases the app reports through verifyGPOrder (store
 * billing, whose stand-in answers "unpaid" unless a test sets it); the server creates no money of
 * its own: check-in and tasks record the day and grant nothing, and every payment moves money from
 * the payer to the one paid (coins become the receiver's cashable points, diamonds stay diamonds).
 * A cash-out needs bank details and an identity that passed review (Store.User.identityStatus 2;
 * nobody reviews here, the stand-in's operator sets it).
 * errno 294: balance too low.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

public final class WalletRoutes {
    private WalletRoutes() {
    }

    static final String API = "api.example";
    static final int PAGE = 20;

    public static void register(StubServer s) {
        s.route(API, "lispon/reward/getRemainReward", r -> remain(r.me()));
        s.route(API, "lispon/reward/getGpProducts", WalletRoutes::gpProducts);
        s.route(API, "lispon/reward/getIapProducts", r -> {
            JsonArray a = new JsonArray();
            for (Store.Product p : r.store.products) {
                a.add(J.obj("productId", p.productId, "productName", p.name, "count", p.count, "price", p.price));
            }
            return a;
        });
        s.route(API, "lispon/reward/verifyGPOrder", WalletRoutes::verifyOrder);
        s.route(API, "lispon/act/checkin", WalletRoutes::checkin);
        s.route(API, "lispon/act/checkin/ischecked", r -> r.me().checkinDays.contains(today()));
        s.route(API, "lispon/user/getTodayIncomeSum", WalletRoutes::todayIncome);
        s.route(API, "lispon/user/getMyRewardRecord", WalletRoutes::earnings);
        // gifts on voices
        s.route(API, "appui/reward/rewardvoice", WalletRoutes::rewardVoice);
        s.route(API, "appui/reward/listgift", WalletRoutes::listGift);
        s.route(API, "appui/reward/info", WalletRoutes::rewardInfo);
        // cash out
        s.route(API, "lispon/fund/cashOut", WalletRoutes::cashOut);
        s.route(API, "lispon/fund/queryPayCashRecord", r -> {
            Store.User u = r.me();
            JsonArray a = new JsonArray();
            for (int i = r.store.cashRecords.size() - 1; i >= 0; i--) {
                Store.CashRecord c = r.store.cashRecords.get(i);
                if (c.userId != u.id) continue;
                a.add(J.obj("id", c.id, "type", 1, "price", c.price, "status", c.status, "payType", 2,
                        "updateTimeMs", c.updateTime, "createTimeMs", c.createTime));
            }
            return a;
        });
        s.route(API, "lispon/fund/userInfoStatus", r -> {
            Store.User u = r.me();
            boolean cashed = false;
            for (Store.CashRecord c : r.store.cashRecords) cashed |= c.userId == u.id;
            return J.obj("identityStatus", u.identityStatus, "bankStatus", u.bank == null ? 0 : 1, "hadCashOut", cashed);
        });
        s.route(API, "lispon/fund/bankInfoList", r -> J.obj("bank", J.parse(r.store.banks), "fileName", "banks-1.json", "fromCache", false));
        s.route(API, "lispon/fund/needRefreshBankFile", r -> !"banks-1.json".equals(r.q("fileName")));
        s.route(API, "lispon/fund/updateBankCardInfo", WalletRoutes::updateBank);
        s.route(API, "lispon/fund/myBankCardInfo", r -> {
            Store.User u = r.me();
            return u.bank == null ? null : J.parse(u.bank.json);
        });
        s.route(API, "lispon/user/identity/getSubmittedInfo", r -> {
            Store.User u = r.me();
            return u.identity == null ? null : J.parse(u.identity.json);
        });
        s.route(API, "lispon/user/identity/submit", WalletRoutes::submitIdentity);
        s.route(API, "lispon/user/identity/uploadIdentityPhoto", r -> UploadRoutes.image(r, r.me()));
    }

    // ------------------------------------------------------------------ moving money

    /** Takes price from u in payType (1 diamonds, 2 coins); 294 when the balance is too low. */
    public static void take(Store.User u, int payType, int price) {
        if (price <= 0 || payType == 0) return;
        if (payType == 2) {
            if (u.rechargeBalance < price) throw new Fail(294, "balance too low");
            u.rechargeBalance -= price;
        } else if (payType == 1) {
            if (u.diamondBalance < price) throw new Fail(294, "balance too low");
            u.diamondBalance -= price;
        } else {
            throw new Fail(1, "unknown pay type");
        }
    }

    /** Gives what was taken to the receiver (coins become cashable points) and records his income. */
    public static void give(Store st, Store.User to, long from, int payType, int price, int refType, int refId) {
        if (to == null || price <= 0) return;
        Store.Earning e = new Store.Earning();
        e.id = st.nextInt("earning");
        e.userId = to.id;
        e.donatorId = from;
        e.refType = refType;
        e.refTypeId = refId;
        e.time = st.now();
        if (payType == 2) {
            to.pointBalance += price;
            e.coinPoint = price;
        } else {
            to.diamondBalance += price;
            e.diamond = price;
        }
        st.earnings.add(e);
    }

    static JsonObject remain(Store.User u) {
        return J.obj("remainRewardCount", u.rechargeBalance, "token", Store.hash("pay:" + u.id).substring(0, 16),
                "rechargeBalance", u.rechargeBalance, "diamondBalance", u.diamondBalance);
    }

    /** GPProduct list; rate is the discount off the price (the app shows price * (1 - rate)), none here. */
    static Object gpProducts(Req r) {
        JsonArray a = new JsonArray();
        for (Store.Product p : r.store.products) {
            a.add(J.obj("productId", p.productId, "price", p.price, "count", p.count, "rate", 0f, "baseCount", p.count));
        }
        return J.obj("products", a, "isChecked", false, "banner", "");
    }

    /**
     * A purchase the app made through store billing: purchaseData is the store's purchase JSON
     * (productId, orderId, purchaseToken, purchaseState), dataSignature its signature. Each order
     * is credited once.
     */
    static Object verifyOrder(Req r) {
        Store st = r.store;
        Store.User u = r.me();
        String data = r.q("purchaseData");
        if (data == null || r.q("dataSignature") == null) throw new Fail(1, "no purchase");
        JsonObject p;
        try {
            p = J.parse(data).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(1, "bad purchase data");
        }
        String productId = J.str(p, "productId");
        String token = J.str(p, "purchaseToken");
        if (token == null) token = J.str(p, "orderId");
        if (token == null) throw new Fail(1, "bad purchase data");
        if (p.has("purchaseState") && p.get("purchaseState").getAsInt() != 0) throw new Fail(1, "not purchased");
        Store.Product product = null;
        for (Store.Product x : st.products) if (x.productId.equals(productId)) product = x;
        if (product == null) throw new Fail(1, "unknown product");
        Long owner = st.purchases.get(token);
        if (owner == null) {
            st.purchases.put(token, u.id);
            u.rechargeBalance += product.count;
            u.usedPurchases.add(token);
        } else if (owner != u.id) {
            throw new Fail(1, "order belongs to another user");
        }
        return J.obj("remainRewardCount", u.rechargeBalance, "productId", product.productId, "rechargeBalance", u.rechargeBalance);
    }

    static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /** Records today's check-in; data = the number of days in a row. No reward is given. */
    static Object checkin(Req r) {
        Store.User u = r.me();
        String t = today();
        if (!u.checkinDays.contains(t)) u.checkinDays.add(t);
        int run = 0;
        long day = System.currentTimeMillis();
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        while (u.checkinDays.contains(f.format(new Date(day)))) {
            run++;
            day -= Views.DAY;
        }
        return run;
    }

    /** TodayEarning: today's income, the balances, and lastPayId, the user's latest cash-out the server has settled (paid, failed, ...). */
    static Object todayIncome(Req r) {
        Store st = r.store;
        Store.User u = r.me();
        long start = st.now() - (st.now() % Views.DAY);
        int coin = 0, diamond = 0, last = 0;
        for (Store.CashRecord c : st.cashRecords) {
            if (c.userId == u.id && c.status != 0 && c.status != 1) last = Math.max(last, c.id);
        }
        for (Store.Earning e : st.earnings) {
            if (e.userId != u.id) continue;
            if (e.time < start) continue;
            coin += e.coinPoint;
            diamond += e.diamond;
        }
        return J.obj("coinIncome", coin, "diamondIncome", diamond, "diamondBalance", u.diamondBalance,
                "pointBalance", u.pointBalance, "lastPayId", last);
    }

    /** EarningHistoryItem list of a month (yyyyMM), newest first, lastId pages. */
    static Object earnings(Req r) {
        Store st = r.store;
        Store.User u = r.me();
        String month = r.q("yyyyMM");
        SimpleDateFormat f = new SimpleDateFormat("yyyyMM");
        List<Store.Earning> l = new ArrayList<>();
        for (int i = st.earnings.size() - 1; i >= 0; i--) {
            Store.Earning e = st.earnings.get(i);
            if (e.userId != u.id) continue;
            if (month != null && !month.equals(f.format(new Date(e.time)))) continue;
            l.add(e);
        }
        JsonArray a = new JsonArray();
        for (Store.Earning e : Store.after(l, e -> e.id, r.l("lastId", 0), PAGE)) {
            Store.User d = st.users.get(e.donatorId);
            a.add(J.obj("userId", e.userId, "diamond", e.diamond, "coinPoint", e.coinPoint, "donatorUserId", e.donatorId,
                    "donatorUserNickName", d == null ? "" : d.nick, "donatorUserPortrait", d == null ? "" : st.media(d.portrait),
                    "refType", e.refType, "id", e.id, "refTypeId", e.refTypeId, "createTimeMs", e.time));
        }
        return a;
    }

    // ------------------------------------------------------------------ gifts on voices

    /** Whom a voice gift goes to: type 1 a podcast section's publisher, otherwise the voice's author. */
    static long voiceOwner(Store st, int type, int voiceId) {
        if (type == 1) {
            Store.Section x = st.sections.get(voiceId);
            Store.Podcast p = x == null ? null : st.podcasts.get(x.podcastId);
            if (p == null) throw new Fail(404, "no such section");
            return p.publisherId;
        }
        return st.answerOrFail(voiceId).aUserId;
    }

    /** rewardvoice: type, payType, voice_id, gift_id, gift_amount -> RewardVoice */
    static Object rewardVoice(Req r) {
        Store st = r.store;
        Store.User me = r.me();
        int type = r.i("type", 0), voiceId = r.i("voice_id", 0), amount = Math.max(1, r.i("gift_amount", 1));
        Store.Gift g = st.gift(r.l("gift_id", 0));
        if (g == null) throw new Fail(1, "no such gift");
        long ownerId = voiceOwner(st, type, voiceId);
        if (ownerId == me.id) throw new Fail(1, "cannot reward yourself");
        int payType = r.i("payType", g.priceType);
        int total = g.price * amount;
        take(me, payType, total);
        give(st, st.user(ownerId), me.id, payType, total, type == 1 ? 6 : 5, voiceId);
        Store.GiftFlow f = flow(st, 0, me.id, ownerId, g, amount, payType);
        f.voiceId = voiceId;
        f.voiceType = type;
        if (type != 1) st.answerOrFail(voiceId).rewardedCount += amount;
        st.notifyUser(ownerId, 0, me.id, g.title + " x" + amount, voiceId, "gift");
        return J.obj("rewardId", f.id, "rewardUserId", ownerId, "rewardCount", total, "remainRewardCount", me.rechargeBalance,
                "diamondBalance", me.diamondBalance, "giftRealId", g.realId, "rechargeBalance", me.rechargeBalance);
    }

    static Store.GiftFlow flow(Store st, long channelId, long from, long to, Store.Gift g, int amount, int payType) {
        Store.GiftFlow f = new Store.GiftFlow();
        f.id = st.nextInt("giftflow");
        f.channelId = channelId;
        f.fromId = from;
        f.toId = to;
        f.giftRealId = g.realId;
        f.giftTitle = g.title;
        f.amount = amount;
        f.price = g.price;
        f.payType = payType;
        f.time = st.now();
        st.giftFlows.add(f);
        return f;
    }

    static List<Store.GiftFlow> voiceFlows(Store st, int type, int voiceId) {
        List<Store.GiftFlow> l = new ArrayList<>();
        for (Store.GiftFlow f : st.giftFlows) if (f.channelId == 0 && f.voiceId == voiceId && f.voiceType == type) l.add(f);
        return l;
    }

    static JsonArray topGift(List<Store.GiftFlow> l) {
        Map<String, int[]> m = new HashMap<>();
        for (Store.GiftFlow f : l) {
            int[] v = m.computeIfAbsent(f.giftRealId, k -> new int[2]);
            v[0] += f.amount;
            v[1] += f.amount * f.price;
        }
        List<Map.Entry<String, int[]>> es = new ArrayList<>(m.entrySet());
        es.sort((a, b) -> b.getValue()[1] - a.getValue()[1]);
        JsonArray a = new JsonArray();
        for (Map.Entry<String, int[]> e : es) a.add(J.obj("giftRealId", e.getKey(), "amount", e.getValue()[0], "score", e.getValue()[1]));
        return a;
    }

    /** ListGift / VoiceGiftInfo: gift totals and, per giver, the latest gift; last_price / last_id page. */
    static Object listGift(Req r) {
        Store st = r.store;
        int type = r.i("type", 0), voiceId = r.i("voice_id", 0);
        List<Store.GiftFlow> l = voiceFlows(st, type, voiceId);
        Map<Long, int[]> per = new HashMap<>();
        Map<Long, Store.GiftFlow> latest = new HashMap<>();
        for (Store.GiftFlow f : l) {
            int[] v = per.computeIfAbsent(f.fromId, k -> new int[2]);
            v[0] += f.amount;
            v[1] += f.amount * f.price;
            latest.put(f.fromId, f);
        }
        List<Long> givers = new ArrayList<>(per.keySet());
        givers.sort(Comparator.comparingInt((Long id) -> -per.get(id)[1]).thenComparingLong(id -> id));
        List<Long> page = Store.after(givers, id -> latest.get(id).id, r.l("last_id", 0), PAGE);
        JsonArray details = new JsonArray();
        for (long id : page) {
            Store.User u = st.users.get(id);
            Store.GiftFlow f = latest.get(id);
            details.add(J.obj("id", f.id, "giftRealId", f.giftRealId, "userId", id, "userNick", u == null ? "" : u.nick,
                    "portrait", u == null ? "" : st.media(u.portrait), "amount", per.get(id)[0], "totalPrice", per.get(id)[1],
                    "category", u == null ? 0 : u.category));
        }
        return J.obj("topGift", topGift(l), "giftDetail", details);
    }

    static Object rewardInfo(Req r) {
        Store st = r.store;
        List<Store.GiftFlow> l = voiceFlows(st, r.i("type", 0), r.i("voice_id", 0));
        Map<Long, Integer> per = new HashMap<>();
        int sum = 0;
        for (Store.GiftFlow f : l) {
            per.merge(f.fromId, f.amount * f.price, Integer::sum);
            sum += f.amount * f.price;
        }
        List<Map.Entry<Long, Integer>> es = new ArrayList<>(per.entrySet());
        es.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray contri = new JsonArray();
        for (Map.Entry<Long, Integer> e : es) {
            Store.User u = st.users.get(e.getKey());
            contri.add(J.obj("category", u == null ? 0 : u.category, "portrait", u == null ? "" : st.media(u.portrait),
                    "score", e.getValue(), "userId", e.getKey(), "userNick", u == null ? "" : u.nick));
        }
        return J.obj("sumScore", sum, "contriList", contri, "giftStatistic", topGift(l));
    }

    // ------------------------------------------------------------------ cash out

    static Object cashOut(Req r) {
        Store st = r.store;
        Store.User u = r.me();
        int price = r.i("price", 0);
        if (u.identityStatus != 2 || u.bank == null) throw new Fail(1, "identity not passed or bank missing");
        if (price <= 0) throw new Fail(1, "bad amount");
        if (u.pointBalance < price) throw new Fail(294, "balance too low");
        u.pointBalance -= price;
        Store.CashRecord c = new Store.CashRecord();
        c.id = st.nextInt("cash");
        c.userId = u.id;
        c.price = price;
        c.status = 0;
        c.createTime = c.updateTime = st.now();
        st.cashRecords.add(c);
        return J.obj("pointBalance", u.pointBalance);
    }

    static Object updateBank(Req r) {
        Store.User u = r.me();
        JsonObject b = u.bank == null ? new JsonObject() : J.parse(u.bank.json).getAsJsonObject();
        b.addProperty("userId", u.id);
        for (String k : new String[]{"bankCode", "bankName", "bankBranchCode", "bankBranchName", "nameKatakana"}) {
            if (r.has(k)) b.addProperty(k, r.q(k));
        }
        if (r.has("cardId")) b.addProperty("cardId", r.i("cardId", 0));
        if (r.has("cardType")) b.addProperty("cardType", r.i("cardType", 0));
        if (u.identity != null) {
            JsonObject id = J.parse(u.identity.json).getAsJsonObject();
            if (id.has("userRealName")) b.add("nameKanji", id.get("userRealName"));
        }
        b.addProperty("status", 1);
        u.bank = new Store.JsonHolder(b.toString());
        return true;
    }

    static Object submitIdentity(Req r) {
        Store.User u = r.me();
        JsonObject in = r.json();
        JsonObject o = u.identity == null ? new JsonObject() : J.parse(u.identity.json).getAsJsonObject();
        for (java.util.Map.Entry<String, JsonElement> e : in.entrySet()) o.add(e.getKey(), e.getValue());
        // the app sends the birthday as yyyy-MM-dd and reads it back (UserInfo) as epoch milliseconds
        if (o.has("birthday") && o.get("birthday").isJsonPrimitive() && o.get("birthday").getAsJsonPrimitive().isString()) {
            try {
                o.addProperty("birthday", new SimpleDateFormat("yyyy-MM-dd").parse(o.get("birthday").getAsString()).getTime());
            } catch (java.text.ParseException e) {
                throw new Fail(1, "bad birthday");
            }
        }
        o.addProperty("userId", u.id);
        o.addProperty("userNick", u.nick);
        if (!o.has("id")) o.addProperty("id", r.store.nextInt("identity"));
        if (!o.has("createTime")) o.addProperty("createTime", r.store.now());
        o.addProperty("updateTime", r.store.now());
        u.identity = new Store.JsonHolder(o.toString());
        u.identityStatus = 1;
        return true;
    }
}
