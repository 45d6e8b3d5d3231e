/*
 * Runs keyword searches from the explore page, and a tag search on AnswerActivity, against the
 * test server. The first test seeds a voice actor, a voice, four topics and a song list that all
 * carry one random key. It searches for that key through the bar, checks the voice-actor, answer
 * and song-list result fragments, and checks the screens their rows open. The second test makes
 * the server fail the next "appui/search/vaqa" request and checks the empty state until a pull
 * reloads. started reads the main screen's next started activity, and songList adds a song list
 * under the store's lock.
 */
package com.alredor.lispon.ui.search;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.ui.songsheet.SongListDetailActivity;
import com.alredor.lispon.view.BdSearchView;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * A search from the explore page: the voice actors, voices, challenges and song lists the server
 * finds for the keyword, each opening its own screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void aSearchShowsEachKindTheServerFindsAndOpensIt() {
        // "zq" plus eight characters of a random UUID, so only this test's seeded data matches the
        // search.
        String key = "zq" + UUID.randomUUID().toString().substring(0, 8);
        Store.User va = AreaSteps.va("Singer " + key);
        Store.Answer voice = AreaSteps.voice(va, 1, "Voice " + key, 10);
        Store.Topic[] topics = new Store.Topic[4];
        // Topics are made in index order, so topics[3] is the newest and topics[0] the oldest.
        for (int i = 0; i < topics.length; i++) {
            topics[i] = AreaSteps.topic(va, "Topic " + key + " " + i);
        }
        Store.SongList songs = songList(va, "Songs " + key);

        MainUI main = AreaSteps.main();
        View search = SearchHomeTest.openSearch(main);
        BdSearchView bar = search.findViewById(R.id.search_bar);
        bar.setText(key);
        bar.getQueryEt().onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // One result fragment per kind; each is awaited separately because each gets its own
        // server response.
        View vas = AreaSteps.fragment(main, VaSearchFragment.class).getView();
        View answers = AreaSteps.fragment(main, AnswerSearchFragment.class).getView();
        View lists = AreaSteps.fragment(main, SongListSearchFragment.class).getView();
        AreaSteps.waitShown(vas, va.nick);
        AreaSteps.waitShown(answers, voice.qContent);
        AreaSteps.waitShown(answers, topics[3].title);
        AreaSteps.waitShown(lists, songs.title);

        AreaSteps.tap(vas, va.nick);
        // The person page receives the voice actor's id as a string extra.
        assertEquals(String.valueOf(va.id), started(main, PersonPageActivity.class).getStringExtra("intent_extra_userid"));
        AreaSteps.tap(lists, songs.title);
        started(main, SongListDetailActivity.class);

        // The three newest challenges show over the voices; the rest are behind "more".
        assertFalse(AreaSteps.shows(answers, topics[0].title));
        answers.findViewById(R.id.showMore).performClick();
        ChallengeSearchResultUI more = AreaSteps.next(main);
        // Every topic, including the oldest one, is listed on the "more" screen.
        for (Store.Topic t : topics) {
            AreaSteps.waitShown(more, t.title);
        }
    }

    @Test
    public void aFailedTagSearchShowsNoResultsUntilAPullLoadsAgain() {
        String tag = AreaSteps.unique("ftag");
        Store.Answer voice = AreaSteps.voice(AreaSteps.va(AreaSteps.unique("Tag VA")), 1, AreaSteps.unique("Tagged voice"), 10, tag);
        // Only the next request on this path fails, so the first load shows the empty state and
        // the pull after it succeeds.
        TestServer.get().failNext("appui/search/vaqa");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class).putExtra("search_key", tag);
        // Built directly from an intent carrying search_key, without going through the main
        // screen.
        AnswerActivity answers = Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
        AreaSteps.waitShown(answers, "No results");
        assertFalse(AreaSteps.shows(answers.getWindow().getDecorView(), voice.qContent));

        AreaSteps.pullUp(answers.findViewById(R.id.pull_to_refresh));
        AreaSteps.waitShown(answers, voice.qContent);
    }

    static Intent started(MainUI main, Class<?> screen) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // When no activity was started, null is compared with the expected name, so the failure
        // names the missing screen instead of throwing a NullPointerException.
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Makes a song list with no voices; its update time equals its creation time.
     */
    static Store.SongList songList(Store.User owner, String title) {
        Store store = AreaSteps.store();
        synchronized (store) {
            Store.SongList l = new Store.SongList();
            l.id = store.nextInt("songlist");
            l.userId = owner.id;
            l.title = title;
            l.createTime = store.now();
            l.updateTime = l.createTime;
            store.songLists.put(l.id, l);
            return l;
        }
    }
}
