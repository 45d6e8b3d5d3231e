/*
 * Shared setup for the live-room tests. Users are registered or logged in through the app's
 * AccountManager, and the test polls until the app holds the profile. Screens are driven with
 * Robolectric: the main screen, the room settings, picking and cropping a cover, and the anchor's
 * room. Rooms and sessions are written straight into the server's Store, always while holding the
 * Store's monitor. Peer reads the room socket from outside the app. user() leaves the new user
 * logged in, so a test that makes several users calls login() afterwards for the one it acts as.
 */
package com.alredor.lispon.ui.live;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alredor.library.photopicker.PhotoPickerActivity;
import com.alredor.library.photopicker.crop.ImageCropActivity;
import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.live.activity.MyLiveActivity;
import com.alredor.lispon.ui.settings.live.LiveSettingActivity;
import com.voice.live.lispon.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import javax.imageio.ImageIO;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import stubserver.Store;

/**
 * The live tests' shared steps: users made on the stand-in server and logged in as the app logs
 * in (AccountManager), the main screen, rooms opened on the server, and another member of a room
 * (a plain client of the server's room socket, standing for the app on another phone).
 */
public final class LiveRooms {
    private LiveRooms() {
    }

    /**
     * Every helper here locks the returned Store before reading or changing its maps and users.
     */
    public static Store store() {
        return TestServer.get().store();
    }

    /**
     * A new user registered through AccountManager (mail), logged in; category 1 makes the user a
     * voice actor (set on the server, as its certification would), who may go live.
     */
    public static Store.User user(String nick, int category) {
        // A random UUID keeps every registration mail distinct, so repeated runs and several users
        // per test never clash.
        String mail = "live-" + UUID.randomUUID() + "@example.com";
        // The callback is ignored; success is judged only by the wait below being met.
        AccountManager.getInstance().registerWithMail(mail, nick, "secret1", r -> { });
        // registered once the app holds the new user's profile (fetched after the registration)
        Screens.waitUntil("register " + nick, () -> AccountManager.getUser() != null && mail.equals(mailOf(AccountManager.getUser().getUid()))
                && AccountManager.getUser().userCenter != null);
        Store st = store();
        synchronized (st) {
            // The category is changed on the server's record only; the profile the app already
            // loaded keeps the old value, which is why login() waits for the fetched category to
            // match.
            Store.User u = st.users.get(AccountManager.getUser().getUid());
            u.category = category;
            return u;
        }
    }

    /**
     * Returns null for an unknown uid, so the wait in user() simply stays unmet instead of
     * throwing.
     */
    private static String mailOf(long uid) {
        Store st = store();
        synchronized (st) {
            Store.User u = st.users.get(uid);
            return u == null ? null : u.email;
        }
    }

    /** Logs the user in through AccountManager and waits until the app holds the user's profile. */
    public static void login(Store.User u) {
        // Clearing the saved user first means the wait below can't be met by the account that was
        // logged in before.
        AccountManager.saveUser(null);
        AccountManager.getInstance().loginWithMail(u.email, "secret1", r -> { });
        // Checking the category too ensures the profile came from the server after user() changed
        // it.
        Screens.waitUntil("login of " + u.nick, () -> AccountManager.getUser() != null
                && AccountManager.getUser().getUid() == u.id && AccountManager.getUser().userCenter != null
                && AccountManager.getUser().userCenter.category == u.category);
    }

    public static MainUI main() {
        // setup() takes the activity through create, start and resume, so its views exist when
        // this returns.
        return Robolectric.buildActivity(MainUI.class).setup().get();
    }

