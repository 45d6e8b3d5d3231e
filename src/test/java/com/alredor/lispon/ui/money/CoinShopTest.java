/*
 * Robolectric tests of the coin shop against the test server and a billing stub.
 * IInAppBillingService.Stub.payForTest records a paid store purchase for a product. The shop then
 * reports that purchase to the server, which credits coins, and storeHolds reads back what the
 * stub still holds unconsumed. The shop opens either from the mine page or through
 * MoneyMainUI.start, and loaded waits until the list has more than two rows. resetForTest runs
 * after each test so held purchases never carry over.
 */
package com.alredor.lispon.ui.money;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alredor.lispon.LisponApp;
import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.ui.AccountManagerActivity;
import com.alredor.lispon.datasource.model.FailedOrder;
import com.alredor.lispon.view.ConfirmDialog;
import com.android.vending.billing.IInAppBillingService;
import com.voice.live.lispon.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The coin shop (MoneyMainUI), opened from the mine page: the server's products and the user's
 * balances, purchases through store billing (whose stand-in answers unpaid unless a test pays) that
 * the server credits, and the day's check-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinShopTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void emptyStore() {
        IInAppBillingService.Stub.resetForTest();
    }

    private static Store.Product product(int index) {
        synchronized (Wallets.store()) {
            return Wallets.store().products.get(index);
        }
    }

    /** The shop as the mine page opens it. */
    private static MoneyMainUI openShop() {
        return loaded(Wallets.open(Wallets.mine(), R.id.my_account));
    }

    /** The shop as the other screens open it (MoneyMainUI.start, e.g. the pay dialog's "buy coins"). */
    private static MoneyMainUI shop() {
        // MoneyMainUI.start is called from a plain activity, and the shop is then built from the
        // captured intent, so the extras start adds are kept.
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        MoneyMainUI.start(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return loaded(Robolectric.buildActivity(MoneyMainUI.class, intent).setup().get());
    }

    private static MoneyMainUI loaded(MoneyMainUI shop) {
        RecyclerView list = shop.findViewById(R.id.recyclerView);
        Screens.waitUntil("products", () -> list.getAdapter().getItemCount() > 2);
        return shop;
    }

    private static View productRow(MoneyMainUI shop, Store.Product product) {
        // Picks the row whose productName text has the product's coin count followed by a space.
        return Wallets.rowWith(shop.findViewById(R.id.recyclerView), R.id.productName, product.count + " ");
    }

    private static void waitForCoins(MoneyMainUI shop, int coins) {
        TextView coinText = shop.findViewById(R.id.coin_tv);
        // Compares the coin text as a string, so 0 must show as "0".
        Screens.waitUntil("coins " + coins, () -> String.valueOf(coins).equals(coinText.getText().toString()));
    }

    @Test
    public void paidProductIsCreditedByTheServerAndShown() {
        Store.User user = Wallets.login();
        Store.Product product = product(1);
        MoneyMainUI shop = openShop();
        View row = productRow(shop, product);
        assertEquals("¥" + product.price, Wallets.text(row, R.id.price));
        waitForCoins(shop, 0);
        assertEquals("0", Wallets.text(shop.getWindow().getDecorView(), R.id.lispon_tv));
        // opening the shop checks the user in for the day; its row then shows him checked in
        Screens.waitUntil("check-in", () -> user.checkinDays.contains(Wallets.today()));
        // the server holds the check-in before its answer reaches the row
        Screens.waitUntil("checked in", () -> Wallets.row(shop.findViewById(R.id.recyclerView), 0)
                .findViewById(R.id.check_out).getVisibility() == View.VISIBLE);

        // Marks the product paid in the stub before the tap, so the purchase flow gets a paid
        // answer.
        IInAppBillingService.Stub.payForTest(product.productId);
        row.findViewById(R.id.price).performClick();

        waitForCoins(shop, product.count);
        synchronized (Wallets.store()) {
            // The server credited the product's coin count to the recharge balance.
            assertEquals(product.count, user.rechargeBalance);
        }
        // a balance sync may show the coins before the purchase's own answer
        String ok = shop.getString(R.string.money_purchase_golden_icon_ok);
        Screens.waitUntil("purchase told", () -> ok.equals(ShadowToast.getTextOfLatestToast()));
        // the store's purchase is consumed, so the product can be bought again
        Screens.waitUntil("consumed", () -> storeHolds().isEmpty());
    }

    @Test
    public void unpaidProductReachesNoServerAndGivesNoCoins() {
        Store.User user = Wallets.login();
        MoneyMainUI shop = shop();
        waitForCoins(shop, 0);

        // Nothing was paid in the stub, so this tap leaves the purchase unpaid.
        productRow(shop, product(0)).findViewById(R.id.price).performClick();
        Wallets.frame();

        synchronized (Wallets.store()) {
            assertEquals(0, user.rechargeBalance);
            // purchases maps a purchase token to the id of the user it credited, so containsValue
            // looks for any purchase of this user.
            assertFalse(Wallets.store().purchases.containsValue(user.id));
        }
        assertEquals("0", Wallets.text(shop.getWindow().getDecorView(), R.id.coin_tv));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutUserIsSentToLoginInsteadOfBuyingOrCheckingIn() {
        AccountManager.clearUser();
        Store.Product product = product(0);
        // The product is paid in the stub, yet the logged-out tap starts login, and the purchase
        // stays held.
        IInAppBillingService.Stub.payForTest(product.productId);
        MoneyMainUI shop = shop();

        productRow(shop, product).findViewById(R.id.price).performClick();
        assertEquals(AccountManagerActivity.class.getName(),
                shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        View checkIn = Wallets.row(shop.findViewById(R.id.recyclerView), 0);
        assertEquals(View.VISIBLE, checkIn.findViewById(R.id.check_in).getVisibility());
        checkIn.findViewById(R.id.check_in).performClick();
        assertEquals(AccountManagerActivity.class.getName(),
                shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        // One held purchase remains, because nothing was reported or consumed.
        assertEquals(1, storeHolds().size());
    }

    @Test
    public void orderAnotherAccountReportedIsRefusedAndKeptInTheStore() {
        Store.User user = Wallets.login();
        Store.Product product = product(0);
        String token = IInAppBillingService.Stub.payForTest(product.productId);
        synchronized (Wallets.store()) {
            // Binds the token in the store to a freshly made user, so the server sees this order
            // as another account's.
            Wallets.store().purchases.put(token, Wallets.store().newUser().id);
        }
        MoneyMainUI shop = shop();

        productRow(shop, product).findViewById(R.id.price).performClick();

        String failed = shop.getString(R.string.money_purchase_golden_icon_failed);
        Screens.waitUntil("refusal", () -> failed.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        synchronized (Wallets.store()) {
            assertEquals(0, user.rechargeBalance);
        }
        assertEquals("0", Wallets.text(shop.getWindow().getDecorView(), R.id.coin_tv));
        // A refused order is not consumed, so the stub still holds it.
        assertEquals(1, storeHolds().size());
    }

    @Test
    public void orderLeftUnverifiedByAnEarlierRunIsRestoredFromTheDialog() throws Exception {
        Store.User user = Wallets.login();
        Store.Product product = product(2);
        IInAppBillingService.Stub.payForTest(product.productId);
        // Reads the held purchase's data and signature from the stub, the pair FailedOrder is
        // built from.
        Bundle held = IInAppBillingService.Stub.asInterface(null).getPurchases(3, "", "inapp", null);
        FailedOrder order = new FailedOrder(held.getStringArrayList("INAPP_PURCHASE_DATA_LIST").get(0),
                held.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").get(0));
        // the app records an order before reporting it; a run that died there leaves it behind
        boolean[] recorded = new boolean[1];
        LisponApp.getInstance().getDataComponent().getWalletApi().retryFailedOrder(order, r -> recorded[0] = r);
        Screens.waitUntil("recorded", () -> recorded[0]);

        MoneyMainUI shop = shop();
        // the shop's loading dialog shows first
        Screens.waitUntil("restore dialog", () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming on the ConfirmDialog reports the recorded order, which the server credits and
        // the shop then consumes.
        dialog.findViewById(R.id.confirm).performClick();

        waitForCoins(shop, product.count);
        synchronized (Wallets.store()) {
            assertEquals(product.count, user.rechargeBalance);
        }
        Screens.waitUntil("consumed", () -> storeHolds().isEmpty());
    }

    @Test
    public void failedProductListOffersARetryThatLoadsThem() {
        AccountManager.clearUser();
        // Logged out, and with the next product list request made to fail, the shop shows only the
        // error row.
        TestServer.get().failNext("lispon/reward/getGpProducts");
        MoneyMainUI shop = Robolectric.buildActivity(MoneyMainUI.class).setup().get();
        RecyclerView list = shop.findViewById(R.id.recyclerView);
        Screens.waitUntil("error row", () -> list.getAdapter().getItemCount() == 1);
        View retry = Wallets.row(list, 0);
        assertEquals(998, list.getAdapter().getItemViewType(0));

        retry.performClick();
        Screens.waitUntil("products", () -> list.getAdapter().getItemCount() > 2);
        // Finding product 0's row shows that the retry loaded the list.
        productRow(shop, product(0));
    }

    private static List<String> storeHolds() {
        try {
            // Asks the stub for held in-app purchases with API version 3 and the app's package.
            // INAPP_PURCHASE_ITEM_LIST lists their product ids and is empty once each purchase is
            // consumed.
            return IInAppBillingService.Stub.asInterface(null)
                    .getPurchases(3, RuntimeEnvironment.getApplication().getPackageName(), "inapp", null)
                    .getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
        } catch (Exception e) {
            // Any failure of the call becomes a test failure.
            throw new AssertionError(e);
        }
    }
}
