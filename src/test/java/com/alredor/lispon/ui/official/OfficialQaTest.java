/*
 * Tests OfficialQaActivity with the test server's first official question. Opened from a home
 * banner, the screen shows the question and an answer posted for it. When the question request
 * fails, the answers still load, and a question set later through the adapter's setPinnedQa
 * appears above them without dropping any. Answers are tied to the question by setting officalQaId
 * on the server's record before the screen starts.
 */
package com.alredor.lispon.ui.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.datasource.model.OfficialQA;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.home.HomeSteps;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** The official question a home banner links to: its text and the voices that answer it. */
@RunWith(RobolectricTestRunner.class)
public class OfficialQaTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void bannerOpensTheOfficialQuestionWithItsAnswers() {
        Store.User me = HomeSteps.login("official answerer " + System.nanoTime());
        // Uses whichever official question the store lists first; the test creates none.
        Store.OfficialQa question = HomeSteps.server(() -> TestServer.get().store().officialQas.values().iterator().next());
        Store.Answer answer = HomeSteps.voice(me, 0, "official answer");
        HomeSteps.server(() -> answer.officalQaId = question.id);
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        // The banner is matched by the question id in its intent_extra_qid extra, and the intent
        // it opens is checked before being started.
        Intent opened = HomeSteps.openBanner(main, "intent_extra_qid", String.valueOf(question.id));
        assertEquals(OfficialQaActivity.class.getName(), opened.getComponent().getClassName());
        OfficialQaActivity screen = HomeSteps.start(opened);
        View root = screen.getWindow().getDecorView();
        Screens.waitUntil("the question", () -> HomeSteps.showsPart(root, question.content));
        Screens.waitUntil("my answer", () -> HomeSteps.shows(root, me.nick));
    }

    @Test
    public void aQuestionThatComesAfterItsAnswersKeepsEveryAnswer() {
        Store.User me = HomeSteps.login("late question " + System.nanoTime());
        Store.OfficialQa question = HomeSteps.server(() -> TestServer.get().store().officialQas.values().iterator().next());
        Store.Answer answer = HomeSteps.voice(me, 0, "answer before its question");
        HomeSteps.server(() -> answer.officalQaId = question.id);
        // With the question request failing, the screen at first shows answers without their
        // question.
        TestServer.get().failNext("lispon/officalqa/getOfficalQA");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfficialQaActivity.class)
                .putExtra("intent_extra_qid", question.id);
        OfficialQaActivity screen = HomeSteps.start(intent);
        View root = screen.getWindow().getDecorView();
        Screens.waitUntil("my answer", () -> HomeSteps.shows(root, me.nick));

        // the question, when it comes after its answers, goes in front of them, above the list's top
        OfficialQA late = new OfficialQA();
        // Only the content is set, since that is what the screen is searched for.
        late.content = question.content;
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        ((OfficialQaAdapter) list.getAdapter()).setPinnedQa(late);
        // Scrolling to position 0 brings the pinned question, placed above the answers, into view.
        list.scrollToPosition(0);
        Screens.waitUntil("the question", () -> HomeSteps.showsPart(root, question.content));
        // The answer is still shown once the question sits in front of it.
        assertTrue(HomeSteps.shows(root, me.nick));
    }
}
