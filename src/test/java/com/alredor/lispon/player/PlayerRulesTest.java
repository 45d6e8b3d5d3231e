/*
 * Exercises PlayerManager and the bound PlayerService against Robolectric's media player and
 * looper clock. voices() publishes three free 3-second voices and one paid one once for the class.
 * Before each test the service is bound again, all server media is registered and the three free
 * voices are fetched as the app receives them. Tests start playback, move time with
 * Players.advance or send the system's events (focus changes, broadcasts, media errors), then wait
 * for the state that should follow. Answers are compared by identity with the fetched list, since
 * the player holds those objects.
 */
package com.alredor.lispon.player;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.alredor.library.utils.LisponPrefs;
import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.datasource.model.RecommendAnswer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import stubserver.Store;

import static com.alredor.lispon.player.PlayerState.PlayState.IDLE;
import static com.alredor.lispon.player.PlayerState.PlayState.PAUSE;
import static com.alredor.lispon.player.PlayerState.PlayState.PLAYING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules PlayerService plays by: play modes, previous and next, seeking, audio focus, the
 * headset and media keys, locked voices and a voice that fails.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {
    /**
     * Records in the server's Store, shared by every test in the class; their listenCount is read
     * directly from the server side.
     */
    private static Store.Answer one;
    private static Store.Answer two;
    private static Store.Answer three;
    /**
     * Priced at 10 coins to listen, which the tests below treat as locked.
     */
    private static Store.Answer paid;

    private List<RecommendAnswer> list;

    @BeforeClass
    public static void voices() {
        TestServer.get();
        Store.User owner = Players.owner("rules owner");
        one = Players.voice(owner, "rules one", 3, 0);
        two = Players.voice(owner, "rules two", 3, 0);
        three = Players.voice(owner, "rules three", 3, 0);
        paid = Players.voice(owner, "rules paid", 3, 10);
    }

    @Before
    public void player() {
        Players.bind();
        Players.serverMedia();
        // Fetched anew before each test, so the identity checks compare against this test's
        // objects.
        list = Players.fetch(one, two, three);
    }

    private static PlayerManager manager() {
        return PlayerManager.getInstance();
    }

    private void playAt(int index) {
        manager().playList(list, index);
        // Waits on both the state and the exact answer object, so a PLAYING state left over from
        // another voice doesn't satisfy it.
        Screens.waitUntil("playing " + index, () -> manager().getState() == PLAYING && manager().getCurrentAnswer() == list.get(index));
    }

    @Test
    public void playModesDecideWhatFollowsTheEndOfAVoice() {
        // The mode key goes list, loop, single, random and back to list; the choice is kept.
        manager().playAt(2, false);
        for (int mode : new int[]{0, 1, 3, 2}) {
            manager().switchMode();
            assertEquals(mode, manager().getMode());
            // Each switch is also written to the preferences under this key; the default of -1
            // makes a missing write fail.
            assertEquals(mode, LisponPrefs.getInt2("extra_mode", -1));
        }

        // List: the last voice ends the playing.
        playAt(2);
        // The voices are 3 s long and registered as 3000 ms, so 3100 ms carries playback 100 ms
        // past the end of the last one.
        Players.advance(3100);
        assertEquals(IDLE, manager().getState());
        // Once playback stops, the last voice stays current.
        assertSame(list.get(2), manager().getCurrentAnswer());

        // Loop: the last voice is followed by the first.
        manager().playAt(0, false);
        playAt(2);
        // Read before the wrap, so the wait below needs the replay of voice one to reach the
        // server.
        int counted = one.listenCount;
        Players.advance(3100);
        Screens.waitUntil("the first again", () -> manager().getState() == PLAYING && manager().getCurrentAnswer() == list.get(0));
        // the app reports that listen on a thread of its own: the count below starts once it is in
        Screens.waitUntil("the first counted", () -> one.listenCount > counted);

        // Single: the same voice again, counted again by the server.
        manager().playAt(1, false);
        int listens = one.listenCount;
        // The loop has returned to voice one; in single mode the end of its 3000 ms is followed by
        // voice one again and one more listen.
        Players.advance(3100);
        Screens.waitUntil("the same again", () -> one.listenCount == listens + 1);
        assertEquals(PLAYING, manager().getState());
        assertSame(list.get(0), manager().getCurrentAnswer());
    }

    @Test
    public void previousAndNextWrapAroundTheListAndRandomPicksAnother() {
        playAt(0);
        manager().getDuration();
        Screens.waitUntil("the last", () -> manager().getState() == PLAYING && manager().getCurrentAnswer() == list.get(2));
        manager().getCurrentPosition();
        Screens.waitUntil("the first", () -> manager().getState() == PLAYING && manager().getCurrentAnswer() == list.get(0));

        // Mode 3, random: the next voice must differ from the first.
        manager().playAt(3, false);
        manager().getCurrentPosition();
        Screens.waitUntil("another", () -> manager().getState() == PLAYING && manager().getCurrentAnswer() != list.get(0));
    }

    @Test
    public void onlyAPreparedVoiceIsSought() {
        // Nothing is prepared yet, so the seek is ignored and the value read back stays 0.
        manager().seekTo(1500);
        assertEquals(0, manager().getIndex());

        playAt(0);
        manager().seekTo(1500);
        assertEquals(1500, manager().getIndex());
    }

    @Test
    public void audioFocusPausesAndATransientLossResumes() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        ShadowAudioManager shadow = shadowOf(audio);
        playAt(0);
        // The listener PlayerService registered when it asked for focus; calling it directly acts
        // as the system would.
        AudioManager.OnAudioFocusChangeListener focus = shadow.getLastAudioFocusRequest().listener;

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(PAUSE, manager().getState());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(PLAYING, manager().getState());

        // A permanent loss also pauses, but unlike the transient loss above, a later gain doesn't
        // resume playback.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(PAUSE, manager().getState());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(PAUSE, manager().getState());

        // Without the focus another voice doesn't start.
        shadow.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        // The next focus request is refused, so this playList must not reach PLAYING even after
        // 100 ms.
        manager().playList(list, 1);
        Players.advance(100);
        assertNotEquals(PLAYING, manager().getState());
    }

    @Test
    public void theHeadsetAndTheMediaKeysControlThePlayer() {
        Application app = RuntimeEnvironment.getApplication();
        playAt(0);
        // Unplugging the headset pauses.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        // The noisy broadcast goes to the whole application, so it reaches any receiver the player
        // registered for that action.
        Screens.waitUntil("paused by the headset", () -> manager().getState() == PAUSE);

        // Media keys act on key up only.
        ComponentName keys = new ComponentName(app, RemoteControlReceiver.class);
        // Addressed to RemoteControlReceiver by component; a key down must change nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(keys)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
        Players.advance(10);
        assertEquals(PAUSE, manager().getState());
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(keys)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
        Screens.waitUntil("resumed by the key", () -> manager().getState() == PLAYING);
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(keys)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT)));
        // KEYCODE_MEDIA_NEXT moves playback from list item 0 to item 1.
        Screens.waitUntil("next by the key", () -> manager().getState() == PLAYING && manager().getCurrentAnswer() == list.get(1));
    }

    @Test
    public void aLockedVoiceIsNotPlayedNorCounted() {
        // Fetched from the server as the app receives it, so the lock comes from the answer's own
        // data.
        List<RecommendAnswer> locked = Players.fetch(paid);
        int listens = paid.listenCount;
        manager().playList(locked, 0);
        // After 500 ms the locked voice must still not be playing, must stay current and must
        // leave the server's count unchanged.
        Players.advance(500);
        assertNotEquals(PLAYING, manager().getState());
        assertSame(locked.get(0), manager().getCurrentAnswer());
        assertEquals(listens, paid.listenCount);
    }

    @Test
    public void listOrderSkipsALockedVoice() {
        List<RecommendAnswer> withPaid = Players.fetch(one, paid, two);
        // Mode 2, list order: when the first voice ends, the paid one in the middle must be
        // skipped and the third played.
        manager().playAt(2, false);
        manager().playList(withPaid, 0);
        Screens.waitUntil("the first", () -> manager().getState() == PLAYING && manager().getCurrentAnswer() == withPaid.get(0));
        Players.advance(3100);
        Screens.waitUntil("the voice after the locked one", () -> manager().getState() == PLAYING && manager().getCurrentAnswer() == withPaid.get(2));
    }

    @Test
    public void aRestartedPlayerOffersTheLastList() {
        playAt(0);
        List<RecommendAnswer> later = Players.fetch(three, two);
        manager().playList(later, 0);
        Screens.waitUntil("the later list", () -> manager().getState() == PLAYING && manager().getCurrentAnswer() == later.get(0));

        // the next run of the app: a new service, and a screen that waits on the player
        Players.bind();
        // Adding a callback on the new connection makes the manager restore its state: the queue
        // and current voice must be those of the last list played, two voices with three first.
        manager().addCallback(new PlayerCallback() {
            @Override
            public void onPlayStateChanged(PlayerState.PlayState playState, String message) {
            }

            @Override
            public void onProgress(long progress, int playIndex) {
            }

            @Override
            public void onModeChanged(int mode) {
            }

            @Override
            public void onBuffering(int percent) {
            }

            @Override
            public void onAnswerStart(int answId, RecommendAnswer answer) {
            }
        });
        assertEquals(2, manager().getQueue().size());
        assertEquals(later.get(0).id, manager().getCurrentAnswer().id);
    }

    @Test
    public void aVoiceThatFailsWhilePlayingGivesWayToTheNext() {
        Store st = TestServer.get().store();
        // A 3000 ms medium with no preparation delay that reports MEDIA_ERROR_UNKNOWN once 1000 ms
        // have played.
        ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(3000, 0);
        failing.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        // Replaces the registration that serverMedia made for voice one's URL before the test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(st.media(one.aVoice)), failing);
        // Mode 2, list order, so the failure must move on to the next voice rather than stop or
        // wrap.
        manager().playAt(2, false);
        playAt(0);
        // 1100 ms carries playback past the error at 1000 ms.
        Players.advance(1100);
        Screens.waitUntil("the next voice", () -> manager().getState() == PLAYING && manager().getCurrentAnswer() == list.get(1));
        assertNotSame(list.get(0), manager().getCurrentAnswer());
    }
}