    /** The permissions the live screens ask for, as granted by the user before. */
    public static void grant() {
        // Granting on the shadow application makes permission checks pass without any system
        // dialog appearing.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The main screen's add button, then "live" (and the first-live notice): the room settings. */
    public static LiveSettingActivity openLiveSetting(MainUI main) {
        main.findViewById(R.id.add_ib).performClick();
        // The latest dialog here is the add menu opened by the click above.
        ShadowDialog.getLatestDialog().findViewById(R.id.add_live).performClick();
        // When no first-live notice appears, this is still the add menu, which has no start view,
        // so nothing more is clicked.
        Dialog first = ShadowDialog.getLatestDialog();
        if (first.isShowing() && first.findViewById(R.id.start) != null) {
            first.findViewById(R.id.start).performClick();
        }
        LiveSettingActivity setting = Screens.next(main);
        return setting;
    }

    /**
     * Goes live from the main screen: the room settings with a title and a cover, then start; the
     * anchor's room screen, once it has joined the room's socket.
     */
    public static MyLiveActivity goLive(MainUI main, String title) {
        LiveSettingActivity setting = openLiveSetting(main);
        ((TextView) setting.findViewById(R.id.live_title)).setText(title);
        pickCover(setting);
        setting.findViewById(R.id.start_bn).performClick();
        // Peeking leaves the started intent in place for Screens.next to take; the settings screen
        // only starts the room after the server answers.
        Screens.waitUntil("the room made", () -> Shadows.shadowOf(setting).peekNextStartedActivity() != null);
        MyLiveActivity host = Screens.next(setting);
        // The anchor's screen is returned only once its own connection reports CONNECTED (see
        // inRoom).
        Screens.waitUntil("the anchor in the room", () -> inRoom(host));
        return host;
    }

    /**
     * Whether the room screen's own connection has joined its room (the presenters' shared
     * loggedIn flag may still be set by an earlier room).
     */
    public static boolean inRoom(com.alredor.lispon.ui.live.activity.BaseLiveActivity live) {
        // field() returns null when messageClient isn't set yet, and String.valueOf turns that
        // into "null", so the check is false instead of throwing.
        return "CONNECTED".equals(String.valueOf(field(field(live, com.alredor.lispon.ui.live.activity.BaseLiveActivity.class,
                "messageClient"), LiveRoomPresenter.class, "state")));
    }

    /**
     * The field is looked up on the given type rather than o's runtime class, so a private field
     * declared on a superclass is found by passing that superclass; reflection failures fail the
     * test with their cause.
     */
    private static Object field(Object o, Class<?> type, String name) {
        if (o == null) {
            return null;
        }
        try {
            java.lang.reflect.Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A picture on the phone, as the photo picker hands one back (a path). */
    public static String photo(int width, int height) {
        try {
            // Writes a black PNG of exactly the given size to a temp file; pickCover uses 900 ×
            // 600.
            File f = File.createTempFile("photo", ".png");
            BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            ImageIO.write(img, "png", f);
            return f.getAbsolutePath();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the started screen's result back to the screen that asked for it. */
    public static void answer(Activity from, Intent request, int resultCode, Intent data) {
        // Delivers the result to the screen's onActivityResult as if the started screen had
        // finished with it.
        Shadows.shadowOf(from).receiveResult(request, resultCode, data);
    }

    /**
     * Picks the cover on the room settings: the photo picker's answer (a picture on the phone),
     * then the app's crop screen, cropped as it opens.
     */
    public static void pickCover(LiveSettingActivity setting) {
        setting.findViewById(R.id.cover_iv).performClick();
        // Taking the next started intent consumes it, so crop() afterwards sees the crop screen's
        // intent.
        Intent pick = Shadows.shadowOf(setting).getNextStartedActivity();
        if (pick == null || !PhotoPickerActivity.class.getName().equals(pick.getComponent().getClassName())) {
            throw new AssertionError("no photo picker: " + pick);
        }
        Intent picked = new Intent();
        // The picker's answer is a list of paths under "select_result", here holding one photo.
        picked.putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(photo(900, 600))));
        answer(setting, pick, Activity.RESULT_OK, picked);
        // Answering the pick makes the settings screen start the crop screen, which crop() then
        // runs.
        crop(setting);
    }

    /** Runs the crop screen the given screen started, taps its done button and hands the result back. */
    public static void crop(Activity from) {
        Intent request = Shadows.shadowOf(from).getNextStartedActivity();
        // Building the crop screen with the request intent gives it the same extras the app
        // passed.
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, request).setup().get();
        Button done = null;
        // The done button is taken as the last Button among the direct children of the content
        // view's root layout.
        ViewGroup root = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof Button) {
                done = (Button) root.getChildAt(i);
            }
        }
        done.performClick();
        // The crop screen's own result code and intent are handed back, so the caller sees exactly
        // what cropping produced.
        answer(from, request, Shadows.shadowOf(crop).getResultCode(), Shadows.shadowOf(crop).getResultIntent());
    }

    /** The user's open room on the server. */
    public static Store.Channel openRoomOf(Store.User u) {
        Store st = store();
        synchronized (st) {
            Store.Channel c = st.liveChannelOf(u.id);
            if (c == null) {
                // Fails the test instead of returning null when the user has no live room.
                throw new AssertionError("no open room of " + u.nick);
            }
            return c;
        }
    }

    /** Opens a room for the anchor on the server, as a room the anchor started on another phone. */
    public static Store.Channel openRoom(Store.User anchor, String title) {
        Store st = store();
        synchronized (st) {
            // The room exists only on the server; no app screen belongs to it. A test that needs
            // the anchor connected joins with Peer.join.
            Store.Channel c = new Store.Channel();
            c.id = st.nextId("channel", 1001);
            c.anchorId = anchor.id;
            c.title = title;
            c.createTime = st.now();
            // The seed is the room id as a string, e.g. room 1001 gets "1001".
            c.msgTokenSeed = String.valueOf(c.id);
            st.channels.put(c.id, c);
            return c;
        }
    }

