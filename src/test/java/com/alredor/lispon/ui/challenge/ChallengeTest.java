/*
 * Tests topic ("challenge") screens end to end under Robolectric against a shared stub server,
 * whose store the tests seed and inspect directly. The helpers chain screens the way a user moves
 * through them. topicList opens the list from the explore tab, openTopic taps a title there to
 * reach the topic's player, myChallenges goes through the mine tab, and messages picks the message
 * page of a given type inside MyChallengeUI. Tests write to store objects (creation time, a
 * voice's topic id, notifications) and read topics back through topic and count. Every direct
 * store access holds the store's lock.
 */
package com.alredor.lispon.ui.challenge;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.search.AreaSteps;
import com.alredor.lispon.ui.search.SearchHomeFragment;
import com.alredor.lispon.ui.search.UserSearchFragment;
import com.alredor.lispon.ui.settings.person.PersonTopicActivity;
import com.alredor.lispon.view.BdSearchView;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Challenges (topics): the list opened from the explore page and a topic's page, creating one and
 * inviting a voice actor to it, the invitation in the invited user's challenges and his answer in
 * the maker's.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void theTopicListOpensATopicWithItsDescription() {
        // The voice actor and the topic are seeded straight into the store, not created through
        // the UI.
        Store.User va = AreaSteps.va(AreaSteps.unique("Topic VA"));
        Store.Topic topic = AreaSteps.topic(va, AreaSteps.unique("Newest topic"));
        synchronized (AreaSteps.store()) {
            // Moves the creation time back by 2 * 24 * 3600 * 1000 + 3600 * 1000 = 176,400,000 ms,
            // which is two days and one hour. The extra hour keeps the topic's age past two full
            // days, so the detail screen is expected to show day_format with 2.
            topic.createTime -= 2 * 24 * 3600 * 1000L + 3600 * 1000L;
        }

        TopicPlayerActivity player = openTopic(topic);
        AreaSteps.waitShown(player, va.nick);

        // Tapping the player's top block opens the topic's detail screen.
        player.findViewById(R.id.topic_detail_top).performClick();
        TopicDetailActivity detail = AreaSteps.next(player);
        AreaSteps.waitShown(detail, topic.description);
        AreaSteps.waitShown(detail, va.nick);
        // the day it was made, two days ago
        AreaSteps.waitShown(detail, detail.getString(R.string.day_format, 2));
    }

    @Test
    public void aTopicWithAVoiceShowsItsVoicesAndNoEmptyTopicWords() {
        Store.User va = AreaSteps.va(AreaSteps.unique("Voiced VA"));
        Store.Topic topic = AreaSteps.topic(va, AreaSteps.unique("Voiced topic"));
        // Links the seeded voice to the topic by setting its topic id under the store lock, so the
        // topic's player lists it.
        Store.Answer voice = AreaSteps.voice(va, 0, "A line", 1);
        synchronized (AreaSteps.store()) {
            voice.topicId = topic.id;
        }

        TopicPlayerActivity player = openTopic(topic);
        RecyclerView voices = player.findViewById(R.id.pull_to_refresh);
        // Waits for exactly one voice row and the join button before asserting, so the hidden-view
        // checks run on the loaded state and not on the empty state shown before the data arrives.
        Screens.waitUntil("voice row", () -> AreaSteps.frame() && voices.getChildCount() == 1
                && player.findViewById(R.id.join_topic).isShown());
        View row = voices.getChildAt(0);
        assertTrue(row.isShown());
        // The voice row's three topic-title views stay hidden inside a topic's own player.
        assertFalse(row.findViewById(R.id.tv_topic_title).isShown());
        assertFalse(row.findViewById(R.id.tv_topic_title_2).isShown());
        assertFalse(row.findViewById(R.id.tv_topic_title_3).isShown());
        assertTrue(player.findViewById(R.id.invite_topic).isShown());
        // With a voice present, none of the empty-topic, empty-join or no-network views may show.
        assertFalse(player.findViewById(R.id.topic_no_user).isShown());
        assertFalse(player.findViewById(R.id.join_topic_no).isShown());
        assertFalse(player.findViewById(R.id.topic_no_network).isShown());
    }

    @Test
    public void aTopicWithoutVoicesShowsOnlyItsEmptyState() {
        Store.User va = AreaSteps.va(AreaSteps.unique("Quiet VA"));
        Store.Topic topic = AreaSteps.topic(va, AreaSteps.unique("Quiet topic"));

        TopicPlayerActivity player = openTopic(topic);
        // The no-user view is the signal that loading ended with no voices; the checks after it
        // confirm that only the empty-state controls are visible.
        Screens.waitUntil("no voices told", () -> AreaSteps.frame() && player.findViewById(R.id.topic_no_user).isShown());
        assertTrue(player.findViewById(R.id.join_topic_no).isShown());
        assertTrue(player.findViewById(R.id.invite_topic_no).isShown());
        assertFalse(player.findViewById(R.id.join_topic).isShown());
        assertFalse(player.findViewById(R.id.invite_topic).isShown());
        assertFalse(player.findViewById(R.id.pull_to_refresh).isShown());
        assertFalse(player.findViewById(R.id.topic_no_network).isShown());
    }

    /** The topic's player, opened from the topic list as a user opens it. */
    static TopicPlayerActivity openTopic(Store.Topic topic) {
        // The topic is reached by tapping its title in the list rather than by starting the player
        // directly, so the list-to-player path is covered too.
        TopicListActivity list = topicList();
        AreaSteps.waitShown(list, topic.title);
        AreaSteps.tap(list.getWindow().getDecorView(), topic.title);
        TopicPlayerActivity player = AreaSteps.next(list);
        // Waits for the description, so callers get a player that has already loaded the topic.
        AreaSteps.waitShown(player, topic.description);
        return player;
    }

    @Test
    public void aCreatedTopicInvitesAVoiceActorWhoSeesTheInvitation() {
        // The invited account is made and certified first; the second login makes the topic maker
        // the user the screens act as until loginAs switches back.
        Store.User va = AreaSteps.certify(AreaSteps.login(AreaSteps.unique("Invited VA")));
        Store.User me = AreaSteps.login(AreaSteps.unique("Topic maker"));
        // Spaces are removed from the name, and the topic is later found under "#" plus this name,
        // so the stored title carries a leading '#'.
        String name = AreaSteps.unique("My topic").replace(" ", "");

        TopicListActivity list = topicList();
        list.findViewById(R.id.topic_invite).performClick();
        CreateChallengeUI create = AreaSteps.next(list);
        ((EditText) create.findViewById(R.id.name_et)).setText(name);
        ((EditText) create.findViewById(R.id.desc_et)).setText("Read a line " + name);
        create.findViewById(R.id.next_tv).performClick();
        // Polls the store until the topic appears, then checks that the maker owns it.
        Screens.waitUntil("topic created", () -> topic("#" + name) != null);
        Store.Topic topic = topic("#" + name);
        assertEquals(me.id, topic.userId);
        // The create screen finishes once the topic is made and starts the topic's player, so the
        // test waits for that before taking the next screen.
        Screens.waitUntil("created topic opened", create::isFinishing);
        TopicPlayerActivity player = AreaSteps.next(create);
        AreaSteps.waitShown(player, "Read a line " + name);

        // Inviting: search the voice actor on the choose screen and tap invite.
        player.findViewById(R.id.invite_topic).performClick();
        ChooseChallengeUserUI choose = AreaSteps.next(player);
        choose.findViewById(R.id.search_bar).performClick();
        // Waits for both the fragment and its view, because the view is null until the fragment
        // has been created.
        Screens.waitUntil("user search", () -> choose.getSupportFragmentManager().findFragmentByTag("UserSearchFragment") != null
                && choose.getSupportFragmentManager().findFragmentByTag("UserSearchFragment").getView() != null);
        View search = AreaSteps.fragment(choose, UserSearchFragment.class).getView();
        BdSearchView bar = search.findViewById(R.id.search_bar);
        bar.setText(va.nick);
        // Sends the keyboard's search action to the query field, as tapping search on the keyboard
        // does.
        bar.getQueryEt().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The row is matched by the voice actor's introduction, not the nick, because the nick is
        // also in the search bar's own text.
        AreaSteps.waitShown(search, va.introduction);
        View row = AreaSteps.row(search, va.introduction);
        row.findViewById(R.id.invite_user).performClick();
        // The invitation counts as sent only once the topic's invited map holds the voice actor's
        // id, read under the store lock.
        Screens.waitUntil("invited on server", () -> {
            synchronized (AreaSteps.store()) {
                return topic.invited.containsKey(va.id);
            }
        });

        // The voice actor finds the invitation under "my challenges" of the mine page.
        AreaSteps.loginAs(va);
        MyChallengeUI challenges = myChallenges();
        AreaSteps.waitShown(challenges, topic.title);

        // The voice actor answers the topic; the server tells the maker, who finds it under
        // "started by me": on the invited page and on the joined page.
        synchronized (AreaSteps.store()) {
            // Types 10 and 11 match the page types listed on messages: joined on my invitation,
            // and joined my topic. Both go to the maker, from the voice actor, about this topic.
            AreaSteps.store().notifyUser(me.id, 10, va.id, topic.title, topic.id, "topic");
            AreaSteps.store().notifyUser(me.id, 11, va.id, topic.title, topic.id, "topic");
        }
        AreaSteps.loginAs(me);
        MyChallengeUI mine = myChallenges();
        // The "started by me" tab holds the pages of types 10 and 11. The join_mine tap switches
        // from the type-10 page to the type-11 page.
        mine.findViewById(R.id.started_by_me_tab).performClick();
        AreaSteps.waitShown(messages(mine, 10), mine.getString(R.string.join_by_topic_invited, va.nick));
        AreaSteps.fragment(mine, ChallengeContainerFragment.class).getView().findViewById(R.id.join_mine).performClick();
        AreaSteps.waitShown(messages(mine, 11), mine.getString(R.string.join_the_topic, va.nick));
    }

    @Test
    public void myTopicsShowEachTopicsTitleAsItsTitle() {
        Store.User me = AreaSteps.login(AreaSteps.unique("Own topics maker"));
        Store.Topic topic = AreaSteps.topic(me, AreaSteps.unique("Own topic"));

        TopicListActivity list = topicList();
        list.findViewById(R.id.my_topic).performClick();
        PersonTopicActivity topics = AreaSteps.next(list);
        // The row is found anywhere in the activity's content view by the topic's title.
        View row = AreaSteps.waitRow(topics.findViewById(android.R.id.content), topic.title);
        // The row's title view must hold the topic's own title, exactly.
        assertEquals(topic.title, ((TextView) row.findViewById(R.id.topic_title)).getText().toString());
    }

    static MyChallengeUI myChallenges() {
        MainUI main = AreaSteps.main();
        main.findViewById(R.id.mine_ib).performClick();
        // Waits for the mine page's challenge entry to exist before tapping it.
        Screens.waitUntil("mine page", () -> AreaSteps.frame() && main.findViewById(R.id.my_challenge) != null);
        main.findViewById(R.id.my_challenge).performClick();
        return AreaSteps.next(main);
    }

    /** The page of the messages of the type (9 invited me, 10 joined on my invitation, 11 joined my topic). */
    static View messages(MyChallengeUI challenges, int type) {
        // Scans the container's child fragments for the ChallengeMessageFragment whose "type"
        // argument matches; if none exists yet, it throws an AssertionError naming the type.
        ChallengeContainerFragment container = AreaSteps.fragment(challenges, ChallengeContainerFragment.class);
        for (Fragment f : container.getChildFragmentManager().getFragments()) {
            if (f instanceof ChallengeMessageFragment && f.getArguments().getInt("type") == type) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    @Test
    public void createRefusesNoDescriptionATakenNameAndAFailedRequest() {
        Store.User me = AreaSteps.login(AreaSteps.unique("Rule maker"));
        // The taken topic's title starts with '#', matching how titles created through the screen
        // are stored.
        Store.Topic taken = AreaSteps.topic(me, "#" + AreaSteps.unique("Taken").replace(" ", ""));
        String free = AreaSteps.unique("Free").replace(" ", "");
        TopicListActivity list = topicList();
        list.findViewById(R.id.topic_invite).performClick();
        CreateChallengeUI create = AreaSteps.next(list);
        EditText name = create.findViewById(R.id.name_et);
        EditText description = create.findViewById(R.id.desc_et);

        // A name alone is refused.
        name.setText(free);
        create.findViewById(R.id.next_tv).performClick();
        Screens.waitUntil("no description refused", () -> AreaSteps.frame()
                && create.getString(R.string.image_and_desc_is_empty).equals(ShadowToast.getTextOfLatestToast()));
        // No topic may exist under the free name after the refused attempt.
        assertNull(topic("#" + free));

        // A name the server holds leads to the existing topic instead.
        name.setText(taken.title.substring(1));
        description.setText("Other words");
        create.findViewById(R.id.next_tv).performClick();
        // Waits for a dialog that is showing and carries the topic_is_exist text, rather than a
        // toast.
        Screens.waitUntil("topic exists", () -> AreaSteps.frame() && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && AreaSteps.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), create.getString(R.string.topic_is_exist)));
        // The dialog is closed before the next attempt.
        ShadowDialog.getLatestDialog().dismiss();

        // A create the server fails leaves the screen open and makes no topic.
        TestServer.get().failNext("lispon/topic/createTopic");
        name.setText(free);
        create.findViewById(R.id.next_tv).performClick();
        Screens.waitUntil("failure told", () -> AreaSteps.frame()
                && create.getString(R.string.no_network_title).equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the create screen stays open, and count proves the taken title still
        // has exactly one topic, so the earlier attempt did not duplicate it.
        assertFalse(create.isFinishing());
        assertNull(topic("#" + free));
        assertEquals(1, count(taken.title));
    }

    /**
     * Counts every topic in the store whose title equals the given title exactly, under the
     * store's lock; it returns 0 when none match.
     */
    static int count(String title) {
        Store store = AreaSteps.store();
        synchronized (store) {
            int n = 0;
            for (Store.Topic t : store.topics.values()) {
                if (title.equals(t.title)) {
                    n++;
                }
            }
            return n;
        }
    }

    /** The topic list, opened from the explore page's topic block. */
    static TopicListActivity topicList() {
        MainUI main = AreaSteps.main();
        main.findViewById(R.id.explore_ib).performClick();
        View page = AreaSteps.fragment(main, SearchHomeFragment.class).getView();
        // Waits until the explore page has built its topic block's "more" link before tapping it.
        Screens.waitUntil("topics block", () -> AreaSteps.frame() && page.findViewById(R.id.topic_more) != null);
        page.findViewById(R.id.topic_more).performClick();
        return AreaSteps.next(main);
    }

    /**
     * Looks a topic up by its full title, leading '#' included, under the store's lock; callers
     * treat a null result as "no such topic".
     */
    static Store.Topic topic(String title) {
        Store store = AreaSteps.store();
        synchronized (store) {
            return store.topicByTitle(title);
        }
    }
}
