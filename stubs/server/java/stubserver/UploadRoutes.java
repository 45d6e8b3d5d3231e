/*
 * Part of the stand-in for the app's own server (which can't be had here): uploads and the files
 * served back. Every upload is stored in memory (Store.files) under a key and served at
 * http://localhost:PORT/files/{key}; the fileName an upload returns is that key, and the app may
 * hand either the key or the URL back (answers, topics, song-list covers, live rooms).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Raw;
import stubserver.StubServer.Req;

public final class UploadRoutes {
    private UploadRoutes() {
    }

    public static void register(StubServer s) {
        s.route("api.example", "uploadservice/upload/image", r -> background(r, r.me()));
        s.route("api.example", "lispon/upload/live/channelCover", r -> background(r, r.me()));
        s.route("api.example", "lispon/upload/lisponMediaFiles", UploadRoutes::mediaFiles);
        s.route("api.example", "lispon/upload/uploadVAQAVoice", r -> {
            Store.User u = r.me();
            StubServer.Part p = r.part(null);
            if (p == null || p.data == null || p.data.length == 0) throw new Fail(1, "no file");
            Store.FileItem f = r.store.putFile(p.filename, p.contentType, p.data, u.id);
            return J.obj("fileName", f.key, "url", r.store.media(f.key));
        });
    }

    static Store.FileItem store(Req r, Store.User u) {
        StubServer.Part p = r.part(null);
        if (p == null || p.data == null || p.data.length == 0) throw new Fail(1, "no file");
        return r.store.putFile(p.filename, p.contentType, p.data, u.id);
    }

    /** UploadImageInfo of one uploaded image. */
    static JsonObject image(Req r, Store.User u) {
        Store.FileItem f = store(r, u);
        return J.obj("url", r.store.media(f.key), "fileName", f.key, "width", f.width, "height", f.height);
    }

    /** LiveUserInfo.ChannelBgDefault of an uploaded room cover / background. */
    static Object background(Req r, Store.User u) {
        Store.FileItem f = store(r, u);
        return J.obj("type", 1, "width", f.width, "height", f.height, "url", r.store.media(f.key), "fileName", f.key, "opacity", 50);
    }

    /** lisponMediaFiles: every file part (the app names them files) -> UploadImageInfo list, in order. */
    static Object mediaFiles(Req r) {
        Store.User u = r.me();
        JsonArray a = new JsonArray();
        for (StubServer.Part p : r.parts()) {
            if (p.filename == null || p.data == null || p.data.length == 0) continue;
            Store.FileItem f = r.store.putFile(p.filename, p.contentType, p.data, u.id);
            a.add(J.obj("url", r.store.media(f.key), "fileName", f.key, "width", f.width, "height", f.height));
        }
        if (a.size() == 0) throw new Fail(1, "no file");
        return a;
    }

    /** GET /files/{key}: the stored bytes (a bell's download counts). */
    static Raw serveFile(Store st, String key) {
        synchronized (st) {
            Store.FileItem f = st.files.get(key);
            if (f == null) return new Raw(404, "text/plain;charset=utf-8", "no such file\n".getBytes());
            for (Store.Bell b : st.bells.values()) if (key.equals(b.bell)) b.downloadCount++;
            return new Raw(200, f.contentType, f.data);
        }
    }
}
