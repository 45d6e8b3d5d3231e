/*
 * Checks LiveSettingActivity's start rules: the start button is enabled only while the title field
 * has text and a cover has been picked, and clearing the title disables it again. A host then
 * loses voice-actor standing on the server before tapping start. The test waits for the loading
 * dialog to close and checks three things: no channel exists for the host, no activity was
 * started, and the settings screen is not finishing. The shared TestServer is brought up once per
 * class before any login.
 */
package com.alredor.lispon.ui.settings.live;

import android.app.Dialog;
import android.widget.TextView;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.ui.live.LiveRooms;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The room settings' rules: start needs a title and a cover; a room the server refuses is not opened. */
@RunWith(RobolectricTestRunner.class)
public class LiveSettingRulesTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void startNeedsATitleAndACoverAndARefusedRoomKeepsTheSettings() {
        // The same Store.User object is later changed through LiveRooms.server, so the change is
        // seen by the server's store the test reads back at the end.
        Store.User va = LiveRooms.user("Host Rules", 1);
        LiveRooms.login(va);
        LiveRooms.grant();
        LiveSettingActivity setting = LiveRooms.openLiveSetting(LiveRooms.main());
        TextView title = setting.findViewById(R.id.live_title);

        // Each half is tried on its own: title without cover, then cover without title (after
        // clearing the text), then both, so each condition is shown to gate the button.
        title.setText("No cover yet");
        assertFalse("a title alone", setting.findViewById(R.id.start_bn).isEnabled());
        title.setText("");
        LiveRooms.pickCover(setting);
        assertFalse("a cover alone", setting.findViewById(R.id.start_bn).isEnabled());
        title.setText("Refused room");
        assertTrue("title and cover", setting.findViewById(R.id.start_bn).isEnabled());
        // clear_iv is tapped rather than setting empty text, so the button must react to the clear
        // control too.
        setting.findViewById(R.id.clear_iv).performClick();
        assertFalse("title cleared", setting.findViewById(R.id.start_bn).isEnabled());

        // the server no longer takes the user for a voice actor: no room, the settings stay open
        title.setText("Refused room");
        // The lambda's returned value is what LiveRooms.server gives back, as the assertion on the
        // channel lookup below relies on; here true is returned only to satisfy that shape.
        LiveRooms.server(() -> {
            va.category = 0;
            return true;
        });
        setting.findViewById(R.id.start_bn).performClick();
        // The loading dialog is captured right after the tap so its closing can be used as the
        // sign that the server has answered.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue("loading", loading.isShowing());
        Screens.waitUntil("the server's answer", () -> !loading.isShowing());
        // The channel lookup also goes through LiveRooms.server, and a null channel for the host's
        // id means the refused room was never created.
        assertTrue("no room", LiveRooms.server(() -> LiveRooms.store().liveChannelOf(va.id) == null));
        assertNull(Shadows.shadowOf(setting).peekNextStartedActivity());
        assertFalse(setting.isFinishing());
    }
}
