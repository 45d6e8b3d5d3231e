/*
 * Runs the coin-gift flow end to end against the server. The first test has the anchor listen
 * through a Peer and the fan enter through the app. The fan buys 300 coins in the store opened
 * from the gift panel, then sends two flowers. The test checks the socket frame, both balances on
 * the server, the list entry and the floating view. The second test removes a gift from the
 * server's catalogue for its run and restores it in finally. The static helpers (openGifts, pick,
 * gift) are also used by RoomRulesTest.
 */
package com.alredor.lispon.ui.live;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.datasource.model.live.LiveGiftInfo;
import com.alredor.lispon.ui.live.activity.LiveAniliveActivity;
import com.alredor.lispon.ui.live.data.LiveGiftMsgInfo;
import com.alredor.lispon.ui.live.fragment.FragmentGiftDialog;
import com.alredor.lispon.ui.live.fragment.LiveRoomFragment;
import com.alredor.lispon.ui.live.view.GiftFloatView;
import com.alredor.lispon.ui.money.MoneyMainUI;
import com.android.vending.billing.IInAppBillingService;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static com.alredor.lispon.ui.live.LiveRooms.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A listener buys coins in the store (from the gift panel's wallet link) and sends a coin gift to
 * the anchor: the coins move on the server, the room is told, and the gift shows on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SendGiftTest {
    @BeforeClass
    public static void server() {
        // Makes sure the shared server is up before any test runs.
        TestServer.get();
    }

    @Test
    public void listenerBuysCoinsAndSendsAGift() {
        Store.User anchor = LiveRooms.user("Anchor Gift", 1);
        Store.User fan = LiveRooms.user("Fan Gift", 0);
        Store.Channel room = LiveRooms.openRoom(anchor, "Gift night " + anchor.id);
        // The anchor listens on the room socket as a Peer, so the test can read what the room is
        // told.
        LiveRooms.Peer host = LiveRooms.Peer.join(room, anchor);
        LiveRooms.login(fan);
        LiveAniliveActivity live = EnterRoomTest.enter(LiveRooms.main(), room);
        LiveRoomFragment fragment = EnterRoomTest.roomFragment(live);
        View page = fragment.getView();
        Screens.waitUntil("in the room", () -> LiveRooms.server(() -> room.audience.contains(fan.id)));

        // no coins yet: the gift panel's wallet link opens the store, where the fan buys 300
        FragmentGiftDialog panel = openGifts(live, page);
        // The panel must show a zero balance before anything is bought.
        Screens.waitUntil("no coins", () -> "0".equals(text(panel, R.id.total_coin)));
        // Named the 300-coin product for the billing service before the purchase is tapped.
        IInAppBillingService.Stub.payForTest("lispon_coin_300");
        panel.getDialog().findViewById(R.id.coin_detail).performClick();
        MoneyMainUI shop = Screens.next(live);
        buy(shop, "300");
        // The purchase counts only once the server has credited 300 coins to the fan's recharge
        // balance.
        Screens.waitUntil("coins on the server", () -> LiveRooms.server(() -> fan.rechargeBalance == 300));
        shop.finish();
        // Closing the store and the panel means the next panel is opened anew and shows the new
        // balance.
        panel.dismiss();

        // two flowers (10 coins each)
        FragmentGiftDialog again = openGifts(live, page);
        Screens.waitUntil("coins shown", () -> "300".equals(text(again, R.id.total_coin)));
        pick(again, "Flower");
        // One tap on add raises the count from 1 to 2, as asserted next.
        again.getDialog().findViewById(R.id.gift_add).performClick();
        assertEquals("2", text(again, R.id.gift_num_edit));
        again.getDialog().findViewById(R.id.gift_use).performClick();

        // Every field is compared as text: the count 2 arrives as "2" and the uid as the fan's id
        // in decimal.
        host.await("the room is told", f -> "gift".equals(str(f, "type")) && "flower".equals(str(f, "giftId"))
                && "2".equals(str(f, "count")) && String.valueOf(fan.id).equals(str(f, "uid")));
        // Two flowers at 10 coins each: 300 − 20 = 280 left for the fan and 20 points for the
        // anchor.
        assertTrue(LiveRooms.server(() -> fan.rechargeBalance == 280 && anchor.pointBalance == 20));
        ListView list = page.findViewById(R.id.live_content);
        Screens.waitUntil("the gift in the room", () -> gift(list, "flower") != null);
        GiftFloatView float1 = page.findViewById(R.id.gift_float1);
        assertTrue("the gift floats", float1.isShow());
        // The panel closes on its own after a successful send.
        Screens.waitUntil("the panel closes", () -> !again.isShowing());
        host.close();
    }

    @Test
    public void thePanelShowsFewerThanEightDiamondGifts() {
        Store st = TestServer.get().store();
        Store.Gift moon = st.gift(11);
        // The gift with id 11 is taken out of the catalogue for this test; finally puts it back so
        // other tests see the full list.
        assertTrue(LiveRooms.server(() -> st.gifts.remove(moon)));
        try {
            Store.User anchor = LiveRooms.user("Anchor Short", 1);
            Store.User fan = LiveRooms.user("Fan Short", 0);
            Store.Channel room = LiveRooms.openRoom(anchor, "Short list " + anchor.id);
            // the room tells of a changed catalogue, so the app loads it again from the server
            synchronized (st) {
                // Setting giftUpdate tells the app the catalogue changed, so it loads the
                // shortened list from the server.
                room.giftUpdate = 12;
            }
            LiveRooms.login(fan);
            LiveAniliveActivity live = EnterRoomTest.enter(LiveRooms.main(), room);
            FragmentGiftDialog panel = openGifts(live, EnterRoomTest.roomFragment(live).getView());
            // pick() throws when a title is missing, so picking both gifts proves they still show
            // with one gift fewer.
            pick(panel, "Bell");
            pick(panel, "Flower");
        } finally {
            LiveRooms.server(() -> st.gifts.add(moon));
        }
    }

    static FragmentGiftDialog openGifts(LiveAniliveActivity live, View page) {
        FragmentGiftDialog before = panel(live);
        LiveRooms.tap(page.findViewById(R.id.giftIv));
        // Comparing with the earlier panel ignores one still held by the fragment manager; a pager
        // adapter means the gifts have loaded.
        Screens.waitUntil("gift panel", () -> panel(live) != null && panel(live) != before && panel(live).getDialog() != null
                && ((ViewPager) panel(live).getDialog().findViewById(R.id.view_pager)).getAdapter() != null);
        return panel(live);
    }

    static FragmentGiftDialog panel(LiveAniliveActivity live) {
        return (FragmentGiftDialog) live.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    static String text(FragmentGiftDialog panel, int id) {
        return ((TextView) panel.getDialog().findViewById(id)).getText().toString();
    }

    /** Taps the gift with the given title on the panel's pages. */
    static void pick(FragmentGiftDialog panel, String title) {
        ViewPager pages = panel.getDialog().findViewById(R.id.view_pager);
        // Each page is made current so the pager builds its grid; all children are searched, since
        // neighbouring pages are kept too.
        for (int p = 0; p < pages.getAdapter().getCount(); p++) {
            pages.setCurrentItem(p);
            for (int c = 0; c < pages.getChildCount(); c++) {
                GridView grid = (GridView) pages.getChildAt(c);
                ListAdapter cells = grid.getAdapter();
                for (int i = 0; i < cells.getCount(); i++) {
                    if (title.equals(((LiveGiftInfo) cells.getItem(i)).title)) {
                        // The cell is built fresh by the adapter and clicked, so the listener the
                        // adapter attaches to it runs.
                        cells.getView(i, null, grid).performClick();
                        return;
                    }
                }
            }
        }
        // Reached only after every cell of every page was checked without a match.
        throw new AssertionError("no gift " + title);
    }

    /** Taps the price of the store's product whose name shows the given count. */
    static void buy(MoneyMainUI shop, String count) {
        RecyclerView products = shop.findViewById(R.id.recyclerView);
        Screens.waitUntil("products", () -> row(products, count) != null);
        // The price view is clicked, not the row itself.
        row(products, count).findViewById(R.id.price).performClick();
    }

    static View row(RecyclerView list, String count) {
        // An exact 1080 × 4000 measure and layout makes the RecyclerView create its rows; without
        // a layout pass it has no children to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.productName);
            // Matching uses contains and the first row wins, so "300" picks the first product
            // whose name includes that text.
            if (name != null && name.getText().toString().contains(count)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static LiveGiftMsgInfo gift(ListView list, String giftId) {
        // Only gift messages are checked among the list's items, and the first one with the given
        // gift id is returned.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof LiveGiftMsgInfo && giftId.equals(((LiveGiftMsgInfo) o).giftId)) {
                return (LiveGiftMsgInfo) o;
            }
        }
        return null;
    }
}
