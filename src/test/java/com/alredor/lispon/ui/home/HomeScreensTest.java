/*
 * Follows the screens that the home page starts. Each test seeds the stub server's Store through
 * HomeSteps.server, builds MainUI and taps a view. It then either checks the Intent Robolectric
 * recorded, or starts that Intent with HomeSteps.start and polls until the seeded data shows on
 * the new screen. Seeded names carry System.nanoTime so each test finds its own rows among the
 * data earlier tests left in the shared server.
 */
package com.alredor.lispon.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alredor.lispon.Screens;
import com.alredor.lispon.StartApp;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.home.activity.BannerAlbumActivity;
import com.alredor.lispon.ui.home.activity.HomePageSongSheetActivity;
import com.alredor.lispon.ui.home.activity.ImagePagerActivity;
import com.alredor.lispon.ui.home.activity.OpPositionActivity;
import com.alredor.lispon.ui.home.activity.RecommendMusicActivity;
import com.alredor.lispon.ui.home.page.HomeAnswerFragment;
import com.alredor.lispon.ui.home.page.HomeFragment;
import com.alredor.lispon.view.Image4Layout;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.Store;

/**
 * The screens the home page opens: a banner's album, a module's song sheet, today's picks, the
 * image pager and a card's banners.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    @BeforeClass
    public static void server() {
        // Gets the shared TestServer once before any test in the class, so it exists before the
        // first screen asks it for data.
        TestServer.get();
    }

    @Test
    public void bannerOpensTheAlbumOfItsTag() {
        Store.User me = HomeSteps.login("album voice");
        String mine = "album voice " + System.nanoTime();
        Store.Answer voice = HomeSteps.voice(me, 1, mine);
        // The && runs both changes in one expression; listenCount is set only if tags.add returns
        // true, and the assignment of 100000 makes the result true.
        HomeSteps.server(() -> voice.tags.add("ASMR") && (voice.listenCount = 100000) > 0);
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        Intent album = HomeSteps.openBanner(main, "title", "ASMR");
        // The recorded Intent is checked first, then HomeSteps.start builds the album screen from
        // that same Intent.
        assertEquals(BannerAlbumActivity.class.getName(), album.getComponent().getClassName());
        BannerAlbumActivity screen = HomeSteps.start(album);
        View root = screen.getWindow().getDecorView();
        // The decor view covers the whole window, so the search includes every view of the album
        // screen.
        Screens.waitUntil("the album's voices", () -> HomeSteps.showsPart(root, mine));
        assertTrue(HomeSteps.shows(root, "ASMR"));
    }

    @Test
    public void songListModuleMoreOpensItsSongSheet() {
        Store.User me = HomeSteps.login("song list maker");
        String title = "song list " + System.nanoTime();
        HomeSteps.songList(me, title, HomeSteps.voice(me, 5, "song " + title));
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        HomeFragment today = StartApp.child(StartApp.pages(main).get(0), HomeFragment.class);
        RecyclerView modules = today.getView().findViewById(R.id.recycler_view);
        Screens.waitUntil("the modules", () -> modules.getAdapter().getItemCount() > 3);
        View row = HomeSteps.row(modules, "New song lists");
        // The more link is found by the app's own string resource rather than by a literal text.
        HomeSteps.withText(row, main.getString(R.string.home_module_more)).performClick();
        // The click only records the Intent, so the sheet screen is started from it by hand.
        HomePageSongSheetActivity sheet = HomeSteps.start(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View root = sheet.getWindow().getDecorView();
        Screens.waitUntil("the song lists", () -> HomeSteps.shows(root, title));
    }

    @Test
    public void songSheetPlayOfARefusedListBringsThePlayButtonBack() {
        HomeSteps.login("song sheet listener");
        Store.User maker = HomeSteps.serverUser("sheet owner " + System.nanoTime());
        String title = "refused sheet list " + System.nanoTime();
        // Another user owns the list, so the logged-in listener's access depends on the list's
        // isPrivate flag.
        Store.SongList list = HomeSteps.songList(maker, title, HomeSteps.voice(maker, 5, "song " + title));
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        HomeFragment today = StartApp.child(StartApp.pages(main).get(0), HomeFragment.class);
        RecyclerView modules = today.getView().findViewById(R.id.recycler_view);
        Screens.waitUntil("the modules", () -> modules.getAdapter().getItemCount() > 3);
        HomeSteps.withText(HomeSteps.row(modules, "New song lists"), main.getString(R.string.home_module_more)).performClick();
        HomePageSongSheetActivity sheet = HomeSteps.start(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        RecyclerView lists = sheet.findViewById(R.id.recyclerView);
        Screens.waitUntil("the song list", () -> HomeSteps.listShows(sheet, title));
        // Made private after the sheet listed it, so the detail request behind play is refused.
        HomeSteps.server(() -> list.isPrivate = 1);
        HomeSteps.row(lists, title).findViewById(R.id.play_img).performClick();
        Screens.waitUntil("the play button back", () -> HomeSteps.row(lists, title).findViewById(R.id.play_img).getVisibility() == View.VISIBLE);
    }

    @Test
    public void feedImageOpensThePagerAtTheTappedOne() {
        Store.User me = HomeSteps.login("picture voice");
        String text = "voice with pictures " + System.nanoTime();
        Store.Answer voice = HomeSteps.voice(me, 0, text);
        HomeSteps.server(() -> {
            // Adds three pictures to the voice, and the pager must end up holding all three.
            for (int i = 0; i < 3; i++) {
                Store.Pic pic = new Store.Pic();
                pic.id = i + 1;
                pic.key = "picture-" + i + ".png";
                pic.width = 100;
                pic.height = 100;
                voice.qMedias.add(pic);
            }
            return voice;
        });
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        HomeAnswerFragment answers = StartApp.child(StartApp.pages(main).get(0), HomeAnswerFragment.class);
        RecyclerView feed = answers.getView().findViewById(R.id.recyclerView);
        Screens.waitUntil("my voice in the feed", () -> HomeSteps.showsPart(feed, text));
        Image4Layout pictures = null;
        // Scans the feed's laid-out rows for the one showing this voice; if no row matches,
        // pictures stays null.
        for (int c = 0; c < feed.getChildCount(); c++) {
            if (HomeSteps.showsPart(feed.getChildAt(c), text)) {
                pictures = HomeSteps.find(feed.getChildAt(c), Image4Layout.class);
            }
        }
        // Taps the second picture, index 1, so the pager must open on page 1 and not on its first
        // page.
        pictures.getChildAt(1).performClick();
        ImagePagerActivity pager = HomeSteps.start(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ViewPager pages = pager.findViewById(R.id.pager);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void opPositionShowsTheCardsBannersWhichOpenTheirLinks() {
        String name = "card album " + System.nanoTime();
        HomeSteps.server(() -> {
            Store store = TestServer.get().store();
            Store.Banner b = new Store.Banner();
            b.id = store.nextInt("banner");
            // The new banner gets the same type that the count below filters on.
            b.type = 2;
            b.img = "";
            // Spaces become + to fit the link's query, and the tapped card must hand the name back
            // in the title extra.
            b.link = "lispon://albumdetail?id=1&name=" + name.replace(' ', '+');
            b.remark = name;
            store.banners.add(b);
            return b;
        });
        // Counts every banner of this type in the store, earlier tests' included; the test relies
        // on the new one being the last, at index cards - 1.
        int cards = HomeSteps.server(() -> (int) TestServer.get().store().banners.stream().filter(b -> b.type == 2).count());
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        OpPositionActivity.launch(main, "podcast");
        // Screens.next returns the activity that MainUI started, here the OpPositionActivity
        // opened for podcast.
        OpPositionActivity screen = Screens.next(main);
        RecyclerView grid = screen.findViewById(R.id.rcv_data);
        Screens.waitUntil("the card's banners", () -> grid.getAdapter().getItemCount() >= cards);
        // Scrolls so the last position gets laid out, because findViewHolderForAdapterPosition
        // returns null for rows that are not bound.
        grid.scrollToPosition(cards - 1);
        Screens.waitUntil("the last banner", () -> grid.findViewHolderForAdapterPosition(cards - 1) != null);
        grid.findViewHolderForAdapterPosition(cards - 1).itemView.performClick();
        Intent album = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BannerAlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(name, album.getStringExtra("title"));
    }

    @Test
    public void recommendMusicShowsTodaysHottestVoices() {
        Store.User me = HomeSteps.login("today's singer");
        String song = "today's song " + System.nanoTime();
        Store.Answer voice = HomeSteps.voice(me, 5, song);
        // The large listen count is what should put this voice among the hottest that the picks
        // screen lists.
        HomeSteps.server(() -> voice.listenCount = 1000000);
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        HomeFragment today = StartApp.child(StartApp.pages(main).get(0), HomeFragment.class);
        RecyclerView modules = today.getView().findViewById(R.id.recycler_view);
        Screens.waitUntil("the modules", () -> modules.getAdapter().getItemCount() > 3);
        // hot_ll inside the Today's picks row is the view that opens RecommendMusicActivity.
        HomeSteps.row(modules, "Today's picks").findViewById(R.id.hot_ll).performClick();
        RecommendMusicActivity screen = HomeSteps.start(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Screens.waitUntil("today's hottest voice", () -> HomeSteps.listShows(screen, song));
    }
}
