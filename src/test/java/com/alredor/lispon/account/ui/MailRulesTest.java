/*
 * Starts the mail login, sign-up and reset screens directly by intent, without the mine page.
 * buttonsWaitForTheirFields types one field at a time and reads each button's enabled state.
 * anAddressWithoutAtIsNotSent checks that a bad address stops at a toast and creates no server
 * user. serverRefusalsShowTheirMessage registers a mail account, then triggers the
 * duplicate-address, wrong-password and unknown-address answers, each read as a dialog through
 * Flow.awaitDialog. serverUserByName searches the Store under its lock.
 */
package com.alredor.lispon.account.ui;

import android.content.Intent;
import android.view.View;

import com.alredor.lispon.TestServer;
import com.alredor.lispon.account.Flow;
import com.alredor.lispon.account.manager.AccountManager;
import com.voice.live.lispon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

import static com.alredor.lispon.account.Flow.click;
import static com.alredor.lispon.account.Flow.text;
import static com.alredor.lispon.account.Flow.type;
import static com.alredor.lispon.account.Flow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the mail screens rest on: buttons wait for their fields, an address needs an '@',
 * and what the screens show when the server refuses (after which the user can try again).
 */
@RunWith(RobolectricTestRunner.class)
public class MailRulesTest {
    private final Flow flow = new Flow();

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void loggedOut() {
        AccountManager.clearUser();
    }

    @After
    public void close() {
        flow.closeAll();
        AccountManager.clearUser();
    }

    /**
     * An explicit intent built on the application context, so any screen can be started on its
     * own.
     */
    private static Intent screen(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /**
     * Linear search over all server users by nick, holding the Store's lock while iterating;
     * returns the first match, or null if none matches.
     */
    private static Store.User serverUserByName(String name) {
        Store store = TestServer.get().store();
        synchronized (store) {
            for (Store.User u : store.users.values()) {
                if (name.equals(u.nick)) {
                    return u;
                }
            }
        }
        return null;
    }

    @Test
    public void buttonsWaitForTheirFields() {
        MailLoginActivity login = flow.start(screen(MailLoginActivity.class));
        View logIn = login.findViewById(R.id.login);
        assertFalse(logIn.isEnabled());
        type(login, R.id.mail_num, "a@b.c");
        type(login, R.id.password, "secre");
        assertFalse(logIn.isEnabled());
        // "secre" (five characters) leaves login off and "secret" (six) turns it on, so six is the
        // shortest accepted password.
        type(login, R.id.password, "secret");
        assertTrue(logIn.isEnabled());

        MailRegActivity reg = flow.start(screen(MailRegActivity.class));
        View signUp = reg.findViewById(R.id.reg_done);
        type(reg, R.id.mail_num, "a@b.c");
        type(reg, R.id.password, "secret");
        // With a valid address and password, sign-up still waits for a name.
        assertFalse(signUp.isEnabled());
        type(reg, R.id.name, "abcdefghijklmnop");
        assertTrue(signUp.isEnabled());
        // Sixteen letters typed, twelve kept: the name field holds at most twelve characters.
        assertEquals("abcdefghijkl", text(reg, R.id.name));

        MailFindPwdActivity find = flow.start(screen(MailFindPwdActivity.class));
        View send = find.findViewById(R.id.find_done);
        type(find, R.id.mail_addr, "a@b.c");
        assertFalse(send.isEnabled());
        type(find, R.id.mail_addr, "ab@c.de");
        assertTrue(send.isEnabled());
    }

    @Test
    public void anAddressWithoutAtIsNotSent() {
        String name = Flow.uniqueName("noat");
        MailRegActivity reg = flow.start(screen(MailRegActivity.class));
        type(reg, R.id.name, name);
        type(reg, R.id.mail_num, name + ".mail.example");
        type(reg, R.id.password, "secret1");
        click(reg, R.id.reg_done);
        // Gives 100 ms for any request to go out, so an absent server user below means none was
        // sent.
        Flow.later(100);

        assertEquals("Invalid email address", Flow.latestToast());
        assertNull(serverUserByName(name));
        // The sign-up screen stays open so the address can be corrected.
        assertFalse(reg.isFinishing());
    }

    @Test
    public void serverRefusalsShowTheirMessage() {
        String name = Flow.uniqueName("taken");
        String mail = name + "@mail.example";
        Flow.registerMail(mail, name, "secret1");
        AccountManager.clearUser();

        MailRegActivity reg = flow.start(screen(MailRegActivity.class));
        // A new name with a taken address, so the refusal can only come from the address.
        type(reg, R.id.name, "again");
        type(reg, R.id.mail_num, mail);
        type(reg, R.id.password, "secret2");
        click(reg, R.id.reg_done);
        assertEquals("This email is already registered", Flow.awaitDialog());

        MailLoginActivity login = flow.start(screen(MailLoginActivity.class));
        type(login, R.id.mail_num, mail);
        type(login, R.id.password, "wrong1");
        click(login, R.id.login);
        assertEquals("Wrong email or password", Flow.awaitDialog());
        assertFalse(AccountManager.isLoggedIn());
        // the refused login is over: the next try goes to the server
        type(login, R.id.password, "secret1");
        click(login, R.id.login);
        waitFor("the login", login::isFinishing);
        assertTrue(AccountManager.isLoggedIn());
        // Logged out again so the reset request below runs without a session.
        AccountManager.clearUser();

        MailFindPwdActivity find = flow.start(screen(MailFindPwdActivity.class));
        // An unknown address is refused with the same message as a wrong password.
        type(find, R.id.mail_addr, Flow.uniqueName("nobody") + "@mail.example");
        click(find, R.id.find_done);
        assertEquals("Wrong email or password", Flow.awaitDialog());
        // The reset screen stays open after the refusal, unlike a successful send, which finishes
        // it.
        assertFalse(find.isFinishing());
    }
}
