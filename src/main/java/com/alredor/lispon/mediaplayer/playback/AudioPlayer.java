/*
 * Plays one media item at a time through a single shared MediaPlayer, and reports play state and
 * estimated progress to registered listeners. play or prepareAndPlay loads the Playlist's current
 * item and prepares it asynchronously; onPrepared starts it, and onCompletion picks the next item
 * by play mode and loads it. Each play-state change starts or stops a Timer whose ticks go to a
 * Handler, which advances an elapsed counter and calls the ProgressListener. Progress only ticks
 * once setDuration and setProgressListener are both set, and release tears everything down and
 * clears the singleton so the next getInstance builds a fresh player.
 */
package com.alredor.lispon.mediaplayer.playback;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.mediaplayer.model.MediaItem;
import com.alredor.lispon.mediaplayer.model.MetadataMediaItem;
import com.alredor.lispon.mediaplayer.model.PlainMediaItem;
import com.alredor.lispon.mediaplayer.model.Playlist;
import com.alredor.lispon.mediaplayer.model.StringMediaItem;
import com.voice.live.lispon.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 播放器类
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, PlaybackEvents {
    private MediaPlayer mediaPlayer;
    private Playlist playQueue;
    /**
     * Set by pause and cleared by play or the next prepareAndPlay; while true, prepareAndPlay
     * resumes at the current position instead of loading the item again.
     */
    private boolean paused;
    /**
     * Set by release and cleared when a prepare request is issued, so isPlaying and pause never
     * query a released MediaPlayer.
     */
    private boolean released;
    private List<PlaybackListener> listeners = new ArrayList<>(2);
    private static volatile AudioPlayer instance;
    private Timer progressTimer;
    private TimerTask progressTask;
    /**
     * Static so release can clear it; the timer task checks it for null and drops ticks that
     * arrive after release.
     */
    private static Handler progressHandler;
    private int durationMs = 0;
    /**
     * Both the timer period in milliseconds and the amount added to elapsedProgress per tick; 0
     * until setDuration gives a duration of at least 1000 ms.
     */
    private int progressStep = 0;
    private ProgressListener progressListener;
    /**
     * Estimated milliseconds played so far, reset to 0 whenever a new item is prepared.
     */
    private int elapsedProgress = 0;

    /**
     * With 180000 ms the step is 180, so about 1000 ticks of 180 ms each carry elapsedProgress to
     * the duration in about 180 s, keeping the estimate near real time; under 1000 ms the step is
     * 0 and no timer is started.
     */
    public void setDuration(int durationMs) {
        this.durationMs = durationMs;
        this.progressStep = durationMs / 1000;
    }

    /**
     * Double-checked locking on the volatile field makes concurrent first calls build only one
     * player.
     */
    public static AudioPlayer getInstance() {
        if (null == instance) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    instance = new AudioPlayer();
                }
            }
        }
        return instance;
    }

    private AudioPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        // A Handler built without a Looper binds to the thread constructing the player, so
        // progress callbacks run there rather than on the Timer thread. Each tick reports then
        // advances: with duration 180000 and step 180 it reports 0, 180 up to 180000, then 180180
        // exceeds the duration and the timer stops.
        progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (progressListener != null) {
                        progressListener.onProgress(elapsedProgress);
                    }
                    elapsedProgress += progressStep;
                    if (elapsedProgress > durationMs) {
                        stopProgressTimer();
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * 移除正在播放的
     *
     */
    public void stop() {
        // Removes the current item from the queue; the MediaPlayer itself is left as is.
        playQueue.removeItem(getCurrentItem());
    }

    /**
     * 播放结束事件回调
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        MediaItem next = null;

        // LIST mode stops after the last item: at the final index nothing is loaded and listeners
        // get a null track.
        if (playQueue.getPlayMode() == PlayMode.LIST) {
            if (playQueue.getCurrentIndex() != playQueue.size() - 1) {
                if (playQueue.hasNext(true)) {
                    next = playQueue.next();

                    prepareAndPlay();
                }
            }
        } else if (playQueue.getPlayMode() == PlayMode.SINGLE) {
            // SINGLE reloads the current item, so it repeats.
            next = playQueue.getCurrentItem();
            prepareAndPlay();
        } else {
            // LOOP and SHUFFLE leave the choice of the next item to the Playlist's hasNext and
            // next.
            if (playQueue.hasNext(true)) {
                next = playQueue.next();

                prepareAndPlay();
            }
        }

        // Sent even when no next item was chosen, with null; it also stops the progress timer.
        notifyTrackChanged(next);
    }

    /**
     * 播放器加载完毕事件回调
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        notifyPlayStateChanged(true);

        // Listeners are told first, which also starts the progress timer, before playback begins.
        mediaPlayer.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ToastUtil.showResId(R.string.no_network_toast);
        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion.
        return true;
    }

    public boolean prepareAndPlay() {
        // A paused player resumes at its position without reloading; play clears paused so a
        // new item is loaded.
        if (paused) {
            paused = false;
            mediaPlayer.start();
            notifyPlayStateChanged(true);
            return true;
        }

        // From here a new item is loaded, so the progress estimate starts over.
        elapsedProgress = 0;
        boolean result = false;
        if (playQueue.prepareIndex()) {
            final MediaItem playbackMediaItem = playQueue.getCurrentItem();
            AssetFileDescriptor assetFileDescriptor = null;

            try {
                mediaPlayer.reset();

                if (playbackMediaItem instanceof PlainMediaItem) {
                    assetFileDescriptor = (AssetFileDescriptor) playbackMediaItem.getValue();

                    mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                } else if (playbackMediaItem instanceof MetadataMediaItem) {
                    final String data = String.valueOf(playbackMediaItem.getValue());

                    mediaPlayer.setDataSource(data);
                } else if (playbackMediaItem instanceof StringMediaItem) {
                    final String data = String.valueOf(playbackMediaItem.getValue());

                    mediaPlayer.setDataSource(data);
                }

                // Preparation is asynchronous: true only means the load was requested, and
                // playback starts later in onPrepared.
                mediaPlayer.prepareAsync();
                result = true;
                released = false;
            } catch (IOException e) {
                com.orhanobut.logger.Logger.d(e);

                // An unreadable source reports stopped and leaves the result false.
                notifyPlayStateChanged(false);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return false;
            } finally {
                // MediaPlayer does not need the descriptor after setDataSource returns, so it is
                // closed on every path.
                if (assetFileDescriptor != null) {
                    try {
                        assetFileDescriptor.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    public boolean play(MediaItem mediaItem) {
        boolean result = false;
        if (mediaItem != null) {
            // Clearing paused makes prepareAndPlay load the new item instead of resuming the old
            // one.
            paused = false;

            // The existing queue is reused with its items replaced by this one, which keeps any
            // mode set earlier by setPlayMode.
            if (playQueue == null) {
                playQueue = new Playlist(mediaItem);
            } else {
                playQueue.getItems().clear();
                playQueue.getItems().add(mediaItem);
            }

            result = prepareAndPlay();
        }

        return result;
    }

    /**
     * 只有正在播放时才可以暂停
     */
    public boolean pause() {
        boolean result = true;

        // Pausing is refused when released, when there is no player, or when nothing is playing,
        // and then false is returned.
        if (!released && mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();

            paused = true;

            notifyPlayStateChanged(false);
        } else {
            result = false;
        }

        return result;
    }

    public boolean isPlaying() {
        // The released check comes first, so a released MediaPlayer is never asked whether it is
        // playing.
        return !(released || !mediaPlayer.isPlaying());
    }

    public MediaItem getCurrentItem() {
        return playQueue == null ? null : playQueue.getCurrentItem();
    }


    /**
     * 跳到 毫秒值
     */
    public boolean seekTo(int msec) {
        boolean result = false;
        if (playQueue != null && playQueue.getItems() != null && !playQueue.getItems().isEmpty()) {
            final MediaItem mediaItem = playQueue.getCurrentItem();

            if (mediaItem != null) {

                // A target at or past the item's length is treated as the end of the track; with a
                // 200000 ms item, seekTo(200000) runs onCompletion and picks the next item by
                // mode.
                if (mediaItem.getDuration() <= msec) {

                    onCompletion(mediaPlayer);
                } else {

                    mediaPlayer.seekTo(msec);
                }

                // True whenever a current item exists, whether it seeked or moved on.
                result = true;
            }
        }

        return result;
    }

    public void setPlayMode(final PlayMode playMode) {
        if (playQueue == null) {
            // An empty playlist is created so a mode can be chosen before anything plays.
            playQueue = new Playlist();
        }

        playQueue.setPlayMode(playMode);
    }

    public void addListener(PlaybackListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PlaybackListener listener) {
        listeners.remove(listener);
    }

    /**
     * 销毁时，释放播放资源
     */
    public void release() {
        // The queue is dropped first; released is set in finally, so it becomes true even if reset
        // or release throws.
        playQueue = null;

        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();

                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                released = true;
            }
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
        progressHandler = null;
        // Clearing the singleton makes the next getInstance build a new MediaPlayer and Handler.
        instance = null;
    }

    private void notifyPlayStateChanged(boolean isPlaying) {
        // The timer is started or stopped inside the loop, so with no listeners registered the
        // timer is left untouched.
        for (final PlaybackListener listener : listeners) {
            listener.onPlayStateChanged(isPlaying);
            if(isPlaying){
                startProgressTimer();
            }else {
                stopProgressTimer();
            }
        }
    }

    private void notifyTrackChanged(MediaItem mediaItem) {
        for (final PlaybackListener listener : listeners) {
            listener.onTrackChanged(mediaItem);
            stopProgressTimer();
        }
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }


    private void startProgressTimer() {
        if (progressListener != null) {
            if (progressTimer == null) progressTimer = new Timer();
            // An existing task is kept, so repeated play notifications don't schedule a second
            // one.
            if (progressTask == null && progressStep > 0) {
                progressTask = new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 1;
                        if (progressHandler != null) {
                            progressHandler.sendMessage(msg);
                        }
                    }
                };

                // The first tick runs at once, and then one runs every progressStep ms.
                progressTimer.schedule(progressTask, 0, progressStep);
            }
        }
    }

    private void stopProgressTimer() {
        // Does nothing without a progress listener; elapsedProgress keeps its value.
        if (progressListener != null) {
            if (progressTimer != null) {
                progressTimer.cancel();
                // A cancelled Timer can't be scheduled again, so it is dropped and
                // startProgressTimer creates a new one.
                progressTimer = null;
            }

            if (progressTask != null) {
                progressTask.cancel();
                progressTask = null;
            }
        }
    }

    /**
     * Receives the estimated milliseconds played, on the thread that built the player.
     */
    public interface ProgressListener {
        void onProgress(int progress);
    }
}
