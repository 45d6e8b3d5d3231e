/*
 * Drives the home feed's pay-to-listen flow against the test server. pricedVoice puts a priced
 * voice on the server, payer logs in a new user holding bought coins, and payDialog opens the feed
 * and taps that voice's card to get the pay dialog. The tests then tap pay and check both the
 * dialog and the server's Store records, touching those records only while holding the Store's
 * lock. The voice is created before the payer logs in, so the app's session ends up belonging to
 * the payer.
 */
package com.alredor.lispon.ui.money;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.Screens;
import com.alredor.lispon.StartApp;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.Players;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.home.HomeSteps;
import com.alredor.lispon.ui.home.page.HomeAnswerFragment;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.UUID;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Paying coins for a voice where the home feed asks for it: the card's voice bubble opens the pay
 * dialog (PaymentPresenter with its RemainRewardObserver and PaymentObserver), which shows the
 * server's balance and pays through the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PayToListenTest {
    @BeforeClass
    public static void server() {
        // Obtains the shared test server before any test, so its store exists when the steps below
        // use it.
        TestServer.get();
    }

    /** A new voice of a new author with a coin price, the newest on the server; the payer logs in after. */
    private static Store.Answer pricedVoice(int coins) {
        // The author is logged in only to create the voice; payer() logs in again afterwards,
        // replacing this session.
        Store.User author = Wallets.login();
        Store.Answer voice = HomeSteps.voice(author, 0, "paid voice " + UUID.randomUUID());
        synchronized (Wallets.store()) {
            voice.listenCoinPrice = coins;
            // Borrows the audio of the first stored answer that has one, so the new voice has
            // media to play; if none has any, aVoice stays as HomeSteps.voice left it.
            for (Store.Answer a : Wallets.store().answers.values()) {
                if (a.aVoice != null && !a.aVoice.isEmpty()) {
                    voice.aVoice = a.aVoice;
                    break;
                }
            }
            // Tells Robolectric's media player shadow that this media lasts 4000 ms and prepares
            // with no delay, so playback can start inside the test.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Wallets.store().media(voice.aVoice)),
                    new ShadowMediaPlayer.MediaInfo(4000, 0));
        }
        return voice;
    }

    /** The home feed, the card of the voice, a tap on its voice bubble: the pay dialog with its coin price. */
    private static Dialog payDialog(Store.Answer voice) {
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        HomeAnswerFragment answers = StartApp.child(main.getSupportFragmentManager().getFragments().get(0), HomeAnswerFragment.class);
        RecyclerView feed = answers.getView().findViewById(R.id.recyclerView);
        // The feed loads asynchronously, so wait until some row shows the question text before
        // searching for its card.
        Screens.waitUntil("the voice in the feed", () -> HomeSteps.showsPart(feed, voice.qContent));
        card(feed, voice.qContent).findViewById(R.id.bubble_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's price must read exactly the voice's price, e.g. "30" for pricedVoice(30).
        assertEquals(String.valueOf(voice.listenCoinPrice), Wallets.text(dialog.findViewById(R.id.ll_pay_infos), R.id.pay_coin));
        return dialog;
    }

    private static View card(RecyclerView feed, String text) {
        // Walks adapter positions through Wallets.row, which scrolls rows into existence, and
        // returns the first row that shows the text.
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            View row = Wallets.row(feed, i);
            if (HomeSteps.showsPart(row, text)) {
                return row;
            }
        }
        throw new AssertionError("no card shows " + text);
    }

    private static Store.User payer(int coins) {
        Store.User payer = Wallets.login();
        Wallets.buyCoins(coins);
        // a new session of the payer: the app syncs his balance at login
        Wallets.loginWith(payer.email);
        return payer;
    }

    @Test
    public void coinsPayForTheVoiceOnTheServerAndItPlays() {
        Store.Answer voice = pricedVoice(30);
        Store.User payer = payer(100);
        Players.bind();
        int had;
        synchronized (Wallets.store()) {
            // Read under the store's lock: the server balance after buyCoins(100), which is at
            // least 100 because coins are bought in whole products.
            had = payer.rechargeBalance;
        }
        Dialog dialog = payDialog(voice);
        // the balance the server holds, through the presenter's reward observer
        Screens.waitUntil("balance", () -> AppUtils.formatCount((float) had).equals(Wallets.text(dialog.getWindow().getDecorView(), R.id.total_coin)));

        dialog.findViewById(R.id.ll_pay_infos).findViewById(R.id.pay_button).performClick();

        // The dialog closes only once the server has accepted the payment.
        Screens.waitUntil("paid", () -> !dialog.isShowing());
        synchronized (Wallets.store()) {
            assertTrue(voice.paidBy.contains(payer.id));
            // Exactly the price is taken, e.g. a balance of 100 leaves 70.
            assertEquals(had - 30, payer.rechargeBalance);
        }
        // The paid voice has become the player manager's current answer.
        assertEquals(voice.id, PlayerManager.getInstance().getCurrentAnswer().id);
    }

    @Test
    public void tooFewCoinsOrAChangedPriceKeepTheVoiceLocked() {
        Store.Answer voice = pricedVoice(30);
        Store.User payer = payer(100);
        synchronized (Wallets.store()) {
            // Lowered on the server after payer() logged in, so the dialog and the pay request
            // meet 10 coins against a price of 30.
            payer.rechargeBalance = 10;
        }
        Dialog dialog = payDialog(voice);
        View pay = dialog.findViewById(R.id.ll_pay_infos).findViewById(R.id.pay_button);
        pay.performClick();
        String tooFew = dialog.getContext().getString(R.string.no_coin_tips_new);
        Screens.waitUntil("too few coins", () -> tooFew.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Refused for too few coins, the dialog stays open for another try.
        assertTrue(dialog.isShowing());

        // the author changes the price meanwhile: the server refuses the old one, the dialog shows the new
        synchronized (Wallets.store()) {
            payer.rechargeBalance = 100;
            voice.listenCoinPrice = 40;
        }
        pay.performClick();
        String changed = dialog.getContext().getString(R.string.price_change);
        Screens.waitUntil("price changed", () -> changed.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ViewGroup rows = dialog.findViewById(R.id.ll_pay_infos);
        // After the refusal the dialog shows the server's new price of 40.
        Screens.waitUntil("new price", () -> "40".equals(Wallets.text(rows, R.id.pay_coin)));
        assertTrue(dialog.isShowing());
        synchronized (Wallets.store()) {
            assertFalse(voice.paidBy.contains(payer.id));
            // Neither tap took coins or unlocked the voice: the balance is still the 100 set
            // before the second tap.
            assertEquals(100, payer.rechargeBalance);
        }
    }
}
