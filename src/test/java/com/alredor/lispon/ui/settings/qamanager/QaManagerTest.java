/*
 * Checks the Q&A manager's two lists and the answering flow: asked-of-me questions are query type
 * 1, and my own questions are query type 2. An answer is recorded in AnswerQuestionActivity, given
 * a tag in AnswerFreeTypeTagActivity, confirmed and stored on the server with status 1. A
 * recording that is too short, or a missing tag, leaves the question at 0. Before each test a
 * fresh recorder is set up through Flow, and child screens are reached with Flow.forResult and
 * left with Flow.back. Paging and the answered filter are checked against questions placed
 * directly in the store.
 */
package com.alredor.lispon.ui.settings.qamanager;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.search.AreaSteps;
import com.alredor.lispon.ui.settings.Content;
import com.alredor.lispon.ui.settings.Flow;
import com.alredor.lispon.ui.settings.Mine;
import com.alredor.lispon.ui.settings.Photos;
import com.voice.live.lispon.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QaManagerTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void newProcess() {
        // Runs before every test, so each test records with its own recorder.
        Flow.newRecorder();
    }

    /** A voice actor logs in. */
    private static Store.User voiceActor(String nick) {
        Store.User me = Mine.login(nick);
        Mine.server(() -> me.category = 1);
        return me;
    }

    /** He opens the Q&A manager from the mine page. */
    private static QAActivity qaManager(Store.User me) {
        MainUI main = Mine.mineOf(me);
        return Mine.open(main, R.id.answer_list);
    }

    /**
     * Finds the QaListFragment with the given query type; 1 is the list of questions asked of me,
     * 2 the list of my own questions. Fails the test when none is attached.
     */
    private static View list(QAActivity qa, int queryType) {
        for (Fragment f : qa.getSupportFragmentManager().getFragments()) {
            if (f instanceof QaListFragment && ((QaListFragment) f).getQueryType() == queryType) {
                return f.getView();
            }
        }
        throw new AssertionError("no list " + queryType);
    }

    @Test
    public void waitingQuestionIsAnsweredWithARecordedVoiceAndTags() {
        // The device is given one image before the answer screens open.
        Photos.deviceHasOneImage();
        Store.User asker = Content.voiceActor("curious");
        Store.User me = voiceActor("answerer");
        Store.Answer question = Content.question(asker, me, "What do you sing?");
        QAActivity qa = qaManager(me);
        View page = list(qa, 1);
        RecyclerView rows = Content.rows(page, R.id.recyclerView, 1);
        assertTrue(Content.texts(rows).contains("What do you sing?"));

        Content.tapRow(rows, 0, R.id.tv_click_answer);
        AnswerQuestionActivity answer = Flow.forResult(qa);
        assertEquals("What do you sing?", Mine.text(answer, R.id.contentTv));
        answer.findViewById(R.id.record_pb).performClick();
        // Four seconds of speech, above the length the short-answer test below shows is refused.
        Flow.speak(4);
        answer.findViewById(R.id.record_pb).performClick();
        // After the second tap stops recording, the save button must be clickable.
        assertTrue(answer.findViewById(R.id.save).isClickable());

        answer.findViewById(R.id.save).performClick();
        AnswerFreeTypeTagActivity tags = Flow.forResult(answer);
        ViewGroup offered = tags.findViewById(R.id.recommend_tag);
        Screens.waitUntil("tags", () -> offered.getChildCount() > 0);
        ((ViewGroup) offered.getChildAt(0)).getChildAt(0).performClick();
        // Completing with a tag brings up a confirm dialog; the answer is sent only after
        // confirming.
        tags.findViewById(R.id.complete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm).performClick();
        Screens.waitUntil("answered", tags::isFinishing);

        // Status 1 marks the question answered; the voice file key must be set and the stored file
        // must hold data.
        assertEquals(1, question.status);
        assertFalse(question.aVoice.isEmpty());
        assertTrue(TestServer.get().store().files.get(question.aVoice).data.length > 0);
        // The tapped tag was the first offered, which must equal the first of the server's Q&A
        // tags.
        assertEquals(Arrays.asList(TestServer.get().store().qaTags.get(0)), question.tags);

        // Going back through both screens returns to the list, which then drops the answered
        // question.
        Flow.back(tags);
        assertTrue(answer.isFinishing());
        Flow.back(answer);
        Screens.waitUntil("removed", () -> rows.getAdapter().getItemCount() == 0);
    }

    /** Opens the first waiting question and records a voice of the given length for it. */
    private static AnswerQuestionActivity recordAnswer(QAActivity qa, int seconds) {
        RecyclerView rows = Content.rows(list(qa, 1), R.id.recyclerView, 1);
        Content.tapRow(rows, 0, R.id.tv_click_answer);
        AnswerQuestionActivity answer = Flow.forResult(qa);
        answer.findViewById(R.id.record_pb).performClick();
        Flow.speak(seconds);
        answer.findViewById(R.id.record_pb).performClick();
        return answer;
    }

    @Test
    public void anAnswerOfThreeSecondsOrLessIsNotSent() {
        Photos.deviceHasOneImage();
        Store.User me = voiceActor("brief");
        Store.Answer question = Content.question(Content.voiceActor("asker"), me, "Say hi?");
        QAActivity qa = qaManager(me);
        // Two seconds is within the "three seconds or less" the test name gives, so the answer
        // must not be sent.
        AnswerQuestionActivity answer = recordAnswer(qa, 2);

        answer.findViewById(R.id.save).performClick();
        AnswerFreeTypeTagActivity tags = Flow.forResult(answer);

        // The tag screen finishes on its own right away, and going back leaves the answer screen
        // open with the question still at status 0.
        assertTrue(tags.isFinishing());
        Flow.back(tags);
        assertFalse(answer.isFinishing());
        assertEquals(0, question.status);
    }

    @Test
    public void anAnswerWithoutATagIsRefused() {
        Photos.deviceHasOneImage();
        Store.User me = voiceActor("untagged");
        Store.Answer question = Content.question(Content.voiceActor("asker"), me, "Any tags?");
        QAActivity qa = qaManager(me);
        AnswerQuestionActivity answer = recordAnswer(qa, 4);
        answer.findViewById(R.id.save).performClick();
        AnswerFreeTypeTagActivity tags = Flow.forResult(answer);
        Screens.waitUntil("tags", () -> ((ViewGroup) tags.findViewById(R.id.recommend_tag)).getChildCount() > 0);

        // Completing with no tag ticked must show the toast, keep the tag screen open and leave
        // the question unanswered.
        tags.findViewById(R.id.complete).performClick();
        Screens.waitUntil("idle", () -> true);

        assertEquals("少なくとも一つのタグを入力してください。", Mine.toast());
        assertFalse(tags.isFinishing());
        assertEquals(0, question.status);
    }

    @Test
    public void aPriceDeselectedBeforeSendingIsNotCharged() {
        Photos.deviceHasOneImage();
        Store.User me = voiceActor("changed mind");
        Store.Answer question = Content.question(Content.voiceActor("payer"), me, "Worth a coin?");
        // The question is made paid with a coin price of 10 on the server before the manager
        // opens.
        Mine.server(() -> {
            question.qPayType = 2;
            question.qCoinPrice = 10;
        });
        QAActivity qa = qaManager(me);
        AnswerQuestionActivity answer = recordAnswer(qa, 4);
        answer.findViewById(R.id.save).performClick();
        AnswerFreeTypeTagActivity tags = Flow.forResult(answer);
        ViewGroup offered = tags.findViewById(R.id.recommend_tag);
        Screens.waitUntil("tags", () -> offered.getChildCount() > 0);
        ((ViewGroup) offered.getChildAt(0)).getChildAt(0).performClick();

        // paid listening with a coin price, then the coin price deselected again
        tags.findViewById(R.id.switch_free_answer).performClick();
        Mine.type(tags, R.id.free_query_et, "30");
        // Per the comment above, this tap deselects the 30-coin price just typed, so both
        // listening prices must end at 0.
        tags.findViewById(R.id.free_price_set).performClick();
        tags.findViewById(R.id.complete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Screens.waitUntil("answered", tags::isFinishing);

        assertEquals(1, question.status);
        assertEquals(0, question.listenCoinPrice);
        assertEquals(0, question.listenDiamondPrice);
    }

    @Test
    public void pullingUpAppendsTheNextPageOfQuestions() {
        Store.User me = voiceActor("much asked");
        Store.User asker = Content.voiceActor("asker");
        long now = TestServer.get().store().now();
        for (int i = 0; i < 22; i++) {
            Store.Answer question = Content.question(asker, me, "Question " + i + "?");
            // Question i is asked (22 − i) × 2 s before now: Question 0 is 44 s old and Question
            // 21 is 2 s old, so the order is fixed.
            long asked = now - (22 - i) * 2000L;
            // asked is copied per iteration because the lambda needs an effectively final value.
            Mine.server(() -> question.qTime = asked);
        }
        QAActivity qa = qaManager(me);
        View page = list(qa, 1);
        // The first answer fills 20 rows, which is the page size the pull-up must extend.
        RecyclerView rows = Content.rows(page, R.id.recyclerView, 20);
        assertEquals(20, rows.getAdapter().getItemCount());

        // Scrolls to the last row and lays the list out so the pull-up starts from the bottom.
        rows.scrollToPosition(19);
        Content.layout(rows);
        AreaSteps.pullUp(page.findViewById(R.id.pull_to_refresh));
        // The wait allows for at least 22, and the exact assertion below then rules out
        // duplicates.
        Screens.waitUntil("next page", () -> rows.getAdapter().getItemCount() >= 22);
        Screens.waitUntil("idle", () -> true);

        assertEquals(22, rows.getAdapter().getItemCount());
        rows.scrollToPosition(21);
        Content.layout(rows);
        // Question 0, the oldest, comes last at position 21, so the second page carries the older
        // questions.
        assertTrue(Content.texts(rows).contains("Question 0?"));
    }

    @Test
    public void questionsTabListsMyQuestionsByStatus() {
        Store.User me = voiceActor("asking");
        Store.User va = Content.voiceActor("asked");
        Content.question(me, va, "Still waiting?");
        Content.answered(me, va, "Already answered?");
        QAActivity qa = qaManager(me);
        View page = list(qa, 2);
        RecyclerView rows = Content.rows(page, R.id.recyclerView, 1);
        // The default filter shows only the waiting question, one row.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(Content.texts(rows).contains("Still waiting?"));

        // tv_ans_type switches the list to answered questions; the count staying 1 shows the rows
        // were replaced, not appended.
        page.findViewById(R.id.tv_ans_type).performClick();
        Screens.waitUntil("answered", () -> {
            Content.layout(rows);
            return Content.texts(rows).contains("Already answered?");
        });
        assertEquals(1, rows.getAdapter().getItemCount());
    }
}
