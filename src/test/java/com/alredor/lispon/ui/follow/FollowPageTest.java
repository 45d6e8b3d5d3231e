/*
 * Opens MainUI against the stub server after making the logged-in user follow another user who has
 * a voice, and in one test a podcast as well. It then reads the follow page, the second page of
 * the main screen, through its child fragments. One test switches the pager to that page and taps
 * the podcast tab. The other fails the next answer-list request, refreshes, and checks that the
 * answers already loaded stay on screen.
 */
package com.alredor.lispon.ui.follow;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;

import com.alredor.lispon.Screens;
import com.alredor.lispon.StartApp;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.home.HomeSteps;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** The follow page: the answers and the podcasts of the users the logged-in user follows. */
@RunWith(RobolectricTestRunner.class)
public class FollowPageTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void followPageShowsTheFollowedUsersAnswersAndPodcasts() {
        Store.User me = HomeSteps.login("follower");
        Store.User followed = HomeSteps.serverUser("followed " + System.nanoTime());
        String voice = "followed voice " + System.nanoTime();
        String podcast = "followed podcast " + System.nanoTime();
        HomeSteps.voice(followed, 0, voice);
        // The podcast is added and the follow is made inside one server call, so both are in place
        // before MainUI is built.
        HomeSteps.server(() -> {
            Store store = TestServer.get().store();
            Store.Podcast p = new Store.Podcast();
            p.id = store.nextInt("podcast");
            p.name = podcast;
            p.publisherId = followed.id;
            // Creation and update times are the same store instant, so the podcast counts as never
            // updated.
            p.createTime = store.now();
            p.updateTime = p.createTime;
            store.podcasts.put(p.id, p);
            return store.follow(me.id, followed.id);
        });
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        // The follow page is the second page of MainUI; its answer fragment loads in this test
        // even before the pager is moved to it.
        FollowAnswerFragment answers = StartApp.child(StartApp.pages(main).get(1), FollowAnswerFragment.class);
        Screens.waitUntil("the followed user's voice", () -> HomeSteps.showsPart(answers.getView(), voice));
        ((ViewPager) main.findViewById(R.id.main_vp)).setCurrentItem(1, false);
        StartApp.pages(main).get(1).getView().findViewById(R.id.tab_podcast).performClick();
        FollowPodcastFragment podcasts = StartApp.child(StartApp.pages(main).get(1), FollowPodcastFragment.class);
        Screens.waitUntil("the followed user's podcast", () -> HomeSteps.showsPart(podcasts.getView(), podcast));
    }

    @Test
    public void aFailedRefreshKeepsTheFollowedUsersAnswers() {
        Store.User me = HomeSteps.login("follower " + System.nanoTime());
        Store.User followed = HomeSteps.serverUser("followed " + System.nanoTime());
        String voice = "kept voice " + System.nanoTime();
        HomeSteps.voice(followed, 0, voice);
        // Only the follow is seeded here; the voice was added above, before it.
        HomeSteps.server(() -> TestServer.get().store().follow(me.id, followed.id));
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        FollowAnswerFragment answers = StartApp.child(StartApp.pages(main).get(1), FollowAnswerFragment.class);
        Screens.waitUntil("the followed user's voice", () -> HomeSteps.showsPart(answers.getView(), voice));

        // Only the next focus-list request fails, so the pull-to-refresh below is the request that
        // fails and the first load above is unaffected.
        TestServer.get().failNext("lispon/vaqa/listFocusVAQA");
        PullToRefreshLayout pull = answers.getView().findViewById(R.id.pull_to_refresh);
        pull.autoRefresh();
        // Waits until the layout leaves the refreshing state, which happens once the failed
        // request has been handled.
        Screens.waitUntil("the failed refresh's end", () -> pull.getState() != PullToRefreshLayout.REFRESHING);
        // The voice from the first load must still show after the failed refresh.
        assertTrue(HomeSteps.showsPart(answers.getView(), voice));
        assertNull(answers.getView().findViewById(R.id.main_rv));
    }
}
