/*
 * Robolectric tests of the player screen's pay and gift rules. Each test registers a new user and
 * opens PlayerActivity on a voice built by Players. It then checks the player state, the dialog or
 * toast shown, and the gift flows the server holds. login() waits until the account center is
 * loaded, then reads the matching server user under the store's lock. player() hands a one-voice
 * list to PlayerActivity and lets the player clock run before building the screen.
 */
package com.alredor.lispon.ui.player;

import android.app.Dialog;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.player.Players;
import com.alredor.lispon.ui.home.view.ListenPayDialog;
import com.alredor.lispon.ui.live.fragment.FragmentGiftDialog;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The player screen's rules: a locked voice offers its price, a gift needs coins, no gift for one's own voice. */
@RunWith(RobolectricTestRunner.class)
public class GiftRulesTest {
    /**
     * Gets the shared TestServer once before any test runs, so it is in place before the first
     * registration; the returned value is not kept.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static Store.User login(String nick) {
        // A random UUID in the mail keeps each registration distinct on the server that all tests
        // share.
        String mail = "giftrules-" + UUID.randomUUID() + "@example.com";
        // Clearing the user first means only this registration can satisfy the wait below, not a
        // login left by an earlier test.
        AccountManager.clearUser();
        // The result callback is ignored; success is judged by polling AccountManager instead.
        AccountManager.getInstance().registerWithMail(mail, nick, "secret1", r -> { });
        // The wait also requires userCenter, not just isLoggedIn, so the uid read next belongs to
        // a fully loaded user.
        Screens.waitUntil("login", () -> AccountManager.isLoggedIn() && AccountManager.getUser().userCenter != null);
        // The store is read under its own lock, as every test here does.
        synchronized (TestServer.get().store()) {
            return TestServer.get().store().user(AccountManager.getUser().getUid());
        }
    }

    /** The player screen as a list of voices opens it (PlayerActivity.startPlayerWithList). */
    private static PlayerActivity player(Store.Answer voice) {
        Players.bind();
        List<RecommendAnswer> list = Players.fetch(voice);
        // Index 0 makes the given voice the first of the list to play.
        PlayerActivity.startPlayerWithList(RuntimeEnvironment.getApplication(), list, 0);
        // Lets 100 ms of the player's clock pass before the screen is built.
        Players.advance(100);
        // No intent is passed, so the screen depends on the list handed to startPlayerWithList
        // above.
        return Robolectric.buildActivity(PlayerActivity.class).setup().get();
    }

    /**
     * Polls until the fragment tagged gift exists, has a dialog, and hides its loading view, so
     * the gift list is loaded before any tap; the one-element array lets the lambda hand the found
     * fragment back.
     */
    private static FragmentGiftDialog giftDialog(GiftActivity gifts) {
        FragmentGiftDialog[] dialog = new FragmentGiftDialog[1];
        Screens.waitUntil("the gifts", () -> (dialog[0] = (FragmentGiftDialog) gifts.getSupportFragmentManager().findFragmentByTag("gift")) != null
                && dialog[0].getDialog() != null && !dialog[0].getDialog().findViewById(R.id.loading).isShown());
        return dialog[0];
    }

    @Test
    public void aLockedVoiceOffersItsPriceInsteadOfPlaying() {
        login("locked listener");
        // This voice differs from the ones in the other tests only in its last argument: 10 here,
        // 0 there.
        PlayerActivity p = player(Players.voice(Players.owner("locked va"), "locked voice", 3, 10));
        p.findViewById(R.id.button_play_toggle).performClick();
        Players.advance(100);
        // Only PLAYING fails this check; a paused or idle player both pass.
        assertNotEquals(PlayerState.PlayState.PLAYING, PlayerManager.getInstance().getState());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof ListenPayDialog);
    }

    @Test
    public void aGiftNeedsEnoughCoins() {
        Store.User me = login("poor sender");
        Store.Answer v = Players.voice(Players.owner("poor va"), "gift voice", 3, 0);
        PlayerActivity p = player(v);
        // The gift button is tapped only once the voice plays.
        Screens.waitUntil("playing", () -> PlayerManager.getInstance().getState() == PlayerState.PlayState.PLAYING);
        p.findViewById(R.id.button_gift).performClick();
        GiftActivity gifts = Screens.next(p);
        // Unlike PlayerScreenTest, this sender's balances are never raised, so the send is
        // expected to be refused.
        giftDialog(gifts).getDialog().findViewById(R.id.gift_use).performClick();
        Screens.waitUntil("the refusal", () -> gifts.getString(R.string.no_coin_tips_new).equals(ShadowToast.getTextOfLatestToast()));
        synchronized (TestServer.get().store()) {
            // No gift flow on the server may come from this user, so the refused send recorded
            // nothing.
            for (Store.GiftFlow f : TestServer.get().store().giftFlows) {
                assertNotEquals(me.id, f.fromId);
            }
        }
    }

    @Test
    public void noGiftIsOfferedForOnesOwnVoice() {
        Store.User me = login("own voice");
        // The voice's owner is the logged-in user.
        PlayerActivity p = player(Players.voice(me, "my own voice", 3, 0));
        p.findViewById(R.id.button_gift).performClick();
        GiftActivity gifts = Screens.next(p);
        // Gives 500 ms for a gift dialog to appear if the screen were to open one.
        Players.advance(500);
        assertNull(gifts.getSupportFragmentManager().findFragmentByTag("gift"));
        assertEquals(android.view.View.GONE, gifts.findViewById(R.id.iv_notify).getVisibility());
    }
}
