/*
 * Part of the stand-in for the app's own server (which can't be had here): alarm bells (voices a
 * user can set as an alarm sound): categories, the home picks, lists by category, by voice actor.
 * The app has no call that uploads a bell, so the bells are seed data (Seed); each download of a
 * bell's file (UploadRoutes.serveFile) counts in its downloadCount.
 */
package stubserver;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

public final class BellRoutes {
    private BellRoutes() {
    }

    static final String API = "api.example";
    static final int PAGE = 20;

    public static void register(StubServer s) {
        s.route(API, "appui/bell/detailcategorylist", r -> {
            JsonArray a = new JsonArray();
            for (Map.Entry<Integer, String> e : r.store.bellCategories.entrySet()) a.add(J.obj("bellType", e.getKey(), "bellTypeName", e.getValue()));
            return a;
        });
        s.route(API, "appui/bell/recommend", r -> {
            List<Store.Bell> l = bells(r.store, 0);
            l.sort(Comparator.comparingInt((Store.Bell b) -> -b.top).thenComparingInt(b -> -b.downloadCount).thenComparingInt(b -> -b.id));
            return J.map(Store.page(l, 1, 6), b -> Views.bell(r.store, b));
        });
        s.route(API, "appui/bell/listbelldetail", r -> page(r, bells(r.store, r.i("bellType", 0))));
        s.route(API, "lispon/bell/listBells", r -> page(r, bells(r.store, 0)));
        s.route(API, "appui/bell/listUserBell", BellRoutes::userBells);
        s.route(API, "appui/bell/listUserBellDetail", r -> {
            Store st = r.store;
            Store.User u = st.user(r.l("userid", 0));
            if (u == null) throw new Fail(2, "no such user");
            List<Store.Bell> l = bells(st, 0);
            l.removeIf(b -> b.userId != u.id);
            String p = st.media(u.portrait);
            return J.obj("userInfo", J.obj("userId", u.id, "userNick", u.nick, "userPortrait", p, "sourcePortrait", p),
                    "bells", J.map(l, b -> Views.bell(st, b)));
        });
    }

    /** Bells of a category (0: all) by users still there, newest first. */
    static List<Store.Bell> bells(Store st, int type) {
        List<Store.Bell> l = new ArrayList<>();
        for (Store.Bell b : st.bells.values()) if ((type == 0 || b.bellType == type) && st.user(b.userId) != null) l.add(b);
        l.sort(Comparator.comparingLong((Store.Bell b) -> -b.createTime).thenComparingInt(b -> -b.id));
        return l;
    }

    static JsonArray page(Req r, List<Store.Bell> l) {
        return J.map(Store.after(l, b -> b.id, r.l("lastId", 0), PAGE), b -> Views.bell(r.store, b));
    }

    /** UserBell: one entry per voice actor with bells (his latest bell); lastId (the user id) pages. */
    static Object userBells(Req r) {
        Store st = r.store;
        Map<Long, Store.Bell> latest = new LinkedHashMap<>();
        for (Store.Bell b : bells(st, 0)) latest.putIfAbsent(b.userId, b);
        List<Store.Bell> l = new ArrayList<>(latest.values());
        JsonArray a = new JsonArray();
        for (Store.Bell b : Store.after(l, b -> b.userId, r.l("lastId", 0), PAGE)) {
            Store.User u = st.user(b.userId);
            a.add(J.obj("id", u.id, "userNick", u.nick, "userPortrait", st.media(u.portrait), "bell", st.media(b.bell),
                    "cover", st.media(b.cover), "title", b.title));
        }
        return a;
    }
}
