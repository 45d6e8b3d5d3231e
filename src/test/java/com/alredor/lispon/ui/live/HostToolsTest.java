/*
 * Tests the anchor's in-room tools: the call list with a peer caller, and the sound panel with
 * downloaded background music and bundled effects. Both tests go live through LiveRooms and then
 * drive dialog fragments that they find by tag, with child() finding pages inside the sound panel.
 * The music test has to run completeDownloads itself: it serves each request queued on
 * Robolectric's DownloadManager from its URL and sends the completion broadcast, and the app then
 * adds the downloaded track to its list. The row helpers share one measure-and-layout search and
 * differ only in the text view they match.
 */
package com.alredor.lispon.ui.live;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.ui.live.activity.LiveMusicListActivity;
import com.alredor.lispon.ui.live.activity.MyLiveActivity;
import com.alredor.lispon.ui.live.data.BgMusicItem;
import com.alredor.lispon.ui.live.data.DownloadManagerCache;
import com.alredor.lispon.ui.live.fragment.LiveBgmFragment;
import com.alredor.lispon.ui.live.fragment.LiveCallListDialog;
import com.alredor.lispon.ui.live.fragment.LiveEffectFragment;
import com.alredor.lispon.ui.live.fragment.LiveMusicFragmentDialog;
import com.google.gson.JsonObject;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import stubserver.Store;

import static com.alredor.lispon.ui.live.LiveRooms.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The anchor's tools in the room: the call list, the background music and the sound effects. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDownloads.class)
public class HostToolsTest {
    /**
     * Runs once before this class's tests, so the TestServer is obtained before any user is made.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void anchorOpensCallsAndPutsACallerOnTheLine() {
        Store.User fan = LiveRooms.user("Fan Caller", 0);
        Store.User va = LiveRooms.user("Host Calls", 1);
        LiveRooms.login(va);
        LiveRooms.grant();
        MyLiveActivity host = LiveRooms.goLive(LiveRooms.main(), "Call-in show");
        Store.Channel room = LiveRooms.openRoomOf(va);
        LiveRooms.Peer caller = LiveRooms.Peer.join(room, fan);

        // calls on
        host.findViewById(R.id.live_phone).performClick();
        // The call dialog is found by its call_dialog tag and is waited on until its isShow flag
        // is set.
        Screens.waitUntil("call list", () -> host.getSupportFragmentManager().findFragmentByTag("call_dialog") != null
                && ((LiveCallListDialog) host.getSupportFragmentManager().findFragmentByTag("call_dialog")).isShow);
        LiveCallListDialog calls = (LiveCallListDialog) host.getSupportFragmentManager().findFragmentByTag("call_dialog");
        ((SwitchCompat) calls.getDialog().findViewById(R.id.call_switch)).setChecked(true);
        // Checking the switch is the only trigger here; the caller peer must then see an
        // allowConnecting attr with value 1, and the server's room must have rtc set.
        caller.await("calls allowed", f -> "attr".equals(str(f, "type")) && "allowConnecting".equals(str(f, "name")) && "1".equals(str(f, "value")));
        Screens.waitUntil("reported", () -> LiveRooms.server(() -> room.rtc));

        // the listener dials; the anchor answers and sees the caller in the list
        caller.send(dial(fan, va, 77).toString());
        caller.await("answered", f -> "instant".equals(str(f, "type")) && "receiveCall".equals(str(f.getAsJsonObject("msg"), "type"))
                && "77".equals(str(f.getAsJsonObject("msg"), "data")));
        RecyclerView list = calls.getDialog().findViewById(R.id.call_list);
        Screens.waitUntil("the caller listed", () -> callRow(list, fan.nick) != null);

        // on the line, then off
        callRow(list, fan.nick).findViewById(R.id.status_img).performClick();
        caller.await("on the line", f -> "attr".equals(str(f, "type")) && "calls".equals(str(f, "name"))
                && str(f, "value").contains("\"uid\":\"" + fan.id + "\""));
        Screens.waitUntil("the caller shown", () -> host.findViewById(R.id.layout_call_users).getVisibility() == View.VISIBLE);
        callRow(list, fan.nick).findViewById(R.id.status_img).performClick();
        caller.await("off the line", f -> "attr".equals(str(f, "type")) && "calls".equals(str(f, "name")) && "[]".equals(str(f, "value")));
        caller.close();
        host.finish();
    }

    @Test
    public void anchorDownloadsAndPlaysBackgroundMusicAndEffects() throws Exception {
        // the download cache is the app's process-wide singleton, made (with its receiver) on an
        // earlier test's application; this test's application starts it afresh, as a new process would
        java.lang.reflect.Field cache = DownloadManagerCache.class.getDeclaredField("instance");
        cache.setAccessible(true);
        // With a null target, set writes the static field; if the field were renamed,
        // getDeclaredField would throw NoSuchFieldException and fail the test.
        cache.set(null, null);
        Store.User va = LiveRooms.user("Host Music", 1);
        LiveRooms.login(va);
        LiveRooms.grant();
        MyLiveActivity host = LiveRooms.goLive(LiveRooms.main(), "Music room");
        host.findViewById(R.id.sound_effect).performClick();
        Screens.waitUntil("sound panel", () -> host.getSupportFragmentManager().findFragmentByTag("music_dialog") != null);
        LiveMusicFragmentDialog panel = (LiveMusicFragmentDialog) host.getSupportFragmentManager().findFragmentByTag("music_dialog");
        // The panel's pages are child fragments, so the wait requires the music fragment and its
        // view to exist before anything in it is read.
        Screens.waitUntil("music page", () -> child(panel, LiveBgmFragment.class) != null && child(panel, LiveBgmFragment.class).getView() != null);
        View bgm = child(panel, LiveBgmFragment.class).getView();

        // the server's music list; download "Quiet night"
        bgm.findViewById(R.id.add_bgm_layout).performClick();
        LiveMusicListActivity store = Screens.next(host);
        RecyclerView tracks = store.findViewById(R.id.recyclerView);
        Screens.waitUntil("the server's tracks", () -> trackRow(tracks, "Quiet night") != null);
        trackRow(tracks, "Quiet night").findViewById(R.id.add_music_icon).performClick();
        // completeDownloads blocks until the add click has queued a request, then serves every
        // queued file.
        completeDownloads();
        // A count above 1 is taken as the downloaded track having been added; position 1 is
        // clicked below.
        Screens.waitUntil("downloaded", () -> ((ListView) bgm.findViewById(R.id.list_bgm)).getAdapter().getCount() > 1);
        store.finish();

        // play it: the room's audio mixes the downloaded file
        ListView list = bgm.findViewById(R.id.list_bgm);
        list.performItemClick(null, 1, 0);
        Screens.waitUntil("mixing the track", () -> LiveRooms.mixing() != null && LiveRooms.mixing().endsWith("music-1.wav"));
        // The mixed file must exist with content, which the copy in completeDownloads writes.
        assertTrue(new File(LiveRooms.mixing()).length() > 0);

        // a sound effect
        ((ViewPager) panel.getView().findViewById(R.id.dialog_pager)).setCurrentItem(1);
        // After switching to page 1, the wait requires the effects fragment, its view and its
        // grid's adapter before the grid is used.
        Screens.waitUntil("effects", () -> child(panel, LiveEffectFragment.class) != null && child(panel, LiveEffectFragment.class).getView() != null
                && ((GridView) child(panel, LiveEffectFragment.class).getView().findViewById(R.id.effect_grid)).getAdapter() != null);
        GridView effects = child(panel, LiveEffectFragment.class).getView().findViewById(R.id.effect_grid);
        // Item 2 is checked to be Chime before its view, built fresh by getView, is clicked; the
        // mixing path must then be exactly the chime asset.
        BgMusicItem chime = (BgMusicItem) effects.getAdapter().getItem(2);
        assertEquals("Chime", chime.title);
        effects.getAdapter().getView(2, null, effects).performClick();
        Screens.waitUntil("mixing the effect", () -> "/assets/bg_music/chime.wav".equals(LiveRooms.mixing()));
        host.finish();
    }

    /** A "dial" to the anchor, as a listener's app sends one. */
    static JsonObject dial(Store.User from, Store.User anchor, long dialId) {
        JsonObject data = new JsonObject();
        data.addProperty("portrait", "");
        data.addProperty("nickName", from.nick);
        data.addProperty("uid", String.valueOf(from.id));
        data.addProperty("category", from.category);
        data.addProperty("ponValue", 0);
        data.addProperty("liveUid", from.id);
        data.addProperty("dialId", dialId);
        JsonObject msg = new JsonObject();
        msg.addProperty("type", "dial");
        msg.add("data", data);
        JsonObject frame = new JsonObject();
        frame.addProperty("type", "instant");
        frame.addProperty("to", String.valueOf(anchor.id));
        frame.add("msg", msg);
        return frame;
    }

