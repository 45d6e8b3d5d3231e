/*
 * Shared steps for the money tests, all going through the app's own code against the test server.
 * login and loginWith sign in through AccountManager and wait until the session has a userCenter.
 * buyCoins and earn call WalletApi with listeners that record the answer, and then poll until it
 * arrives. The view helpers find rows and texts on Robolectric screens, drawing frames so lists
 * lay out. Store records are read and written only while holding the Store's monitor.
 */
package com.alredor.lispon.ui.money;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alredor.lispon.LisponApp;
import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.datasource.model.payment.ListenerResult;
import com.alredor.lispon.datasource.model.payment.OrderResult;
import com.alredor.lispon.datasource.remote.WalletApi;
import com.alredor.lispon.net.NetRequest;
import com.alredor.lispon.net.ResponseData;
import com.alredor.lispon.net.ResponseListener;
import com.android.vending.billing.IInAppBillingService;
import android.os.Bundle;
import com.alredor.lispon.ui.MainUI;
import com.voice.live.lispon.R;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.UUID;

import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet tests' shared steps: a new user logged in as the app logs in (AccountManager against
 * the stand-in server), the main screen's mine page from which the wallet screens open, and rows
 * of the screens' lists.
 */
final class Wallets {
    private Wallets() {
    }

    static Store store() {
        return TestServer.get().store();
    }

    /** Registers a new mail account through AccountManager; returns when the app is logged in. */
    static Store.User login() {
        // A random address makes every login a new server user, so tests never share balances.
        String mail = "wallet-" + UUID.randomUUID() + "@example.com";
        // Clears any earlier session first, so the wait below can't pass on the old user.
        AccountManager.clearUser();
        register(mail);
        return serverUser(mail);
    }

    /**
     * As login(), for a user the server knows as a voice actor (category 1); the server's
     * certification has no screen in the app, so it is set on the server before logging in again.
     */
    static Store.User loginAnchor() {
        Store.User u = login();
        synchronized (store()) {
            // The app learns category 1 only at its next login, hence loginWith afterwards.
            u.category = 1;
        }
        loginWith(u.email);
        return u;
    }

    private static void register(String mail) {
        // The nick uses characters 7 to 14 of the mail, the first eight of the UUID after
        // "wallet-", so the mail must have at least 15 characters. The empty callback is enough
        // because success is detected by polling.
        AccountManager.getInstance().registerWithMail(mail, "user " + mail.substring(7, 15), "secret1", r -> { });
        // The wait also requires the user's userCenter to be filled, not only the login flag.
        Screens.waitUntil("registration", () -> AccountManager.isLoggedIn() && AccountManager.getUser().userCenter != null);
    }

    /** Logs in again, through AccountManager, as a user registered before. */
    static void loginWith(String mail) {
        AccountManager.clearUser();
        AccountManager.getInstance().loginWithMail(mail, "secret1", r -> { });
        Screens.waitUntil("login", () -> AccountManager.isLoggedIn() && AccountManager.getUser().userCenter != null);
    }

    static Store.User serverUser(String mail) {
        Store store = store();
        synchronized (store) {
            // Linear search by email; the AssertionError means registration never reached the
            // server's users.
            for (Store.User u : store.users.values()) {
                if (mail.equals(u.email)) {
                    return u;
                }
            }
        }
        throw new AssertionError("no server user for " + mail);
    }

    /** The server's day key of today, as check-ins are recorded. */
    static String today() {
        // Formats today in the default time zone as eight digits, year then month then day.
        return new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
    }

    /** The main screen on its mine page. */
    static MainUI mine() {
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        main.findViewById(R.id.mine_ib).performClick();
        return main;
    }

    /** Taps a view of a screen and starts the screen it asks for. */
    static <T extends Activity> T open(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        // Screens.next returns the activity the tap started, typed as the caller expects.
        return Screens.next(from);
    }