    public static String session(Store.User u) {
        Store st = store();
        synchronized (st) {
            // Peer.join sends this session as the socket's token query parameter.
            return st.openSession(u);
        }
    }

    /** The file the room's audio engine is mixing in (the stand-in engine's state), or null. */
    public static String mixing() {
        try {
            java.lang.reflect.Field f = io.agora.rtc.RtcEngine.class.getDeclaredField("instance");
            f.setAccessible(true);
            // A null static instance means no engine was created yet, so there is nothing mixing.
            Object engine = f.get(null);
            if (engine == null) {
                return null;
            }
            java.lang.reflect.Field path = io.agora.rtc.RtcEngine.class.getDeclaredField("mixingPath");
            path.setAccessible(true);
            return (String) path.get(engine);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the given check on the server's state while holding its monitor. */
    public static boolean server(java.util.function.BooleanSupplier check) {
        Store st = store();
        synchronized (st) {
            // Holding the lock lets a check compare several values in one consistent view, e.g.
            // both balances in the gift tests.
            return check.getAsBoolean();
        }
    }

    /** Another member of a room: the room socket as the app uses it, frames kept as they come. */
    public static final class Peer extends WebSocketClient {
        /**
         * Guarded by the Peer's monitor: onMessage and has() are synchronized, so any other read
         * of the list should also lock the Peer.
         */
        public final List<JsonObject> frames = new ArrayList<>();

        private Peer(URI uri) {
            super(uri);
        }

        public static Peer join(Store.Channel c, Store.User u) {
            // Replacing the leading "http" turns the server's base into a socket URL: http becomes
            // ws and https becomes wss.
            String url = System.getProperty("lispon.server").replaceFirst("^http", "ws") + "/api.example/live/room?channel="
                    + c.id + "&token=" + session(u);
            Peer p = new Peer(URI.create(url));
            try {
                // connectBlocking waits for the handshake and returns false when the server
                // refuses the connection.
                if (!p.connectBlocking()) {
                    throw new AssertionError("room socket refused");
                }
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Waiting for the server's "joined" frame means the member is in the room before the
            // test goes on.
            Screens.waitUntil("joined", () -> p.has(f -> "joined".equals(str(f, "type"))));
            return p;
        }

        /** Sends a room message ("msg") as the app sends one: the message's own JSON under "msg". */
        public void say(JsonObject msg) {
            JsonObject o = new JsonObject();
            o.addProperty("type", "msg");
            o.add("msg", msg);
            send(o.toString());
        }

        /**
         * Frames are never cleared, so a match received at any earlier time still counts.
         */
        public synchronized boolean has(Predicate<JsonObject> p) {
            for (JsonObject f : frames) {
                if (p.test(f)) {
                    return true;
                }
            }
            return false;
        }

        /** Waits for a room message of the given type whose content (or field) is as given. */
        public void await(String what, Predicate<JsonObject> p) {
            Screens.waitUntil(what, () -> has(p));
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public synchronized void onMessage(String message) {
            // Every text frame is parsed as a JSON object and kept in arrival order.
            frames.add(new JsonParser().parse(message).getAsJsonObject());
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }

    /**
     * Static, so pacing spans every test in the JVM; it starts at 0, so the first tap never waits.
     */
    private static long lastTap;

    /**
     * A tap on the room's page at a user's pace: the room drops taps within 300 ms of the last
     * (by the wall clock), so a tap that follows another closely waits out the rest.
     */
    public static void tap(android.view.View v) {
        // 350 ms leaves a 50 ms margin over the room's 300; e.g. last tap at 1000 and now 1200
        // gives a 150 ms sleep.
        long wait = lastTap + 350 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        v.performClick();
        // The time is recorded after the click, so the next wait counts from the tap itself.
        lastTap = System.currentTimeMillis();
    }

    public static String str(JsonObject o, String key) {
        // Missing keys and JSON nulls both give null; numbers come back as text, e.g. a count of 2
        // gives "2".
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** The data of the room message ("msg") a frame carries, or an empty object. */
    public static JsonObject msg(JsonObject frame) {
        // Each level falls back to an empty object, so callers can call has() on the result
        // without null checks.
        JsonObject m = frame.has("msg") && frame.get("msg").isJsonObject() ? frame.getAsJsonObject("msg") : new JsonObject();
        return m.has("data") && m.get("data").isJsonObject() ? m.getAsJsonObject("data") : new JsonObject();
    }

    /** A room message as the app writes one: {"type": type, "data": {...}} from the user. */
    public static JsonObject message(String type, Store.User from, String content) {
        JsonObject data = new JsonObject();
        // The uid goes in as a string, while category is a number.
        data.addProperty("uid", String.valueOf(from.id));
        data.addProperty("nickName", from.nick);
        data.addProperty("portrait", "");
        data.addProperty("category", from.category);
        data.addProperty("content", content);
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        m.add("data", data);
        return m;
    }
}
