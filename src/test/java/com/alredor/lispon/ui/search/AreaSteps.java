/*
 * Helpers the ranking and search tests share against one server. They create users, voices, topics
 * and gift flows directly in the store, always under the store's lock. They log in through
 * AccountManager and poll until the user center is loaded. They start MainUI after unregistering
 * earlier activities and fragments from the default EventBus. They also read a screen's visible
 * texts, find rows and clickable views by text, and drive pulls with made-up touch events. The
 * waits pair Screens.waitUntil with frame(), which idles the main looper 20 ms per check so lists
 * lay out before their texts are read.
 */
package com.alredor.lispon.ui.search;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.ui.MainUI;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import stubserver.Media;
import stubserver.Store;

/**
 * Shared steps of the search, ranking, challenge and comment tests: users and content put on the
 * stand-in server (each with a unique name, since the tests share one server), a login as the app
 * logs in, the main screen, and looks into what a screen shows.
 */
public final class AreaSteps {
    /**
     * Never instantiated; every member is static.
     */
    private AreaSteps() {
    }

    public static Store store() {
        return TestServer.get().store();
    }

    /** A name no other test uses. */
    public static String unique(String prefix) {
        // Appends the first 8 characters of a random UUID, giving names such as "Ranked VA
        // 3f2a9c1b": distinct, yet short.
        return prefix + " " + UUID.randomUUID().toString().substring(0, 8);
    }

    /** Registers a new mail account through AccountManager and waits until the app is logged in. */
    public static Store.User login(String nick) {
        String mail = "area-" + UUID.randomUUID() + "@example.com";
        // Clearing first keeps a login left by an earlier test from passing the wait.
        AccountManager.clearUser();
        AccountManager.getInstance().registerWithMail(mail, nick, "secret1", r -> { });
        Screens.waitUntil("login", () -> AccountManager.isLoggedIn() && AccountManager.getUser().userCenter != null);
        Store store = store();
        synchronized (store) {
            // The server user is found by its registration mail, scanning every user.
            for (Store.User u : store.users.values()) {
                if (mail.equals(u.email)) {
                    return u;
                }
            }
        }
        // Reached only if the app logged in with no server user holding that mail.
        throw new AssertionError("no server user for " + mail);
    }

    /** Logs in again, through AccountManager, as a user registered by login(). */
    public static void loginAs(Store.User u) {
        AccountManager.clearUser();
        // Works only for users registered by login(), since it reuses the password login() sets.
        AccountManager.getInstance().loginWithMail(u.email, "secret1", r -> { });
        Screens.waitUntil("login", () -> AccountManager.isLoggedIn() && AccountManager.getUser().userCenter != null);
    }

    /** Makes a user a certified voice actor on the server, as va() makes one. */
    public static Store.User certify(Store.User u) {
        // Sets the same category, certify time and introduction that va() sets, but on an existing
        // user; it sets no portrait and no paymeCoin.
        Store store = store();
        synchronized (store) {
            u.category = 1;
            u.certifyTime = u.regTime;
            u.introduction = "Voices by " + u.nick;
            return u;
        }
    }

    /** A certified voice actor on the server. */
    public static Store.User va(String nick) {
        Store store = store();
        synchronized (store) {
            Store.User u = store.newUser();
            u.nick = nick;
            u.category = 1;
            u.certifyTime = u.regTime;
            // The portrait file is stored as owned by the new user, and only its key is kept.
            u.portrait = store.putFile("portrait.png", "image/png", Media.png(16, 0x808080), u.id).key;
            u.introduction = "Voices by " + nick;
            u.paymeCoin = 10;
            return u;
        }
    }

