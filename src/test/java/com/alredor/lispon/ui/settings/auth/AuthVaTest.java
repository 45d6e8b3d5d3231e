/*
 * Walks the voice-actor application started from the mine page: register a phone account, open the
 * mine page, tap apply, leave the recruitment web page through its auth button, then fill and save
 * the form. Each test starts and ends logged out, and Flow tracks the opened screens so @After can
 * close them all. Afterwards the test checks the toast, the user record and application on the
 * server, and the status the still-open mine page shows.
 */
package com.alredor.lispon.ui.settings.auth;

import android.app.Dialog;
import android.webkit.WebView;

import com.alredor.lispon.TestServer;
import com.alredor.lispon.account.Flow;
import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.ui.MainUI;
import com.voice.live.lispon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static com.alredor.lispon.account.Flow.click;
import static com.alredor.lispon.account.Flow.text;
import static com.alredor.lispon.account.Flow.type;
import static com.alredor.lispon.account.Flow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The voice actor application from the mine page: the recruitment page (AuthWebActivity), then
 * the form (AuthVaActivity) the stand-in server receives.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthVaTest {
    /**
     * Remembers the screens it opens, so close() can shut them after each test.
     */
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
        // Closes every screen the flow opened and clears the login, so nothing carries over into
        // the next test.
        flow.closeAll();
        AccountManager.clearUser();
    }

    private static void chooseFemale(AuthVaActivity form) {
        click(form, R.id.gender_layout);
        Dialog genders = ShadowDialog.getLatestDialog();
        genders.findViewById(R.id.female).performClick();
        Flow.later(0);
    }

    @Test
    public void applyAsVoiceActorFromTheMinePage() {
        Account account = Flow.registerPhone(Flow.uniquePhone(), Flow.uniqueName("va"), "secret9");
        MainUI main = flow.mine();
        // The mine page fills in the account asynchronously, so the wait is for the nick to match
        // the registered name.
        waitFor("the account on the mine page", () -> account.getUserName().equals(text(main, R.id.tv_nick)));
        // A new account starts with the not-verified status.
        assertEquals("Not verified", text(main, R.id.auth_va_status));

        click(main, R.id.apply_anchor_layout);
        AuthWebActivity page = flow.next(main);
        assertEquals("http://app.example/special/recruitment.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        click(page, R.id.auth_bn);
        // Tapping the auth button closes the recruitment page as it opens the form.
        assertTrue(page.isFinishing());
        AuthVaActivity form = flow.next(page);
        // The form comes filled with the account's user name.
        assertEquals(account.getUserName(), text(form, R.id.userNick));

        chooseFemale(form);
        // The gender field shows the label for the option chosen in the dialog.
        assertEquals("女", text(form, R.id.gender));
        type(form, R.id.email_et, "va@mail.example");
        type(form, R.id.introduce, "I read stories aloud");
        type(form, R.id.product_link, "https://voices.example/story");
        click(form, R.id.save);
        // The form closes only after the server has answered, so the checks below follow that
        // answer.
        waitFor("the form to close", form::isFinishing);

        assertEquals("Verification submitted", Flow.latestToast());
        // The user record is read from the server store by the account's uid.
        Store.User user = TestServer.get().store().user(account.getUid());
        assertEquals(0, user.sex);
        assertEquals("I read stories aloud", user.introduction);
        // The application is stored as JSON text, and both the mail and the link typed in the form
        // appear in it.
        assertTrue(user.authApplication.json.contains("va@mail.example"));
        assertTrue(user.authApplication.json.contains("https://voices.example/story"));
        // AuthVaEvent reached the mine page
        assertEquals("Under review", text(main, R.id.auth_va_status));
    }
}
