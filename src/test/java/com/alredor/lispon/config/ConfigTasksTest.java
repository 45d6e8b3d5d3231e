/*
 * Runs three of the app's background tasks by hand, each against data first placed in the test
 * server's store: the configuration sync, the message count callback and the timeline update. Each
 * test edits the store inside HomeSteps.server and calls the task's run once on the test thread.
 * It then polls with Screens.waitUntil until the result shows up in the local database, the
 * message centre or the home data cache.
 */
package com.alredor.lispon.config;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.alredor.lispon.LisponApp;
import com.alredor.lispon.Screens;
import com.alredor.lispon.StartApp;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.datasource.local.LisponDB;
import com.alredor.lispon.datasource.model.Configuration;
import com.alredor.lispon.datasource.model.home.HomeDataCache;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.MessageCenter;
import com.alredor.lispon.ui.home.HomeSteps;
import com.alredor.lispon.ui.home.page.HomeAnswerFragment;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.FutureTask;

import stubserver.Store;

/**
 * The tasks LisponApp schedules and the lists run: the server's configuration reaches the local
 * cache, the unread topic messages reach the message centre, and the visible answers' counts are
 * refreshed from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigTasksTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void configSyncStoresTheServersConfiguration() {
        // System.nanoTime makes the key new, so a value left by another test or run cannot satisfy
        // the wait.
        String key = "h8_config_" + System.nanoTime();
        HomeSteps.server(() -> {
            Store store = TestServer.get().store();
            // Inserts an object right after the opening bracket of the JSON array text, adding a
            // comma only when the array already has entries: "[]" becomes [{key:"on"}], and [{a}]
            // becomes [{key:"on"},{a}].
            store.config = store.config.replaceFirst("^\\s*\\[", "[{\"" + key + "\":\"on\"}" + (store.config.trim().equals("[]") ? "" : ","));
            return store;
        });
        new ConfigSyncTask().run();
        Screens.waitUntil("the configuration", () -> stored(key) != null);
        // The cached value keeps its JSON quotes, so on is stored with quotes around it.
        assertEquals("\"on\"", stored(key).getValue());
    }

    /** The cached configuration, read off the main thread as the app reads it. */
    private static Configuration stored(String key) {
        FutureTask<Configuration> read = new FutureTask<>(() ->
                LisponDB.getInstance(LisponApp.getInstance()).getRemoteConfigurationCache().getConfiguration(key));
        // get blocks until the thread's read finishes, and any failure is rethrown as an
        // AssertionError with the cause attached.
        new Thread(read).start();
        try {
            return read.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void messageCountReachesTheMessageCenter() {
        Store.User me = HomeSteps.login("invited");
        Store.User other = HomeSteps.serverUser("inviter");
        HomeSteps.server(() -> {
            // One notification from the other user to me is placed on the server; the callback
            // must count it as exactly one invite.
            TestServer.get().store().notifyUser(me.id, 9, other.id, "join my topic", 0, "topic");
            return me;
        });
        new MessageCountCallback().run();
        Screens.waitUntil("the invite count", () -> MessageCenter.getInstance().getMessageCount() != null
                && MessageCenter.getInstance().getMessageCount().invite == 1);
    }

    @Test
    public void timelineTaskRefreshesTheVisibleAnswersCounts() {
        Store.User me = HomeSteps.login("counted");
        String text = "counted voice " + System.nanoTime();
        Store.Answer voice = HomeSteps.voice(me, 0, text);
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        HomeAnswerFragment answers = StartApp.child(StartApp.pages(main).get(0), HomeAnswerFragment.class);
        RecyclerView feed = answers.getView().findViewById(R.id.recyclerView);
        Screens.waitUntil("my voice in the feed", () -> HomeSteps.showsPart(feed, text));
        // The listen count changes only on the server after the feed already shows the voice, so
        // the cache can reach 77 only through the task's refresh.
        HomeSteps.server(() -> voice.listenCount = 77);
        new TimelineUpdateTask(feed).run();
        Screens.waitUntil("the new count", () -> HomeDataCache.getInstance().getLatestInfo(voice.id).getValue().listenCount == 77);
    }
}
