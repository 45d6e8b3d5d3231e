/*
 * Gives the player and screen tests what the app would get from Android and the network. bind
 * builds PlayerService and hands its binder to the app's bindService. media and serverMedia
 * register voice URLs with Robolectric's MediaPlayer so they can be prepared and played for their
 * length, and owner, voice and fetch put voices on the test server and read them back through
 * RemoteApi. The view helpers walk an activity's window, scrolling the shown RecyclerViews, and
 * wait through Screens.waitUntil until a matching item or text appears.
 */
package com.alredor.lispon.player;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.remote.LspResponse;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.concurrent.TimeUnit;

import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * The player tests' host part: what Android does when the app starts and binds PlayerService (the
 * service is created and its binder handed to the app's connection), and the media the app plays.
 */
public final class Players {
    private Players() {
    }

    /**
     * Creates PlayerService as Android does for the app's startForegroundService and bindService
     * (LisponApp connects PlayerManager at start) and waits until PlayerManager holds it. A
     * connection left by an earlier test's app is dropped first, as PlayerService.onTaskRemoved does.
     */
    public static PlayerService bind() {
        Application app = RuntimeEnvironment.getApplication();
        // create() runs onCreate; the binder from onBind is what the app's bindService connection
        // receives for this component.
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class),
                service.onBind(new Intent(app, PlayerService.class)));
        // Disconnecting before connecting again replaces any service an earlier test left bound.
        PlayerManager.getInstance().disconnect();
        dropPendingCallbacks();
        PlayerManager.getInstance().connect();
        // Runs the main looper 600 ms ahead so the work posted by connect has run before
        // isConnected is polled.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Screens.waitUntil("player connected", () -> PlayerManager.getInstance().isConnected());
        return service;
    }

    /**
     * A new process starts with no screens waiting on the player. The tests share one
     * PlayerManager, and the screens of earlier tests are never destroyed, so the callbacks they
     * added while no service was bound would all be handed to this service and told of every
     * progress tick: they are dropped here.
     */
    @SuppressWarnings("unchecked")
    private static void dropPendingCallbacks() {
        try {
            // Reflection on a private field: if the field is renamed in PlayerManager, every bind
            // fails with the AssertionError below.
            java.lang.reflect.Field f = PlayerManager.class.getDeclaredField("pendingCallbacks");
            f.setAccessible(true);
            ((List<PlayerCallback>) f.get(PlayerManager.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers the voices' URLs with the media player stand-in, each as long as its answer says. */
    public static void media(List<?> items) {
        for (Object o : items) {
            // Other item types and answers without audio are skipped.
            if (o instanceof RecommendAnswer && ((RecommendAnswer) o).aVoice != null) {
                RecommendAnswer a = (RecommendAnswer) o;
                // At least one second: an answer of 0 seconds is registered as 1000 ms, and one of
                // 3 as 3000 ms.
                media(a.aVoice, Math.max(1, a.aVoiceSeconds) * 1000);
            }
        }
    }

    public static void media(String url, int durationMs) {
        // Registered under the URL's data source with no preparation delay; a later call for the
        // same URL replaces the entry.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** Lets the fake clock run on, as time passes while a voice plays. */
    public static void advance(long ms) {
        // Runs whatever is due on the main looper within the next ms milliseconds.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Registers every voice and podcast section the stand-in server holds now. */
    public static void serverMedia() {
        Store st = TestServer.get().store();
        // Holds the store's lock, as owner and voice do, so code locking the same object can't
        // change the maps while they are iterated.
        synchronized (st) {
            for (Store.Answer a : st.answers.values()) {
                if (a.aVoice != null && !a.aVoice.isEmpty()) {
                    // Registered under the URL that st.media builds from the stored path.
                    media(st.media(a.aVoice), Math.max(1, a.aVoiceSeconds) * 1000);
                }
            }
            for (Store.Section x : st.sections.values()) {
                if (x.voice != null && !x.voice.isEmpty()) {
                    // Podcast sections take their length from duration, with the same one-second
                    // floor.
                    media(st.media(x.voice), Math.max(1, x.duration) * 1000);
                }
            }
        }
    }

    /** A voice the player plays at once: it has its audio and isn't locked. */
    public static boolean playable(RecommendAnswer a) {
        // Both a null and an empty audio path make the voice unplayable, as does a lock.
        return a.aVoice != null && !a.aVoice.isEmpty() && !com.alredor.lispon.ui.settings.qamanager.AnswerUtils.isLocked(a);
    }

    /** The player's notification as posted now (PlayerNotificationManager's id), or null. */
    public static Notification notification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(0x111222);
    }

    /** The shown views with the given id under the activity's window, in layout order. */
    public static List<View> views(Activity activity, int id) {
        List<View> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        // isShown is false for a view that is hidden itself or sits under a hidden ancestor, so
        // only visible views match.
        if (v.getId() == id && v.isShown()) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /**
     * Waits for a list item view with the given id whose holder's data passes the test, scrolling
     * the shown lists to find it; returns the view.
     */
    public static <T> View item(Activity activity, int id, Class<T> type, Predicate<T> test) {
        View[] found = new View[1];
        // Each attempt searches what is on screen, then scrolls every shown list one position at a
        // time, idling 20 ms so the list can lay out the new items. It stops as soon as a match
        // appears, and waitUntil repeats the attempt until it returns true.
        Screens.waitUntil("a list item " + activity.getResources().getResourceEntryName(id), () -> {
            found[0] = find(activity, id, type, test);
            List<View> lists = new ArrayList<>();
            collectLists(activity.getWindow().getDecorView(), lists);
            for (View l : lists) {
                RecyclerView rv = (RecyclerView) l;
                // The found[0] == null guard ends the scrolling once a match is found, and lists
                // without an adapter are skipped.
                for (int p = 0; found[0] == null && rv.getAdapter() != null && p < rv.getAdapter().getItemCount(); p++) {
                    rv.scrollToPosition(p);
                    ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                    found[0] = find(activity, id, type, test);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Waits for a shown view with the given id that passes the test, scrolling the shown lists to
     * find it; returns the view.
     */
    public static View shown(Activity activity, int id, Predicate<View> test) {
        return search(activity, "a view " + activity.getResources().getResourceEntryName(id), () -> first(activity, id, test));
    }

    /** As shown(), for the list row that shows the text. */
    public static View row(Activity activity, String text) {
        View v = search(activity, "\"" + text + "\"", () -> withText(activity.getWindow().getDecorView(), text));
        // Climbs from the text view to the row that is a direct child of the RecyclerView.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The shown text view under root with the text, or null. */
    public static View withText(View root, String text) {
        if (root.isShown() && root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        // A hidden group is not searched, so its children never match.
        if (root.isShown() && root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * The same scrolling search as item(), with the matching left to the finder.
     */
    private static View search(Activity activity, String what, java.util.function.Supplier<View> finder) {
        View[] found = new View[1];
        Screens.waitUntil(what, () -> {
            found[0] = finder.get();
            List<View> lists = new ArrayList<>();
            collectLists(activity.getWindow().getDecorView(), lists);
            for (View l : lists) {
                RecyclerView rv = (RecyclerView) l;
                for (int p = 0; found[0] == null && rv.getAdapter() != null && p < rv.getAdapter().getItemCount(); p++) {
                    rv.scrollToPosition(p);
                    ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                    found[0] = finder.get();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static View first(Activity activity, int id, Predicate<View> test) {
        for (View v : views(activity, id)) {
            if (test.test(v)) {
                return v;
            }
        }
        return null;
    }

    private static <T> View find(Activity activity, int id, Class<T> type, Predicate<T> test) {
        for (View v : views(activity, id)) {
            Object data = data(v);
            // Only views whose bound data is of the given type and passes the test match; views
            // outside a list give null data and never match.
            if (type.isInstance(data) && test.test(type.cast(data))) {
                return v;
            }
        }
        return null;
    }

    private static void collectLists(View v, List<View> out) {
        // Only shown lists are collected, but their children are searched too, so nested lists are
        // found.
        if (v instanceof RecyclerView && v.isShown()) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectLists(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The data bound to the list item that holds the given view. */
    public static Object data(View v) {
        View child = v;
        // Climbs until the parent is a RecyclerView, leaving child as the item view whose holder
        // carries the data.
        while (child.getParent() instanceof View && !(child.getParent() instanceof RecyclerView)) {
            child = (View) child.getParent();
        }
        // The top of the tree was reached without a RecyclerView, so the view is not in a list.
        if (!(child.getParent() instanceof RecyclerView)) {
            return null;
        }
        // Only BaseAdapter2 holders expose their data; any other holder gives null.
        RecyclerView.ViewHolder h = ((RecyclerView) child.getParent()).getChildViewHolder(child);
        return h instanceof com.alredor.lispon.ui.base.BaseAdapter2.ViewHolder
                ? ((com.alredor.lispon.ui.base.BaseAdapter2.ViewHolder) h).getData() : null;
    }

    /** A user of the stand-in server who publishes voices (the tests' own, with a unique name). */
    public static Store.User owner(String nick) {
        Store st = TestServer.get().store();
        synchronized (st) {
            Store.User u = st.newUser();
            u.nick = nick;
            u.category = 1;
            return u;
        }
    }

    /** A voice the owner published on the stand-in server (coinPrice above 0: paid to listen). */
    public static Store.Answer voice(Store.User owner, String text, int seconds, int coinPrice) {
        Store st = TestServer.get().store();
        synchronized (st) {
            Store.Answer a = new Store.Answer();
            // Ids come from the store's counter, so each voice gets its own id and audio path.
            a.id = st.nextInt("vaqa");
            a.type = 1;
            a.aUserId = owner.id;
            a.qContent = text;
            a.aTime = st.now();
            a.qTime = a.aTime;
            a.lastUpdateTime = a.aTime;
            // A path unique to the id; the media call below registers the URL the store makes of
            // it, so the voice can be played as soon as it is published.
            a.aVoice = "test/voice-" + a.id + ".wav";
            a.aVoiceSeconds = seconds;
            a.listenCoinPrice = coinPrice;
            a.status = 1;
            st.answers.put(a.id, a);
            // No one-second floor here: seconds is used as given.
            media(st.media(a.aVoice), seconds * 1000);
            return a;
        }
    }

    /** The voices as the app loads them (RemoteApi.getQaInfo), in the given order. */
    public static List<RecommendAnswer> fetch(Store.Answer... voices) {
        List<RecommendAnswer> out = new ArrayList<>();
        // One request at a time, each waited for, so the result keeps the order of the arguments.
        for (Store.Answer v : voices) {
            RecommendAnswer[] got = new RecommendAnswer[1];
            RemoteApi.getQaInfo(v.id, new AccountCallback<LspResponse<RecommendAnswer>>() {
                @Override
                public void onCallback(LspResponse<RecommendAnswer> response) {
                    got[0] = response.data;
                }

                @Override
                public void onError(int errno, int code) {
                    throw new AssertionError("getQaInfo " + v.id + ": " + errno + "/" + code);
                }
            });
            // Waits until the callback has stored this voice's answer before requesting the next.
            Screens.waitUntil("voice " + v.id, () -> got[0] != null);
            out.add(got[0]);
        }
        return out;
    }
}
