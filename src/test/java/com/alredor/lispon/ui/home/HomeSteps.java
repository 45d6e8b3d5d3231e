/*
 * Helpers shared by the home, follow, guide and tag tests. login registers through AccountManager
 * and then finds the matching user in the server's Store, while voice, songList and serverUser add
 * records to that Store. Every Store access here goes through server, which runs its work while
 * synchronized on the Store object. The view helpers walk a view tree depth first, skipping views
 * that are not VISIBLE, to collect or match TextView texts. row, rows and scrollTo scroll a
 * RecyclerView and lay it out by hand, so that positions off screen get views.
 */
package com.alredor.lispon.ui.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.account.manager.AccountManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import stubserver.Store;

/**
 * Shared steps of the home, follow, guide and discovery tests: a user logged in as the app logs
 * in (AccountManager against the stand-in server), the server's state read under its monitor, and
 * the texts a screen shows.
 */
public final class HomeSteps {
    /**
     * No instances; every step is static.
     */
    private HomeSteps() {
    }

    /** Registers a new mail account through AccountManager and waits until the app is logged in. */
    public static Store.User login(String nick) {
        // nanoTime makes the mail unique per call, so the lookup by mail below finds only this
        // registration.
        String mail = "home-" + System.nanoTime() + "@example.com";
        // An earlier test class may have left its user logged in.
        AccountManager.clearUser();
        // The result callback is ignored; the wait on isLoggedIn below decides success.
        AccountManager.getInstance().registerWithMail(mail, nick, "secret1", r -> { });
        Screens.waitUntil("login", AccountManager::isLoggedIn);
        // A one-slot array lets the lambda hand out the user it found.
        Store.User[] me = new Store.User[1];
        // Polls until the Store holds a user with this mail; each poll yields null while there is
        // none.
        Screens.waitUntil("server user", () -> (me[0] = server(() -> {
            for (Store.User u : TestServer.get().store().users.values()) {
                if (mail.equals(u.email)) {
                    return u;
                }
            }
            return null;
        })) != null);
        return me[0];
    }

    /** A new answered voice of the user on the server, the newest of all; its text is unique. */
    public static Store.Answer voice(Store.User by, int type, String text) {
        // The voice is answered at the moment its question is asked, and both times come from
        // store.now(). The caller's unique text is what tests look for in the views.
        return server(() -> {
            Store store = TestServer.get().store();
            Store.Answer a = new Store.Answer();
            a.id = store.nextInt("vaqa");
            a.type = type;
            a.aUserId = by.id;
            a.qContent = text;
            a.qTime = store.now();
            a.aTime = a.qTime;
            a.aVoiceSeconds = 4;
            a.status = 1;
            a.lastUpdateTime = a.aTime;
            store.answers.put(a.id, a);
            return a;
        });
    }

    /**
     * Taps the pages of the home page's banner in turn until one opens a screen whose intent
     * carries this extra value; returns that intent.
     */
    public static android.content.Intent openBanner(com.alredor.lispon.ui.MainUI main, String extra, String value) {
        android.support.v4.app.Fragment today = com.alredor.lispon.StartApp.child(com.alredor.lispon.StartApp.pages(main).get(0),
                com.alredor.lispon.ui.home.page.HomeFragment.class);
        android.support.v7.widget.RecyclerView modules = today.getView().findViewById(com.voice.live.lispon.R.id.recycler_view);
        Screens.waitUntil("the banner", () -> modules.findViewById(com.voice.live.lispon.R.id.banner) != null);
        android.support.v4.view.ViewPager banner = modules.findViewById(com.voice.live.lispon.R.id.banner);
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Steps the banner one page at a time, starting from its current item.
        for (int page = banner.getCurrentItem(); page < banner.getCurrentItem() + 20; page++) {
            banner.setCurrentItem(page, false);
            // Idling the main looper lets the page change settle before the banner's children are
            // searched.
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            for (int i = 0; i < banner.getChildCount(); i++) {
                // Only the child tagged with this page's position is clicked.
                if (Integer.valueOf(page).equals(banner.getChildAt(i).getTag(com.voice.live.lispon.R.id.TAG_SET_POSITION))) {
                    banner.getChildAt(i).performClick();
                }
            }
            android.content.Intent started;
            // Drains every intent recorded since the last pass; an intent without the wanted extra
            // value is passed over.
            while ((started = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity()) != null) {
                // When there are no extras, or the extra is missing, the value compares as the
                // string null.
                if (value.equals(String.valueOf(started.getExtras() == null ? null : started.getExtras().get(extra)))) {
                    return started;
                }
            }
        }
        throw new AssertionError("no banner opens " + extra + "=" + value);
    }

