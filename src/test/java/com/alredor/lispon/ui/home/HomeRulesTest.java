/*
 * Covers the home page's failure and no-op paths. A failed first feed request is followed by an
 * automatic retry, and a failed Today pull keeps the modules and shows the no-network toast. A
 * BannerAlbumActivity started without an album id finishes at once, and a feed pull with nothing
 * new shows refresh_no_tips without adding rows. TestServer.failNext makes the next call to the
 * named path fail.
 */
package com.alredor.lispon.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alredor.lispon.Screens;
import com.alredor.lispon.StartApp;
import com.alredor.lispon.TestServer;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.home.activity.BannerAlbumActivity;
import com.alredor.lispon.ui.home.page.HomeAnswerFragment;
import com.alredor.lispon.ui.home.page.HomeFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.Store;

/**
 * The home page's failure paths: a failed first load of the feed is retried by itself, a failed
 * pull keeps the modules shown and says so, and an album without an id closes.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void failedFirstFeedLoadIsRetriedByItself() {
        Store.User me = HomeSteps.login("retried voice");
        String text = "retried voice " + System.nanoTime();
        HomeSteps.voice(me, 0, text);
        // Fails the first feed request. No pull follows, so the voice can appear only if the
        // fragment retries on its own.
        TestServer.get().failNext("lispon/vaqa/listRecommendVAQA");
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        HomeAnswerFragment answers = StartApp.child(StartApp.pages(main).get(0), HomeAnswerFragment.class);
        RecyclerView feed = answers.getView().findViewById(R.id.recyclerView);
        Screens.waitUntil("my voice after the retry", () -> HomeSteps.showsPart(feed, text));
    }

    @Test
    public void failedPullKeepsTheModulesAndSaysSo() {
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        HomeFragment today = StartApp.child(StartApp.pages(main).get(0), HomeFragment.class);
        RecyclerView modules = today.getView().findViewById(R.id.recycler_view);
        Screens.waitUntil("the modules", () -> modules.getAdapter().getItemCount() > 3);
        // The item count before the pull, compared again after the failure.
        int shown = modules.getAdapter().getItemCount();
        // Clears earlier toasts, so the latest toast is the pull's.
        ShadowToast.reset();
        TestServer.get().failNext("appui/banner/recommend");
        ((SmartRefreshLayout) today.getView().findViewById(R.id.refresh_layout)).autoRefresh();
        Screens.waitUntil("the failure toast", () -> {
            // Each poll advances the main looper by 100 ms, which lets a delayed toast be posted
            // before its text is compared.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return main.getString(R.string.no_network_toast).equals(ShadowToast.getTextOfLatestToast());
        });
        // A failed pull leaves the modules already shown in place.
        assertEquals(shown, modules.getAdapter().getItemCount());
    }

    @Test
    public void albumWithoutAnIdCloses() {
        // Only a title extra is given; with no album id, the activity is already finishing when
        // setup returns.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannerAlbumActivity.class);
        intent.putExtra("title", "no album");
        BannerAlbumActivity album = Robolectric.buildActivity(BannerAlbumActivity.class, intent).setup().get();
        assertTrue(album.isFinishing());
    }

    @Test
    public void pullWithNothingNewAddsNoRow() {
        Store.User me = HomeSteps.login("no news");
        String text = "only voice " + System.nanoTime();
        HomeSteps.voice(me, 0, text);
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        HomeAnswerFragment answers = StartApp.child(StartApp.pages(main).get(0), HomeAnswerFragment.class);
        RecyclerView feed = answers.getView().findViewById(R.id.recyclerView);
        Screens.waitUntil("my voice in the feed", () -> HomeSteps.showsPart(feed, text));
        // The row count before the pull; once the pull's toast arrives, the count must be
        // unchanged.
        int rows = feed.getAdapter().getItemCount();
        ShadowToast.reset();
        ((PullToRefreshLayout) answers.getView().findViewById(R.id.pull_to_refresh)).autoRefresh();
        // Waits for any toast and then checks that it is the nothing-new text, so a different
        // toast fails and shows what it said.
        Screens.waitUntil("the pull's toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.refresh_no_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(rows, feed.getAdapter().getItemCount());
    }
}
