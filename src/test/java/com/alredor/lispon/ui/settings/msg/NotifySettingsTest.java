/*
 * Checks the notification settings screens against the stub server's stored per-user flags.
 * Turning a switch off must set the flag to 0 on the server and show the switch off while the
 * other switches stay on. The followed-users screen lists a followed anchor and saves its "all"
 * switch the same way. The row helper polls, laying the list out each time, until a row containing
 * the given text appears, because rows arrive in separate server answers.
 */
package com.alredor.lispon.ui.settings.msg;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.ui.settings.Content;
import com.alredor.lispon.ui.settings.Mine;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotifySettingsTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** The row of the list that shows the given text, once the list shows it. */
    private static View row(RecyclerView list, String text) {
        // A one-element array carries the found row out of the lambda, since the lambda cannot
        // assign a local variable.
        View[] found = new View[1];
        Screens.waitUntil(text, () -> {
            // The list is laid out again on every poll so rows added by a late answer get views
            // before their texts are read.
            Content.layout(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Content.texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void aSwitchTurnedOffReachesTheServer() {
        Store.User me = Mine.login("notified");
        NotifySettingsActivity notify = Mine.open(Mine.mineOf(me), R.id.notice);
        RecyclerView list = notify.findViewById(R.id.rcv_settings);
        // Waiting for a known row first makes sure the settings list has loaded before anything
        // else is looked up.
        row(list, "New answers to my questions");
        // the anchor settings come in an answer of their own and add a header above the rows: before the tap
        row(list, notify.getString(R.string.setting_notify_mgr));
        // A logged-in user must not see the visitor log-in entry.
        assertFalse("the log-in entry is for visitors", notify.findViewById(R.id.login_btn).isShown());
        CompoundButton comments = row(list, "Comments").findViewById(R.id.switch_key);
        assertTrue(comments.isChecked());

        comments.performClick();
        // The server keeps the flag as an Integer in the user's notify map, and 0 means off;
        // Integer.valueOf(0).equals stays false while the key is missing.
        Screens.waitUntil("saved", () -> Integer.valueOf(0).equals(me.notify.get("message_comment")));
        // The row is looked up again rather than reusing comments, because the list may have
        // rebuilt its rows after the save.
        Screens.waitUntil("shown", () -> !((CompoundButton) row(list, "Comments").findViewById(R.id.switch_key)).isChecked());
        // Only the tapped switch changes; the neighbouring Likes switch stays on.
        assertTrue(((CompoundButton) row(list, "Likes").findViewById(R.id.switch_key)).isChecked());
    }

    @Test
    public void followedUsersPageListsThemAndItsSwitchReachesTheServer() {
        Store.User va = Content.voiceActor("followed anchor");
        Store.User me = Mine.login("fan");
        // The follow is stored on the server before the screens open, so the followed-users page
        // has someone to list.
        Mine.server(() -> TestServer.get().store().follow(me.id, va.id));
        NotifySettingsActivity notify = Mine.open(Mine.mineOf(me), R.id.notice);

        NotifyZbSettingsActivity zb = Mine.open(notify, R.id.notify_count_rl);
        RecyclerView list = zb.findViewById(R.id.rcv_settings);
        row(list, "followed anchor");
        // The first child of the list holds the switch that covers all followed users.
        CompoundButton all = list.getChildAt(0).findViewById(R.id.switch_key);
        // the switch shows on from the start; a tap counts once the server's settings (notifyInfo) are in
        Screens.waitUntil("synced", () -> ReflectionHelpers.getField(zb, "notifyInfo") != null && all.isChecked());

        all.performClick();
        Screens.waitUntil("saved", () -> Integer.valueOf(0).equals(me.customNotify.get("custom_fans_voice")));
        // an earlier sync's answer may still land and show on again, until the app's sync after the save
        Screens.waitUntil("shown", () -> !all.isChecked());
    }
}