    /** Starts, as Android does, the activity of the intent. */
    @SuppressWarnings("unchecked")
    public static <T extends android.app.Activity> T start(android.content.Intent intent) {
        try {
            // Loads the class named by the intent's component and casts it unchecked to the
            // caller's type.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start and resume with this intent.
            return org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A new user of the server with this nick (made as the server makes users). */
    public static Store.User serverUser(String nick) {
        return server(() -> {
            // newUser makes the record, and only its nick is set here.
            Store.User u = TestServer.get().store().newUser();
            u.nick = nick;
            return u;
        });
    }

    /** A new public song list of the user holding the voice; the newest of all. */
    public static Store.SongList songList(Store.User by, String title, Store.Answer voice) {
        return server(() -> {
            Store store = TestServer.get().store();
            Store.SongList l = new Store.SongList();
            l.id = store.nextInt("songlist");
            l.userId = by.id;
            l.title = title;
            // The list holds the voice by its id.
            l.voices.add(voice.id);
            l.createTime = store.now();
            l.updateTime = l.createTime;
            store.songLists.put(l.id, l);
            return l;
        });
    }

    /** True when a row of the screen's first list shows a text containing this one. */
    public static boolean listShows(android.app.Activity screen, String text) {
        // False when the screen has no RecyclerView or it has no adapter yet, so a wait just keeps
        // polling.
        android.support.v7.widget.RecyclerView list = firstList(screen.getWindow().getDecorView());
        return list != null && list.getAdapter() != null && rows(list).toString().contains(text);
    }

    /**
     * Depth first and pre-order: returns the first RecyclerView reached, visiting children in
     * index order.
     */
    private static android.support.v7.widget.RecyclerView firstList(View v) {
        if (v instanceof android.support.v7.widget.RecyclerView) {
            return (android.support.v7.widget.RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.support.v7.widget.RecyclerView found = firstList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of this type under root (root included). */
    public static <T extends View> T find(View root, Class<T> type) {
        // Unlike findOrNull, a missing view fails the test with the root named.
        T found = findOrNull(root, type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName() + " under " + root);
        }
        return found;
    }

    private static <T extends View> T findOrNull(View root, Class<T> type) {
        // The root itself is checked before its children, and visibility is not considered.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findOrNull(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** True when a visible text view under root contains this text. */
    public static boolean showsPart(View root, String text) {
        // A substring match against the visible texts, unlike the exact match of shows.
        for (String t : texts(root)) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Reads or changes the server's state while holding its monitor. */
    public static <T> T server(Supplier<T> work) {
        Store store = TestServer.get().store();
        // Everything the supplier reads or writes happens while holding the Store's monitor, which
        // is released even when the supplier throws.
        synchronized (store) {
            return work.get();
        }
    }

    /** The first user of the server with this nick. */
    public static Store.User user(String nick) {
        return server(() -> {
            for (Store.User u : TestServer.get().store().users.values()) {
                if (nick.equals(u.nick)) {
                    return u;
                }
            }
            // Thrown inside the supplier; the monitor is still released as the error propagates.
            throw new AssertionError("no server user " + nick);
        });
    }

    /** The texts of the visible text views under the given view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // INVISIBLE and GONE views are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Null and empty texts are left out.
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /**
     * Scrolls the list until a row shows this text and returns that row's view; fails when no row
     * of the list shows it.
     */
    public static View row(android.support.v7.widget.RecyclerView list, String text) {
        // Each position is scrolled into view and every attached child is searched, so the
        // returned row may be a neighbour of position i that is also laid out.
        int count = list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            scrollTo(list, i);
            for (int c = 0; c < list.getChildCount(); c++) {
                // An exact-text match among visible views, using find(View, String).
                if (find(list.getChildAt(c), text) != null) {
                    return list.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no row of " + count + " shows " + text);
    }

    /** Scrolls the list to the position and lays it out, as the next frame would. */
    private static void scrollTo(android.support.v7.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Measuring at the current size with EXACTLY, then laying out at the current bounds, makes
        // the list attach views for the new position without waiting for a frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /** The texts of every row of the list, row by row, scrolling through it. */
    public static List<List<String>> rows(android.support.v7.widget.RecyclerView list) {
        List<List<String>> out = new ArrayList<>();
        int count = list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            scrollTo(list, i);
            // Null when the position still has no view holder after layout, so the result keeps
            // one entry per adapter position.
            android.support.v7.widget.RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            out.add(h == null ? null : texts(h.itemView));
        }
        return out;
    }

    /** True when a visible text view under root shows exactly this text. */
    public static boolean shows(View root, String text) {
        // Matches the whole text exactly, unlike showsPart.
        return texts(root).contains(text);
    }

    /** The visible view under root whose text is exactly this one. */
    public static View withText(View root, String text) {
        // This calls the text-based find(View, String), not the class-based find.
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("no view shows " + text + " in " + texts(root));
        }
        return found;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // String.valueOf turns a null text into the string null before the comparison.
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
