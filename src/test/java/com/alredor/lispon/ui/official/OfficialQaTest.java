package com.alredor.lispon.ui.official;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.home.HomeSteps;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        Store.OfficialQa question = HomeSteps.server(() -> TestServer.get().store().officialQas.values().iterator().next());
        Store.Answer answer = HomeSteps.voice(me, 0, "official answer");
        HomeSteps.server(() -> answer.officalQaId = question.id);
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        Intent opened = HomeSteps.openBanner(main, "intent_extra_qid", String.valueOf(question.id));
        assertEquals(OfficialQaActivity.class.getName(), opened.getComponent().getClassName());
        OfficialQaActivity screen = HomeSteps.start(opened);
        View root = screen.getWindow().getDecorView();
        Screens.waitUntil("the question", () -> HomeSteps.showsPart(root, question.content));
        Screens.waitUntil("my answer", () -> HomeSteps.shows(root, me.nick));
    }
}
