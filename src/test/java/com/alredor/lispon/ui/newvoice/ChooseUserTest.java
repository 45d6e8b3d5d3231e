/*
 * Follows the path from the main screen's add button through the sheet's my_ask entry to
 * ChooseUserUI, with the follow made directly in the server's Store, and waits until the followed
 * user's nick appears.
 */
package com.alredor.lispon.ui.newvoice;

import android.app.Dialog;
import android.view.View;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.home.HomeSteps;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Choosing whom to ask: the main screen's add sheet opens the users the logged-in user follows. */
@RunWith(RobolectricTestRunner.class)
public class ChooseUserTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void askSheetShowsTheFollowedUsers() {
        Store.User me = HomeSteps.login("asker");
        // The nanoTime suffix gives a nick no earlier run has used, so only this user can match.
        Store.User followed = HomeSteps.serverUser("voice to ask " + System.nanoTime());
        // The follow is recorded on the server before MainUI starts, so the list fetched later
        // includes it.
        HomeSteps.server(() -> TestServer.get().store().follow(me.id, followed.id));
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        main.findViewById(R.id.add_ib).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.my_ask).performClick();
        ChooseUserUI choose = Screens.next(main);
        View root = choose.getWindow().getDecorView();
        Screens.waitUntil("the followed user", () -> HomeSteps.shows(root, followed.nick));
    }
}
