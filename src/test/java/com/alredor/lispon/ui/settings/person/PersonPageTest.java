/*
 * Robolectric tests for another user's person page and its topics screen, run against the stub
 * server from TestServer. pageOf logs in a fresh visitor, makes the given voice actor follow him
 * on the server and reaches her page by tapping the first row of his fans list, so each test first
 * builds server content with the Content helpers and then calls pageOf. The tests check that the
 * profile, answers, topics and song lists show, that follow and block round-trip to the server,
 * and that the pull-to-refresh and load-more states of the topic fragments end after their
 * requests. One test calls JoinedTopicFragment directly with no screen at all.
 */
package com.alredor.lispon.ui.settings.person;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.ui.challenge.JoinTopicAdapter;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.search.AreaSteps;
import com.alredor.lispon.ui.settings.Content;
import com.alredor.lispon.ui.settings.Mine;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.ui.settings.person.topic.JoinedTopicFragment;
import com.alredor.lispon.ui.settings.person.topic.MyTopicFragment;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PersonPageTest {
    /**
     * Calls TestServer.get() before any test in the class runs; the result is not kept.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** The user logs in; the voice actor follows him, so he reaches her page from his fans list. */
    private static PersonPageActivity pageOf(Store.User va, Store.User[] me) {
        // Each call logs in a new visitor, so follows and blocks from earlier tests do not carry
        // over.
        me[0] = Mine.login("visitor");
        // store.follow(a, b) records a following b, as the later follows(me, va) checks show; here
        // the voice actor follows the visitor, so she appears in his fans list.
        Mine.server(() -> TestServer.get().store().follow(va.id, me[0].id));
        MainUI main = Mine.mineOf(me[0]);
        Activity fans = Mine.open(main, R.id.fans);
        // Waits for the fans list to hold its one row, the voice actor.
        RecyclerView list = Content.rows(fans.findViewById(android.R.id.content), R.id.recyclerView, 1);
        Content.tapRow(list, 0, R.id.separate_line);
        PersonPageActivity page = Screens.next(fans);
        // The page counts as loaded once the voice actor's nick is shown.
        Screens.waitUntil("profile", () -> va.nick.equals(Mine.text(page, R.id.tv_nick)));
        return page;
    }

    @Test
    public void pageShowsTheProfileAnswersTopicsAndSongLists() {
        Store.User va = Content.voiceActor("singer");
        Mine.server(() -> va.signature = "I sing at night");
        Store.User asker = Content.voiceActor("asker");
        Store.Answer answer = Content.answered(asker, va, "Sing me a lullaby?");
        Content.topic(va, "Night songs");
        Content.songList(va, "Lullabies", answer);
        Store.User[] me = new Store.User[1];
        PersonPageActivity page = pageOf(va, me);

        assertEquals("I sing at night", Mine.text(page, R.id.signature));
        // The follow count is 1 because pageOf made the voice actor follow the visitor.
        assertEquals("1", Mine.text(page, R.id.focus_tv));
        RecyclerView answers = Content.rows(page.findViewById(android.R.id.content), R.id.recyclerView, 1);
        assertTrue(Content.texts(answers).contains("Sing me a lullaby?"));
        // The topic block loads separately and stays hidden until its answer arrives.
        Screens.waitUntil("topics", () -> page.findViewById(R.id.main_container).getVisibility() == View.VISIBLE);
        assertEquals("Night songs", Mine.text(page, R.id.tv_topic_title));
        // With a single topic, the second title view is not shown.
        assertFalse("one topic, one title", page.findViewById(R.id.tv_topic_title_2).isShown());
        Screens.waitUntil("song lists", () -> page.findViewById(R.id.song_list_layout).getVisibility() == View.VISIBLE);
        RecyclerView lists = Content.rows(page.findViewById(android.R.id.content), R.id.song_list_recycler_view, 1);
        assertTrue(Content.texts(lists).contains("Lullabies"));
    }

    @Test
    public void followAndUnfollowReachTheServer() {
        Store.User va = Content.voiceActor("followed");
        Store.User[] me = new Store.User[1];
        PersonPageActivity page = pageOf(va, me);

        page.findViewById(R.id.add_user).performClick();
        // follows(me, va) means the visitor now follows the voice actor on the server.
        Screens.waitUntil("followed", () -> TestServer.get().store().follows(me[0].id, va.id));
        // The fan count rises to 1 once the follow is confirmed.
        Screens.waitUntil("fans", () -> "1".equals(Mine.text(page, R.id.fans_tv)));

        page.findViewById(R.id.add_user).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Unfollowing may ask for confirmation; the dialog is confirmed only when one is showing,
        // since getLatestDialog may return an older dialog.
        if (confirm != null && confirm.isShowing()) {
            confirm.findViewById(R.id.confirm).performClick();
        }
        Screens.waitUntil("unfollowed", () -> !TestServer.get().store().follows(me[0].id, va.id));
        // The fan count goes back to 0 after the unfollow.
        Screens.waitUntil("fans", () -> "0".equals(Mine.text(page, R.id.fans_tv)));
    }

    @Test
    public void blockAndUnblockReachTheServerAndHideThePage() {
        Store.User va = Content.voiceActor("blocked");
        Store.User[] me = new Store.User[1];
        PersonPageActivity page = pageOf(va, me);

        // The share button opens a dialog with the block option, which in turn opens a confirm
        // dialog.
        page.findViewById(R.id.btn_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.block_user_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Screens.waitUntil("blocked", () -> me[0].blocked.contains(va.id));
        // A blocked user's page shows the block notice and hides its content.
        Screens.waitUntil("hidden", () -> page.findViewById(R.id.block_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.content_layout).getVisibility());

        // Tapping the block notice asks to unblock, and confirming restores the content.
        page.findViewById(R.id.block_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Screens.waitUntil("unblocked", () -> !me[0].blocked.contains(va.id));
        Screens.waitUntil("shown", () -> page.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        assertFalse(page.findViewById(R.id.block_tv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void topicsPageListsJoinedAndOwnTopics() {
        Store.User va = Content.voiceActor("topical");
        Store.Topic own = Content.topic(va, "My own topic");
        Store.User other = Content.voiceActor("topic owner");
        Store.Topic joined = Content.topic(other, "A joined topic");
        // An answer by the voice actor with no asker; setting its topic id below makes her a
        // participant in the other user's topic.
        Store.Answer answer = Content.answered(null, va, "my line for the topic");
        Mine.server(() -> answer.topicId = joined.id);
        Store.User[] me = new Store.User[1];
        PersonPageActivity page = pageOf(va, me);
        Screens.waitUntil("topics", () -> page.findViewById(R.id.main_container).getVisibility() == View.VISIBLE);

        PersonTopicActivity topics = Mine.open(page, R.id.main_container);
        View root = topics.findViewById(android.R.id.content);
        // Lays out the views so that their texts can be read.
        Content.layout(root);
        Screens.waitUntil("joined", () -> Content.texts(root).contains("A joined topic"));
        ((android.support.v4.view.ViewPager) topics.findViewById(R.id.main_vp)).setCurrentItem(1);
        Content.layout(root);
        Screens.waitUntil("own", () -> Content.texts(root).contains("My own topic"));
    }

    @Test
    public void pullingUpOwnTopicsEndsTheLoad() {
        Store.User va = Content.voiceActor("topic starter");
        Content.topic(va, "The only topic");
        Store.User[] me = new Store.User[1];
        PersonPageActivity page = pageOf(va, me);
        Screens.waitUntil("topics", () -> page.findViewById(R.id.main_container).getVisibility() == View.VISIBLE);
        PersonTopicActivity topics = Mine.open(page, R.id.main_container);
        ((android.support.v4.view.ViewPager) topics.findViewById(R.id.main_vp)).setCurrentItem(1);
        Fragment own = null;
        // Keeps the last MyTopicFragment the fragment manager lists.
        for (Fragment f : topics.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyTopicFragment) {
                own = f;
            }
        }
        View list = own.getView();
        Content.layout(list);
        Screens.waitUntil("own", () -> Content.texts(list).contains("The only topic"));

        PullToRefreshLayout pull = list.findViewById(R.id.pull_to_refresh);
        AreaSteps.pullUp(pull);
        // pullUp starts a load-more, which sets LOADING at once; the wait below checks that the
        // state leaves LOADING when the answer arrives.
        assertEquals(PullToRefreshLayout.LOADING, pull.getState());
        Screens.waitUntil("load ended", () -> pull.getState() != PullToRefreshLayout.LOADING);
    }

    /** Playback moving on to another voice in the same state marks that voice as the playing one. */
    @Test
    public void joinedTopicsFollowThePlayingUrl() {
        // The fragment is never attached; setTopicFilter only updates the static
        // JoinTopicAdapter.currentVoiceUrl, which is shared state read by the assertion.
        JoinedTopicFragment joined = new JoinedTopicFragment();
        joined.setTopicFilter(PlayerState.PlayState.PLAYING, "http://voice/a.mp3");
        joined.setTopicFilter(PlayerState.PlayState.PLAYING, "http://voice/b.mp3");
        assertEquals("http://voice/b.mp3", JoinTopicAdapter.currentVoiceUrl);
    }

    @Test
    public void refreshingJoinedTopicsEndsTheRefresh() {
        Store.User va = Content.voiceActor("joiner");
        Store.Topic joined = Content.topic(Content.voiceActor("host of topic"), "Joined once");
        Store.Answer answer = Content.answered(null, va, "my joined line");
        Mine.server(() -> answer.topicId = joined.id);
        Store.User[] me = new Store.User[1];
        PersonPageActivity page = pageOf(va, me);
        Screens.waitUntil("topics", () -> page.findViewById(R.id.main_container).getVisibility() == View.VISIBLE);
        PersonTopicActivity topics = Mine.open(page, R.id.main_container);
        View root = topics.findViewById(android.R.id.content);
        Content.layout(root);
        Screens.waitUntil("joined", () -> Content.texts(root).contains("Joined once"));
        Fragment list = null;
        for (Fragment f : topics.getSupportFragmentManager().getFragments()) {
            if (f instanceof JoinedTopicFragment) {
                list = f;
            }
        }
        PullToRefreshLayout pull = list.getView().findViewById(R.id.pull_to_refresh);
        pull.autoRefresh();
        // autoRefresh sets REFRESHING at once, and the wait checks that the refresh is ended after
        // its request.
        assertEquals(PullToRefreshLayout.REFRESHING, pull.getState());
        Screens.waitUntil("refresh ended", () -> pull.getState() != PullToRefreshLayout.REFRESHING);
    }

    /** A load-more that fails leaves its page to the next load-more, so no topics are skipped. */
    @Test
    public void aFailedLoadMoreOfJoinedTopicsLoadsTheSamePageAgain() {
        Store.User va = Content.voiceActor("much joined");
        Store.User host = Content.voiceActor("host of many");
        // 21 joined topics: a first page of 20 rows leaves exactly one for the next load-more.
        for (int i = 0; i < 21; i++) {
            Store.Topic joined = Content.topic(host, "Joined topic " + i);
            Store.Answer answer = Content.answered(null, va, "line " + i);
            Mine.server(() -> answer.topicId = joined.id);
        }
        Store.User[] me = new Store.User[1];
        PersonPageActivity page = pageOf(va, me);
        Screens.waitUntil("topics", () -> page.findViewById(R.id.main_container).getVisibility() == View.VISIBLE);
        PersonTopicActivity topics = Mine.open(page, R.id.main_container);
        View list = null;
        for (Fragment f : topics.getSupportFragmentManager().getFragments()) {
            if (f instanceof JoinedTopicFragment) {
                list = f.getView();
            } else if (f instanceof MyTopicFragment) {
                View own = f.getView();
                // The voice actor owns no topics, so the empty layout shows once the own-topic
                // load is done; this finishes before any failure is armed below.
                Screens.waitUntil("own loaded", () -> own.findViewById(R.id.no_topic_layout).getVisibility() == View.VISIBLE);
            }
        }
        // Waits for the first page of 20 rows.
        RecyclerView rows = Content.rows(list, R.id.recyclerView, 20);
        PullToRefreshLayout pull = list.findViewById(R.id.pull_to_refresh);

        TestServer.get().failNext("appui/topic/myList");
        // Scrolls to the last of the 20 rows so the pull-up reaches the load-more.
        rows.scrollToPosition(19);
        Content.layout(rows);
        AreaSteps.pullUp(pull);
        Screens.waitUntil("refused", () -> !TestServer.get().failsNext("appui/topic/myList"));
        // The armed failure ends the load-more in DONE without adding rows.
        Screens.waitUntil("load failed", () -> pull.getState() == PullToRefreshLayout.DONE);
        // Runs the main looper for two seconds of scheduled time before the second pull-up.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        AreaSteps.pullUp(pull);
        // 20 rows plus the one remaining make 21, so the page that failed was loaded again rather
        // than skipped.
        Screens.waitUntil("second page", () -> rows.getAdapter().getItemCount() == 21);
    }
}
