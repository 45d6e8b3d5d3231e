/*
 * Checks the app's first and later starts end to end under Robolectric, with StartApp acting as
 * the system and the test server supplying data. The first test stops on the tag chooser and
 * compares its boxes with the server's stored tags. The second chooses the preselected tag,
 * reaches the main screen and checks its four pages and nav buttons. It then leaves and launches
 * again, landing directly on the main screen. Both tests read the server's store only under its
 * lock.
 */
package com.alredor.lispon;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.alredor.library.utils.PreferenceStoreFactory;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.base.StatefulAdapter;
import com.alredor.lispon.ui.follow.FollowAnswerFragment;
import com.alredor.lispon.ui.follow.FollowHomeFragment;
import com.alredor.lispon.ui.follow.FollowUserTag;
import com.alredor.lispon.ui.guide.RecommendTagChooseUI;
import com.alredor.lispon.ui.home.item.BannerItem;
import com.alredor.lispon.ui.home.page.HomeAnswerFragment;
import com.alredor.lispon.ui.home.page.HomeFragment;
import com.alredor.lispon.ui.home.page.HomePageFragment;
import com.alredor.lispon.ui.search.SearchHomeFragment;
import com.alredor.lispon.ui.settings.SettingFragment;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The app's start as Android makes it (StartApp does the host's part): LisponApp from the
 * manifest, the launcher WelcomeActivity, then the screens it opens, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void theFirstRunOpensTheTagChooserWithTheServersTags() {
        // Robolectric built the Application named in the manifest, and the app's static instance
        // is that same object.
        assertTrue(RuntimeEnvironment.getApplication() instanceof LisponApp);
        assertSame(RuntimeEnvironment.getApplication(), LisponApp.getInstance());
        assertNotNull(LisponApp.getInstance().getAppComponent().getRepository());

        // With no tags saved yet, the walk ends on the tag chooser.
        Activity screen = StartApp.launch("first run");

        assertTrue(screen instanceof RecommendTagChooseUI);
        // What LisponApp started is running: the player's service is bound.
        assertTrue(PlayerManager.getInstance().isConnected());
        // The boxes appear only once the server has answered.
        Screens.waitUntil("the tags", () -> !StartApp.tagBoxes(screen).isEmpty());
        List<String> shown = new ArrayList<>();
        for (CheckBox box : StartApp.tagBoxes(screen)) {
            shown.add(box.getText().toString());
        }
        Store store = TestServer.get().store();
        synchronized (store) {
            // The labels must equal the store's tag values, in the same order.
            assertEquals(new ArrayList<>(store.userTags.values()), shown);
        }
        // The chooser preselects the first tag.
        assertTrue(StartApp.tagBoxes(screen).get(0).isChecked());
    }

    @Test
    public void choosingATagOpensMainWithItsFourPagesAndALaterRunOpensMainAtOnce() {
        Activity chooser = StartApp.launch("first run");
        // At least two tags are needed, so that choosing only the first is a real choice.
        Screens.waitUntil("the tags", () -> StartApp.tagBoxes(chooser).size() > 1);
        // Only the first tag, whose users the server holds (the demo users).
        Activity screen = StartApp.follow(StartApp.chooseTags((RecommendTagChooseUI) chooser, "first"), "after choosing");

        assertTrue(screen instanceof MainUI);
        // The chooser finished when it opened the main screen, and follow destroyed it.
        assertTrue(chooser.isDestroyed());
        // The chosen tag is saved as its id text, here "1", under tags in local_data; the later
        // run below depends on it.
        assertEquals("1", PreferenceStoreFactory.getPreferences("local_data").getString("tags", ""));
        MainUI main = (MainUI) screen;
        List<Fragment> pages = assertFourPagesWithTheServersHome(main);
        // The follow page, with nobody followed, offers the users of the chosen tag.
        FollowAnswerFragment follow = StartApp.child(pages.get(MainUI.PAGE_FOLLOW), FollowAnswerFragment.class);
        // Its user chooser is inflated only once the server's (empty) follow feed is in.
        Screens.waitUntil("the user chooser", () -> follow.getView().findViewById(R.id.main_rv) != null);
        // The list is looked up again after the wait, because it exists only after inflation.
        RecyclerView users = follow.getView().findViewById(R.id.main_rv);
        Screens.waitUntil("the chosen tag's users", () -> users.getAdapter() != null && users.getAdapter().getItemCount() > 0);
        for (int i = 0; i < users.getAdapter().getItemCount(); i++) {
            FollowUserTag row = (FollowUserTag) ((BaseAdapter2) users.getAdapter()).getItem(i);
            // Each offered row belongs to tag 1, and the server's record of that user lists the
            // tag's content.
            assertEquals(1, row.tag.id);
            Store store = TestServer.get().store();
            synchronized (store) {
                assertTrue(store.user(row.user.id).tags.contains(row.tag.content));
            }
        }

        // The nav buttons switch the pages.
        int[] buttons = {R.id.home_ib, R.id.focus_ib, R.id.explore_ib, R.id.mine_ib};
        // Pages are visited follow, explore, mine, home, so every click changes the page and the
        // last returns to home; buttons is indexed by page constant.
        for (int page : new int[]{MainUI.PAGE_FOLLOW, MainUI.PAGE_EXPLORE, MainUI.PAGE_MINE, MainUI.PAGE_HOME}) {
            main.findViewById(buttons[page]).performClick();
            // After each click, the pager shows that page and its button is marked selected.
            assertEquals(page, ((ViewPager) main.findViewById(R.id.main_vp)).getCurrentItem());
            assertTrue(main.findViewById(buttons[page]).isSelected());
        }

        // A later run, with the tag chosen: straight to the main screen.
        StartApp.leave();
        assertTrue(main.isDestroyed());
        // It is the same Application, so StartApp keeps its lists and only skips the destroyed
        // screens.
        Activity later = StartApp.launch("later run");
        assertTrue(later instanceof MainUI);
        assertFourPagesWithTheServersHome((MainUI) later);
    }

    /** The main screen's pages, each with its view, the home page shown with the server's items. */
    private static List<Fragment> assertFourPagesWithTheServersHome(MainUI main) {
        List<Fragment> pages = StartApp.pages(main);
        assertEquals(4, pages.size());
        assertTrue(pages.get(MainUI.PAGE_HOME) instanceof HomePageFragment);
        assertTrue(pages.get(MainUI.PAGE_FOLLOW) instanceof FollowHomeFragment);
        assertTrue(pages.get(MainUI.PAGE_EXPLORE) instanceof SearchHomeFragment);
        assertTrue(pages.get(MainUI.PAGE_MINE) instanceof SettingFragment);
        // Every page has a created view, not only the one shown.
        for (Fragment page : pages) {
            assertNotNull(page.getClass().getSimpleName(), page.getView());
        }
        // The main screen opens on the home page.
        assertEquals(MainUI.PAGE_HOME, ((ViewPager) main.findViewById(R.id.main_vp)).getCurrentItem());
        assertHomeShowsTheServersItems(pages.get(MainUI.PAGE_HOME));
        return pages;
    }

    /** The home tab shows the server's modules (the banner first) and the feed its newest voices. */
    private static void assertHomeShowsTheServersItems(Fragment homePage) {
        HomeFragment home = StartApp.child(homePage, HomeFragment.class);
        HomeAnswerFragment feed = StartApp.child(homePage, HomeAnswerFragment.class);
        // Waits until both the home modules list and the feed's bound rows are non-empty.
        Screens.waitUntil("the home page's items", () -> StartApp.listItems(home) > 0 && answersShown(feed).size() > 0);
        RecyclerView homeList = home.getView().findViewById(R.id.recycler_view);
        // The first module is the banner.
        assertTrue(((StatefulAdapter) homeList.getAdapter()).getItem(0) instanceof BannerItem.BannerData);
        Store store = TestServer.get().store();
        synchronized (store) {
            for (RecommendAnswer answer : answersShown(feed)) {
                Store.Answer held = store.answer(answer.id);
                assertNotNull("answer " + answer.id, held);
                // Each shown answer must exist in the server's store with the same question text.
                assertEquals(held.qContent, answer.qContent);
            }
        }
        assertFalse(answersShown(feed).isEmpty());
    }

    /** The answers bound to the feed's rows now. */
    private static List<RecommendAnswer> answersShown(HomeAnswerFragment feed) {
        List<RecommendAnswer> answers = new ArrayList<>();
        RecyclerView list = feed.getView().findViewById(R.id.recyclerView);
        // Only rows laid out now are read, so the result covers the visible answers rather than
        // the adapter's full count.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            // Rows with another holder type or other data are skipped.
            if (holder instanceof BaseAdapter2.ViewHolder && ((BaseAdapter2.ViewHolder) holder).getData() instanceof RecommendAnswer) {
                answers.add((RecommendAnswer) ((BaseAdapter2.ViewHolder) holder).getData());
            }
        }
        return answers;
    }
}
