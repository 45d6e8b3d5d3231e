package com.alredor.lispon.ui.home;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.Screens;
import com.alredor.lispon.StartApp;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.ui.MainUI;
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
import java.util.List;

import stubserver.Store;

/**
 * The home page: the recommended answers of the server, a pull bringing a newer one, the "Today"
 * tab's modules and the alarm tab's categories.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    @BeforeClass
    public static void server() {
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
        Screens.waitUntil("my voice in the feed", () -> HomeSteps.showsPart(feed, first));

        String second = "second home voice " + System.nanoTime();
        HomeSteps.voice(me, 0, second);
        ((PullToRefreshLayout) answers.getView().findViewById(R.id.pull_to_refresh)).autoRefresh();
        Screens.waitUntil("the newer voice after the pull", () -> HomeSteps.showsPart(feed, second));

        HomeFragment today = StartApp.child(answers.getParentFragment(), HomeFragment.class);
        RecyclerView modules = today.getView().findViewById(R.id.recycler_view);
        Screens.waitUntil("the modules", () -> modules.getAdapter().getItemCount() > 3);
        String rows = HomeSteps.rows(modules).toString();
        assertTrue(rows, rows.contains("New voices") && rows.contains(first));

        AlarmCategoryFragment alarms = StartApp.child(answers.getParentFragment(), AlarmCategoryFragment.class);
        List<String> categories = HomeSteps.server(() -> new ArrayList<>(TestServer.get().store().bellCategories.values()));
        Screens.waitUntil("the alarm categories", () -> HomeSteps.texts(alarms.getView()).containsAll(categories));
    }
}
