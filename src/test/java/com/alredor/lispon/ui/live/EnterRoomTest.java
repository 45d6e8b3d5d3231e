/*
 * Enters another user's room as a listener and checks what the room screen shows and what reaches
 * the anchor's peer socket. The test seeds a room, an anchor peer and a gift flow through
 * LiveRooms, then logs the listener in and walks from the main screen's pager to the live list,
 * the room screen and its LiveRoomFragment. Comments travel both ways, and each one is checked
 * with status() on the room's ListView. The static helpers are shared with other tests: BanTest
 * and HostRoomTest use status(), and enter(), liveList() and row() form the path from the main
 * screen into a room.
 */
package com.alredor.lispon.ui.live;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.live.activity.LiveAniliveActivity;
import com.alredor.lispon.ui.live.data.LiveMsgInfo;
import com.alredor.lispon.ui.live.fragment.LiveRoomFragment;
import com.alredor.lispon.ui.live.fragment.UserInfoFragmentDialog;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static com.alredor.lispon.ui.live.LiveRooms.msg;
import static com.alredor.lispon.ui.live.LiveRooms.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Entering another user's room from the home page's live list: messages, members, the anchor's card. */
@RunWith(RobolectricTestRunner.class)
public class EnterRoomTest {
    /**
     * Runs once before this class's tests, so the TestServer is obtained before any data is
     * seeded.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void listenerTalksWithTheAnchorInTheirRoom() {
        Store.User anchor = LiveRooms.user("Anchor Evening", 1);
        Store.User fan = LiveRooms.user("Fan Evening", 0);
        Store.Channel room = LiveRooms.openRoom(anchor, "Evening talk " + anchor.id);
        LiveRooms.Peer host = LiveRooms.Peer.join(room, anchor);
        Store.User giver = LiveRooms.user("Giver Evening", 0);
        // A single gift flow, amount 5 at price 10 from a third user to the anchor, is added to
        // the store, so the room has a fans rank to show; the 50 asserted below equals 5 times 10.
        LiveRooms.server(() -> {
            Store.GiftFlow g = new Store.GiftFlow();
            g.channelId = room.id;
            g.fromId = giver.id;
            g.toId = anchor.id;
            g.amount = 5;
            g.price = 10;
            return LiveRooms.store().giftFlows.add(g);
        });

        // The listener logs in only after the room exists and the anchor's peer has joined it.
        LiveRooms.login(fan);
        MainUI main = LiveRooms.main();
        LiveAniliveActivity live = enter(main, room);
        LiveRoomFragment fragment = roomFragment(live);
        View page = fragment.getView();
        Screens.waitUntil("room shown", () -> ((TextView) page.findViewById(R.id.live_title)).getText().toString().equals(room.title));
        assertEquals(anchor.nick, ((TextView) page.findViewById(R.id.nick)).getText().toString());
        // the fans rank: the room's score and its top giver
        assertEquals("50", ((TextView) page.findViewById(R.id.start_value)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.live_con_layout1).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.live_con_layout2).getVisibility());
        // The anchor's peer must get a join frame carrying the fan's uid, and the server's
        // audience must then contain the fan.
        host.await("the listener joins", f -> "join".equals(str(f, "type")) && String.valueOf(fan.id).equals(str(f, "uid")));
        assertTrue(LiveRooms.server(() -> room.audience.contains(fan.id)));

        // the listener's comment reaches the anchor
        ((TextView) page.findViewById(R.id.comment_edit)).setText("hello from the fan");
        LiveRooms.tap(page.findViewById(R.id.sendIv));
        host.await("the comment", f -> "hello from the fan".equals(str(msg(f), "content")));
        ListView list = page.findViewById(R.id.live_content);
        // status() reports a comment with no status as SUCCESS, so this wait also passes for
        // comments that carry no status at all.
        Screens.waitUntil("sent", () -> status(list, "hello from the fan") == LiveMsgInfo.MessageStatus.SUCCESS);

        // the anchor's reply shows in the listener's room
        host.say(LiveRooms.message("comment", anchor, "welcome, fan"));
        // Only presence is checked for the anchor's reply, since status() is non-null for any
        // matching comment.
        Screens.waitUntil("the reply", () -> status(list, "welcome, fan") != null);

        // the anchor's card
        LiveRooms.tap(page.findViewById(R.id.portrait));
        // The card counts as ready only when its fragment exists, its dialog exists and the nick
        // shown is the anchor's.
        Screens.waitUntil("card", () -> card(live) != null && card(live).getDialog() != null
                && anchor.nick.equals(((TextView) card(live).getDialog().findViewById(R.id.user_nick)).getText().toString()));

        // leaving
        card(live).dismiss();
        live.onBackPressed();
        // Leaving is confirmed on the server: the wait passes once the room's audience no longer
        // contains the fan.
        Screens.waitUntil("left", () -> !LiveRooms.server(() -> room.audience.contains(fan.id)));
        host.close();
    }

    /** Shows the home page's live list, taps the room and starts the room screen. */
    static LiveAniliveActivity enter(MainUI main, Store.Channel room) {
        ViewPager pages = main.findViewById(R.id.user_vp);
        // Page 2 of the main pager is selected before the live list is searched, since liveList()
        // throws when it finds no LiveChannelFragment.
        pages.setCurrentItem(2);
        RecyclerView rooms = liveList(main);
        Screens.waitUntil("the room in the list", () -> row(rooms, room.title) != null);
        row(rooms, room.title).performClick();
        // Tapping a room may show a dialog first; its start button is clicked only when the latest
        // dialog is showing and has one, otherwise the room screen is expected to start directly.
        Dialog first = ShadowDialog.getLatestDialog();
        if (first != null && first.isShowing() && first.findViewById(R.id.start) != null) {
            first.findViewById(R.id.start).performClick();
        }
        return Screens.next(main);
    }

