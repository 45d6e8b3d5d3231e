/*
 * Part of the stand-in for the app's own server (which can't be had here): podcasts and their
 * sections (audios). Categories, lists (by category, a user's, the ones I follow, home), detail,
 * sections, listening, sharing, paying for a paid section, the podcast banners.
 *
 * The app has no call that publishes a podcast, so the podcasts are seed data (Seed); following a
 * podcast is following its publisher.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

public final class PodcastRoutes {
    private PodcastRoutes() {
    }

    static final String API = "api.example";
    static final int PAGE = 20;

    public static void register(StubServer s) {
        s.route(API, "lispon/operation/banner/index", r -> {
            JsonArray a = new JsonArray();
            for (Store.Banner b : r.store.banners) if (b.type == 2) a.add(Views.banner(r.store, b));
            return a;
        });
        s.route(API, "lispon/podcast/getCategory", PodcastRoutes::categories);
        s.route(API, "lispon/podcast/getPodcastDetail", PodcastRoutes::detail);
        s.route(API, "lispon/podcast/getUserPodcastInfo", r -> {
            List<Store.Podcast> l = followed(r.store, r.store.user(r.l("uid", 0)));
            return J.obj("podcasts", J.map(Store.page(l, 1, 6), p -> Views.podcast(r.store, p, r.user())), "count", l.size());
        });
        s.route(API, "lispon/podcast/getUserPodcastList", r -> page(r, followed(r.store, r.store.user(r.l("uid", 0)))));
        s.route(API, "lispon/podcast/getPodcastByCategory", r -> {
            int cat = r.i("categoryId", 0);
            List<Store.Podcast> l = all(r.store);
            l.removeIf(p -> cat != 0 && p.categoryId != cat);
            return page(r, l);
        });
        s.route(API, "lispon/podcast/getFocusPodcastList", r -> page(r, followed(r.store, r.me())));
        s.route(API, "appui/podcast/recpodcast", r -> {
            List<Store.Podcast> l = all(r.store);
            l.sort(Comparator.comparingInt((Store.Podcast p) -> -Views.podcastListens(r.store, p.id)).thenComparingInt(p -> p.id));
            return J.map(Store.page(l, 1, 6), p -> Views.podcast(r.store, p, r.user()));
        });
        s.route(API, "lispon/podcast/getSectionAudios", r -> {
            Store.Podcast p = podcast(r.store, r.i("pid", 0));
            return J.map(Store.after(Views.sectionsOf(r.store, p.id), x -> x.id, r.l("lastId", 0), PAGE), x -> Views.section(r.store, x, r.user()));
        });
        s.route(API, "lispon/podcast/getSectionDetail", r -> Views.section(r.store, section(r.store, r.i("sid", 0)), r.user()));
        s.route(API, "lispon/podcast/shareSection", r -> {
            section(r.store, r.i("sid", 0)).shareCount++;
            return true;
        });
        s.route(API, "lispon/podcast/listenSection", PodcastRoutes::listen);
        s.route(API, "lispon/podcast/paySection", PodcastRoutes::pay);
    }

    static Store.Podcast podcast(Store st, int id) {
        Store.Podcast p = st.podcasts.get(id);
        if (p == null) throw new Fail(404, "no such podcast");
        return p;
    }

    static Store.Section section(Store st, int id) {
        Store.Section x = st.sections.get(id);
        if (x == null) throw new Fail(404, "no such section");
        return x;
    }

    /** All podcasts, the last updated first. */
    static List<Store.Podcast> all(Store st) {
        List<Store.Podcast> l = new ArrayList<>(st.podcasts.values());
        l.sort(Comparator.comparingLong((Store.Podcast p) -> -p.updateTime).thenComparingInt(p -> -p.id));
        return l;
    }

    static List<Store.Podcast> followed(Store st, Store.User u) {
        List<Store.Podcast> l = all(st);
        l.removeIf(p -> !Views.subscribed(st, u, p));
        return l;
    }

    /** updateTime (ms) pages: podcasts updated before it. */
    static JsonArray page(Req r, List<Store.Podcast> l) {
        return J.map(Store.olderThan(l, p -> p.updateTime, r.l("updateTime", 0), PAGE), p -> Views.podcast(r.store, p, r.user()));
    }

    static Object categories(Req r) {
        Store st = r.store;
        JsonArray a = new JsonArray();
        for (Store.PodcastCategory c : st.podcastCategories.values()) {
            List<Store.Podcast> l = all(st);
            l.removeIf(p -> p.categoryId != c.id);
            a.add(J.obj("id", c.id, "name", c.name, "podcastNum", l.size(), "podcasts", J.map(Store.page(l, 1, 4), p -> Views.podcast(st, p, r.user()))));
        }
        return a;
    }

    static Object detail(Req r) {
        Store st = r.store;
        Store.Podcast p = podcast(st, r.i("id", 0));
        JsonObject o = Views.podcast(st, p, r.user());
        JsonArray actors = new JsonArray();
        int i = 0;
        for (String[] a : p.actors) {
            actors.add(J.obj("id", ++i, "name", a[0], "roleName", a[1], "portrait", st.media(a[2]), "jumpUrl", "",
                    "podcastId", p.id, "createTime", p.createTime));
        }
        o.add("podcastActors", actors);
        Store.User pub = st.user(p.publisherId);
        o.add("publisher", pub == null ? null : Views.userCenter(st, pub, r.user()));
        return o;
    }

    static Object listen(Req r) {
        Store.Section x = section(r.store, r.i("sid", 0));
        Store.User u = r.user();
        if ((x.price > 0 || x.coinPrice > 0) && (u == null || !x.paidBy.contains(u.id))) {
            Store.Podcast p = r.store.podcasts.get(x.podcastId);
            if (u == null || p == null || p.publisherId != u.id) throw new Fail(1, "not paid");
        }
        x.listenCount++;
        if (u != null) x.listeners.add(u.id);
        return true;
    }

    /** paySection: payType 1 diamonds (price), 2 coins (coinPrice) -> PayResult. */
    static Object pay(Req r) {
        Store st = r.store;
        Store.User u = r.me();
        Store.Section x = section(st, r.i("sid", 0));
        Store.Podcast p = podcast(st, x.podcastId);
        if (x.paidBy.contains(u.id)) throw new Fail(351, "already paid");
        int payType = r.i("payType", 2);
        int price = payType == 2 ? x.coinPrice : x.price;
        if (price <= 0) throw new Fail(353, "price changed");
        WalletRoutes.take(u, payType, price);
        WalletRoutes.give(st, st.user(p.publisherId), u.id, payType, price, 2, x.id);
        x.paidBy.add(u.id);
        return J.obj("remainRewardCount", u.rechargeBalance, "rewardCount", price, "rewardUserId", p.publisherId, "sectionId", x.id,
                "rechargeBalance", u.rechargeBalance, "diamondBalance", u.diamondBalance);
    }
}