    /** An answered voice of u on the server, heard listens times. */
    public static Store.Answer voice(Store.User u, int type, String text, int listens, String... tags) {
        Store store = store();
        synchronized (store) {
            Store.Answer a = new Store.Answer();
            a.id = store.nextInt("vaqa");
            a.type = type;
            a.aUserId = u.id;
            a.qContent = text;
            a.qTime = store.now();
            a.aTime = a.qTime;
            a.aVoice = store.putFile("voice.wav", "audio/wav", Media.wav(2, 440), u.id).key;
            // aVoiceSeconds is the same 2 passed as the first argument to Media.wav above.
            a.aVoiceSeconds = 2;
            a.status = 1;
            a.listenCount = listens;
            for (String t : tags) {
                a.tags.add(t);
            }
            a.lastUpdateTime = a.aTime;
            store.answers.put(a.id, a);
            return a;
        }
    }

    /** A user on the server who is no voice actor. */
    public static Store.User fan(String nick) {
        Store store = store();
        synchronized (store) {
            Store.User u = store.newUser();
            u.nick = nick;
            return u;
        }
    }

    /** A gift from fan to va worth more than any user has been given on the server; fan follows va too. */
    public static void topFan(Store.User fan, Store.User va) {
        topFan(fan, va, 0);
    }

    /** As topFan(fan, va), the gift given in the live channel (0: on a voice). */
    public static void topFan(Store.User fan, Store.User va, long channelId) {
        // Sums price times amount per receiver over all flows and keeps the largest sum; the new
        // gift's price is that maximum plus 1000. For example, flows of 50 times 2 to A and 300
        // times 1 to B give totals 100 and 300, so the price is 1300.
        Store store = store();
        synchronized (store) {
            Map<Long, Long> totals = new HashMap<>();
            long max = 0;
            for (Store.GiftFlow g : store.giftFlows) {
                // merge returns the receiver's new running total, so max follows the largest total
                // as it grows.
                max = Math.max(max, totals.merge(g.toId, (long) g.price * g.amount, Long::sum));
            }
            Store.GiftFlow g = new Store.GiftFlow();
            g.channelId = channelId;
            g.fromId = fan.id;
            g.toId = va.id;
            g.amount = 1;
            g.price = (int) max + 1000;
            g.time = store.now();
            store.giftFlows.add(g);
            // fan also becomes a follower of va, as the followers screen checks.
            store.follow(fan.id, va.id);
        }
    }

    /** A listen count that makes a new voice the hottest on the server. */
    public static int hottest() {
        // Takes the largest store.hot score over every answer and adds 1000 to it.
        Store store = store();
        synchronized (store) {
            long max = 0;
            for (Store.Answer a : store.answers.values()) {
                max = Math.max(max, store.hot(a));
            }
            return (int) max + 1000;
        }
    }

    /** A topic of u on the server. */
    public static Store.Topic topic(Store.User u, String title) {
        Store store = store();
        synchronized (store) {
            Store.Topic t = new Store.Topic();
            t.id = store.nextInt("topic");
            t.userId = u.id;
            t.title = title;
            t.description = "About " + title;
            t.createTime = store.now();
            store.topics.put(t.id, t);
            return t;
        }
    }

    /**
     * The main screen, started as the launcher starts it. Screens that earlier tests left open
     * are dropped from the app's event bus first (the tests share one JVM), so only this one
     * answers the events it posts, as on a device.
     */
    public static MainUI main() {
        // Must run before buildActivity; otherwise the new screen would be unregistered too.
        dropEarlierScreens();
        return Robolectric.buildActivity(MainUI.class).setup().get();
    }

    public static void dropEarlierScreens() {
        EventBus bus = EventBus.getDefault();
        try {
            // The subscribers are read from EventBus's private typesBySubscriber map by
            // reflection.
            Field field = EventBus.class.getDeclaredField("typesBySubscriber");
            field.setAccessible(true);
            List<Object> subscribers;
            synchronized (bus) {
                // The keys are copied under the bus's lock, so the unregister calls below do not
                // change the map being iterated.
                subscribers = new ArrayList<>(((Map<?, ?>) field.get(bus)).keySet());
            }
            for (Object s : subscribers) {
                // Only activities and fragments are unregistered; any other subscriber stays
                // registered.
                if (s instanceof Activity || s instanceof Fragment) {
                    bus.unregister(s);
                }
            }
        } catch (ReflectiveOperationException e) {
            // If the field cannot be found or read, the test fails instead of leaving old screens
            // registered.
            throw new AssertionError(e);
        }
    }

