/*
 * Helpers for the account tests. An instance records every activity controller it builds, so that
 * closeAll can tear them down newest first. Static methods tap views, read texts, toasts and the
 * latest confirm dialog, and wait on the main looper. Phone numbers and names come from one shared
 * counter, so tests do not collide on the server, and the server's store is searched under its
 * lock. registerPhone and registerMail run AccountManager's sign-up calls in order, waiting for
 * each callback and then for the user centre to load.
 */
package com.alredor.lispon.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alredor.lispon.Screens;
import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.ui.MainUI;
import com.voice.live.lispon.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The account tests' way through the app: opens screens as Android would (like Screens.next) and
 * keeps them, so that each test can close what it opened; the screens register on the app-wide
 * EventBus and would otherwise hear the next test's account events.
 */
public final class Flow {
    /**
     * Seeded from the clock, so separate runs start from different values; every unique phone and
     * name draws the next value.
     */
    private static final AtomicInteger counter = new AtomicInteger((int) (System.currentTimeMillis() % 100000));
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** A phone number (11 digits, leading 0 as users type it) no other test uses. */
    public static String uniquePhone() {
        // The counter times 7919, modulo 10^8, is padded to eight digits after 090; counter 12
        // gives 95028 and so the number 09000095028.
        return String.format("090%08d", counter.incrementAndGet() * 7919L % 100000000L);
    }

    public static String uniqueName(String prefix) {
        // For example, prefix user with counter 42 gives user42.
        return prefix + counter.incrementAndGet();
    }

    /** The key the stand-in server files a phone number under (country token, number without 0). */
    public static String serverPhoneKey(String phone) {
        String country = AccountManager.getCountry().token;
        // Non-digits are stripped and then one leading 0 is removed, so 090-1234 becomes 901234,
        // joined to the country token by a hyphen.
        return country + "-" + phone.replaceAll("[^0-9]", "").replaceFirst("^0", "");
    }

    /**
     * Starts the class with an explicit intent from the Application context.
     */
    public <T extends Activity> T start(Class<T> type) {
        return start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start and resume before it is recorded for
            // closeAll.
            ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
            opened.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The app's start as a returning user sees it: the main screen, on its mine page. */
    public MainUI mine() {
        // Built with a default intent and recorded like the others, so closeAll ends it.
        ActivityController<MainUI> c = Robolectric.buildActivity(MainUI.class).setup();
        opened.add(c);
        MainUI main = c.get();
        main.findViewById(R.id.mine_ib).performClick();
        // The mine page's login button exists only once that page is laid out.
        Screens.waitUntil("the mine page", () -> main.findViewById(R.id.login_bn) != null);
        return main;
    }

    /** Starts, as Android does, the activity the screen asked for last. */
    public <T extends Activity> T next(Activity from) {
        // Like Screens.next, but the activity is started through start, so it is recorded for
        // closeAll.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        return start(intent);
    }

    /** The activity the screen asked for last, without starting it. */
    public static String nextName(Activity from) {
        // peek leaves the intent queued, so a later next still finds it.
        Intent intent = Shadows.shadowOf(from).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) {
            // The failure names the missing view by its resource entry name.
            throw new AssertionError(a.getClass().getSimpleName() + " has no view " + a.getResources().getResourceEntryName(id));
        }
        // the main thread runs what is due between two taps (Butter Knife re-enables its clicks so)
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        v.performClick();
    }

    /**
     * Sets the text directly, with no key events.
     */
    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the app's main looper until the condition holds (the app waits on the server). */
    public static void waitFor(String what, java.util.function.BooleanSupplier condition) {
        Screens.waitUntil(what, condition);
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The message of the app's ConfirmDialog shown last, or null. */
    public static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so an earlier closed dialog cannot satisfy
        // awaitDialog.
        if (d == null || !d.isShowing()) {
            return null;
        }
        // The message is read from the dialog's title view; a dialog without that view gives null.
        TextView t = (TextView) d.findViewById(R.id.dialog_title);
        return t == null ? null : t.getText().toString();
    }