    /**
     * Searches one level of child fragments under each of the main screen's fragments, returns the
     * first LiveChannelFragment's recyclerView, and throws AssertionError when none is found.
     */
    static RecyclerView liveList(MainUI main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof com.alredor.lispon.ui.live.activity.LiveChannelFragment) {
                    return c.getView().findViewById(R.id.recyclerView);
                }
            }
        }
        throw new AssertionError("no live list");
    }

    /**
     * The list is laid out at 1080 by 4000 pixels so it binds its children before titles are
     * compared; null means no laid-out row matched yet, which lets enter() poll.
     */
    static View row(RecyclerView list, String title) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            TextView t = v.findViewById(R.id.title);
            if (t != null && title.equals(t.getText().toString())) {
                return v;
            }
        }
        return null;
    }

    static LiveRoomFragment roomFragment(LiveAniliveActivity live) {
        // Waits until a LiveRoomFragment has its view, because the caller reads views from it
        // straight away.
        Screens.waitUntil("room page", () -> {
            for (Fragment f : live.getSupportFragmentManager().getFragments()) {
                if (f instanceof LiveRoomFragment && f.getView() != null) {
                    return true;
                }
            }
            return false;
        });
        for (Fragment f : live.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveRoomFragment) {
                return (LiveRoomFragment) f;
            }
        }
        throw new AssertionError();
    }

    static UserInfoFragmentDialog card(LiveAniliveActivity live) {
        return (UserInfoFragmentDialog) live.getSupportFragmentManager().findFragmentByTag("userInfo_dialog");
    }

    /** The status of the comment with the given text in a room's list, null when it isn't there. */
    static LiveMsgInfo.MessageStatus status(ListView list, String content) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof LiveMsgInfo && content.equals(((LiveMsgInfo) o).content)) {
                // A comment whose status was never set counts as SUCCESS; if several items share
                // the text, the first one decides.
                return ((LiveMsgInfo) o).status == null ? LiveMsgInfo.MessageStatus.SUCCESS : ((LiveMsgInfo) o).status;
            }
        }
        return null;
    }
}
