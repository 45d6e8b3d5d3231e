/*
 * Shared steps for the message tests. login registers a fresh mail user through AccountManager and
 * returns the server's record of that user, and loginAs logs back in as that user. voiceOf and
 * send write an answer or a notification straight into the shared server store, and read reports a
 * message's read flag. Every read or write of the store happens inside synchronized on the store
 * object. A user from login is needed before voiceOf or send.
 */
package com.alredor.lispon.ui.messagecenter;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.account.manager.AccountManager;

import java.util.UUID;

import stubserver.Store;

/**
 * The message tests' shared steps: a new user logged in as the app logs in (AccountManager against
 * the stand-in server), and messages the server holds for a user.
 */
public final class Inbox {
    private Inbox() {
    }

    public static Store store() {
        return TestServer.get().store();
    }

    /** Registers a new mail account through AccountManager; returns when the app is logged in. */
    public static Store.User login() {
        // The random UUID makes each mail unique, so the store scan below matches one user only.
        // substring(6, 14) skips the six-character "inbox-" prefix and keeps the UUID's first
        // eight characters for the name.
        String mail = "inbox-" + UUID.randomUUID() + "@example.com";
        // Clearing the earlier user keeps the wait below from passing on a login that is still
        // active.
        AccountManager.clearUser();
        // The result callback is ignored; success is judged only by the wait that follows.
        AccountManager.getInstance().registerWithMail(mail, "inbox " + mail.substring(6, 14), "secret1", r -> { });
        // Waits for both the login flag and a loaded userCenter, so later steps see a complete
        // user.
        Screens.waitUntil("registration", () -> AccountManager.isLoggedIn() && AccountManager.getUser().userCenter != null);
        Store store = store();
        synchronized (store) {
            // The server assigns the id, so the mail is the only key the test can match on.
            for (Store.User u : store.users.values()) {
                if (mail.equals(u.email)) {
                    return u;
                }
            }
        }
        throw new AssertionError("no server user for " + mail);
    }

    /** Logs in again, through AccountManager, as a user registered before. */
    public static void loginAs(Store.User u) {
        AccountManager.clearUser();
        // The password is the one login registers every user with.
        AccountManager.getInstance().loginWithMail(u.email, "secret1", r -> { });
        Screens.waitUntil("login", () -> AccountManager.isLoggedIn() && AccountManager.getUser().userCenter != null);
    }

    /** A published voice of the user, as the server holds it. */
    public static Store.Answer voiceOf(Store.User author, String content) {
        Store st = store();
        synchronized (st) {
            Store.Answer a = new Store.Answer();
            // The id is drawn from the store's counter of that name, so it never clashes with
            // answers the app creates.
            a.id = st.nextInt("vaqa");
            a.aUserId = author.id;
            a.qContent = content;
            // Question and answer times share one store clock reading.
            a.qTime = a.aTime = st.now();
            a.status = 1;
            st.answers.put(a.id, a);
            return a;
        }
    }

    /** A message the server sends the user (0 system, 2 comments, 9 topic invitations, ...). */
    public static Store.Message send(Store.User to, int category, String content) {
        Store store = store();
        synchronized (store) {
            // The sender is the first user in the store other than the recipient; if there is
            // none, the sender stays 0.
            long from = 0;
            for (Store.User u : store.users.values()) {
                if (u.id != to.id) {
                    from = u.id;
                    break;
                }
            }
            store.notifyUser(to.id, category, from, content, 0, "");
            // Takes the last message as the one just sent. This holds while notifyUser appends to
            // messages, and the lock keeps other writers out in between.
            return store.messages.get(store.messages.size() - 1);
        }
    }

    public static boolean read(Store.Message m) {
        // The flag is taken under the store lock because the server's request handling changes it.
        synchronized (store()) {
            return m.read;
        }
    }
}
