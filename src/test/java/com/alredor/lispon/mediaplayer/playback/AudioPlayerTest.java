/*
 * Plays one recorded file through the AudioPlayer singleton using Robolectric's media shadows, and
 * checks the play state, the current item and the listener calls. Before each test, the file's
 * duration is registered with both the metadata shadow and the player shadow. The instance is put
 * in LIST mode, with a listener that records every play state and track change in order. Teardown
 * removes the listener and releases the player, so the next getInstance builds a new one. Playback
 * time moves only when the main looper is idled.
 */
package com.alredor.lispon.mediaplayer.playback;

import android.app.Application;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.alredor.lispon.mediaplayer.model.MediaItem;
import com.alredor.lispon.mediaplayer.model.MetadataMediaItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recorder's player as RecordActivity and RecorderComponent use it: in LIST mode one recorded
 * voice is played, paused, resumed and ends; stop drops it from the queue and release gives the
 * next screen a fresh player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioPlayerTest {

    /**
     * The file is never read; both shadows are keyed by this path and serve the registered
     * duration of 3000 ms.
     */
    private static final String VOICE = "/data/local/tmp/record.m4a";
    private static final int DURATION_MS = 3000;

    private AudioPlayer player;
    private final List<Boolean> playStates = new ArrayList<>();
    private final List<MediaItem> tracks = new ArrayList<>();
    private final PlaybackEvents.PlaybackListener listener = new PlaybackEvents.PlaybackListener() {
        @Override
        public void onTrackChanged(MediaItem track) {
            tracks.add(track);
        }

        @Override
        public void onPlayStateChanged(boolean isPlaying) {
            playStates.add(isPlaying);
        }
    };

    @Before
    public void setUp() {
        // The host's part: the device would read the file, Robolectric is told what it holds.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(VOICE),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(DURATION_MS));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VOICE),
                new ShadowMediaPlayer.MediaInfo(DURATION_MS, 0));
        player = AudioPlayer.getInstance();
        player.setPlayMode(PlayMode.LIST);
        player.addListener(listener);
    }

    @After
    public void tearDown() {
        player.removeListener(listener);
        player.release();
    }

    private void idle() {
        // Runs the tasks already due on the main looper without moving its clock, which is what
        // lets each play take effect before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playPrepareAndStart() {
        MetadataMediaItem voice = new MetadataMediaItem(VOICE);
        // The item takes its duration from the metadata registered in setUp.
        assertEquals(DURATION_MS, voice.getDuration());

        assertTrue(player.play(voice));
        idle();

        assertTrue(player.isPlaying());
        assertSame(voice, player.getCurrentItem());
        // The first play produces exactly one play-state change, to playing.
        assertEquals(1, playStates.size());
        assertTrue(playStates.get(0));
    }

    @Test
    public void pauseThenPlayAgain() {
        MetadataMediaItem voice = new MetadataMediaItem(VOICE);
        player.play(voice);
        idle();
        // Advancing 1000 ms puts playback partway through the 3000 ms file before the pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertTrue(player.pause());
        assertFalse(player.isPlaying());
        assertFalse(playStates.get(playStates.size() - 1));
        // Pausing a player that is not playing reports false and changes nothing.
        assertFalse(player.pause());

        // Playing the same item again after the pause returns true and reports playing as the last
        // state.
        assertTrue(player.play(voice));
        idle();
        assertTrue(player.isPlaying());
        assertTrue(playStates.get(playStates.size() - 1));
    }

    @Test
    public void listModeStopsAfterTheOnlyVoice() {
        player.play(new MetadataMediaItem(VOICE));
        idle();

        // Advancing 3100 ms, 100 past the duration, runs the file to its end. With one item in
        // LIST mode, the listener then gets a single track change to null and playback stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DURATION_MS + 100));

        assertFalse(player.isPlaying());
        assertEquals(1, tracks.size());
        assertNull(tracks.get(0));
    }

    @Test
    public void seekingPastTheEndEndsTheTrack() {
        player.play(new MetadataMediaItem(VOICE));
        idle();

        // Seeking to exactly the duration counts as reaching the end: seekTo returns true and the
        // same single change to null follows.
        assertTrue(player.seekTo(DURATION_MS));

        assertEquals(1, tracks.size());
        assertNull(tracks.get(0));
    }

    @Test
    public void stopDropsTheCurrentVoice() {
        player.play(new MetadataMediaItem(VOICE));
        idle();
        player.pause();

        // Stopping even a paused player clears the current item.
        player.stop();

        assertNull(player.getCurrentItem());
        // Nothing is left to seek in.
        assertFalse(player.seekTo(0));
    }

    @Test
    public void releaseGivesTheNextScreenAFreshPlayer() {
        player.play(new MetadataMediaItem(VOICE));
        idle();

        // release stops playback and makes getInstance build a new player. The field is switched
        // to it and the listener added again, so that tearDown removes and releases the new
        // instance.
        player.release();

        assertFalse(player.isPlaying());
        AudioPlayer next = AudioPlayer.getInstance();
        assertNotSame(player, next);
        player = next;
        player.addListener(listener);
    }
}
