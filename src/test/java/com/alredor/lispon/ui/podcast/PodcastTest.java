/*
 * Tests that seed podcast categories, podcasts and sections straight into the stub server's Store
 * under its lock, then drive the podcast screens and check what they list, play or request. The
 * podcast and section helpers take ids from the store's counters, and each section's audio is
 * registered with Players.media so it can be played. Each name ends in the publisher's id, so rows
 * left in the shared store by other tests do not match the lookups. Other tests cover failing
 * server calls, a deleted publisher and an absent network.
 */
package com.alredor.lispon.ui.podcast;

import android.view.View;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.player.Players;
import com.alredor.lispon.ui.MainUI;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

/** Podcasts from the home page: the categories, a category's podcasts, a podcast's sections played. */
@RunWith(RobolectricTestRunner.class)
public class PodcastTest {
    @BeforeClass
    public static void server() {
        // Starts the shared stub server once for the class.
        TestServer.get();
    }

    /**
     * Callers hold the store's lock. updateTime starts equal to createTime, and tests move it back
     * to make a podcast older.
     */
    private static Store.Podcast podcast(Store st, Store.User publisher, int category, String name) {
        Store.Podcast p = new Store.Podcast();
        p.id = st.nextInt("podcast");
        p.categoryId = category;
        p.name = name;
        p.publisherId = publisher.id;
        p.createTime = st.now();
        p.updateTime = p.createTime;
        st.podcasts.put(p.id, p);
        return p;
    }

    /**
     * The voice path is built from the id, so section 12 gets "test/section-12.wav"; Players.media
     * registers that stored media as playable.
     */
    private static Store.Section section(Store st, Store.Podcast p, String name) {
        Store.Section x = new Store.Section();
        x.id = st.nextInt("section");
        x.podcastId = p.id;
        x.name = name;
        x.voice = "test/section-" + x.id + ".wav";
        x.duration = 5;
        x.createTime = st.now();
        st.sections.put(x.id, x);
        Players.media(st.media(x.voice), 5000);
        return x;
    }

    @Test
    public void aSectionOfAPodcastInACategoryIsPlayed() {
        Store st = TestServer.get().store();
        Store.User publisher = Players.owner("podcaster");
        String category = "category " + publisher.id;
        Store.Podcast p;
        Store.Section first;
        synchronized (st) {
            Store.PodcastCategory c = new Store.PodcastCategory();
            // A new category id one past the largest existing one: ids {1, 2, 7} give 8, and an
            // empty map gives 0 + 1 = 1.
            c.id = st.podcastCategories.keySet().stream().max(Integer::compare).orElse(0) + 1;
            c.name = category;
            st.podcastCategories.put(c.id, c);
            // Five older podcasts have their updateTime moved back by 1000 to 1004, so the podcast
            // added after them is the most recently updated. The category then holds six podcasts,
            // unlike the one-podcast category of the next test, whose more link is hidden.
            for (int i = 0; i < 5; i++) {
                podcast(st, publisher, c.id, "older " + i + " " + publisher.id).updateTime -= 1000 + i;
            }
            p = podcast(st, publisher, c.id, "podcast " + publisher.id);
            first = section(st, p, "first " + publisher.id);
            section(st, p, "second " + publisher.id);
        }
        Players.bind();

        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        String title = main.getString(R.string.podcast_title);
        // Picks the music_more view whose parent shows the podcast section title, meaning the
        // podcast section's more link on the home page.
        Players.shown(main, R.id.music_more, v -> Players.withText((View) v.getParent(), title) != null).performClick();
        PodcastActivity podcasts = Screens.next(main);
        // The category's row on the podcast home; its more_tv opens the category's full list.
        View categoryRow = Players.row(podcasts, category);
        categoryRow.findViewById(R.id.more_tv).performClick();
        PodcastListActivity list = Screens.next(podcasts);
        Players.row(list, p.name).performClick();
        PodcastDetailActivity detail = Screens.next(list);
        // Read before the tap, so the wait below expects exactly one more listen on the server.
        int listens = first.listenCount;
        Players.row(detail, first.name).performClick();
        // The section opens a screen of its own; the test checks only the player singleton.
        Screens.next(detail);
        Screens.waitUntil("playing", () -> PlayerManager.getInstance().getState() == PlayerState.PlayState.PLAYING);
        // A section plays as the player's current answer, with the section's id.
        assertEquals(first.id, PlayerManager.getInstance().getCurrentAnswer().id);
        Screens.waitUntil("the listen reaches the server", () -> first.listenCount == listens + 1);
    }