    /**
     * Hands a finished screen's result back to the screen that started it for a result, as
     * Android does.
     */
    static void returnResult(Activity child, Activity parent) {
        // Only a finishing child has a result to hand back.
        if (!child.isFinishing()) {
            throw new AssertionError(child.getClass().getSimpleName() + " did not finish");
        }
        // Delivers the child's own start intent, result code and result data to the parent.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Lets the main looper draw a frame, so lists lay out their rows. */
    static void frame() {
        // Advances the main looper by 50 ms, running the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The laid-out row of a list at an adapter position. */
    static View row(RecyclerView list, int position) {
        frame();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // An off-screen position has no holder, so scroll to it and draw again before giving up.
        if (holder == null) {
            list.scrollToPosition(position);
            frame();
            holder = list.findViewHolderForAdapterPosition(position);
        }
        if (holder == null) {
            throw new AssertionError("no row at " + position);
        }
        return holder.itemView;
    }

    /** The text of a TextView inside a view. */
    static String text(View in, int id) {
        // Throws if the id is missing or is not a TextView.
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /** The first view under a screen's window that shows exactly the given text. */
    static View withText(Activity screen, String text) {
        View v = withText(screen.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("nothing shows " + text);
        }
        return v;
    }

    private static View withText(View v, String text) {
        // Depth-first in child order, checking the view itself first; returns null when nothing
        // matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first row of a list whose view id holds text containing the given part. */
    static View rowWith(RecyclerView list, int id, String part) {
        // Rows are visited through row(), so off-screen positions are scrolled in; matching is by
        // substring.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            View v = row.findViewById(id);
            if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) {
                return row;
            }
        }
        throw new AssertionError("no row with " + part);
    }

    static WalletApi walletApi() {
        return LisponApp.getInstance().getDataComponent().getWalletApi();
    }

    /**
     * The logged-in user buys at least the given coins in the store (a test's payment: the
     * stand-in store answers unpaid otherwise) and the app reports each purchase to the server as
     * its shop does (WalletApi.createOrder, the server's verifyGPOrder).
     */
    static void buyCoins(int coins) {
        Store.Product biggest;
        synchronized (store()) {
            // Picks the product with the largest count, the earliest on ties, so the fewest
            // purchases reach the amount; the product list must not be empty.
            biggest = store().products.get(0);
            for (Store.Product p : store().products) {
                if (p.count > biggest.count) {
                    biggest = p;
                }
            }
        }
        // Buys whole products until the total reaches coins, e.g. with a biggest count of 60,
        // coins 100 buys two products for 120.
        for (int bought = 0; bought < coins; bought += biggest.count) {
            // payForTest makes the billing service report this product as purchased.
            IInAppBillingService.Stub.payForTest(biggest.productId);
            Bundle held;
            try {
                // Reads the held purchases as the shop does (API 3, type inapp). The three lists
                // are parallel, so one index gives the product's purchase data and its signature.
                held = IInAppBillingService.Stub.asInterface(null).getPurchases(3, "", "inapp", null);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            int at = held.getStringArrayList("INAPP_PURCHASE_ITEM_LIST").indexOf(biggest.productId);
            // -1 means no answer yet, 0 success, and any other value is the error code that fails
            // the step.
            int[] answer = {-1};
            walletApi().createOrder(held.getStringArrayList("INAPP_PURCHASE_DATA_LIST").get(at),
                    held.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").get(at), new ResponseListener<OrderResult>() {
                        @Override
                        public void onSuccess(NetRequest request, ResponseData<OrderResult> response) {
                            answer[0] = 0;
                        }

                        @Override
                        public void onError(NetRequest request, int code) {
                            answer[0] = code;
                        }
                    });
            Screens.waitUntil("purchase reported", () -> answer[0] >= 0);
            if (answer[0] != 0) {
                throw new AssertionError("purchase refused: " + answer[0]);
            }
        }
        // Resets the billing service's test purchases after the last report.
        IInAppBillingService.Stub.resetForTest();
    }

    /** A voice of the user, with a coin price to listen, as the server holds it. */
    static Store.Answer voiceOf(Store.User author, int coinPrice) {
        Store st = store();
        synchronized (st) {
            Store.Answer a = new Store.Answer();
            a.id = st.nextInt("vaqa");
            a.aUserId = author.id;
            // The question text carries the id, so each voice can be found in lists by its text.
            a.qContent = "A paid voice " + a.id;
            a.qTime = a.aTime = st.now();
            a.status = 1;
            a.listenCoinPrice = coinPrice;
            st.answers.put(a.id, a);
            return a;
        }
    }

    /**
     * The earner's income: a new user buys coins in the store and pays them, through the app, to
     * listen to a voice of the earner; then the earner is logged in again. Returns the payer.
     */
    static Store.User earn(Store.User earner, int coins) {
        Store.Answer voice = voiceOf(earner, coins);
        Store.User payer = login();
        buyCoins(coins);
        int[] answer = {-1};
        // Pays through the app's own API as the pay dialog would, for this voice and its full
        // price.
        walletApi().fetchListenerResult(voice.id, 2, coins, new ResponseListener<ListenerResult>() {
            @Override
            public void onSuccess(NetRequest request, ResponseData<ListenerResult> response) {
                answer[0] = 0;
            }

            @Override
            public void onError(NetRequest request, int code) {
                answer[0] = code;
            }
        });
        Screens.waitUntil("paid to listen", () -> answer[0] >= 0);
        if (answer[0] != 0) {
            throw new AssertionError("listening refused: " + answer[0]);
        }
        // Returns the session to the earner, so screens opened next show the earner's money.
        loginWith(earner.email);
        return payer;
    }
}
