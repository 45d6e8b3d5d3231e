/*
 * Drives the push path inside Robolectric: each test calls the messaging service's
 * onMessageReceived directly, finds the posted notification by its title in the shadow
 * NotificationManager, fires its content intent, and follows the service and activity starts that
 * Robolectric records. A MainUI that is set up before the message arrives keeps the app in the
 * foreground, which the tests need for a notification to appear. All tests share the test server
 * and its store with the server's threads, so every read of Inbox.store() holds its lock.
 */
package com.alredor.lispon.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.messagecenter.Inbox;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push: Firebase (the stand-in service) hands a message to LisponFirebaseMessagingService, which
 * shows a notification; tapping it runs LauncherService, which opens the message's screen with its
 * data. The push token Firebase hands to LisponFirebaseInstanceIDService reaches the server, with
 * the user once logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The click action given to each notification; the tapped message's screen must be opened with
     * it, and it must resolve to PlayerActivity.
     */
    static final String FEED_DETAIL = "app.lispon.action.FEED_DETAIL";

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void receive(RemoteMessage message) {
        // A fresh service is built for each message and the call runs on the test thread, so any
        // notification is already posted when it returns.
        Robolectric.buildService(LisponFirebaseMessagingService.class).create().get().onMessageReceived(message);
    }

    /** The notification shown with the title, or null. */
    private static Notification titled(String title) {
        // Searches every posted notification and returns the first whose title matches;
        // String.valueOf turns a missing title into "null", so equals never sees null.
        List<Notification> all = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (Notification n : all) {
            if (title.equals(String.valueOf(shadowOf(n).getContentTitle()))) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void aPushedVoiceOpensItsScreenWhenTapped() throws Exception {
        int voice;
        synchronized (Inbox.store()) {
            // Takes the first answer id in the store; with no answers, next() throws
            // NoSuchElementException.
            voice = Inbox.store().answers.keySet().iterator().next();
        }
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();

        receive(new RemoteMessage.Builder("lispon").addData("id", String.valueOf(voice))
                .setNotification("A new voice", "Listen now", FEED_DETAIL).build());
        Notification shown = titled("A new voice");
        assertNotNull(shown);
        assertEquals("Listen now", shadowOf(shown).getContentText().toString());

        // the tap: the notification's intent starts LauncherService
        shown.contentIntent.send();
        Intent started;
        // Drains the queue of started services until LauncherService turns up; null means it was
        // never started, and the assertion below fails.
        do {
            // the services the app started before
            started = shadowOf(app()).getNextStartedService();
        } while (started != null && !LauncherService.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
        // Built with the recorded intent so the service sees the message's extras; startCommand(0,
        // 1) passes flags 0 and start id 1.
        Robolectric.buildService(LauncherService.class, started).create().startCommand(0, 1);
        // peek leaves the intent in the queue, so getNextStartedActivity below returns the same
        // intent once the wait ends.
        Screens.waitUntil("the voice's screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(FEED_DETAIL, open.getAction());
        assertEquals(String.valueOf(voice), open.getStringExtra("id"));
        // Resolving through the package manager checks that the manifest maps the action to
        // PlayerActivity, instead of reading an explicit component.
        ResolveInfo screen = app().getPackageManager().resolveActivity(open, 0);
        assertEquals(PlayerActivity.class.getName(), screen.activityInfo.name);
        main.finish();
    }

    @Test
    public void eachNotificationOpensItsOwnMessage() throws Exception {
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        receive(new RemoteMessage.Builder("lispon").addData("id", "11")
                .setNotification("The first voice", "Listen now", FEED_DETAIL).build());
        receive(new RemoteMessage.Builder("lispon").addData("id", "12")
                .setNotification("The second voice", "Listen now", FEED_DETAIL).build());

        // the older notification's tap still carries its own data
        titled("The first voice").contentIntent.send();
        Intent started;
        do {
            started = shadowOf(app()).getNextStartedService();
        } while (started != null && !LauncherService.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
        // Seeing "11" rather than "12" shows that the second message did not replace the extras in
        // the first one's pending intent.
        assertEquals("11", started.getStringExtra("id"));
        main.finish();
    }

    @Test
    public void aDataOnlyMessageInTheForegroundShowsNothing() {
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Counting before, rather than expecting zero, makes the check ignore notifications posted
        // earlier.
        int shown = shadowOf(manager).getAllNotifications().size();

        receive(new RemoteMessage.Builder("lispon").addData("id", "1").build());

        assertEquals(shown, shadowOf(manager).getAllNotifications().size());
        main.finish();
    }

    @Test
    public void noNotificationWithoutDataOrInTheBackground() {
        // in the foreground, a message without data shows nothing
        ActivityController<MainUI> main = Robolectric.buildActivity(MainUI.class).setup();
        receive(new RemoteMessage.Builder("lispon").setNotification("Nothing", "to open", FEED_DETAIL).build());
        assertNull(titled("Nothing"));

        // in the background, neither does one with data
        main.pause().stop();
        receive(new RemoteMessage.Builder("lispon").addData("id", "1").setNotification("Later", "Listen", FEED_DETAIL).build());
        assertNull(titled("Later"));
    }

    @Test
    public void theTokenReachesTheServerAndFollowsTheLogin() {
        // The refresh is triggered by hand; the token is then read back, and the test waits for
        // the upload, which happens off the test thread.
        Robolectric.buildService(LisponFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        Screens.waitUntil("the token on the server", () -> {
            synchronized (Inbox.store()) {
                return Inbox.store().pushTokens.containsValue(token);
            }
        });

        // Logging in must attach the same token to the user's record in the store.
        Store.User me = Inbox.login();
        Screens.waitUntil("the token with the user", () -> {
            synchronized (Inbox.store()) {
                return token.equals(me.pushToken);
            }
        });
    }
}
