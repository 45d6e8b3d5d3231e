/*
 * A voice actor opens a room through the live settings screen, a peer listener joins and comments,
 * the host answers, and then the host ends the room. The test follows one chain of activities,
 * from MainUI to LiveSettingActivity to MyLiveActivity to LiveFinishActivity, taking each one with
 * Screens.next after the previous screen has started it. Each state change is checked twice: on
 * the screen, and either in the server store through LiveRooms.server or in the listener peer's
 * frames.
 */
package com.alredor.lispon.ui.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.live.activity.LiveFinishActivity;
import com.alredor.lispon.ui.live.activity.MyLiveActivity;
import com.alredor.lispon.ui.settings.Content;
import com.alredor.lispon.ui.settings.live.LiveSettingActivity;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static com.alredor.lispon.ui.live.LiveRooms.msg;
import static com.alredor.lispon.ui.live.LiveRooms.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A voice actor opens a room from the main screen's add button, talks with a listener and ends it. */
@RunWith(RobolectricTestRunner.class)
public class HostRoomTest {
    /**
     * Runs once before this class's tests, so the TestServer is obtained before any user is made.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void voiceActorOpensTalksAndEndsARoom() throws Exception {
        Store.User fan = LiveRooms.user("Fan Morning", 0);
        Store.User va = LiveRooms.user("Host Morning", 1);
        LiveRooms.login(va);
        LiveRooms.grant();
        MainUI main = LiveRooms.main();

        LiveSettingActivity setting = LiveRooms.openLiveSetting(main);
        ((TextView) setting.findViewById(R.id.live_title)).setText("Morning show");
        LiveRooms.pickCover(setting);
        setting.findViewById(R.id.start_bn).performClick();
        // The room is made asynchronously, so Screens.next is called only once the settings screen
        // has actually started its next activity.
        Screens.waitUntil("the room made", () -> Shadows.shadowOf(setting).peekNextStartedActivity() != null);
        MyLiveActivity host = Screens.next(setting);
        Store.Channel room = LiveRooms.openRoomOf(va);
        assertEquals("Morning show", room.title);
        // The cover must be set and must differ from the anchor's portrait, which shows the picked
        // cover was used.
        assertTrue("the cover was uploaded", !room.cover.isEmpty() && !room.cover.equals(va.portrait));

        // a listener comes in and comments; the host sees both
        Screens.waitUntil("host in the room", () -> LiveRooms.inRoom(host));
        assertFalse("the settings panel waits for its button", host.findViewById(R.id.live_settings).isShown());
        LiveRooms.Peer listener = LiveRooms.Peer.join(room, fan);
        TextView listeners = host.findViewById(R.id.listener_Info);
        String expected = String.format(host.getString(R.string.home_live_listener_num), 1, 1);
        // The expected text is the listener-count string resource formatted with 1 and 1 and
        // compared exactly, so editing that resource changes this check too.
        Screens.waitUntil("one listener", () -> expected.equals(listeners.getText().toString()));
        listener.say(LiveRooms.message("comment", fan, "good morning"));
        ListView list = host.findViewById(R.id.live_content);
        Screens.waitUntil("the comment", () -> EnterRoomTest.status(list, "good morning") != null);
        Content.layout(list);
        // Content.layout runs first, so the list has a measured height before it is checked to be
        // above 0.
        assertTrue("the comments take room", list.getHeight() > 0);

        // the host answers
        host.findViewById(R.id.send_message).performClick();
        ((TextView) host.findViewById(R.id.comment_edit)).setText("morning to you");
        // send_message is clicked before the text is set, and sendIv only after the text is in the
        // field.
        host.findViewById(R.id.sendIv).performClick();
        listener.await("the answer", f -> "morning to you".equals(str(msg(f), "content")));

        // ending the room asks first, then closes it on the server and shows the summary
        host.findViewById(R.id.live_finish).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm).performClick();
        // Ending has to be confirmed; after that, the server marks the room closed, the listener
        // gets a close frame, and the host activity is finishing before the summary screen is
        // taken.
        Screens.waitUntil("closed", () -> LiveRooms.server(() -> room.closed));
        listener.await("the listener is told", f -> "close".equals(str(f, "type")));
        Screens.waitUntil("host finished", host::isFinishing);
        LiveFinishActivity finish = Screens.next(host);
        assertEquals("2", ((TextView) finish.findViewById(R.id.lister_num)).getText().toString());
        assertEquals("1", ((TextView) finish.findViewById(R.id.visit_num)).getText().toString());
        listener.close();
    }
}
