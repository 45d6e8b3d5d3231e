/*
 * Robolectric tests of the ranking screens, built on AreaSteps. Each test creates voice actors and
 * fans with unique names and gives a fan a top gift with AreaSteps.topFan. It then logs a viewer
 * in and checks which nicks each ranking screen shows. open() goes from MainUI's rank entry,
 * through ModuleActivity's all choice, to SpRankActivity. page() picks a RankFragment's view by
 * its category argument. banner() lays the live list out so its first child can be checked for the
 * banner pager.
 */
package com.alredor.lispon.ui.rank;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.live.activity.LiveChannelFragment;
import com.alredor.lispon.ui.search.AreaSteps;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.ui.sp.RankFragment;
import com.alredor.lispon.ui.sp.SpRankActivity;
import com.alredor.lispon.ui.sp.category.ModuleActivity;
import com.alredor.lispon.ui.sp.category.RankActivity;
import com.alredor.lispon.ui.sp.varank.VarankActivity;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static org.junit.Assert.assertFalse;

/**
 * The rankings opened from the home page's rank entry, and from a ranked voice actor's page the
 * fans who gave most, the followers and his rank; the live ranking from the live list's banner.
 */
@RunWith(RobolectricTestRunner.class)
public class RankTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void theRankingLeadsToTheVoiceActorsFansAndFollowers() {
        // The data is created before the viewer logs in; topFan's gift exceeds every total the
        // server holds.
        Store.User va = AreaSteps.va(AreaSteps.unique("Ranked VA"));
        Store.User fan = AreaSteps.fan(AreaSteps.unique("Big fan"));
        AreaSteps.topFan(fan, va);
        AreaSteps.login(AreaSteps.unique("Rank viewer"));

        SpRankActivity rank = open();
        AreaSteps.waitShown(rank, va.nick);

        // tap climbs from the nick to the nearest clickable view, which opens the actor's page.
        AreaSteps.tap(rank.getWindow().getDecorView(), va.nick);
        PersonPageActivity page = AreaSteps.next(rank);
        AreaSteps.waitShown(page, va.nick);
        page.findViewById(R.id.fans_ranking).performClick();
        FansContributionActivity fans = AreaSteps.next(page);
        AreaSteps.waitShown(fans, fan.nick);

        // The fans and followers screens are both started from the same page, so each is
        // next(page) in turn.
        page.findViewById(R.id.fans_ly).performClick();
        FollowerActivity followers = AreaSteps.next(page);
        AreaSteps.waitShown(followers, fan.nick);

        // The day rank badge on the page opens the ranking of all voice actors, which holds him.
        page.findViewById(R.id.sp_one).performClick();
        RankActivity ranking = AreaSteps.next(page);
        AreaSteps.waitShown(ranking, va.nick);
    }

    @Test
    public void theQaAndLivePagesCountOnlyTheirOwnGifts() {
        Store.User onVoices = AreaSteps.va(AreaSteps.unique("Voice star"));
        // Channel 0 places this gift on a voice; channel 1 below places the other in live channel
        // 1.
        AreaSteps.topFan(AreaSteps.fan(AreaSteps.unique("Voice fan")), onVoices, 0);
        Store.User onLive = AreaSteps.va(AreaSteps.unique("Live star"));
        AreaSteps.topFan(AreaSteps.fan(AreaSteps.unique("Live fan")), onLive, 1);
        AreaSteps.login(AreaSteps.unique("Page viewer"));

        SpRankActivity rank = open();
        // The page views are taken now and read again after their tabs load them.
        View qa = page(rank, "vaqa");
        View live = page(rank, "live");
        // A page loads when its tab is chosen.
        ViewGroup tabs = rank.findViewById(R.id.main_ts);
        // Tab child 1 is tapped for the qa page and child 2 for the live page, matching the waits
        // that follow.
        tabs.getChildAt(1).performClick();
        AreaSteps.waitShown(qa, onVoices.nick);
        tabs.getChildAt(2).performClick();
        AreaSteps.waitShown(live, onLive.nick);
        // Each page must lack the other page's star, so gifts are counted per page.
        assertFalse(AreaSteps.shows(qa, onLive.nick));
        assertFalse(AreaSteps.shows(live, onVoices.nick));

        // The live list's rank banner opens the live ranking.
        MainUI main = AreaSteps.main();
        ((ViewPager) main.findViewById(R.id.user_vp)).setCurrentItem(2);
        RecyclerView rooms = AreaSteps.fragment(main, LiveChannelFragment.class).getView().findViewById(R.id.recyclerView);
        // frame() and the forced layout in banner() run on every check, since a list that is not
        // laid out has no child views.
        Screens.waitUntil("rank banner", () -> AreaSteps.frame() && banner(rooms) != null);
        ViewPager banner = banner(rooms);
        for (int i = 0; i < banner.getChildCount(); i++) {
            // Only the child whose TAG_SET_POSITION equals the current item is tapped; a ViewPager
            // also keeps neighbouring pages as children.
            if (Integer.valueOf(banner.getCurrentItem()).equals(banner.getChildAt(i).getTag(R.id.TAG_SET_POSITION))) {
                banner.getChildAt(i).performClick();
            }
        }
        VarankActivity liveRank = AreaSteps.next(main);
        AreaSteps.waitShown(liveRank, onLive.nick);
        assertFalse(AreaSteps.shows(liveRank.getWindow().getDecorView(), onVoices.nick));
    }

    /**
     * Measures and lays the list out at 1080 by 2000 px so its first row exists; returns that row
     * only if it is a ViewPager, else null, so callers can poll.
     */
    static ViewPager banner(RecyclerView rooms) {
        rooms.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rooms.layout(0, 0, 1080, 2000);
        return rooms.getChildCount() > 0 && rooms.getChildAt(0) instanceof ViewPager ? (ViewPager) rooms.getChildAt(0) : null;
    }

    /** The rankings, opened from the home page's rank entry and its "all" banner. */
    static SpRankActivity open() {
        MainUI main = AreaSteps.main();
        // The rank entry appears only after some frames, so frame() runs on every check.
        Screens.waitUntil("rank entry", () -> AreaSteps.frame() && main.findViewById(R.id.rank_tv) != null);
        main.findViewById(R.id.rank_tv).performClick();
        ModuleActivity modules = AreaSteps.next(main);
        modules.findViewById(R.id.type_all).performClick();
        return AreaSteps.next(modules);
    }

    static View page(SpRankActivity rank, String category) {
        for (Fragment f : rank.getSupportFragmentManager().getFragments()) {
            // Every RankFragment must have arguments, since they are read without a null check.
            if (f instanceof RankFragment && category.equals(f.getArguments().getString("intent_category_name"))) {
                return f.getView();
            }
        }
        // Fails the test, naming the category that has no page.
        throw new AssertionError("no " + category + " page");
    }
}
