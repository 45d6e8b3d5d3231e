/*
 * Pauses, stops, ducks and resumes PlayerService playback as audio focus changes, and requests or
 * gives up focus for it. PlayerService calls requestFocus before starting the player and
 * abandonFocus when destroyed. The focus callback reads the service's public state field and calls
 * its refresh, pause or stop methods. Two fields carry state between callbacks: a resume flag set
 * by a transient loss and the volume saved before ducking, and both are cleared when focus comes
 * back.
 */
package com.alredor.lispon.player;

import android.content.Context;
import android.media.AudioManager;

import com.debug.log.DebugLog;

/**
 * Implements {@link AudioManager.OnAudioFocusChangeListener} to request the focus before playback
 * and to react to focus changes.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    private AudioManager audioManager;
    /**
     * Set only when a transient loss interrupted active playback, so only that case resumes on
     * gain; a permanent loss never sets it.
     */
    private boolean wasPlayingBeforeFocusLoss;
    private PlayerService playerService;
    private int savedVolume;

    public AudioFocusHelper(PlayerService playerService) {
        this.playerService = playerService;
        audioManager = (AudioManager) playerService.getSystemService(Context.AUDIO_SERVICE);
    }

    //请求获取AudioFocus
    public boolean requestFocus() {
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    //释放AudioFocus
    public void abandonFocus() {
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        DebugLog.log("onAudioFocusChange ：" + focusChange);
        switch (focusChange) {
            //获取了AudioFocus
            case AudioManager.AUDIOFOCUS_GAIN:
                // After an interrupted pause the state is PAUSE and refreshPlayback resumes it;
                // after an interrupted preparation the state is IDLE and refreshPlayback prepares
                // the source anew.
                if (!isPlayingOrPreparing() && wasPlayingBeforeFocusLoss) {
                    playerService.refreshPlayback();
                }
                int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Restores only if the volume still equals the ducked value, so a user change made
                // during ducking is kept; a saved 7 was ducked to 3, and 3 == 7 / 2 restores 7.
                if (savedVolume > 0
                        && volume == savedVolume / 2) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }
                wasPlayingBeforeFocusLoss = false;
                savedVolume = 0;
                break;
            //AudioFocus丢失，短暂性丢失
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (isPlayingOrPreparing()) {
                    pauseIfActive();
                    wasPlayingBeforeFocusLoss = true;
                }
                break;
            //AudioFocus丢失，短暂性丢失，并且建议自动降低音量
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (isPlayingOrPreparing() && streamVolume > 0) {
                    savedVolume = streamVolume;
                    // Halves the system-wide music stream, not the player's own volume; the
                    // streamVolume > 0 check keeps a saved 0 from blocking the restore on gain.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume / 2, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }
                break;
            //AudioFocus丢失，但长时间丢失
            case AudioManager.AUDIOFOCUS_LOSS:
                if (isPlayingOrPreparing()) {
                    pauseIfActive();
                }
                break;
            default:
                break;
        }
    }

    private boolean isPlayingOrPreparing() {
        return playerService.state == PlayerState.PlayState.PREPARING || playerService.state == PlayerState.PlayState.PLAYING;
    }

    /**
     * A preparation is cancelled with stopPlayback, which leaves the player IDLE, since there is
     * nothing to pause yet; real playback is paused so it resumes at the same position.
     */
    private void pauseIfActive() {
        if (playerService.state == PlayerState.PlayState.PREPARING) {
            playerService.stopPlayback();
        } else if (playerService.state == PlayerState.PlayState.PLAYING) {
            playerService.pausePlayback();
        }
    }
}
