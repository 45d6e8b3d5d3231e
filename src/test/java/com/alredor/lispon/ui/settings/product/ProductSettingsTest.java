/*
 * Checks the product settings screens opened from the mine page. Feedback is sent trimmed with its
 * email, or refused with a toast when the email is bad or the text is blank. The block list shows
 * the server's blocked users and unblocks them after a confirm dialog. Logout ends the app session
 * and removes the user's server session. Server state is read with the Store object locked, as in
 * feedbackOf and the logout check.
 */
package com.alredor.lispon.ui.settings.product;

import android.support.v7.widget.RecyclerView;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.ui.settings.Content;
import com.alredor.lispon.ui.settings.Mine;
import com.alredor.lispon.ui.settings.recorder.BlockListUI;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProductSettingsTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * Resolves a string resource from the application, so expected toast texts follow the
     * resources rather than literals.
     */
    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The product settings, opened from the mine page. */
    private static ProductSettingActivity settings(Store.User me) {
        return Mine.open(Mine.mineOf(me), R.id.settings);
    }

    /**
     * Returns the first feedback record of the user, or null when none exists; the store is locked
     * while its records are walked.
     */
    private static Store.Record feedbackOf(Store.User me) {
        Store store = TestServer.get().store();
        synchronized (store) {
            for (Store.Record r : store.records) {
                if ("feedback".equals(r.kind) && r.userId == me.id) {
                    return r;
                }
            }
        }
        return null;
    }

    @Test
    public void feedbackReachesTheServer() {
        Store.User me = Mine.login("feedback");
        FeedbackActivity feedback = Mine.open(settings(me), R.id.suggest);

        Mine.type(feedback, R.id.email_et, "me@example.com");
        // The content is padded with spaces; the assertion below expects "The player skips"
        // without them, so the app trims before sending.
        Mine.type(feedback, R.id.content_et, "  The player skips  ");
        feedback.findViewById(R.id.save).performClick();
        Screens.waitUntil("sent", feedback::isFinishing);

        Store.Record sent = feedbackOf(me);
        // The record's text is checked for JSON fields, so the content and email keys must keep
        // these names and exact values.
        assertTrue(sent.text, sent.text.contains("\"content\":\"The player skips\""));
        assertTrue(sent.text, sent.text.contains("\"email\":\"me@example.com\""));
        assertEquals(str(R.string.product_feedback_success), Mine.toast());
    }

    @Test
    public void feedbackWithABadEmailOrNoTextIsNotSent() {
        Store.User me = Mine.login("no feedback");
        FeedbackActivity feedback = Mine.open(settings(me), R.id.suggest);

        // The content is filled in first so the bad email is the only fault; its toast is checked
        // before the blank-content case.
        Mine.type(feedback, R.id.content_et, "words");
        Mine.type(feedback, R.id.email_et, "not an address");
        feedback.findViewById(R.id.save).performClick();
        assertEquals(str(R.string.product_feedback_email_match), Mine.toast());

        Mine.type(feedback, R.id.email_et, "me@example.com");
        Mine.type(feedback, R.id.content_et, "   ");
        feedback.findViewById(R.id.save).performClick();
        assertEquals(str(R.string.product_feedback_content_empty), Mine.toast());
        // Blank content is refused and the field is emptied of its spaces.
        assertEquals("", Mine.text(feedback, R.id.content_et));

        // A condition that is already true is used only to run Screens.waitUntil once before the
        // checks that nothing was sent.
        Screens.waitUntil("idle", () -> true);
        assertFalse(feedback.isFinishing());
        assertEquals(null, feedbackOf(me));
    }

    @Test
    public void blockListShowsTheServersListAndUnblocks() {
        Store.User other = Content.voiceActor("blocked one");
        Store.User me = Mine.login("blocker");
        // The block is made on the server before the list opens, so the list must come from the
        // server's answer.
        Mine.server(() -> me.blocked.add(other.id));
        BlockListUI list = Mine.open(settings(me), R.id.block_list_tv);
        RecyclerView rows = Content.rows(list.findViewById(android.R.id.content), R.id.content_rv, 1);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("blocked one", Mine.text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.auth_tv));

        Content.tapRow(rows, 0, R.id.unblock_btn);
        // Unblocking only happens after the confirm dialog is confirmed.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Screens.waitUntil("unblocked", () -> !me.blocked.contains(other.id));
        // The row is taken out of the adapter once the server has removed the block, leaving zero
        // items.
        Screens.waitUntil("removed", () -> rows.getAdapter().getItemCount() == 0);
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndInTheApp() {
        Store.User me = Mine.login("leaving");
        ProductSettingActivity settings = settings(me);

        settings.findViewById(R.id.log_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Screens.waitUntil("logged out", settings::isFinishing);

        assertFalse(AccountManager.isLoggedIn());
        Store store = TestServer.get().store();
        synchronized (store) {
            // Sessions map to user ids, so no value equal to me.id means every session of the user
            // is gone.
            assertFalse(store.sessions.containsValue(me.id));
        }
    }
}
