/*
 * Robolectric tests that drive voice publishing through the UI against the shared TestServer and
 * then read its Store to see what was saved. Each flow goes from the main screen's add button and
 * dialog to PublishVoiceActivity, records a voice, and goes on to the tag screen, whose confirm
 * dialog sends the publish. The helpers are built to be chained: recorded() returns the publish
 * screen that publishWithFirstTag() continues from. Every test logs in its own user name so that
 * voiceOf() finds only that test's answer.
 */
package com.alredor.lispon.ui.voice;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.settings.Content;
import com.alredor.lispon.ui.settings.Flow;
import com.alredor.lispon.ui.settings.Mine;
import com.alredor.lispon.ui.settings.Photos;
import com.alredor.lispon.ui.settings.qamanager.AnswerFreeTypeTagActivity;
import com.alredor.lispon.ui.settings.qamanager.AnswerTypeActivity;
import com.voice.live.lispon.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PublishVoiceTest {
    @BeforeClass
    public static void server() {
        // Creates the shared server once for the class, before any test reads its store.
        TestServer.get();
    }

    @Before
    public void newProcess() {
        // Resets per-test state through Flow and Photos before every test.
        Flow.newRecorder();
        Photos.deviceHasOneImage();
    }

    /** The main screen's add button, then "add voice"; a voice of the given length is recorded. */
    private static PublishVoiceActivity recorded(MainUI main, int seconds) {
        main.findViewById(R.id.add_ib).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_voice).performClick();
        PublishVoiceActivity publish = Flow.forResult(main);
        // The record button is clicked twice around Flow.speak: once to start and once to stop, so
        // the clip lasts the given seconds (4 gives aVoiceSeconds 4).
        publish.findViewById(R.id.record_pb).performClick();
        Flow.speak(seconds);
        publish.findViewById(R.id.record_pb).performClick();
        return publish;
    }

    /** On the tag screen that publishing opened: chooses the first tag offered, completes and confirms. */
    private static AnswerFreeTypeTagActivity publishWithFirstTag(PublishVoiceActivity publish) {
        AnswerFreeTypeTagActivity tags = Flow.forResult(publish);
        ViewGroup offered = tags.findViewById(R.id.recommend_tag);
        // Offered tags appear later, so the click waits until the container has a child; the
        // clickable tag is the first child of that first child.
        Screens.waitUntil("tags", () -> offered.getChildCount() > 0);
        ((ViewGroup) offered.getChildAt(0)).getChildAt(0).performClick();
        tags.findViewById(R.id.complete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        return tags;
    }

    private static Store.Answer voiceOf(Store.User me) {
        Store store = TestServer.get().store();
        // Walks the answers while holding the store's lock, which keeps the walk from overlapping
        // other code that locks the same store.
        synchronized (store) {
            for (Store.Answer a : store.answers.values()) {
                if (a.aUserId == me.id) {
                    return a;
                }
            }
        }
        // Null means the user has no stored answer, which the failure tests assert.
        return null;
    }

    @Test
    public void recordedVoiceWithTextIsPublished() {
        Store.User me = Mine.login("publisher");
        MainUI main = Mine.mineOf(me);
        PublishVoiceActivity publish = recorded(main, 4);
        Mine.type(publish, R.id.et_context, "My evening song");
        assertTrue(publish.findViewById(R.id.head_right_text).isEnabled());

        // Publishing doesn't finish here: it opens the tag screen, and the upload only follows the
        // confirm dialog.
        publish.findViewById(R.id.head_right_text).performClick();
        AnswerFreeTypeTagActivity tags = publishWithFirstTag(publish);
        // The tag screen finishing marks the end of the publish.
        Screens.waitUntil("published", tags::isFinishing);

        Store.Answer voice = voiceOf(me);
        assertEquals("My evening song", voice.qContent);
        assertEquals(4, voice.aVoiceSeconds);
        assertTrue(TestServer.get().store().files.get(voice.aVoice).data.length > 0);
        // The stored tag list must be exactly the store's first tag, the one offered first and
        // clicked.
        assertEquals(Arrays.asList(TestServer.get().store().qaTags.get(0)), voice.tags);

        // Leaving the tag screen finishes the publish screen with RESULT_OK.
        Flow.back(tags);
        assertTrue(publish.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(publish).getResultCode());
    }

    @Test
    public void aVoiceWithoutTextOrPhotoIsNotPublished() {
        Store.User me = Mine.login("silent");
        MainUI main = Mine.mineOf(me);
        PublishVoiceActivity publish = recorded(main, 4);

        publish.findViewById(R.id.head_right_text).performClick();
        Screens.waitUntil("idle", () -> true);

        // With neither text nor photo, a toast appears instead, no screen starts, and nothing is
        // stored.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.publish_not_context_tips), Mine.toast());
        assertNull(Shadows.shadowOf(publish).getNextStartedActivityForResult());
        assertFalse(publish.isFinishing());
        assertNull(voiceOf(me));
    }

    @Test
    public void aVoiceWhoseTextWasClearedDuringLoginEndsWithAMessage() {
        PublishVoiceActivity publish = recorded(Mine.mineOf(Mine.login("hasty")), 4);
        Mine.type(publish, R.id.et_context, "Soon");
        // Order matters: log out, press publish while logged out, clear the text, then log in
        // again. The text is empty by the time publishing resumes.
        AccountManager.getInstance().logout(r -> { });
        Screens.waitUntil("the logout", () -> !AccountManager.isLoggedIn());
        publish.findViewById(R.id.head_right_text).performClick();
        Mine.type(publish, R.id.et_context, "");
        Store.User me = Mine.login("hasty");

        AnswerFreeTypeTagActivity tags = publishWithFirstTag(publish);
        // After confirming, the latest dialog is the loading one. Once it hides, the attempt is
        // over and only the toast remains.
        Dialog loading = ShadowDialog.getLatestDialog();
        Screens.waitUntil("the loading gone", () -> !loading.isShowing());

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.publish_not_context_tips), Mine.toast());
        assertNull(voiceOf(me));
    }

    @Test
    public void aTypeChosenForTheVoiceShowsOnThePublishScreen() {
        MainUI main = Mine.mineOf(Mine.login("typed"));
        main.findViewById(R.id.add_ib).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_voice).performClick();
        PublishVoiceActivity publish = Flow.forResult(main);

        publish.findViewById(R.id.tag_layout).performClick();
        AnswerTypeActivity types = Flow.forResult(publish);
        RecyclerView list = Content.rows(types.findViewById(android.R.id.content), R.id.rcv_types, 3);
        // Taps the row at index 2, whose label typeLabelResIds[2] is expected on the publish
        // screen.
        Content.tapRow(list, 2, 0);
        types.findViewById(R.id.complete).performClick();
        Flow.back(types);

        assertEquals(RuntimeEnvironment.getApplication().getString(AnswerTypeActivity.typeLabelResIds[2]), Mine.text(publish, R.id.type_text));
    }
}