    /** The first fragment of the type among the activity's fragments and theirs. */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        F f = find(activity.getSupportFragmentManager(), type);
        if (f == null) {
            throw new AssertionError("no " + type.getSimpleName() + " in " + activity.getClass().getSimpleName());
        }
        return f;
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F find(FragmentManager fm, Class<F> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return (F) f;
            }
            F inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Every text the view and its children show, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is INVISIBLE or GONE is skipped together with all its children, so only what
        // is on screen is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** True when some text the view shows holds the given text. */
    public static boolean shows(View view, String text) {
        for (String t : texts(view)) {
            // Substring match: "Big fan" also matches a view showing "Big fan 3f2a9c1b".
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Taps what shows the text: the nearest view, from its text up, that handles a tap. */
    public static void tap(View root, String text) {
        View v = withText(root, text);
        if (v == null) {
            throw new AssertionError("no '" + text + "' shown");
        }
        // Climbs parents until one has a click listener; the decor view's parent is not a View,
        // which ends the climb with null.
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("nothing to tap at '" + text + "'");
        }
        v.performClick();
    }

    /**
     * Returns the first visible TextView, in depth-first order, whose text contains the given
     * text.
     */
    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the activity's window shows the text. */
    public static void waitShown(Activity activity, String text) {
        try {
            // frame() runs inside the condition so each check sees a freshly laid-out window.
            Screens.waitUntil("'" + text + "' on " + activity.getClass().getSimpleName(),
                    () -> frame() && shows(activity.getWindow().getDecorView(), text));
        } catch (AssertionError e) {
            // On timeout the message is extended with every text the window shows.
            throw new AssertionError(e.getMessage() + "; shown: " + texts(activity.getWindow().getDecorView()));
        }
    }

    /** Waits until the view shows the text. */
    public static void waitShown(View view, String text) {
        try {
            Screens.waitUntil("'" + text + "' shown", () -> frame() && shows(view, text));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; shown: " + texts(view));
        }
    }

    /** Lets the main looper's clock run on by a frame, so lists lay out their rows; always true. */
    public static boolean frame() {
        // Idles the main looper for 20 ms of its clock; returning true lets the call lead an &&
        // condition.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        return true;
    }

    /** The row of a list under root that shows the text. */
    public static View row(View root, String text) {
        // A RecyclerView's direct children are its laid-out rows, so the row is the child that
        // shows the text.
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) {
                    return list.getChildAt(i);
                }
            }
        }
        // Otherwise visible groups are searched depth-first, including a list whose rows did not
        // match, so lists nested in rows are found too.
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = row(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits, letting frames run, until a list under root holds a row that shows the text, and
     * returns that row. A screen's title or field may show the same text at once; a list's row
     * shows it only once the server's answer is listed.
     */
    public static View waitRow(View root, String text) {
        try {
            Screens.waitUntil("a row with '" + text + "'", () -> frame() && row(root, text) != null);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; shown: " + texts(root));
        }
        // row() is called again after the wait, and the row it finds then is returned.
        return row(root, text);
    }

    /** The item count of the list's adapter (0 without one). */
    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The activity the screen asked for last, started as Android starts it. */
    public static <T extends Activity> T next(Activity from) {
        return Screens.next(from);
    }

    /** Drags the list up past its footer and lets go, as a user asks for the next page. */
    public static void pullUp(PullToRefreshLayout layout) {
        drag(layout, -1);
    }

    /**
     * Presses in the layout's centre, then makes 30 moves of 40 px each (1200 px in all), 10 ms
     * apart, and lifts at 400 ms; direction -1 drags upward.
     */
    private static void drag(PullToRefreshLayout layout, int direction) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        // Every event shares downTime t, making them one gesture.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 30; i++) {
            y += direction * 40;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y, 0));
    }
}
