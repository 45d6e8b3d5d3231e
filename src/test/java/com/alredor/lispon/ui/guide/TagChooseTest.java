/*
 * Runs the first-run path from WelcomeActivity with a logged-in user. The welcome screen opens the
 * tag choice, the checked tags are stored locally, and MainUI then shows recommended users for
 * them. Tapping the user chooser's button makes the server record follows for those users, after
 * which the chooser hides. The second test reuses the path to show that following from the chooser
 * fills the follow page's podcast tab.
 */
package com.alredor.lispon.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.alredor.library.utils.PreferenceStoreFactory;
import com.alredor.lispon.Screens;
import com.alredor.lispon.StartApp;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.WelcomeActivity;
import com.alredor.lispon.ui.follow.FollowPodcastFragment;
import com.alredor.lispon.ui.home.HomeSteps;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/**
 * The recommended-tag choice a first run opens: the server's tags, the chosen ones leading to the
 * main screen's recommended users of those tags, who are followed on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TagChooseTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void firstRunChoosesTagsAndFollowsTheirUsers() {
        Store.User me = HomeSteps.login("tag chooser");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Screens.next yields the activity that the welcome screen started; with a user logged in,
        // that is the tag choice.
        RecommendTagChooseUI choose = Screens.next(welcome);
        ViewGroup tags = choose.findViewById(R.id.recommend_tag);
        Screens.waitUntil("tags", () -> tags.getChildCount() > 0);
        // One checkbox per tag in the server's store, with the count read while holding the
        // store's monitor.
        assertEquals(HomeSteps.server(() -> TestServer.get().store().userTags.size()).intValue(), tags.getChildCount());
        CheckBox first = (CheckBox) ((ViewGroup) tags.getChildAt(0)).getChildAt(0);
        assertEquals("Cute voice", first.getText().toString());
        // The first tag comes checked, and Narration is checked as well, so two tags are checked
        // when next is tapped.
        assertTrue(first.isChecked());
        ((CheckBox) HomeSteps.withText(tags, "Narration")).setChecked(true);

        choose.findViewById(R.id.tag_choosed).performClick();
        // The two checked tags are written to local_data as one comma-joined string before MainUI
        // opens.
        assertEquals("1,6", PreferenceStoreFactory.getPreferences("local_data").getString("tags", ""));
        MainUI main = Screens.next(choose);
        // The chooser view may not exist yet, so the wait checks it for null before asking whether
        // it is enabled.
        Screens.waitUntil("recommended users", () -> main.findViewById(R.id.user_choosed) != null
                && main.findViewById(R.id.user_choosed).isEnabled());
        View chooser = main.findViewById(R.id.main_rv);
        assertTrue(HomeSteps.texts(chooser).toString(), HomeSteps.shows(chooser, "Hana (demo)"));
        assertTrue(HomeSteps.shows(chooser, "Ren (demo)"));

        main.findViewById(R.id.user_choosed).performClick();
        // The recommended users are looked up by nick among the server's users.
        long hana = HomeSteps.user("Hana (demo)").id;
        long ren = HomeSteps.user("Ren (demo)").id;
        // Polls the store under its monitor until both follows of the logged-in user exist.
        Screens.waitUntil("follows", () -> HomeSteps.server(() -> TestServer.get().store().follows(me.id, hana)
                && TestServer.get().store().follows(me.id, ren)));
        // isShown turns false once the chooser or any of its parents is hidden.
        Screens.waitUntil("chooser hidden", () -> !main.findViewById(R.id.user_choosed).isShown());
    }

    @Test
    public void followingFromTheChooserFillsThePodcastsTab() {
        HomeSteps.login("podcast listener");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        RecommendTagChooseUI choose = Screens.next(welcome);
        ViewGroup tags = choose.findViewById(R.id.recommend_tag);
        Screens.waitUntil("tags", () -> tags.getChildCount() > 0);
        ((CheckBox) HomeSteps.withText(tags, "Narration")).setChecked(true);
        choose.findViewById(R.id.tag_choosed).performClick();
        MainUI main = Screens.next(choose);
        Screens.waitUntil("recommended users", () -> main.findViewById(R.id.user_choosed) != null
                && main.findViewById(R.id.user_choosed).isEnabled());

        ((ViewPager) main.findViewById(R.id.main_vp)).setCurrentItem(1, false);
        StartApp.pages(main).get(1).getView().findViewById(R.id.tab_podcast).performClick();
        FollowPodcastFragment podcasts = StartApp.child(StartApp.pages(main).get(1), FollowPodcastFragment.class);
        // Before the follow tap, the tab shows its empty text.
        Screens.waitUntil("no podcasts yet", () -> HomeSteps.texts(podcasts.getView()).contains("No podcasts yet"));

        // Tapping the chooser's button follows the recommended users, and the tab must then list
        // the podcast Tales at dusk.
        main.findViewById(R.id.user_choosed).performClick();
        Screens.waitUntil("the followed user's podcast", () -> HomeSteps.showsPart(podcasts.getView(), "Tales at dusk"));
    }
}