    /** Waits for the app's ConfirmDialog, returns its message and closes it with its confirm button. */
    public static String awaitDialog() {
        waitFor("a message dialog", () -> dialogMessage() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        String message = dialogMessage();
        // The message is read before the confirm click, and the click lets the app go on as the
        // user would.
        d.findViewById(R.id.confirm).performClick();
        return message;
    }

    /** The server's user with this phone number, or null. */
    public static stubserver.Store.User serverUserByPhone(String phone) {
        stubserver.Store store = com.alredor.lispon.TestServer.get().store();
        synchronized (store) {
            for (stubserver.Store.User u : store.users.values()) {
                // Deleted users are passed over, and the phone is compared by its server key, so
                // different spellings of one number match.
                if (!u.deleted && serverPhoneKey(phone).equals(u.mobile)) {
                    return u;
                }
            }
        }
        return null;
    }

    /**
     * Registers a phone account through AccountManager's calls, as the sign-up screens make them;
     * the app is then logged in to it.
     */
    public static Account registerPhone(String phone, String name, String password) {
        // One holder serves both the code request and the code check; it is cleared between them
        // so the second wait does not pass on the first answer.
        AtomicReference<LspResponse<Object>> step = new AtomicReference<>();
        AccountManager.getInstance().requestRegCode(phone, r -> step.set(r));
        waitFor("the code request", () -> step.get() != null);
        // The code is read from the server's store under the phone's server key.
        String code = com.alredor.lispon.TestServer.get().store().lastCode(serverPhoneKey(phone));
        step.set(null);
        AccountManager.getInstance().verifyRegCode(phone, code, r -> step.set(r));
        waitFor("the code check", () -> step.get() != null);
        // The check's data, turned into a string, is passed to register as reauth.
        String reauth = String.valueOf(step.get().data);
        AtomicReference<LspResponse<Account>> reg = new AtomicReference<>();
        // The password is sent as its MD5 hash.
        AccountManager.getInstance().register(phone, name, com.alredor.library.utils.Md5Utils.md5(password), reauth,
                "mobile", (LegacyCallback<LspResponse<Account>>) r -> reg.set(r));
        waitFor("the sign-up", () -> reg.get() != null);
        // A refused sign-up fails with the server's error number and message.
        if (!reg.get().isSuccess()) {
            throw new AssertionError("sign-up refused: " + reg.get().errno + " " + reg.get().errmsg);
        }
        // the sign-up then loads the user centre and saves the account again
        waitFor("the user centre", () -> AccountManager.getUser() != null && AccountManager.getUser().userCenter != null);
        return reg.get().data;
    }

    /** Registers a mail account through AccountManager's call, as MailRegActivity makes it. */
    public static Account registerMail(String mail, String name, String password) {
        AtomicReference<LspResponse<Account>> reg = new AtomicReference<>();
        AccountManager.getInstance().registerWithMail(mail, name, com.alredor.library.utils.Md5Utils.md5(password),
                r -> reg.set(r));
        waitFor("the sign-up", () -> reg.get() != null);
        if (!reg.get().isSuccess()) {
            throw new AssertionError("sign-up refused: " + reg.get().errno + " " + reg.get().errmsg);
        }
        // As for the phone, the account is returned only once the saved user has its user centre.
        waitFor("the user centre", () -> AccountManager.getUser() != null && AccountManager.getUser().userCenter != null);
        return reg.get().data;
    }

    /** Lets the app's clock run on by the given time (delayed posts, count-downs). */
    public static void later(long millis) {
        // Advances the main looper's clock, running every post that falls due within that time.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Takes the device off line (Robolectric starts each test on line). */
    public static void offline() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app's connectivity checks see the device as offline.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Closes every screen this flow opened, newest first. */
    public void closeAll() {
        // Newest first, so a screen is closed before the one that opened it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = opened.get(i);
            try {
                if (!c.get().isDestroyed()) {
                    // Live screens go through pause, stop and destroy; one already past those
                    // states throws, and is then only destroyed.
                    c.pause().stop().destroy();
                }
            } catch (RuntimeException e) {
                // already past the state asked for
                try {
                    c.destroy();
                } catch (RuntimeException ignored) {
                    // already destroyed
                }
            }
        }
        // Cleared, so a second closeAll does nothing.
        opened.clear();
    }
}
