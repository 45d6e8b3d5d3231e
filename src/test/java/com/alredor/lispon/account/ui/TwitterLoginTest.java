/*
 * Logs in with Twitter from the mine page's login button and follows the result to three places.
 * The server's account for the uid the app got must record the Twitter type and the active Twitter
 * session's user id. The mine page must show that account's nick, and the shared user centre data
 * must take its id. The local user is cleared before and after, so the log-in always starts from
 * logged out.
 */
package com.alredor.lispon.account.ui;

import com.alredor.lispon.TestServer;
import com.alredor.lispon.account.Flow;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.datasource.model.AppGlobalData;
import com.alredor.lispon.ui.MainUI;
import com.twitter.sdk.android.core.TwitterCore;
import com.voice.live.lispon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static com.alredor.lispon.account.Flow.click;
import static com.alredor.lispon.account.Flow.text;
import static com.alredor.lispon.account.Flow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Twitter log-in from the mine page: the Twitter sign-in (the kit's local stand-in), then the
 * app's own call to the stand-in server through ThirdPartyLoginManager.
 */
@RunWith(RobolectricTestRunner.class)
public class TwitterLoginTest {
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

    @Test
    public void logInWithTwitterFromTheMinePage() {
        MainUI main = flow.mine();
        click(main, R.id.login_bn);
        AccountManagerActivity login = flow.next(main);
        click(login, R.id.twitter_login);
        // The screen finishing does not mean the mine page is updated yet, so the second wait
        // polls until the user exists and the nick view shows its name.
        waitFor("the login screen to close", login::isFinishing);
        waitFor("the account on the mine page", () -> AccountManager.getUser() != null
                && AccountManager.getUser().getUserName().equals(text(main, R.id.tv_nick)));

        long twitterId = TwitterCore.getInstance().getSessionManager().getActiveSession().getUserId();
        // The server's record is looked up by the uid the app holds, so the third-party fields
        // checked next come from the server side.
        Store.User user = TestServer.get().store().user(AccountManager.getUser().getUid());
        assertEquals("twitter", user.thirdType);
        assertEquals(twitterId, user.thirdId);
        assertEquals(user.nick, text(main, R.id.tv_nick));
        assertEquals(3, AccountManager.getUser().accountType);
        // the LoginEvent reached LisponApp, which synced the shared user centre
        waitFor("the shared user centre", () -> AppGlobalData.getsInstance().getUserCenterLiveData().getValue() != null
                && AppGlobalData.getsInstance().getUserCenterLiveData().getValue().id == user.id);
        assertTrue(AccountManager.isLoggedIn());
    }
}