    @Test
    public void aSmallCategoryHasNoMoreLinkAndOpensItsPodcastsFromTheHomeOfPodcasts() {
        Store st = TestServer.get().store();
        Store.User publisher = Players.owner("small podcaster");
        String category = "small category " + publisher.id;
        Store.Podcast p;
        synchronized (st) {
            Store.PodcastCategory c = new Store.PodcastCategory();
            c.id = st.podcastCategories.keySet().stream().max(Integer::compare).orElse(0) + 1;
            c.name = category;
            st.podcastCategories.put(c.id, c);
            p = podcast(st, publisher, c.id, "small podcast " + publisher.id);
            section(st, p, "only " + publisher.id);
        }
        PodcastActivity podcasts = Robolectric.buildActivity(PodcastActivity.class).setup().get();
        View categoryRow = Players.row(podcasts, category);
        // With a single podcast, the category row keeps its more link invisible.
        assertEquals(View.INVISIBLE, categoryRow.findViewById(R.id.more_tv).getVisibility());
        View tile = Players.withText(categoryRow, p.name);
        // Climbs from the name's text view to its tile: the first ancestor whose parent is a
        // RecyclerView other than the list holding the category rows.
        while (!(tile.getParent() instanceof android.support.v7.widget.RecyclerView) || tile.getParent() == categoryRow.getParent()) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        PodcastDetailActivity detail = Screens.next(podcasts);
        Players.row(detail, "only " + publisher.id);
    }

    @Test
    public void failedPodcastRequestsStillEndTheLoading() {
        Store st = TestServer.get().store();
        Store.User publisher = Players.owner("bannerless podcaster");
        String category = "bannerless category " + publisher.id;
        synchronized (st) {
            Store.PodcastCategory c = new Store.PodcastCategory();
            c.id = st.podcastCategories.keySet().stream().max(Integer::compare).orElse(0) + 1;
            c.name = category;
            st.podcastCategories.put(c.id, c);
            section(st, podcast(st, publisher, c.id, "bannerless podcast " + publisher.id), "bannerless " + publisher.id);
        }
        // Only the banner request fails; the loading dialog must still be dismissed once the
        // categories arrive.
        TestServer.get().failNext("lispon/operation/banner/index");
        PodcastActivity podcasts = Robolectric.buildActivity(PodcastActivity.class).setup().get();
        Players.row(podcasts, category);
        Screens.waitUntil("the loading gone", () -> !ShadowDialog.getLatestDialog().isShowing());

        // This time both requests fail, and the new activity's loading dialog must close anyway.
        TestServer.get().failNext("lispon/operation/banner/index");
        TestServer.get().failNext("lispon/podcast/getCategory");
        // The activity is not kept; ShadowDialog's latest dialog is the loading dialog of this
        // activity.
        Robolectric.buildActivity(PodcastActivity.class).setup();
        Screens.waitUntil("the loading gone after both failed", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPodcastWhosePublisherLeftStillShowsItsSections() {
        Store st = TestServer.get().store();
        Store.User publisher = Players.owner("leaving podcaster");
        Store.Podcast p;
        synchronized (st) {
            // Category 1 is used as is. The publisher is marked deleted after the section is
            // added, all under the store's lock.
            p = podcast(st, publisher, 1, "orphan podcast " + publisher.id);
            section(st, p, "left behind " + publisher.id);
            publisher.deleted = true;
        }
        // The detail screen is opened directly, with the podcast's name and id in the extras it
        // reads.
        android.content.Intent open = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), PodcastDetailActivity.class)
                .putExtra("intent_category_name", p.name).putExtra("intent_category_id", p.id);
        PodcastDetailActivity detail = Robolectric.buildActivity(PodcastDetailActivity.class, open).setup().get();
        Players.row(detail, "left behind " + publisher.id);
    }

    @Test
    public void offlineAPodcastsPageAsksNothing() {
        Store st = TestServer.get().store();
        Store.User publisher = Players.owner("offline podcaster");
        Store.Podcast p;
        synchronized (st) {
            p = podcast(st, publisher, 1, "offline podcast " + publisher.id);
            section(st, p, "unheard " + publisher.id);
        }
        android.net.ConnectivityManager net = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Without an active network, the detail screen must not list the section.
        org.robolectric.Shadows.shadowOf(net).setActiveNetworkInfo(null);
        android.content.Intent open = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), PodcastDetailActivity.class)
                .putExtra("intent_category_name", p.name).putExtra("intent_category_id", p.id);
        PodcastDetailActivity detail = Robolectric.buildActivity(PodcastDetailActivity.class, open).setup().get();
        // Runs the clock for 1000 ms so that any request the screen did make would have finished
        // before the checks.
        Players.advance(1000);
        Screens.waitUntil("idle", () -> true);
        assertEquals(null, Players.withText(detail.getWindow().getDecorView(), "unheard " + publisher.id));
        // The list's adapter holds nothing at all, not just nothing with this name.
        assertEquals(0, ((android.support.v7.widget.RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
