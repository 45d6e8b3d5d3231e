/*
 * Checks ChooseUserUI's two empty states: a newly registered user who follows nobody sees the
 * empty tip, and with nobody logged in the screen shows a login button whose tap starts
 * AccountManagerActivity.
 */
package com.alredor.lispon.ui.newvoice;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.ui.AccountManagerActivity;
import com.alredor.lispon.ui.home.HomeSteps;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Choosing whom to ask without anyone to choose: following nobody, and logged out. */
@RunWith(RobolectricTestRunner.class)
public class ChooseUserRulesTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void followingNobodyShowsTheEmptyTip() {
        HomeSteps.login("lonely asker");
        ChooseUserUI choose = Robolectric.buildActivity(ChooseUserUI.class).setup().get();
        View root = choose.getWindow().getDecorView();
        Screens.waitUntil("the empty tip", () -> HomeSteps.texts(root).contains("You are not following anyone yet"));
    }

    @Test
    public void loggedOutOffersTheLogin() {
        // Clearing the account leaves the screen with no user, the state that shows the login
        // button.
        AccountManager.clearUser();
        ChooseUserUI choose = Robolectric.buildActivity(ChooseUserUI.class).setup().get();
        // The button may appear after setup, so the wait checks both that it exists and that it is
        // shown.
        Screens.waitUntil("the login button", () -> choose.findViewById(R.id.login_btn) != null && choose.findViewById(R.id.login_btn).isShown());
        choose.findViewById(R.id.login_btn).performClick();
        // Robolectric records the started activity without launching it, so only its component is
        // checked.
        Intent login = Shadows.shadowOf(choose).getNextStartedActivity();
        assertEquals(AccountManagerActivity.class.getName(), login.getComponent().getClassName());
    }
}
