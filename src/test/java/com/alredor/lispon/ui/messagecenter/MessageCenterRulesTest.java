/*
 * Checks that, with no logged-in user, tapping the message entry on the mine page starts
 * AccountManagerActivity instead of the message center.
 */
package com.alredor.lispon.ui.messagecenter;

import android.content.Intent;

import com.alredor.lispon.TestServer;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.ui.AccountManagerActivity;
import com.alredor.lispon.ui.MainUI;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message center's entry needs a logged-in user: without one it opens the login instead.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterRulesTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void loggedOutTheEntryAsksToLogIn() {
        // Clears any user that earlier tests left logged in.
        AccountManager.clearUser();
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        main.findViewById(R.id.mine_ib).performClick();
        // Drains every activity the main screen and mine tab have already started. This way the
        // next started activity read after the tap is the one the message entry launched.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen opened on its own
        }
        main.findViewById(R.id.message).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AccountManagerActivity.class.getName(), next.getComponent().getClassName());
    }
}
