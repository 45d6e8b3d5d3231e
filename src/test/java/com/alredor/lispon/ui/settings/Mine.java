/*
 * Static helpers shared by the mine-page tests, driving the app and the test server together.
 * login registers a fresh mail account through AccountManager and polls the server store until the
 * app is logged in as that user. mine and mineOf build MainUI, switch it to the mine tab and, for
 * mineOf, wait for the server's nick to show. page scopes lookups to the SettingFragment's view,
 * open taps an entry and returns the next started screen, and server edits the store under the
 * same lock that serverUser reads it with.
 */
package com.alredor.lispon.ui.settings;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.ui.MainUI;
import com.voice.live.lispon.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import stubserver.Store;

/**
 * The mine-page tests' shared steps: a new user logged in as the app logs in (AccountManager
 * against the stand-in server), and the main screen on its mine page, from which the screens open.
 */
public final class Mine {
    /**
     * Only static helpers, so no instances.
     */
    private Mine() {
    }

    /** Registers a new mail account through AccountManager and waits until the app is logged in as it. */
    public static Store.User login(String nick) {
        // A random UUID makes every call register a new account, so tests sharing one server store
        // never hit an address that is already taken.
        String mail = "mine-" + UUID.randomUUID() + "@example.com";
        // The callback is ignored; success is read from the server store and the app's login state
        // in the waits below instead.
        AccountManager.getInstance().registerWithMail(mail, nick, "secret1", r -> { });
        // A one-element array lets the lambda below store the user it finds, since a lambda cannot
        // assign a local variable.
        Store.User[] user = new Store.User[1];
        // Each poll repeats the lookup and keeps its result, so when the wait ends user[0] holds
        // the server's record for this mail.
        Screens.waitUntil("registration", () -> (user[0] = serverUser(mail)) != null);
        // The user center must be loaded as well as the uid matching, because callers such as
        // mineOf and the tests read userCenter right after login returns.
        Screens.waitUntil("login", () -> AccountManager.isLoggedIn() && AccountManager.getUser().getUid() == user[0].id
                && AccountManager.getUser().userCenter != null);
        return user[0];
    }

    /**
     * Scans every stored user for an exact mail match and returns null when there is none, which
     * makes the registration wait keep polling.
     */
    private static Store.User serverUser(String mail) {
        Store store = TestServer.get().store();
        // The store's monitor is held during the scan, the same lock server() takes for changes,
        // so the scan never meets a half-made change.
        synchronized (store) {
            for (Store.User u : store.users.values()) {
                if (mail.equals(u.email)) {
                    return u;
                }
            }
        }
        return null;
    }

    /** The main screen on its mine page. */
    public static MainUI mine() {
        // setup() takes the activity through create, start and resume before the tab button is
        // tapped.
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        main.findViewById(R.id.mine_ib).performClick();
        Screens.waitUntil("idle", () -> true);
        return main;
    }

    /** The main screen on its mine page, once it shows the user's profile as the server holds it. */
    public static MainUI mineOf(Store.User u) {
        MainUI main = mine();
        // u.nick is read on every poll, so a nick changed on the server before this call is the
        // one that must appear.
        Screens.waitUntil("user center", () -> nickOnPage(main).equals(u.nick));
        return main;
    }

    /**
     * Reads the nick from the mine page's own view, because another tab may hold a view with the
     * same id.
     */
    static String nickOnPage(MainUI main) {
        return ((TextView) page(main).findViewById(R.id.tv_nick)).getText().toString();
    }

    /** Sets a text field of a screen. */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The text a view shows. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text a view of a screen shows. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the last toast. */
    public static String toast() {
        // String.valueOf turns a missing toast (null) into the text "null", so callers can compare
        // with equals without a null check.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The mine page's own view (other tabs of the main screen use the same ids). */
    public static View page(MainUI main) {
        // Returns the view of the first SettingFragment the fragment manager holds; the
        // AssertionError below fails the test if the mine tab was never shown.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no mine page");
    }

    /** Taps a view of the mine page and starts the screen it asks for. */
    public static <T extends Activity> T open(MainUI main, int viewId) {
        // The tap is made on the page's view, not the activity's, so an id shared with another tab
        // cannot be hit instead.
        page(main).findViewById(viewId).performClick();
        return Screens.next(main);
    }

    /** Taps a view of the given screen and starts the screen it asks for. */
    public static <T extends Activity> T open(Activity from, int viewId) {
        // Same as the MainUI overload, but looks the view up in the whole screen.
        from.findViewById(viewId).performClick();
        return Screens.next(from);
    }

    /** Runs the given change on the server's state while holding its monitor. */
    public static void server(Runnable change) {
        // Taking the store's monitor makes the change happen as one step with respect to
        // serverUser, which locks the same object.
        Store store = TestServer.get().store();
        synchronized (store) {
            change.run();
        }
    }
}
