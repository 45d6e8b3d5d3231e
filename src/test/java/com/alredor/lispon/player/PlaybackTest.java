/*
 * Follows one voice from the home screen to the notification. The player service is bound and the
 * server's media registered before MainUI starts; then a playable bubble is found and its server
 * record remembered. The click must make PlayerManager play it and the server count one more
 * listen. The posted notification is then inflated from its RemoteViews so its texts and its pause
 * and next buttons can be checked and clicked as a user would.
 */
package com.alredor.lispon.player;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.ui.MainUI;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Playing a voice from the home page through PlayerManager and PlayerService, and controlling it
 * from the notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void aHomeVoicePlaysAndTheNotificationControlsIt() {
        PlayerService service = Players.bind();
        Players.serverMedia();
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        // Players.playable excludes voices with no audio and locked ones, so the click is expected
        // to start playback.
        View bubble = Players.item(main, R.id.bubble_layout, RecommendAnswer.class, Players::playable);
        RecommendAnswer answer = (RecommendAnswer) Players.data(bubble);
        Store.Answer stored = TestServer.get().store().answers.get(answer.id);
        // Read before the click, so the wait below needs exactly one more listen, for example 4
        // before and 5 after.
        int listens = stored.listenCount;

        bubble.performClick();
        Screens.waitUntil("playing", () -> PlayerManager.getInstance().getState() == PlayerState.PlayState.PLAYING);
        assertEquals(answer.id, PlayerManager.getInstance().getCurrentAnswer().id);
        Screens.waitUntil("the listen reaches the server", () -> stored.listenCount == listens + 1);

        // The foreground service and the player's notification, on the player's channel.
        assertEquals(PlayerNotificationManager.CHANNEL_ID, shadowOf(service).getLastForegroundNotification().getChannelId());
        // Looked up by the notification id, so this is null until the player has posted it.
        Notification n = Players.notification();
        assertNotNull(n);
        assertEquals(PlayerNotificationManager.CHANNEL_ID, n.getChannelId());
        // Inflates the RemoteViews into real views under the application, so the texts and the
        // buttons' click intents can be reached.
        View shown = n.contentView.apply(RuntimeEnvironment.getApplication(), null);
        assertEquals(answer.qContent, ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(answer.aUserNick, ((TextView) shown.findViewById(R.id.tv_subtitle)).getText().toString());

        // Its pause button: a broadcast for the app's own receiver.
        shown.findViewById(R.id.iv_play_pause).performClick();
        Screens.waitUntil("paused from the notification", () -> PlayerManager.getInstance().getState() == PlayerState.PlayState.PAUSE);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast sent is the pause button's; its package being the app's shows it was
        // addressed to the app itself.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), sent.get(sent.size() - 1).getPackage());

        // Its next button plays the next voice of the home list.
        int index = PlayerManager.getInstance().getQueueIndex();
        // The bubble must not be last in the queue, or get(index + 1) throws.
        RecommendAnswer next = PlayerManager.getInstance().getQueue().get(index + 1);
        Players.notification().contentView.apply(RuntimeEnvironment.getApplication(), null).findViewById(R.id.iv_next).performClick();
        // Compared by identity: the player must play the very object held in its queue.
        Screens.waitUntil("the next voice", () -> PlayerManager.getInstance().getCurrentAnswer() == next);
    }
}
