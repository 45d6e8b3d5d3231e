/*
 * Drives the follow page's podcast tab in Robolectric against the shared stub server. Each test
 * reaches the tab through openPodcasts, which builds MainUI, moves its pager to the second page
 * and taps the podcast tab, then checks what the FollowPodcastFragment shows. The login cases
 * clear the user first and look at the login view. The load case seeds a followed publisher's
 * podcast in the server's Store and makes the next podcast-list request fail, expecting the empty
 * view until a pull reloads the list.
 */
package com.alredor.lispon.ui.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.Screens;
import com.alredor.lispon.StartApp;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.ui.AccountManagerActivity;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.home.HomeSteps;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.Store;

/** The follow page's podcasts when there are none to show: logged out, and a failed load. */
@RunWith(RobolectricTestRunner.class)
public class FollowRulesTest {
    @BeforeClass
    public static void server() {
        // Gets the shared TestServer once before any test in the class, so it exists before the
        // first screen is built.
        TestServer.get();
    }

    @Test
    public void loggedOutPodcastsOfferTheLogin() {
        // With no user the fragment takes its logged-out path, which shows the login view.
        AccountManager.clearUser();
        FollowPodcastFragment podcasts = openPodcasts();
        View login = podcasts.getView().findViewById(R.id.login);
        assertTrue(login.isShown());
        login.performClick();
        // getNextStartedActivity returns the Intent Robolectric recorded for the click; no
        // activity is actually launched.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AccountManagerActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aFailedLoginKeepsTheLoginOffered() {
        AccountManager.clearUser();
        FollowPodcastFragment podcasts = openPodcasts();
        // A one-slot array lets the callback lambda set the flag that waitUntil's condition reads.
        boolean[] answered = {false};
        // The nanoTime suffix gives an address that no earlier test registered, so the server
        // refuses this login.
        AccountManager.getInstance().loginWithMail("nobody-" + System.nanoTime() + "@example.com", "wrong1", r -> answered[0] = true);
        Screens.waitUntil("the refused login", () -> answered[0]);
        // Runs the main looper's queued tasks, so any UI change posted after the refusal has
        // happened before the check.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(podcasts.getView().findViewById(R.id.login).isShown());
    }

    @Test
    public void failedPodcastLoadShowsTheEmptyViewUntilThePull() {
        Store.User me = HomeSteps.login("podcast follower");
        Store.User publisher = HomeSteps.serverUser("publisher");
        String podcast = "podcast after the pull " + System.nanoTime();
        HomeSteps.server(() -> {
            Store store = TestServer.get().store();
            Store.Podcast p = new Store.Podcast();
            p.id = store.nextInt("podcast");
            p.name = podcast;
            p.publisherId = publisher.id;
            p.createTime = store.now();
            p.updateTime = p.createTime;
            store.podcasts.put(p.id, p);
            // Following the publisher is what puts the new podcast into the logged-in user's
            // follow list.
            return store.follow(me.id, publisher.id);
        });
        // Only the next call to this path fails, so the first load ends in the empty view while
        // the pull's reload succeeds.
        TestServer.get().failNext("lispon/podcast/getFocusPodcastList");
        FollowPodcastFragment podcasts = openPodcasts();
        Screens.waitUntil("the empty view", () -> HomeSteps.texts(podcasts.getView()).contains("No podcasts yet"));
        // The user is logged in, so the login view stays INVISIBLE and the empty view comes from
        // the failed load alone.
        assertEquals(View.INVISIBLE, podcasts.getView().findViewById(R.id.login).getVisibility());

        ((PullToRefreshLayout) podcasts.getView().findViewById(R.id.pull_to_refresh)).autoRefresh();
        Screens.waitUntil("the podcast after the pull", () -> HomeSteps.showsPart(podcasts.getView(), podcast));
    }

    private static FollowPodcastFragment openPodcasts() {
        // setup() runs the activity through create, start and resume, so its pager and pages
        // exist.
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_vp)).setCurrentItem(1, false);
        // Page 1 is the follow page; tapping its podcast tab makes the podcast child fragment the
        // one that loads.
        StartApp.pages(main).get(1).getView().findViewById(R.id.tab_podcast).performClick();
        return StartApp.child(StartApp.pages(main).get(1), FollowPodcastFragment.class);
    }
}
