/*
 * Drives the ban flow end to end against the stub server: the anchor goes live, a joined peer
 * comments, and the anchor bans that peer from the commenter's card and then lifts the ban from
 * the banned list. Every UI step is followed by a Screens.waitUntil poll on the views or on the
 * server store, so each step runs only once the previous effect has landed. The static helpers
 * find the comment row and the banned row by text, and find the card and ban sheet dialogs by
 * their fragment tags.
 */
package com.alredor.lispon.ui.live;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.ui.live.activity.LiveBanActivity;
import com.alredor.lispon.ui.live.activity.MyLiveActivity;
import com.alredor.lispon.ui.live.fragment.LiveBanFragmentDialog;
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

/**
 * The anchor bans a listener from the listener's card in the room (LiveBanFragmentDialog), then
 * lifts the ban on the banned list (LiveBanActivity) from the room's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class BanTest {
    /**
     * Runs once before this class's tests, so the TestServer is obtained before any user or room
     * is made.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void anchorBansAndUnbansAListener() {
        Store.User fan = LiveRooms.user("Fan Rude", 0);
        Store.User va = LiveRooms.user("Host Strict", 1);
        LiveRooms.login(va);
        LiveRooms.grant();
        MyLiveActivity host = LiveRooms.goLive(LiveRooms.main(), "Strict room");
        Store.Channel room = LiveRooms.openRoomOf(va);
        LiveRooms.Peer listener = LiveRooms.Peer.join(room, fan);
        listener.say(LiveRooms.message("comment", fan, "rude words"));
        ListView list = host.findViewById(R.id.live_content);
        // The comment must already be in the host's list here, because row() below throws rather
        // than returning null.
        Screens.waitUntil("the comment", () -> EnterRoomTest.status(list, "rude words") != null);

        // the commenter's card, "manage", ban, confirm
        row(list, "rude words").findViewById(R.id.portrait).performClick();
        // The wait also requires the manage button to be visible, since it is the next thing
        // clicked.
        Screens.waitUntil("card", () -> card(host) != null && card(host).getDialog() != null
                && card(host).getDialog().findViewById(R.id.user_manage).getVisibility() == View.VISIBLE);
        card(host).getDialog().findViewById(R.id.user_manage).performClick();
        Screens.waitUntil("ban sheet", () -> sheet(host) != null && sheet(host).getDialog() != null);
        sheet(host).getDialog().findViewById(R.id.ban).performClick();
        // The confirm button is looked up on the most recently shown dialog, which is the one the
        // ban click opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // The store is read through LiveRooms.server, and the ban counts once the anchor's
        // liveBans holds the fan's id.
        Screens.waitUntil("banned on the server", () -> LiveRooms.server(() -> va.liveBans.contains(fan.id)));
        listener.await("the listener is told", f -> "ban".equals(str(f, "type")) && f.has("isBan") && f.get("isBan").getAsBoolean());
        // Both frames must arrive: a ban frame with isBan true, and a room msg frame whose msg uid
        // is the fan's id.
        listener.await("the room is told", f -> "msg".equals(str(f, "type")) && String.valueOf(fan.id).equals(str(msg(f), "uid")));

        // the banned list, from the room's settings
        host.findViewById(R.id.live_setting).performClick();
        host.findViewById(R.id.live_ban).performClick();
        LiveBanActivity banned = Screens.next(host);
        RecyclerView bans = banned.findViewById(R.id.recyclerView);
        // banRow returns null until a row with the fan's nick is bound, so it can be polled here.
        Screens.waitUntil("the banned listener", () -> banRow(bans, fan.nick) != null);
        banRow(bans, fan.nick).findViewById(R.id.unbind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Screens.waitUntil("unbanned on the server", () -> !LiveRooms.server(() -> va.liveBans.contains(fan.id)));
        // The unban arrives as the same ban frame type, told apart only by isBan being false.
        listener.await("the listener is told", f -> "ban".equals(str(f, "type")) && f.has("isBan") && !f.get("isBan").getAsBoolean());
        // the list reloads as the unban is sent, and may still get it before the server has it: pulled again
        ((PullToRefreshLayout) banned.findViewById(R.id.pull_to_refresh)).autoRefresh();
        // Only the fan was banned in this test, so an item count of 0 means the reloaded list no
        // longer holds them.
        Screens.waitUntil("the list empties", () -> bans.getAdapter().getItemCount() == 0);
        listener.close();
        host.finish();
    }

    /**
     * Builds a fresh row view through the adapter's getView for the first LiveMsgInfo whose
     * content matches, instead of finding a child already laid out, and throws AssertionError when
     * none matches.
     */
    static View row(ListView list, String content) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof com.alredor.lispon.ui.live.data.LiveMsgInfo && content.equals(((com.alredor.lispon.ui.live.data.LiveMsgInfo) o).content)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no row " + content);
    }

    static View banRow(RecyclerView list, String nick) {
        // A RecyclerView has no children until a layout pass, so it is measured and laid out at
        // exactly 1080 by 4000 pixels first; only rows that fit in that height are searched, and
        // null lets waitUntil keep polling.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.title);
            if (t != null && nick.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static UserInfoFragmentDialog card(MyLiveActivity host) {
        return (UserInfoFragmentDialog) host.getSupportFragmentManager().findFragmentByTag("userInfo_dialog");
    }

    static LiveBanFragmentDialog sheet(MyLiveActivity host) {
        return (LiveBanFragmentDialog) host.getSupportFragmentManager().findFragmentByTag("banner_dialog");
    }
}
