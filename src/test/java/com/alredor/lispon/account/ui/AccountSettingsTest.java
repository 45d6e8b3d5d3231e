/*
 * Each test registers a fresh phone account, opens the mine page and waits until it shows the
 * nick, then works one settings screen. Logout and deletion go through ProductSettingActivity and
 * a confirm dialog. Each result is checked in three places: AccountManager, the server Store
 * (session and user gone), and the mine page's user-center LiveData and logged-in view. The
 * Twitter test first writes a handle into the server user and waits for it to reach
 * AccountManager. It then clears the handle through PersonSettingsActivity's unbind dialog.
 */
package com.alredor.lispon.account.ui;

import android.app.Dialog;
import android.view.View;

import com.alredor.lispon.TestServer;
import com.alredor.lispon.account.Flow;
import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.datasource.model.AppGlobalData;
import com.alredor.lispon.datasource.model.UserCenter;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.settings.Content;
import com.alredor.lispon.ui.settings.PersonSettingsActivity;
import com.alredor.lispon.ui.settings.product.ProductSettingActivity;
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
import static com.alredor.lispon.account.Flow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * What a logged-in user does with the account, from the mine page: log out and delete it (the
 * settings screen), unbind Twitter (the profile settings); the events reach LisponApp and the mine
 * page.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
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
     * Presses confirm on the most recent dialog, so it must follow the click that opened it. If no
     * dialog was shown, an older one or null comes back.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
    }

    @Test
    public void logOutFromTheSettings() {
        Account account = Flow.registerPhone(Flow.uniquePhone(), Flow.uniqueName("out"), "secret5");
        MainUI main = flow.mine();
        // The mine page loads the user asynchronously, so settings is only opened once the nick is
        // shown.
        waitFor("the account on the mine page", () -> account.getUserName().equals(text(main, R.id.tv_nick)));

        click(main, R.id.settings);
        ProductSettingActivity settings = flow.next(main);
        // The log-out button must be visible for a logged-in user before it is pressed.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.log_out).getVisibility());
        click(settings, R.id.log_out);
        confirm();
        // Waiting for the settings screen to finish gives the logout time to complete before the
        // state below is read.
        waitFor("the settings to close", settings::isFinishing);

        assertFalse(AccountManager.isLoggedIn());
        // The server session keyed by the account's bduss must be gone, not only the local user.
        assertNull(TestServer.get().store().session(account.getBduss()));
        // LogoutEvent reached LisponApp and the mine page
        assertTrue(AppGlobalData.getsInstance().getUserCenterLiveData().getValue() == UserCenter.NOT_LOGIN_USER);
        assertEquals(View.GONE, main.findViewById(R.id.has_login_view).getVisibility());
    }

    @Test
    public void deleteTheAccountFromTheSettings() {
        Account account = Flow.registerPhone(Flow.uniquePhone(), Flow.uniqueName("del"), "secret6");
        MainUI main = flow.mine();
        waitFor("the account on the mine page", () -> account.getUserName().equals(text(main, R.id.tv_nick)));

        click(main, R.id.settings);
        ProductSettingActivity settings = flow.next(main);
        click(settings, R.id.delete_account);
        confirm();
        waitFor("the settings to close", settings::isFinishing);

        // Deletion removes the server user by uid as well as the session.
        assertNull(TestServer.get().store().user(account.getUid()));
        assertNull(TestServer.get().store().session(account.getBduss()));
        assertFalse(AccountManager.isLoggedIn());
        // DeleteAccountEvent reached LisponApp and the mine page
        assertTrue(AppGlobalData.getsInstance().getUserCenterLiveData().getValue() == UserCenter.NOT_LOGIN_USER);
        assertEquals(View.GONE, main.findViewById(R.id.has_login_view).getVisibility());
    }

    @Test
    public void unbindTwitterFromTheProfileSettings() {
        Account account = Flow.registerPhone(Flow.uniquePhone(), Flow.uniqueName("tw"), "secret7");
        Store.User user = TestServer.get().store().user(account.getUid());
        // Writes under the Store's monitor, the same lock the other Store reads in these tests
        // hold.
        synchronized (TestServer.get().store()) {
            // The bound Twitter name lives in the user's webpage field. Setting it before the mine
            // page opens lets the profile load carry it into AccountManager.
            user.webpage = "@" + account.getUserName();
        }
        MainUI main = flow.mine();
        // Polls until the profile fetched for the mine page has copied webpage into the local
        // user, so the settings screen will show it.
        waitFor("the bound Twitter name in the account", () -> user.webpage.equals(AccountManager.getUser().userCenter.webpage));

        click(main, R.id.btn_person_settings);
        PersonSettingsActivity person = flow.next(main);
        // Lays the row out so both widths below come from a real layout rather than unset sizes.
        Content.layout(person.findViewById(R.id.twitter_layout));
        assertEquals("the sign-in button covers the row", person.findViewById(R.id.twitter_layout).getWidth(),
                person.findViewById(R.id.btn_twitter).getWidth());
        assertEquals("@" + account.getUserName(), text(person, R.id.twitter_tv));
        // Tapping the bound name opens the unbind dialog, which is the latest dialog when fetched
        // next.
        click(person, R.id.twitter_tv);
        Dialog unbind = ShadowDialog.getLatestDialog();
        unbind.findViewById(R.id.unbind_tv).performClick();
        // An empty row text marks the unbind as done; the server, toast and local user are read
        // only after that.
        waitFor("the unbound Twitter name", () -> "".equals(text(person, R.id.twitter_tv)));

        assertEquals("", user.webpage);
        assertEquals("Twitter account unlinked", Flow.latestToast());
        // The local user ends with an empty webpage, the same as the server user, not null.
        assertEquals("", AccountManager.getUser().userCenter.webpage);
    }
}
