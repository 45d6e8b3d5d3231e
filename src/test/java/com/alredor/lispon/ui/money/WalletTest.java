/*
 * Checks the wallet screens against what the test server's Store holds: earnings made by another
 * user paying to listen, an earlier cash exchange, the earnings and exchange histories, the rule
 * that only a category 1 user may exchange, and the screen after a failed earnings request. Each
 * test logs in its own new user through Wallets. Store records are changed only under the Store's
 * lock, and before the screen that reads them opens.
 */
package com.alredor.lispon.ui.money;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/**
 * The wallet (MyWalletActivity), opened from the mine page: what the user earned as the server
 * holds it, the earnings history of the month and the history of his cash exchanges.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void walletShowsTheServersEarningsAndItsHistories() {
        Store.User me = Wallets.loginAnchor();
        Store.User payer = Wallets.earn(me, 120);
        Store.CashRecord settled = new Store.CashRecord();
        synchronized (Wallets.store()) {
            // an exchange the server settled before: paid out
            settled.id = Wallets.store().nextInt("cash");
            settled.userId = me.id;
            settled.price = 10000;
            // The history below must show this record as paid with the value 10000, so status 2 is
            // the value the screen reads as paid.
            settled.status = 2;
            settled.createTime = settled.updateTime = Wallets.store().now();
            Wallets.store().cashRecords.add(settled);
        }

        MyWalletActivity wallet = Wallets.open(Wallets.mine(), R.id.my_earning);

        View screen = wallet.getWindow().getDecorView();
        // Earnings arrive asynchronously; once the total reads 120, the other fields are checked
        // without waiting.
        Screens.waitUntil("earnings", () -> "120".equals(Wallets.text(screen, R.id.earning_coin_tv)));
        assertEquals("+120", Wallets.text(screen, R.id.coin_value_tv));
        assertEquals("+0", Wallets.text(screen, R.id.lispon_value_tv));
        // The 120 earned coins are expected on the points line as ￥120.
        assertEquals("￥120", Wallets.text(screen, R.id.current_point));
        // the settled exchange is announced once
        Dialog settledDialog = null;
        // Keeps the last dialog of that class that is still showing, matched by its simple name
        // only.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.getClass().getSimpleName().equals("ConfirmCashResultDialog")) {
                settledDialog = shown;
            }
        }
        assertTrue(settledDialog != null);
        settledDialog.findViewById(R.id.confirm_tv).performClick();

        MyEarningsHistoryActivity earnings = Wallets.open(wallet, R.id.earning_history_tv);
        RecyclerView list = earnings.findViewById(R.id.history_result);
        Screens.waitUntil("earnings history", () -> list.getAdapter().getItemCount() >= 3);
        // Row 0 is a date header showing today as yyyy-MM-dd; the income row is found by the
        // payer's nick rather than by position.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), ((TextView) Wallets.row(list, 0)).getText().toString());
        View income = Wallets.rowWith(list, R.id.earning_detail_tv, payer.nick);
        assertEquals(earnings.getString(R.string.earning_reason_eavesdrop, payer.nick), Wallets.text(income, R.id.earning_detail_tv));
        assertEquals("120", Wallets.text(income, R.id.amount_tv));

        // The withdraw history entry is found by its visible text.
        Wallets.withText(wallet, wallet.getString(R.string.wallet_withdraw_history)).performClick();
        CashHistoryActivity cash = Screens.next(wallet);
        RecyclerView records = cash.findViewById(R.id.history_rv);
        Screens.waitUntil("withdrawal history", () -> records.getAdapter().getItemCount() > 0);
        View record = Wallets.row(records, 0);
        assertEquals(cash.getString(R.string.cashing_record_status_paid), Wallets.text(record, R.id.status_tv));
        // The settled exchange is the only cash record of this new user, so it is row 0.
        assertEquals("10000", Wallets.text(record, R.id.value_tv));
    }

    @Test
    public void onlyAVoiceActorMayExchangeForCash() {
        Wallets.login();
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // Lets the wallet lay out before its views are checked.
        Wallets.frame();
        View history = Wallets.withText(wallet, wallet.getString(R.string.wallet_withdraw_history));
        assertFalse(history.isEnabled());
        // a user who is no voice actor is asked to become one instead of reaching the cash flow
        wallet.findViewById(R.id.exchange_cash_tv).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The tap started no activity; the dialog is its only effect.
        assertNull(shadowOf(wallet).getNextStartedActivity());

        Wallets.loginAnchor();
        MyWalletActivity anchors = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // A new wallet screen is built because the first one was set up before the category 1
        // login.
        Wallets.frame();
        assertTrue(Wallets.withText(anchors, anchors.getString(R.string.wallet_withdraw_history)).isEnabled());
    }

    @Test
    public void failedEarningsRequestShowsZerosAndTheNetworkMessage() {
        Store.User me = Wallets.loginAnchor();
        synchronized (Wallets.store()) {
            // A nonzero server balance shows that the zeros below come from the failed request,
            // not from an empty account.
            me.pointBalance = 500;
        }
        // Makes the server fail the wallet's today-income request.
        TestServer.get().failNext("lispon/user/getTodayIncomeSum");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        String network = wallet.getString(R.string.no_network_title);
        Screens.waitUntil("network message", () -> network.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        View screen = wallet.getWindow().getDecorView();
        assertEquals("0", Wallets.text(screen, R.id.earning_coin_tv));
        assertEquals("0", Wallets.text(screen, R.id.current_point));
        // The data layout stays visible and shows the zeros instead of being hidden.
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.data_layout).getVisibility());
    }
}
