/*
 * Drives the mine page under Robolectric against the shared TestServer. A phone account is
 * registered through Flow and then logged out, so the first tap on the song-list entry must launch
 * AccountManagerActivity. The test then logs in through the phone screens and waits until the mine
 * page shows the account's nick. A second tap must start MySongListActivity carrying the account's
 * uid. Each test starts and ends with no user, and the Flow field's closeAll releases the screens
 * it opened.
 */
package com.alredor.lispon.account.manager;

import android.content.Intent;

import com.alredor.lispon.TestServer;
import com.alredor.lispon.account.Flow;
import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.account.ui.AccountManagerActivity;
import com.alredor.lispon.account.ui.PhoneLoginActivity;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.songsheet.MySongListActivity;
import com.voice.live.lispon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.alredor.lispon.account.Flow.click;
import static com.alredor.lispon.account.Flow.text;
import static com.alredor.lispon.account.Flow.type;
import static com.alredor.lispon.account.Flow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * LoginChecker on the mine page: a screen that needs an account (the user's song lists) first
 * sends a logged-out user to log in, and opens once the user is logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginCheckerTest {
    /**
     * Every screen this test opens goes through this one Flow, and close calls its closeAll.
     */
    private final Flow flow = new Flow();

    @BeforeClass
    public static void server() {
        // Called once per class so the shared server exists before the first test; the result is
        // discarded and fetched again where it is needed.
        TestServer.get();
    }

    @Before
    public void loggedOut() {
        // Clears any user left over from another test class, so the mine page starts logged out.
        AccountManager.clearUser();
    }

    @After
    public void close() {
        flow.closeAll();
        // Runs after closeAll, and @After runs even when the test failed, so the next test still
        // starts logged out.
        AccountManager.clearUser();
    }

    @Test
    public void aLoggedOutUserLogsInBeforeTheSongLists() {
        String phone = Flow.uniquePhone();
        Account account = Flow.registerPhone(phone, Flow.uniqueName("check"), "secret8");
        // registerPhone leaves the new account logged in, so it is cleared to make the first tap
        // meet a logged-out user.
        AccountManager.clearUser();
        MainUI main = flow.mine();

        click(main, R.id.song_list);
        // peekNextStartedActivity leaves the intent queued, so flow.next can still take it and
        // open the login screen.
        Intent asked = shadowOf(main).peekNextStartedActivity();
        assertEquals(AccountManagerActivity.class.getName(), asked.getComponent().getClassName());
        AccountManagerActivity login = flow.next(main);
        click(login, R.id.phone_login);
        PhoneLoginActivity phoneLogin = flow.next(login);
        type(phoneLogin, R.id.phone_num, phone);
        type(phoneLogin, R.id.password, "secret8");
        click(phoneLogin, R.id.login);
        // Login completes asynchronously; the account's nick appearing on the mine page is the
        // signal that the user reached the page.
        waitFor("the account on the mine page", () -> account.getUserName().equals(text(main, R.id.tv_nick)));

        click(main, R.id.song_list);
        // getNextStartedActivity consumes the intent; the song-list screen is checked from its
        // intent only and is never opened.
        Intent songLists = shadowOf(main).getNextStartedActivity();
        assertEquals(MySongListActivity.class.getName(), songLists.getComponent().getClassName());
        // The uid travels as a string extra, so it is compared through String.valueOf.
        assertEquals(String.valueOf(account.getUid()), songLists.getStringExtra("intent_extra_userid"));
    }
}
