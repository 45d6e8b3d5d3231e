/*
 * Runs a listener's refusals in a room. Each test makes a fresh anchor and fan, opens the room on
 * the server, logs the fan in and enters through EnterRoomTest's helpers. It then taps the page
 * and checks the toast, the room's message list and the server's balances. The fan is never
 * credited coins, so any gift must be refused.
 */
package com.alredor.lispon.ui.live;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.ui.live.activity.LiveAniliveActivity;
import com.alredor.lispon.ui.live.fragment.FragmentGiftDialog;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A listener's rules in a room: no blank comments, no gifts beyond the coins held, no comments once banned. */
@RunWith(RobolectricTestRunner.class)
public class RoomRulesTest {
    @BeforeClass
    public static void server() {
        // Makes sure the shared server exists before any test registers users against it.
        TestServer.get();
    }

    @Test
    public void blankCommentsAndGiftsWithoutCoinsAreRefused() {
        Store.User anchor = LiveRooms.user("Anchor Rules", 1);
        Store.User fan = LiveRooms.user("Fan Rules", 0);
        Store.Channel room = LiveRooms.openRoom(anchor, "Rules room " + anchor.id);
        LiveRooms.login(fan);
        LiveAniliveActivity live = EnterRoomTest.enter(LiveRooms.main(), room);
        View page = EnterRoomTest.roomFragment(live).getView();
        // Waiting until the server lists the fan in the audience ensures entering has finished
        // before anything is sent.
        Screens.waitUntil("in the room", () -> LiveRooms.server(() -> room.audience.contains(fan.id)));

        ((TextView) page.findViewById(R.id.comment_edit)).setText("   ");
        // The comment holds only spaces and must be refused with the empty-input tip; tap() paces
        // clicks so the room doesn't drop them.
        LiveRooms.tap(page.findViewById(R.id.sendIv));
        assertEquals(live.getString(R.string.input_empty_tips), ShadowToast.getTextOfLatestToast());
        // No line carrying that text may appear in the room's message list.
        assertNull(EnterRoomTest.status(page.findViewById(R.id.live_content), "   "));

        // a flower costs 10 coins; the fan has none: the server refuses and the app says so
        FragmentGiftDialog panel = SendGiftTest.openGifts(live, page);
        SendGiftTest.pick(panel, "Flower");
        panel.getDialog().findViewById(R.id.gift_use).performClick();
        String noCoins = live.getString(R.string.no_coin_tips);
        Screens.waitUntil("the refusal", () -> noCoins.equals(ShadowToast.getTextOfLatestToast()));
        // Both balances still at zero show no coins moved either way.
        assertTrue(LiveRooms.server(() -> fan.rechargeBalance == 0 && anchor.pointBalance == 0));
        assertNull(SendGiftTest.gift((ListView) page.findViewById(R.id.live_content), "flower"));
    }

    @Test
    public void aBannedListenerCannotComment() {
        Store.User anchor = LiveRooms.user("Anchor Banning", 1);
        Store.User fan = LiveRooms.user("Fan Banned", 0);
        // The ban is recorded on the anchor before the room opens and the fan enters.
        LiveRooms.server(() -> anchor.liveBans.add(fan.id));
        Store.Channel room = LiveRooms.openRoom(anchor, "Banning room " + anchor.id);
        LiveRooms.login(fan);
        LiveAniliveActivity live = EnterRoomTest.enter(LiveRooms.main(), room);
        View page = EnterRoomTest.roomFragment(live).getView();
        // This waits for the room's title on the page rather than the audience, then tries to
        // comment.
        Screens.waitUntil("room shown", () -> ((TextView) page.findViewById(R.id.live_title)).getText().toString().equals(room.title));

        ((TextView) page.findViewById(R.id.comment_edit)).setText("let me talk");
        LiveRooms.tap(page.findViewById(R.id.sendIv));
        assertEquals(live.getString(R.string.has_been_banned), ShadowToast.getTextOfLatestToast());
        // The refused comment must not reach the room's message list.
        assertNull(EnterRoomTest.status(page.findViewById(R.id.live_content), "let me talk"));
    }
}
