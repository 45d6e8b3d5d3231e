/*
 * Checks the home page's fragments against the stub server's data. Each test seeds voices or song
 * lists through HomeSteps and builds MainUI, then uses Screens.waitUntil to poll until the seeded
 * text appears, because the pages load asynchronously. The first test follows the answer feed
 * through a pull, then reads the Today modules and alarm categories, which are siblings under the
 * same parent fragment. The second asks the song-list module for its next page. The third makes a
 * song list's play fail in two ways.
 */
package com.alredor.lispon.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.Screens;
import com.alredor.lispon.StartApp;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.datasource.model.MusicInfo;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.home.card.MusicListAdapter;
import com.alredor.lispon.ui.home.page.AlarmCategoryFragment;
import com.alredor.lispon.ui.home.page.HomeAnswerFragment;
import com.alredor.lispon.ui.home.page.HomeFragment;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import stubserver.Store;

/**
 * The home page: the recommended answers of the server, a pull bringing a newer one, the "Today"
 * tab's modules with a module's next page, and the alarm tab's categories.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    @BeforeClass
    public static void server() {
        // Gets the shared TestServer once before any test in the class, so it exists before MainUI
        // first requests from it.
        TestServer.get();
    }

    @Test
    public void homeShowsTheServersAnswersAndModules() {
        Store.User me = HomeSteps.login("home voice");
        String first = "first home voice " + System.nanoTime();
        HomeSteps.voice(me, 0, first);
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        HomeAnswerFragment answers = StartApp.child(StartApp.pages(main).get(0), HomeAnswerFragment.class);
        RecyclerView feed = answers.getView().findViewById(R.id.recyclerView);
        // The feed fills from the server after setup, so the test polls until a row contains the
        // text.
        Screens.waitUntil("my voice in the feed", () -> HomeSteps.showsPart(feed, first));

        String second = "second home voice " + System.nanoTime();
        // Added after the first load, this voice can only appear if the pull really refetches the
        // feed.
        HomeSteps.voice(me, 0, second);
        ((PullToRefreshLayout) answers.getView().findViewById(R.id.pull_to_refresh)).autoRefresh();
        Screens.waitUntil("the newer voice after the pull", () -> HomeSteps.showsPart(feed, second));

        // Today's HomeFragment shares a parent with the answer feed, so it is looked up under that
        // parent.
        HomeFragment today = StartApp.child(answers.getParentFragment(), HomeFragment.class);
        RecyclerView modules = today.getView().findViewById(R.id.recycler_view);
        Screens.waitUntil("the modules", () -> modules.getAdapter().getItemCount() > 3);
        String rows = HomeSteps.rows(modules).toString();
        // The rows' text doubles as the failure message, so a failing run shows what the modules
        // held.
        assertTrue(rows, rows.contains("New voices") && rows.contains(first));

        AlarmCategoryFragment alarms = StartApp.child(answers.getParentFragment(), AlarmCategoryFragment.class);
        // The category names are copied out of the store inside HomeSteps.server, as every store
        // access here is; the alarm tab must show each of them.
        List<String> categories = HomeSteps.server(() -> new ArrayList<>(TestServer.get().store().bellCategories.values()));
        Screens.waitUntil("the alarm categories", () -> HomeSteps.texts(alarms.getView()).containsAll(categories));
    }

    @Test
    public void aSongListModulesNextPageFollowsItsFirst() {
        Store.User me = HomeSteps.login("song list pager");
        List<String> titles = new ArrayList<>();
        // Eight lists are seeded, and the wait below needs more than six shown after the next
        // page.
        for (int i = 0; i < 8; i++) {
            String title = "paged song list " + i + " " + System.nanoTime();
            HomeSteps.songList(me, title, HomeSteps.voice(me, 5, "song of " + title));
            titles.add(title);
        }
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        HomeFragment today = StartApp.child(StartApp.pages(main).get(0), HomeFragment.class);
        RecyclerView modules = today.getView().findViewById(R.id.recycler_view);
        Screens.waitUntil("the modules", () -> modules.getAdapter().getItemCount() > 3);
        // The module's row is looked up before loadModule, so the module is on screen when its
        // next page is requested.
        HomeSteps.row(modules, "New song lists");
        // Asks HomeFragment directly for the next page of the module keyed new_song_lists.
        today.loadModule("new_song_lists");
        Screens.waitUntil("the module's next page", () -> shownSongLists(modules).size() > 6);
        List<String> shown = shownSongLists(modules);
        // A set of the titles has the same size as the list only if the next page repeated no
        // title of the first.
        assertEquals(shown.toString(), new HashSet<>(shown).size(), shown.size());
        // All eight seeded lists must be among the titles after both pages.
        assertTrue(shown.toString(), shown.containsAll(titles));
    }

    @Test
    public void aRefusedOrFailedSongListPlayBringsThePlayButtonBack() {
        HomeSteps.login("song list listener");
        Store.User maker = HomeSteps.serverUser("song list owner " + System.nanoTime());
        String title = "refused song list " + System.nanoTime();
        Store.SongList list = HomeSteps.songList(maker, title, HomeSteps.voice(maker, 5, "song of " + title));
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        HomeFragment today = StartApp.child(StartApp.pages(main).get(0), HomeFragment.class);
        RecyclerView modules = today.getView().findViewById(R.id.recycler_view);
        Screens.waitUntil("the modules", () -> modules.getAdapter().getItemCount() > 3);
        RecyclerView lists = HomeSteps.row(modules, "New song lists").findViewById(R.id.pull_to_refresh);
        // made private by its owner after the home showed it: the server refuses its detail
        HomeSteps.server(() -> list.isPrivate = 1);
        // Tapping play requests the list's detail, and after the refusal the play image must be
        // VISIBLE again.
        HomeSteps.row(lists, title).findViewById(R.id.play_img).performClick();
        // The row is looked up again inside the condition, so the check reads whatever view the
        // list has bound now.
        Screens.waitUntil("the play button back", () -> HomeSteps.row(lists, title).findViewById(R.id.play_img).getVisibility() == View.VISIBLE);

        // a failed request (the server answers 500) brings it back too
        TestServer.get().failNext("appui/voiceCollect/listVoice");
        // The same tap now meets the one-time 500 on the list's voices and must also restore the
        // button.
        HomeSteps.row(lists, title).findViewById(R.id.play_img).performClick();
        Screens.waitUntil("the play button back after a failure", () -> HomeSteps.row(lists, title).findViewById(R.id.play_img).getVisibility() == View.VISIBLE);
    }

    /**
     * Reads titles from MusicListAdapter's data rather than from bound views, so lists scrolled
     * off screen still count.
     */
    private static List<String> shownSongLists(RecyclerView modules) {
        RecyclerView lists = HomeSteps.row(modules, "New song lists").findViewById(R.id.pull_to_refresh);
        List<String> titles = new ArrayList<>();
        for (MusicInfo list : ((MusicListAdapter) lists.getAdapter()).getData()) {
            titles.add(list.title);
        }
        return titles;
    }
}
