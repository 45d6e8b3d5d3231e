/*
 * Robolectric tests that start from the home page, tap a playable voice card and check the player
 * screen that opens once playback has begun. The playFromHome helper sets up the player and its
 * media, builds MainUI, clicks the card's list row and waits for the PLAYING state, so every test
 * begins from a playing PlayerActivity. The tests then compare the views with the PlayerManager
 * singleton's current answer and queue. The gift test also seeds and reads the stub server's
 * Store, holding its lock while it does so.
 */
package com.alredor.lispon.ui.player;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.player.Players;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.home.HomeSteps;
import com.alredor.lispon.ui.live.fragment.FragmentGiftDialog;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The player screen opened from a voice of the home page: what it shows, its controls, its playlist and a gift. */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {
    @BeforeClass
    public static void server() {
        // Starts the shared stub server once for the class; the tests reach its Store through the
        // same call.
        TestServer.get();
    }

    /**
     * Only for views that are TextViews; if the id is not in the screen's hierarchy, findViewById
     * returns null and getText throws.
     */
    private static String text(PlayerActivity p, int id) {
        return ((TextView) p.findViewById(id)).getText().toString();
    }

    /** The player screen as a tap on a voice card of the home page opens it, once it plays. */
    private static PlayerActivity playFromHome() {
        // These calls run before MainUI is built, so the home page's setup already finds them in
        // place.
        Players.bind();
        Players.serverMedia();
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        // Finds a bubble_layout view bound to a RecommendAnswer that Players::playable accepts.
        View card = Players.item(main, R.id.bubble_layout, RecommendAnswer.class, Players::playable);
        // Climbs from the matched inner view to the row root, whose parent is the RecyclerView,
        // and clicks the root; the loop expects the card to sit inside a RecyclerView.
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        card.performClick();
        // Takes the activity that the click started from main.
        PlayerActivity p = Screens.next(main);
        // Playback starts asynchronously, so the test waits on the singleton's state rather than
        // asserting at once.
        Screens.waitUntil("playing", () -> PlayerManager.getInstance().getState() == PlayerState.PlayState.PLAYING);
        return p;
    }

    @Test
    public void thePlayerShowsAndControlsTheVoiceAndItsPlaylist() {
        PlayerActivity p = playFromHome();
        PlayerManager m = PlayerManager.getInstance();
        RecommendAnswer a = m.getCurrentAnswer();
        // The title shows the question text, and the artist line shows the author's nick.
        assertEquals(a.qContent, text(p, R.id.text_view_name));
        assertEquals(a.aUserNick, text(p, R.id.text_view_artist));
        // The cover over the controls: the author.
        assertEquals(a.aUserNick, text(p, R.id.tv_nick));
        // Moves the clock 1500 ms; the progress label shows whole seconds, so 1.5 s reads "00:01".
        Players.advance(1500);
        assertEquals("00:01", text(p, R.id.text_view_progress));

        p.findViewById(R.id.button_play_toggle).performClick();
        Screens.waitUntil("paused", () -> m.getState() == PlayerState.PlayState.PAUSE);
        p.findViewById(R.id.button_play_next).performClick();
        // Compared by identity: the wait ends as soon as the current answer is a different object.
        Screens.waitUntil("the next voice", () -> m.getCurrentAnswer() != a);
        RecommendAnswer next = m.getCurrentAnswer();
        // The queue index must point at the new current answer.
        assertEquals(m.getQueue().get(m.getQueueIndex()), next);
        // The title changes after the answer does, so this waits for it.
        Screens.waitUntil("the next voice shown", () -> next.qContent.equals(text(p, R.id.text_view_name)));

        // The playlist: the whole queue; a tap on another voice of it plays that one.
        p.findViewById(R.id.button_play_list).performClick();
        // tv_count is null until the playlist is inflated, so the null check comes before isShown.
        Screens.waitUntil("the playlist", () -> p.findViewById(R.id.tv_count) != null && p.findViewById(R.id.tv_count).isShown());
        // The header counts the whole queue; for a queue of 7 it reads "Playlist (7)".
        assertEquals("Playlist (" + m.getQueue().size() + ")", text(p, R.id.tv_count));
        // The first playable queue entry other than the current one; get() throws if there is
        // none.
        RecommendAnswer first = m.getQueue().stream().filter(x -> x != next && Players.playable(x)).findFirst().get();
        View row = Players.item(p, R.id.tv_title, RecommendAnswer.class, x -> x == first);
        // The same climb to the row root as for the home card.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Screens.waitUntil("the tapped voice", () -> m.getState() == PlayerState.PlayState.PLAYING && m.getCurrentAnswer() == first);
        // Back closes the playlist; after 10 ms its header is gone from the hierarchy.
        p.onBackPressed();
        Players.advance(10);
        assertNull(p.findViewById(R.id.tv_count));
    }

    @Test
    public void aLikeOnTheCoverIsCounted() {
        // Liking needs a logged-in user.
        HomeSteps.login("liker");
        PlayerActivity p = playFromHome();
        // The count is read before the tap, so a shown 3 must become "4".
        int likes = Integer.parseInt(text(p, R.id.tv_like_count));
        p.findViewById(R.id.btn_like).performClick();
        assertTrue(((CompoundButton) p.findViewById(R.id.iv_like_status)).isChecked());
        assertEquals(String.valueOf(likes + 1), text(p, R.id.tv_like_count));
    }

    @Test
    public void aGiftSentFromThePlayerReachesTheVoicesOwner() {
        // A random address keeps the registration from clashing with accounts already in the
        // shared server's store.
        String mail = "gift-" + UUID.randomUUID() + "@example.com";
        AccountManager.clearUser();
        AccountManager.getInstance().registerWithMail(mail, "gift sender", "secret1", r -> { });
        // The wait also needs the user center, which arrives after the login itself.
        Screens.waitUntil("login", () -> AccountManager.isLoggedIn() && AccountManager.getUser().userCenter != null);
        Store st = TestServer.get().store();
        Store.User me;
        // The store is shared with the server, so it is changed under its lock; both balances are
        // raised so the gift can be paid for.
        synchronized (st) {
            me = st.user(AccountManager.getUser().getUid());
            me.rechargeBalance = 100000;
            me.diamondBalance = 100000;
        }
        PlayerActivity p = playFromHome();
        RecommendAnswer a = PlayerManager.getInstance().getCurrentAnswer();

        p.findViewById(R.id.button_gift).performClick();
        GiftActivity gifts = Screens.next(p);
        // A one-element array lets the wait's lambda hand back the fragment it found.
        FragmentGiftDialog[] dialog = new FragmentGiftDialog[1];
        // Waits for the "gift" fragment, its dialog, and the dialog's loading view to be hidden
        // before tapping.
        Screens.waitUntil("the gifts", () -> (dialog[0] = (FragmentGiftDialog) gifts.getSupportFragmentManager().findFragmentByTag("gift")) != null
                && dialog[0].getDialog() != null && !dialog[0].getDialog().findViewById(R.id.loading).isShown());
        // The sum of the coin balances before sending, compared once the server has the gift.
        int coins = me.rechargeBalance + me.diamondBalance;
        dialog[0].getDialog().findViewById(R.id.gift_use).performClick();
        // The gift counts as arrived once the store holds a flow from this user to the voice's
        // author for this voice.
        Screens.waitUntil("the gift on the server", () -> {
            synchronized (st) {
                for (Store.GiftFlow f : st.giftFlows) {
                    if (f.fromId == me.id && f.toId == a.aUserId && f.voiceId == a.id) {
                        return true;
                    }
                }
                return false;
            }
        });
        assertEquals(true, me.rechargeBalance + me.diamondBalance < coins);
        // Players.row is given the gift screen and the sender's nick, and it expects the sender to
        // be listed there.
        Players.row(gifts, me.nick);
    }
}
