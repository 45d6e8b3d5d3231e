/*
 * Tests for the mine page of MainUI: what it shows a logged-in user, which screen each entry
 * opens, which views a visitor or a user can actually tap, and a failed answer switch. Mine
 * helpers log in, change server data, open the page and its entries. The seen and top helpers
 * decide visibility by hit-testing the window point at a view's centre rather than trusting
 * isShown alone, so a view covered by a later sibling counts as not seen.
 */
package com.alredor.lispon.ui.settings;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.messagecenter.MessageCenterActivity;
import com.alredor.lispon.ui.rank.FollowerActivity;
import com.alredor.lispon.ui.settings.msg.NotifySettingsActivity;
import com.alredor.lispon.ui.settings.person.AnswerPriceSettingActivity;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.ui.settings.product.ProductSettingActivity;
import com.alredor.lispon.ui.settings.qamanager.QAActivity;
import com.alredor.lispon.ui.settings.recorder.RecordActivity;
import com.alredor.lispon.ui.songsheet.MySongListActivity;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MinePageTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void minePageShowsTheUserAndOpensItsEntries() {
        Store.User u = Mine.login("mine page");
        // Server-side fields are changed through Mine.server, so the page must fetch them.
        Mine.server(() -> {
            u.signature = "sig of mine";
            u.category = 1;
        });
        MainUI main = Mine.mine();
        TextView nick = Mine.page(main).findViewById(R.id.tv_nick);
        // The signature comes from the user center, which loads after the page, so the test waits
        // for it before checking the nick.
        Screens.waitUntil("user center", () -> "sig of mine".equals(((TextView) Mine.page(main).findViewById(R.id.signature)).getText().toString()));
        assertEquals("mine page", nick.getText().toString());

        // Each pair is a view id and the activity a tap on it opens; follow and fans both open
        // FollowerActivity.
        Object[][] entries = {
                {R.id.btn_person_settings, PersonSettingsActivity.class},
                {R.id.iv_header, PersonPageActivity.class},
                {R.id.answer_list, QAActivity.class},
                {R.id.notice, NotifySettingsActivity.class},
                {R.id.settings, ProductSettingActivity.class},
                {R.id.bubble_layout, RecordActivity.class},
                {R.id.answer_price_layout, AnswerPriceSettingActivity.class},
                {R.id.song_list, MySongListActivity.class},
                {R.id.message, MessageCenterActivity.class},
                {R.id.follow, FollowerActivity.class},
                {R.id.fans, FollowerActivity.class}};
        for (Object[] entry : entries) {
            Activity screen = Mine.open(main, (Integer) entry[0]);
            // The message is the resource entry name, so a failure names the entry that opened the
            // wrong screen.
            assertEquals(main.getResources().getResourceEntryName((Integer) entry[0]), entry[1], screen.getClass());
        }
    }

    @Test
    public void minePageShowsOnlyTheViewsOfTheLoginState() {
        // Clearing the user first makes the page start in the visitor state.
        AccountManager.clearUser();
        MainUI main = Mine.mine();
        assertOnlyViewsOf(main, false);

        Store.User u = Mine.login("in and out");
        // Waits for both the nick and the logged-in part, which arrive after the login.
        Screens.waitUntil("the user's part", () -> u.nick.equals(Mine.nickOnPage(main))
                && Mine.page(main).findViewById(R.id.has_login_view).isShown());
        assertOnlyViewsOf(main, true);

        ProductSettingActivity settings = Mine.open(main, R.id.settings);
        settings.findViewById(R.id.log_out).performClick();
        // Logging out asks first; the newest dialog's confirm button goes ahead.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Both the account state and the settings screen closing are awaited before the page is
        // checked again.
        Screens.waitUntil("logged out", () -> !AccountManager.isLoggedIn() && settings.isFinishing());
        Screens.waitUntil("the log-in part", () -> !Mine.page(main).findViewById(R.id.has_login_view).isShown());
        assertOnlyViewsOf(main, false);
    }

    @Test
    public void aFailedAnswerSwitchShowsTheFailureAndKeepsTheServerState() {
        Store.User u = Mine.login("switch fails");
        MainUI main = Mine.mineOf(u);
        // The next setactive request fails once.
        TestServer.get().failNext("appui/user/setactive");

        Mine.page(main).findViewById(R.id.switch_key).performClick();
        // failsNext turns false once the failure has been used up, which shows that the switch did
        // send its request.
        Screens.waitUntil("answered", () -> !TestServer.get().failsNext("appui/user/setactive"));
        Screens.waitUntil("toast", () -> main.getString(R.string.setting_answer_price_fail).equals(Mine.toast()));

        // The server's value stays 1 after the failed request.
        assertEquals(1, u.active);
    }

    /** The log-in button shows to a visitor only; the user's face, name and counts to a user only. */
    private static void assertOnlyViewsOf(MainUI main, boolean loggedIn) {
        View page = Mine.page(main);
        // Lays the page out so that the sizes and positions read by seen are set.
        Content.layout(page);
        assertEquals("login_bn", !loggedIn, seen(page, R.id.login_bn));
        for (int id : new int[]{R.id.iv_header, R.id.tv_nick, R.id.follow, R.id.fans}) {
            assertEquals(main.getResources().getResourceEntryName(id), loggedIn, seen(page, id));
        }
        // A user may have no signature shown, but a visitor must never see one.
        assertFalse(!loggedIn && seen(page, R.id.signature));
    }

    /** Whether a tap at the middle of the view reaches it: it is shown and no view drawn after it covers it. */
    private static boolean seen(View page, int id) {
        View v = page.findViewById(id);
        // Hidden or zero-sized views count as not seen.
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
            return false;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // For a view at (40, 100) that is 200 by 60, the point tested is (140, 130).
        return top(v.getRootView(), at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2) == v;
    }

    /** The view drawn last at the given window point: a plain view, or a group that paints or takes taps. */
    private static View top(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are walked from last to first, because later children are drawn over
            // earlier ones.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int[] at = new int[2];
                child.getLocationInWindow(at);
                // Only VISIBLE children whose window rectangle holds the point are tried; the
                // right and bottom edges are excluded.
                if (child.getVisibility() == View.VISIBLE && x >= at[0] && x < at[0] + child.getWidth()
                        && y >= at[1] && y < at[1] + child.getHeight()) {
                    View drawn = top(child, x, y);
                    // A null result means nothing in that child paints or takes taps at the point,
                    // so the walk goes on to the siblings below it.
                    if (drawn != null) {
                        return drawn;
                    }
                }
            }
            // A group counts as the hit only if it has a background or is clickable, so a bare
            // container does not cover the views beneath it.
            return view.getBackground() != null || view.isClickable() ? view : null;
        }
        return view;
    }
}