    /**
     * The system's download manager, played here: fetches each enqueued file into its destination
     * and tells the app it is complete.
     */
    static void completeDownloads() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = Shadows.shadowOf(dm);
        Screens.waitUntil("download enqueued", () -> shadow.getRequestCount() > 0);
        // Request ids are walked from 0 up to the request count and ids with no request are
        // skipped, so the whole range is served in one pass.
        for (long id = 0; id < shadow.getRequestCount(); id++) {
            DownloadManager.Request request = shadow.getRequest(id);
            if (request == null) {
                continue;
            }
            ShadowDownloadManager.ShadowRequest r = Shadows.shadowOf(request);
            File target = new File(r.getDestination().getPath());
            target.getParentFile().mkdirs();
            // Each file is fetched from its request URI and copied in 8192-byte chunks into the
            // destination, whose parent directories are made first; the loop ends when read
            // returns -1.
            try (InputStream in = new URL(r.getUri().toString()).openStream(); FileOutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            // Size, progress and STATUS_SUCCESSFUL are set on the shadow request before the
            // completion broadcast, so a receiver that queries the download by its id finds it
            // finished.
            r.setTotalSize(target.length());
            r.setBytesSoFar(target.length());
            r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
    }

    /**
     * Returns the first child fragment of the given type in the panel, or null while none is
     * attached, which lets waitUntil poll it.
     */
    static <T extends Fragment> T child(LiveMusicFragmentDialog panel, Class<T> type) {
        for (Fragment f : panel.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    static View callRow(RecyclerView list, String nick) {
        return row(list, R.id.userNick, nick);
    }

    static View trackRow(RecyclerView list, String title) {
        return row(list, R.id.title, title);
    }

    /**
     * Shared by callRow and trackRow: the list is laid out at 1080 by 4000 pixels so it binds its
     * rows, and the first row whose textId view matches is returned, or null when none matches
     * yet.
     */
    static View row(RecyclerView list, int textId, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            if (t != null && text.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
