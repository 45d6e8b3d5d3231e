/*
 * Holds one background music entry as three public strings: a title, a music path that
 * BgMusicManager prefixes with "/assets/", and an icon.
 */
package com.alredor.lispon.ui.live.data;

import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.library.utils.ThreadUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lazily creates a process-wide instance that parses bg_music/bg_music.json from the app assets
 * into a list of BgMusicItem and caches it in items. load answers from the cache on the caller's
 * thread when it is filled, and otherwise schedules parsing on a worker thread through ThreadUtil
 * and calls back from that thread. ensureLoaded parses on the caller's thread. Both paths end in
 * the synchronized loadFromAssets, which checks items again inside the lock. A parse that yields
 * no entries leaves items empty, so the next call reads the asset again.
 */
public class BgMusicManager {

    private static BgMusicManager instance = null;
    /**
     * Volatile so that a list assigned inside the lock on a worker thread is seen by the unlocked
     * size checks in load and ensureLoaded. The list is replaced as a whole rather than filled in
     * place, and callbacks receive this same instance.
     */
    private volatile List<BgMusicItem> items = new ArrayList<>();

    private BgMusicManager() {
    }

    public static BgMusicManager getInstance() {
        if (instance == null) {
            synchronized (BgMusicManager.class) {
                if (instance == null) {
                    instance = new BgMusicManager();
                }
            }
        }
        return instance;
    }

    /**
     * Loads on the calling thread. Loading is serialized, so calls racing with load() load only
     * once.
     */
    public void ensureLoaded() {
        if (items.size() == 0) {
            loadFromAssets(null);
        }
    }

    public void load(LegacyCallback<List<BgMusicItem>> callback) {

        if (items != null && items.size() > 0) {
            if (callback != null) {
                callback.onCallback(items);
            }
        } else {
            // In this branch the callback runs on the worker thread. In the branch above it runs
            // on the caller's thread before load returns.
            ThreadUtil.postOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    loadFromAssets(callback);
                }
            });
        }
    }

    private synchronized void loadFromAssets(LegacyCallback<List<BgMusicItem>> callback) {

        // Second check inside the lock: a caller that waited while another thread finished loading
        // reuses that result instead of reading the asset again.
        if (items.size() > 0) {
            if (callback != null) {
                callback.onCallback(items);
            }
            return;
        }
        List<BgMusicItem> loaded = new ArrayList<>();
        try {
            String json = readAsset();

            JSONArray jsonArray = new JSONArray(json);
            ArrayList<JSONObject> bgMusics = new ArrayList<>();
            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                bgMusics.add(jsonArray.getJSONObject(i));
            }

            // Every parsed entry is appended to the list that then replaces items. A partial
            // failure keeps the entries added before the exception.
            for (int i = 0; i < bgMusics.size(); i++) {

                JSONObject bgMusic = bgMusics.get(i);
                if (bgMusic != null) {
                    String title = bgMusic.optString("title");
                    // optString returns an empty string for a missing key, so an entry without
                    // "music" still produces an item, with the path "/assets/".
                    String music = bgMusic.optString("music");
                    String icon = bgMusic.optString("icon");

                    BgMusicItem musicItem = new BgMusicItem();
                    musicItem.title = title;
                    // Prefixes the file name from the JSON, so "rain.mp3" is stored as
                    // "/assets/rain.mp3".
                    musicItem.music = "/assets/" + music;
                    musicItem.icon = icon;
                    loaded.add(musicItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Assigned after the try, so it runs whether or not parsing threw.
        items = loaded;

        if (callback != null) {
            callback.onCallback(items);
        }
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8 text for
     * the JSONArray parser.
     */
    private String readAsset() throws Exception {

        InputStream is = LisponApp.getContext().getAssets().open(
                "bg_music/bg_music.json");
        int size = is.available();
        byte[] buffer = new byte[size];
        is.read(buffer);
        is.close();
        String text = new String(buffer, "UTF-8");
        return text;
    }
}
