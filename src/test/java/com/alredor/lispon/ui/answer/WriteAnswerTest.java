/*
 * Robolectric tests of asking a voice actor a question from the app. Each test logs in a fresh
 * user, makes the voice actor follow her, reaches him from her fans list and his profile, and
 * opens the question screen from the price row. The stub server's store is then checked for the
 * stored question, or for its absence when the asker lacks coins or the server fails.
 */
package com.alredor.lispon.ui.answer;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.ui.settings.Content;
import com.alredor.lispon.ui.settings.Flow;
import com.alredor.lispon.ui.settings.Mine;
import com.alredor.lispon.ui.settings.Photos;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WriteAnswerTest {
    /**
     * Starts the shared test server once before the tests.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** The user logs in and opens the voice actor's page from his fans list (she follows him), then her question screen. */
    private static WriteAnswerActivity askOn(Store.User va, Store.User[] me) {
        // me is an out parameter: the logged-in user comes back in me[0].
        me[0] = Mine.login("asker");
        // The follow is made on the server so the voice actor is the single row of her fans list.
        Mine.server(() -> TestServer.get().store().follow(va.id, me[0].id));
        Activity fans = Mine.open(Mine.mineOf(me[0]), R.id.fans);
        RecyclerView list = Content.rows(fans.findViewById(android.R.id.content), R.id.recyclerView, 1);
        Content.tapRow(list, 0, R.id.separate_line);
        PersonPageActivity page = Screens.next(fans);
        // Waits until the profile shows the voice actor's nick before tapping.
        Screens.waitUntil("profile", () -> va.nick.equals(Mine.text(page, R.id.tv_nick)));
        page.findViewById(R.id.answer_price_layout).performClick();
        return Flow.forResult(page);
    }

    /**
     * Returns the first stored answer for this voice actor, or null; it reads under the store's
     * lock since the server may write the store from another thread.
     */
    private static Store.Answer questionTo(Store.User va) {
        Store store = TestServer.get().store();
        synchronized (store) {
            for (Store.Answer a : store.answers.values()) {
                if (a.aUserId == va.id) {
                    return a;
                }
            }
        }
        return null;
    }

    @Test
    public void questionWithTextAndAPhotoReachesTheVoiceActor() {
        Photos.deviceHasOneImage();
        Store.User va = Content.voiceActor("answering va");
        Store.User[] me = new Store.User[1];
        WriteAnswerActivity write = askOn(va, me);

        Mine.type(write, R.id.et_context, "Could you read me a poem?");
        GridView grid = write.findViewById(R.id.gridView);
        // Taps the first grid cell to add a photo; after picking one the grid holds 2 cells.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Photos.pickFirst(write);
        Screens.waitUntil("photo", () -> grid.getAdapter().getCount() == 2);
        write.findViewById(R.id.head_right_text).performClick();
        // Sending finishes the screen once the server has the question.
        Screens.waitUntil("sent", write::isFinishing);

        Store.Answer question = questionTo(va);
        assertEquals("Could you read me a poem?", question.qContent);
        assertEquals(me[0].id, question.qUserId);
        // One photo was picked, so the question carries one media item.
        assertEquals(1, question.qMedias.size());
        assertEquals(0, question.status);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(write).getResultCode());
    }

    @Test
    public void aPaidQuestionWithoutEnoughCoinsIsRefused() {
        Store.User va = Content.voiceActor("paid va");
        // Price set on the server; the screen must show 30 before the question is written.
        Mine.server(() -> va.paymeCoin = 30);
        Store.User[] me = new Store.User[1];
        WriteAnswerActivity write = askOn(va, me);
        Screens.waitUntil("price", () -> "30".equals(Mine.text(write, R.id.free_coin_num)));

        Mine.type(write, R.id.et_context, "Too dear for me?");
        write.findViewById(R.id.head_right_text).performClick();
        ViewGroup pay = ShadowDialog.getLatestDialog().findViewById(R.id.ll_pay_infos);
        // Pays with the first option of the latest dialog, which the 30-coin price cannot cover.
        pay.getChildAt(0).findViewById(R.id.pay_button).performClick();
        Screens.waitUntil("refused", () -> RuntimeEnvironment.getApplication().getString(R.string.no_coin_tips).equals(Mine.toast()));

        assertFalse(write.isFinishing());
        assertNull(questionTo(va));
    }

    @Test
    public void aQuestionTheServerFailsStaysOnTheScreen() {
        Photos.deviceHasOneImage();
        Store.User va = Content.voiceActor("failing va");
        Store.User[] me = new Store.User[1];
        WriteAnswerActivity write = askOn(va, me);
        Mine.type(write, R.id.et_context, "Will this arrive?");
        GridView grid = write.findViewById(R.id.gridView);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Photos.pickFirst(write);
        Screens.waitUntil("photo", () -> grid.getAdapter().getCount() == 2);

        // The photo upload fails, then the question itself.
        for (String path : new String[]{"lispon/upload/lisponMediaFiles", "lispon/vaqa/uploadQuestion"}) {
            // Each pass makes the server fail the next request to this path, sends, waits until
            // that failure was consumed, then waits one more second for the screen to react before
            // checking it stayed open.
            TestServer.get().failNext(path);
            write.findViewById(R.id.head_right_text).performClick();
            Screens.waitUntil("refused", () -> !TestServer.get().failsNext(path));
            long answered = System.currentTimeMillis() + 1000;
            Screens.waitUntil("answer", () -> System.currentTimeMillis() > answered);
            assertFalse(write.isFinishing());
        }
        // Neither failed send left a question in the store.
        assertNull(questionTo(va));
    }
}
