/*
 * Drives mail sign-up, mail login and the password reset from the mine page under Robolectric.
 * mailLogin is the shared entry path: login button, account screen, mail option. Sign-up and login
 * are confirmed by the nick on the mine page, the finished screens, accountType 2 and the server
 * Store. The reset test requests the mail and takes its link from the Store outbox via resetLink.
 * It opens the link over HTTP with the MD5 of the new password in place of NEW_PASSWORD, then logs
 * in with that password on the same login screen.
 */
package com.alredor.lispon.account.ui;

import com.alredor.library.utils.Md5Utils;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.account.Flow;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.ui.MainUI;
import com.voice.live.lispon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import stubserver.Store;

import static com.alredor.lispon.account.Flow.click;
import static com.alredor.lispon.account.Flow.text;
import static com.alredor.lispon.account.Flow.type;
import static com.alredor.lispon.account.Flow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Mail accounts from the mine page: sign up, log in, and the reset mail, against the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class MailAccountTest {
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
     * Needs a logged-out mine page, since only then is the login button there to click.
     */
    private MailLoginActivity mailLogin(MainUI main) {
        click(main, R.id.login_bn);
        AccountManagerActivity login = flow.next(main);
        click(login, R.id.mail_login);
        return flow.next(login);
    }

    @Test
    public void signUpByMailFromTheMinePage() {
        MainUI main = flow.mine();
        MailLoginActivity mailLogin = mailLogin(main);
        assertEquals("Log in with email", text(mailLogin, R.id.head_title));
        click(mailLogin, R.id.head_right_text);
        MailRegActivity reg = flow.next(mailLogin);
        String name = Flow.uniqueName("mail");
        String mail = name + "@mail.example";
        type(reg, R.id.name, name);
        type(reg, R.id.mail_num, mail);
        type(reg, R.id.password, "secret3");
        click(reg, R.id.reg_done);
        waitFor("the new account on the mine page", () -> name.equals(text(main, R.id.tv_nick)));
        // Gives 200 ms more so the pending finishes of both sign-up and login screens have run
        // before they are checked.
        Flow.later(200);

        assertTrue(reg.isFinishing());
        assertTrue(mailLogin.isFinishing());
        // Mail accounts carry accountType 2; the phone tests expect 1.
        assertEquals(2, AccountManager.getUser().accountType);
        Store.User user = TestServer.get().store().user(AccountManager.getUser().getUid());
        assertEquals(mail, user.email);
        assertEquals(name, user.nick);
    }

    @Test
    public void logInByMail() {
        String name = Flow.uniqueName("mailLogin");
        String mail = name + "@mail.example";
        Flow.registerMail(mail, name, "secret4");
        // registerMail leaves the account logged in; clearing it makes the mine page offer the
        // login button again.
        AccountManager.clearUser();

        MainUI main = flow.mine();
        MailLoginActivity mailLogin = mailLogin(main);
        type(mailLogin, R.id.mail_num, mail);
        type(mailLogin, R.id.password, "secret4");
        click(mailLogin, R.id.login);
        waitFor("the account on the mine page", () -> name.equals(text(main, R.id.tv_nick)));

        assertTrue(mailLogin.isFinishing());
        assertEquals(2, AccountManager.getUser().accountType);
        assertNotNull(TestServer.get().store().session(AccountManager.getUserId()));
    }

    @Test
    public void resetMailLeadsToTheNewPassword() throws Exception {
        String name = Flow.uniqueName("mailReset");
        String mail = name + "@mail.example";
        Flow.registerMail(mail, name, "oldpass");
        AccountManager.clearUser();

        MainUI main = flow.mine();
        MailLoginActivity mailLogin = mailLogin(main);
        click(mailLogin, R.id.find_pwd);
        MailFindPwdActivity find = flow.next(mailLogin);
        type(find, R.id.mail_addr, mail);
        click(find, R.id.find_done);
        // The reset screen finishes once the request is answered, so the mail is in the outbox by
        // the time resetLink reads it.
        waitFor("the reset mail", find::isFinishing);
        assertEquals("パスワード再設定の手順を送りました。", Flow.latestToast());

        // resetLink returns the newest mail to this address, so a reset from an earlier run cannot
        // be picked.
        String link = resetLink(mail);
        // NEW_PASSWORD in the link is replaced by the MD5 of the new password. The later login
        // with "newpass" succeeds only if the server applied it.
        HttpURLConnection c = (HttpURLConnection) new URL(link.replace("NEW_PASSWORD", Md5Utils.md5("newpass"))).openConnection();
        // getInputStream is what sends the request; try-with-resources closes the stream once the
        // status has been read.
        try (InputStream in = c.getInputStream()) {
            assertEquals(200, c.getResponseCode());
        }

        // Only the reset screen finished, so the same mail login screen is still open and is
        // reused here.
        type(mailLogin, R.id.mail_num, mail);
        type(mailLogin, R.id.password, "newpass");
        click(mailLogin, R.id.login);
        waitFor("the account on the mine page", () -> name.equals(text(main, R.id.tv_nick)));
    }

    private static String resetLink(String mail) {
        List<String> outbox = TestServer.get().store().outbox;
        synchronized (TestServer.get().store()) {
            for (int i = outbox.size() - 1; i >= 0; i--) {
                String m = outbox.get(i);
                if (m.startsWith(mail + ": ")) {
                    return m.substring(m.indexOf("http"));
                }
            }
        }
        // No matching entry means the reset request never produced a mail for this address.
        throw new AssertionError("no mail to " + mail);
    }
}
