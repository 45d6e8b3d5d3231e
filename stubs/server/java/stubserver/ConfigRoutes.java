/*
 * Part of the stand-in for the app's own server (which can't be had here): the config the app
 * syncs (LispMsgApi getmsg on message.example), entry pop-ups, feedback, the search report
 * (ReportApi on report.example) and the statistics upload (StatisticHelper on stat.example), plus
 * the stand-in's own /_stub/ pages for tests and developers (outbox, routes, records).
 */
package stubserver;

import com.google.gson.JsonArray;

import java.util.Base64;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Raw;
import stubserver.StubServer.Req;

public final class ConfigRoutes {
    private ConfigRoutes() {
    }

    public static void register(StubServer s) {
        // LispMsgApi.loadConfig: a bare JSON array of config objects (ConfigSyncTask)
        s.route("message.example", "getmsg", r -> Raw.json(J.parse(r.store.config)));
        s.route("api.example", "lispon/operation/enterPopup", r -> new JsonArray());
        s.route("api.example", "live/commit/feedback", r -> {
            String content = r.q("content", "").trim();
            if (content.isEmpty()) throw new Fail(1, "empty feedback");
            Store.User u = r.user();
            r.store.record("feedback", u == null ? 0 : u.id, r.device(), J.obj("email", r.q("email", ""), "content", content,
                    "type", r.i("type", 0), "freeSpace", r.q("freeSpace", ""), "deviceModel", r.q("deviceModel", "")).toString());
            return true;
        });
        // ReportApi: raw bytes in, a bare JSON object out
        s.route("report.example", "report/c/lispon/all/search", r -> {
            r.store.record("search-report", 0, r.device(), Base64.getEncoder().encodeToString(r.body));
            return Raw.json(J.obj("errno", 0, "errmsg", "success"));
        });
        // StatisticHelper: compressed JSON posted with HttpURLConnection; only the 200 matters
        s.route("stat.example", "coredata/uureport/androidLispon", r -> {
            r.store.record("statistics", 0, r.device(), Base64.getEncoder().encodeToString(r.body));
            return Raw.json(J.obj("errno", 0, "errmsg", "success"));
        });
        // the stand-in's own pages
        s.route("_stub", "_stub/outbox", r -> Raw.json(J.tree(r.store.outbox)));
        s.route("_stub", "_stub/routes", r -> Raw.text(200, String.join("\n", r.server.routePaths()) + "\n"));
        s.route("_stub", "_stub/records", r -> {
            JsonArray a = new JsonArray();
            for (Store.Record x : r.store.records) {
                if (r.has("kind") && !r.q("kind").equals(x.kind)) continue;
                a.add(J.obj("kind", x.kind, "userId", x.userId, "device", x.device, "text", x.text, "time", x.time));
            }
            return Raw.json(a);
        });
        s.route("_stub", "", r -> Raw.text(200, "stub server for the Lispon app; see /_stub/routes\n"));
    }
}
