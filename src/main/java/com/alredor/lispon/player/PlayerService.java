/*
 * Runs a foreground service that owns one MediaPlayer, the playlist of RecommendAnswer items, the
 * current answer and index, and the play mode, and reports them to registered PlayerCallback
 * listeners. Playback follows a state machine: play or playIndex selects an answer,
 * refreshPlayback prepares it (IDLE to PREPARING), the prepared listener starts it once audio
 * focus is granted (PLAYING), and later calls pause, resume or stop it. When a track completes,
 * playNext(true) picks the next item by mode and skips locked answers. The playlist is saved to
 * preferences as a serialized string and restored when a listener attaches while no answer is
 * current. AudioFocusHelper reads the public state field and drives pause, stop and resume from
 * outside.
 */
package com.alredor.lispon.player;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.debug.log.DebugLog;
import com.alredor.library.utils.Logger;
import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.LisponPrefs;
import com.alredor.library.utils.SerializeUtil;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.home.HomeDataCache;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.home.card.AnswerViewHolder;
import com.alredor.lispon.ui.podcast.PodcastSelectedEvent;
import com.alredor.lispon.ui.settings.qamanager.AnswerUtils;
import com.alredor.lispon.ui.songsheet.PlaylistChangeEvent;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static com.alredor.lispon.player.PlayerState.PlayState.HIDE;
import static com.alredor.lispon.player.PlayerState.PlayState.PAUSE;
import static com.alredor.lispon.player.PlayerState.PlayState.PLAYING;
import static com.alredor.lispon.player.PlayerState.PlayState.SHOW;

public class PlayerService extends Service implements AccountCallback {

    /**
     * Public so AudioFocusHelper can read it; refreshPlayback chooses prepare, stop, pause or
     * resume from its value.
     */
    public PlayerState.PlayState state = PlayerState.PlayState.IDLE;
    private Handler handler = new Handler();
    /**
     * Can go out of range, for example -1 after setQueue when the current answer is not in the
     * new list, so every reader range-checks it before indexing.
     */
    private int currentIndex; //当前播放的音乐在播放列表的位置
    //播放模式
    public int mode = -1;
    /**
     * URL of the selected answer's audio; play compares it with a new answer's aVoice to tell a
     * resume from a new load. Setting it to null makes the next play reload even the same audio
     * and makes refreshPlayback stop.
     */
    private String currentVoiceUrl;
    /**
     * 当前播放歌曲的播放进度
     */
    private int position = 0;
    /**
     * Created once in onCreate and reused for every track through reset and prepareAsync; released
     * in onDestroy.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * Newest listener first, since addCallback inserts at index 0.
     */
    private List<PlayerCallback> listeners = new ArrayList<>();
    private RecommendAnswer currentAnswer;

    private PlayPauseReceiver noisyAudioReceiver = new PlayPauseReceiver();
    private IntentFilter noisyAudioFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    private AudioFocusHelper audioFocusHelper;
    private AudioManager audioManager;
    private ComponentName remoteControlComponent;
    /**
     * True once a 100 percent buffering update was forwarded for the current source; later updates
     * are dropped until onPrepared clears it.
     */
    private boolean buffered = false;
    private List<RecommendAnswer> playlist = new ArrayList<>();
    private MediaPlayerFactory mediaPlayerProvider;
    /**
     * Set by every saveSavedPlaylist call and cleared by a focus-granted startPlayback; loop mode
     * reads it to decide whether a locked last item parks the player.
     */
    private boolean needsRestart = true;
    /**
     * Source handed to the player by the last successful prepareSource; onCompletion compares it
     * with the player's data source before recording a full play.
     */
    private String currentSource;

    @Override
    public void onCallback(Object response) {
        handleResponse((LspResponse) response);
    }

    /**
     * 注册耳机控制按钮
     */
    private void registerMediaButton() {
        // Also sets the audioManager field that unregisterMediaButton uses; media button events go
        // to RemoteControlReceiver.
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        remoteControlComponent = new ComponentName(this.getPackageName(), RemoteControlReceiver.class.getName());
        audioManager.registerMediaButtonEventReceiver(remoteControlComponent);
    }

    private void unregisterMediaButton() {
        if (remoteControlComponent != null) {
            audioManager.unregisterMediaButtonEventReceiver(remoteControlComponent);
        }
    }

    public void addCallback(PlayerCallback listener) {
        // Each notify call below reaches all listeners, so existing listeners also receive the
        // replayed state and mode.
        listeners.add(0, listener);

        if (listener != null) {
            notifyStateChanged(state);
            notifyModeChanged(getMode());

            //进度更新
            if (state != PlayerState.PlayState.IDLE && currentIndex >= 0 && currentIndex < playlist.size()) {
                listener.onProgress(playlist.get(currentIndex).aVoiceSeconds, mediaPlayer.getCurrentPosition());
            }
            if (currentAnswer != null) {
                notifyStateChanged(currentAnswer.showNotification ? SHOW : HIDE);
            } else {
                // The restored first item becomes current, but nothing is prepared or played;
                // listeners are only told to show the player.
                List<RecommendAnswer> saved = loadSavedPlaylist();//保存在本地的
                if (saved != null && !saved.isEmpty()) {
                    currentAnswer = saved.get(0);
                    currentVoiceUrl = currentAnswer.aVoice;
                    this.playlist = saved;
                    notifyStateChanged(SHOW);
                }
            }

        }
    }

    public void removeCallback(PlayerCallback listener) {
        listeners.remove(listener);
    }

    /**
     * SHOW and HIDE, which control whether the player UI is visible, travel through this same
     * callback as the playback states.
     */
    private void notifyStateChanged(PlayerState.PlayState state) {
        for (PlayerCallback l : listeners) {
            if (l != null) {
                l.onPlayStateChanged(state, currentVoiceUrl);
            }
        }
    }

    private void notifyModeChanged(int mode) {
        for (PlayerCallback l : listeners) {
            if (l != null) {
                l.onModeChanged(mode);
            }
        }
    }

    private void notifyBufferingUpdate(int percent) {
        for (PlayerCallback l : listeners) {
            if (l != null) {
                l.onBuffering(percent);
            }
        }
    }

    /**
     * Stores the position in milliseconds so getPosition returns the last reported value.
     */
    private void notifyProgress(long duration, int currentPos) {
        position = currentPos;
        for (PlayerCallback l : listeners) {
            if (l != null) {
                l.onProgress(duration, currentPos);
            }
        }
    }

    private void notifyAnswerChanged(int index, RecommendAnswer answer) {
        if (answer.flag == AnswerViewHolder.flagHot
                || answer.flag == AnswerViewHolder.flagNew) {
            if (AppUtils.isFreshInstall()) {
                // On a fresh install, hot or new answers that start playing are added to the home
                // cache's filter ids.
                HomeDataCache.getInstance().addFilterId(answer.id);
            }
        }
        // Iterates over a copy so a listener may add or remove callbacks from onAnswerStart
        // without breaking the loop.
        for (PlayerCallback listener : new ArrayList<>(listeners)) {
            if (listener != null) {
                position = 0;
                listener.onAnswerStart(index, answer);
            }
        }
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.log("PlayerService onCreate");
        this.mediaPlayerProvider = new DefaultMediaPlayerFactory();
        this.mediaPlayer = this.mediaPlayerProvider.createPlayer();
        registerMediaButton();
        registerReceiver(noisyAudioReceiver, noisyAudioFilter);//带耳机拔出时暂停播放
        audioFocusHelper = new AudioFocusHelper(this);
        // Listeners are attached before any source is set, so the first prepareAsync already
        // reports to them.
        this.mediaPlayer.setOnCompletionListener(completionListener);
        this.mediaPlayer.setOnErrorListener(errorListener);
        this.mediaPlayer.setOnPreparedListener(preparedListener);
        this.mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
        // getInstance creates the player's notification channel.
        PlayerNotificationManager.getInstance();
        Notification notification = new NotificationCompat.Builder(this, PlayerNotificationManager.CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher).build();
        // Notification id 1 keeps the service in the foreground while it runs; Android 8 and
        // later take only a notification with a channel.
        startForeground(1, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 被系统杀死后不自动重启
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.log("PlayerService onDestroy");
        unregisterMediaButton();
        unregisterReceiver(noisyAudioReceiver);
        if (audioFocusHelper != null) audioFocusHelper.abandonFocus();
        // The progress runnable is removed before release so it does not query a released player.
        handler.removeCallbacks(progressUpdater);
        mediaPlayer.release();
    }

    @Override
    public IBinder onBind(Intent intent) {
        DebugLog.log("PlayerService onBind");
        return new PlayerBinder();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // When the app's task is removed, the manager disconnects and the service stops itself.
        super.onTaskRemoved(rootIntent);
        PlayerManager.getInstance().disconnect();
        stopSelf();
    }

    public void handleResponse(LspResponse<RecommendAnswer> r) {
    }

    @Override
    public void onError(int errCode, int errDetail) {
    }

    /**
     * 真开始播放
     */
    public void playIndex(int index) {
        // Out-of-range indexes wrap: with five items, -1 becomes 4 and 5 becomes 0, which is how
        // playPrevious and playNext go around the ends.
        if (playlist == null || playlist.isEmpty()) return;
        if (index < 0) {
            index = playlist.size() - 1;
        } else if (index >= playlist.size()) {
            index = 0;
        }

        currentIndex = index;
        RecommendAnswer a = playlist.get(currentIndex);
        // fromHome is true, so if the same audio is already playing nothing restarts, yet
        // listeners still get onAnswerStart.
        play(a, true);
        notifyAnswerChanged(currentIndex, a);
    }

    /**
     * 开始播放
     *
     * @param fromHome 为 true 时，同一音频正在播放则不处理，暂停中则继续播放
     */
    public void play(RecommendAnswer a, boolean fromHome) {
        // Returns before any notification for a null answer or one without audio.
        if (a == null || TextUtils.isEmpty(a.aVoice)) return;
        Logger.info("PlayerService", a.aVoice);
        //通知监听者显示或隐藏
        notifyStateChanged(a.showNotification ? SHOW : HIDE);
        //锁定的内容不播放
        if (AnswerUtils.isLocked(a)) {
            // A locked answer becomes current with a null URL, so stopPlayback leaves the player
            // IDLE and a later refreshPlayback stops again instead of loading it.
            currentVoiceUrl = null;
            currentAnswer = a;
            stopPlayback();
            return;
        }
        // A different answer object with the same audio that is already playing just becomes
        // current, and playback continues uninterrupted.
        if (a != getCurrentAnswer()
                && currentVoiceUrl != null
                && currentVoiceUrl.equals(a.aVoice)
                && state == PLAYING) {
            currentAnswer = a;
            return;
        }

        // Same audio: with fromHome, PLAYING returns and PAUSE resumes after counting a play;
        // other states, and any call without fromHome, fall through to refreshPlayback, which
        // pauses a playing track.
        if (currentVoiceUrl != null && currentVoiceUrl.equals(a.aVoice)) {
            if (fromHome) {
                if (state == PLAYING) {
                    return;
                } else if (state == PAUSE) {
                    if (AnswerUtils.isLocked(a)) {
                        state = PLAYING;
                    }
                    //统计播放
                    if (!a.isFree) {
                        StatisticHelper2.countChargeAnswerPlay();
                    } else {
                        StatisticHelper2.countFreeAnswerPlay();
                    }
                    //更新已听
                    HomeDataCache.getInstance().listenMusic(a);
                    //通知后台收听
                    if (PlayerManager.sPlayerCount == 0 || PlayerManager.sPlayerCount != a.id) {
                        // Type 1 items are reported as section listens and announced with a
                        // PodcastSelectedEvent; other items are reported as answer listens.
                        if (a.typeMusic == 1) {
                            RemoteApi.listenSection(a.id, null);
                            PodcastSelectedEvent event = new PodcastSelectedEvent((int) a.qUserId, a.id);
                            EventBus.getDefault().post(event);
                        } else {
                            RemoteApi.answerListen(a.id, null);
                        }
                    } else {
                        // When the marker already holds this answer's id, one listen report is
                        // skipped and the marker is cleared so the next play reports again.
                        PlayerManager.sPlayerCount = 0;
                    }
                    // State is PAUSE here, so refreshPlayback resumes through startPlayback.
                    refreshPlayback();
                    return;
                }
            }
        } else {
            // New audio: state is forced to IDLE so refreshPlayback below prepares it from the
            // start.
            currentVoiceUrl = a.aVoice;
            currentAnswer = a;
            state = PlayerState.PlayState.IDLE;
        }

        // Nothing is counted when already PLAYING, because refreshPlayback below then pauses
        // instead of playing.
        if (state != PLAYING) {
            //统计播放
            if (!a.isFree) {
                StatisticHelper2.countChargeAnswerPlay();
            } else {
                StatisticHelper2.countFreeAnswerPlay();
            }
            //更新已听
            HomeDataCache.getInstance().listenMusic(a);
            //通知后台收听
            if (PlayerManager.sPlayerCount == 0 || PlayerManager.sPlayerCount != a.id) {
                if (a.typeMusic == 1) {
                    RemoteApi.listenSection(a.id, null);
                    PodcastSelectedEvent event = new PodcastSelectedEvent((int) a.qUserId, a.id);
                    EventBus.getDefault().post(event);
                } else {
                    RemoteApi.answerListen(a.id, null);
                }
            } else {
                PlayerManager.sPlayerCount = 0;
            }
        }
        refreshPlayback();
    }

    /**
     * Works as the play/pause toggle: IDLE prepares, PREPARING cancels, PLAYING pauses and PAUSE
     * resumes; PLAYFINISH and other states do nothing, and a null URL stops.
     */
    public void refreshPlayback() {
        if (currentVoiceUrl != null) {
            switch (state) {
                case IDLE:
                    prepareSource();
                    break;
                case PREPARING:
                    stopPlayback();
                    break;
                case PLAYING:
                    pausePlayback();
                    break;
                case PAUSE:
                    startPlayback();
                    break;
            }
        } else {
            stopPlayback();
        }
    }

    /**
     * 准备资源
     */
    private void prepareSource() {
        if (TextUtils.isEmpty(currentVoiceUrl)) return;
        try {
            // reset returns the shared player to its idle state before a new data source is set;
            // prepareAsync returns at once and preparedListener starts playback later.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(currentVoiceUrl);
            mediaPlayer.prepareAsync();
            currentSource = currentVoiceUrl;
            state = PlayerState.PlayState.PREPARING;
            notifyStateChanged(state);
            //通知栏对应的数据
            if (currentAnswer != null && currentAnswer.showNotification) {
                PlayerNotificationManager.getInstance().onPlayStarted(this, currentAnswer);
            } else {
                PlayerNotificationManager.getInstance().cancelNotification();
            }
        } catch (Exception e) {
            // On failure the exception is printed, and state and currentSource keep their previous
            // values.
            e.printStackTrace();
        }
    }

    /**
     * 开始播放
     */
    private void startPlayback() {
        // Request audio focus for playback
        if (audioFocusHelper.requestFocus()) {
            // When focus is refused nothing here runs, so the state stays as it was, for example
            // PREPARING after onPrepared.
            needsRestart = false;
            // Resume playback
            mediaPlayer.start();
            // Starts the self-reposting progress loop; pause, finish, stop and onDestroy remove
            // it.
            handler.post(progressUpdater);
            state = PlayerState.PlayState.PLAYING;
            notifyStateChanged(state);
            if (currentAnswer != null && currentAnswer.showNotification) {
                PlayerNotificationManager.getInstance().onPlayStarted(this, currentAnswer);
            } else {
                // Hidden answers get the playing notification without answer data.
                PlayerNotificationManager.getInstance().onPlayStarted(this, null);
            }
        }
    }

    /**
     * Like pausePlayback except the state becomes PLAYFINISH, in which refreshPlayback does
     * nothing; onCompletion calls pausePlayback right after, so listeners see PLAYFINISH and then
     * PAUSE.
     */
    public void finishPlayback() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        handler.removeCallbacks(progressUpdater);
        state = PlayerState.PlayState.PLAYFINISH;
        notifyStateChanged(state);

        // Fills a missing current answer from the playlist so the notification can show it.
        if (currentAnswer == null && playlist != null && !playlist.isEmpty()) {
            if (currentIndex >= 0 && currentIndex < playlist.size()) {
                currentAnswer = playlist.get(currentIndex);
            }
        }
        if (currentAnswer != null && currentAnswer.showNotification) {
            PlayerNotificationManager.getInstance().onPlayPaused(this, currentAnswer);
        } else {
            PlayerNotificationManager.getInstance().onPlayPaused(this, null);
        }
    }

    public void pausePlayback() {
        // pause is called only while the player is playing, so this method can also run from
        // PREPARING, IDLE or a finished track.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        handler.removeCallbacks(progressUpdater);
        state = PlayerState.PlayState.PAUSE;
        notifyStateChanged(state);

        if (currentAnswer == null && playlist != null && !playlist.isEmpty()) {
            if (currentIndex >= 0 && currentIndex < playlist.size()) {
                currentAnswer = playlist.get(currentIndex);
            }
        }
        if (currentAnswer != null && currentAnswer.showNotification) {
            PlayerNotificationManager.getInstance().onPlayPaused(this, currentAnswer);
        } else {
            PlayerNotificationManager.getInstance().onPlayPaused(this, null);
        }
    }

    public void stopPlayback() {
        // Pausing first removes the progress loop and updates listeners and the notification;
        // listeners are told PAUSE, then IDLE is set without notice, so the next refreshPlayback
        // prepares the source again.
        pausePlayback();
        position = 0;
        mediaPlayer.reset();
        state = PlayerState.PlayState.IDLE;
    }

    /**
     * 清空隐藏在通知栏的播放列表
     */
    public void clearHiddenPlaylist() {
        // Acts only when the current answer is hidden from the notification; the stored playlist
        // is overwritten with null while the in-memory playlist stays.
        if (currentAnswer != null && !currentAnswer.showNotification) {
            saveSavedPlaylist(null);
            stopPlayback();
        }
    }

    /**
     * 清空公开的播放列表
     */
    public void releaseAll() {
        // Playback stops before the playlist and current answer are cleared, and listeners get
        // HIDE followed by the IDLE state.
        stopPlayback();
        PlayerNotificationManager.getInstance().onPlayPaused(this, null);
        notifyStateChanged(HIDE);
        notifyStateChanged(state);
        EventBus.getDefault().removeStickyEvent(PlaylistChangeEvent.class);
        PlayerNotificationManager.getInstance().cancelNotification();
        // playlist may be the list passed to setQueue, stored by reference, so clear empties the
        // caller's list too.
        playlist.clear();
        currentAnswer = null;
        currentVoiceUrl = null;
        saveSavedPlaylist(null);
    }

    public int playPrevious() {
        // Returns -1 for an empty playlist, otherwise the index now playing; with four items at
        // index 0, currentIndex - 1 is -1 and playIndex wraps it to 3.
        if (playlist == null || playlist.isEmpty()) return -1;
        int mode = getMode();
        if (playlist.size() == 1) {
            // Clearing the URL makes play treat the only item as new audio, so it restarts from
            // the beginning instead of toggling.
            currentVoiceUrl = null;
            playIndex(0);
        } else if (3 == mode) { //随机播放
            // Shuffle picks any other item at random, locked ones included.
            int newIndex = pickNextIndex(false);
            currentIndex = newIndex;
            playIndex(newIndex);
        } else {
            playIndex(currentIndex - 1);
        }
        return currentIndex;
    }

    /**
     * 播放下一首，isCompletion 为 true 时表示播放结束后按播放模式自动切换
     * 模式：0 列表循环，1 单曲循环，2 顺序播放，3 随机播放
     */
    public int playNext(boolean isCompletion) {
        // Returns -1 when nothing new starts (an empty list, the end of sequential mode, or a
        // locked item that parks the player), otherwise the current index.
        if (playlist == null || playlist.isEmpty()) return -1;
        // Restores a missing current answer so repeat mode and pickNextIndex have one to use.
        if (currentAnswer == null && currentIndex >= 0 && currentIndex < playlist.size()) {
            currentAnswer = playlist.get(currentIndex);
        }

        int mode = getMode();
        if (isCompletion) {
            //自动播放下一首，结合播放模式
            switch (mode) {
                // Repeat one: counts the play again and restarts the completed player with
                // startPlayback, without preparing the source again.
                case 1:
                    getCurrentAnswer().listenCount++;
                    if (!getCurrentAnswer().isFree) {
                        StatisticHelper2.countChargeAnswerPlay();
                    } else {
                        StatisticHelper2.countFreeAnswerPlay();
                    }
                    //更新已听
                    HomeDataCache.getInstance().listenMusic(getCurrentAnswer());
                    //通知后台收听
                    if (PlayerManager.sPlayerCount == 0 || PlayerManager.sPlayerCount != getCurrentAnswer().id) {
                        if (getCurrentAnswer().typeMusic == 1) {
                            RemoteApi.listenSection(getCurrentAnswer().id, null);
                            PodcastSelectedEvent event = new PodcastSelectedEvent((int) getCurrentAnswer().qUserId, getCurrentAnswer().id);
                            EventBus.getDefault().post(event);
                        } else {
                            RemoteApi.answerListen(getCurrentAnswer().id, null);
                        }
                    } else {
                        PlayerManager.sPlayerCount = 0;
                    }
                    startPlayback();
                    break;
                case 0:
                    // Loop: the index wraps, so with three items index 2 becomes 0.
                    currentIndex = (currentIndex + 1) % playlist.size();
                    // A locked item is skipped by recursing; if it is the last item and the queue
                    // was saved since the last start, forcing PLAYING makes refreshPlayback pause
                    // the finished track at position 0.
                    if (AnswerUtils.isLocked(playlist.get(currentIndex))) {
                        if (needsRestart && currentIndex == playlist.size() - 1) {
                            state = PLAYING;
                            mediaPlayer.seekTo(0);
                            refreshPlayback();
                            return -1;
                        }
                        playNext(isCompletion);
                    } else {
                        playIndex(currentIndex);
                    }
                    break;
                case 2:
                    // Sequential play stops after the last item.
                    if (playlist.size() - 1 == currentIndex) {
                        stopPlayback();
                        return -1;
                    }
                    // A locked next item is stepped over; if it is the last one the finished track
                    // is parked at position 0 as in loop mode, otherwise the recursion looks at
                    // the item after it.
                    if (AnswerUtils.isLocked(playlist.get(currentIndex + 1))) {
                        currentIndex++;
                        if (currentIndex == playlist.size() - 1) {
                            state = PLAYING;
                            mediaPlayer.seekTo(0);
                            refreshPlayback();
                            return -1;
                        }
                        playNext(isCompletion);
                    } else {
                        playIndex(currentIndex + 1);
                    }
                    break;
                case 3:
                    currentIndex = pickNextIndex(isCompletion);
                    if (currentIndex == -1) return currentIndex;
                    // pickNextIndex prefers unlocked items, so a locked pick means none is
                    // unlocked, and the finished track is parked paused at 0.
                    if (AnswerUtils.isLocked(playlist.get(currentIndex))) {
                        state = PLAYING;
                        mediaPlayer.seekTo(0);
                        refreshPlayback();
                        return -1;
                    } else {
                        playIndex(currentIndex);
                    }
                    break;
            }
        } else {
            //手动操作播放下一首
            if (playlist.size() == 1) {
                // Manual next on a single item restarts it, as in playPrevious.
                currentVoiceUrl = null;
                currentIndex = 0;
                playIndex(currentIndex);
            } else if (3 == mode) {
                currentIndex = pickNextIndex(isCompletion);
                if (currentIndex == -1) return currentIndex;
                playIndex(currentIndex);
            } else {
                // playIndex wraps an index past the end to 0.
                currentIndex = currentIndex + 1;
                playIndex(currentIndex);
            }
        }
        return currentIndex;
    }

    /**
     * 获取下一首index
     */
    private int pickNextIndex(boolean isCompletion) {
        // Returns -1 for an empty list and 0 for one item. An automatic advance picks among
        // unlocked items: any item when none is unlocked, or the only unlocked one even if it is
        // current; otherwise the current answer is removed from the candidates first. Example: [A,
        // B, C] with B locked and A current leaves [C], giving index 2. indexOf returns the first
        // equal item, so duplicates map to their first position.
        int temp = -1;
        if (playlist.isEmpty()) return temp;
        if (playlist.size() == 1) {
            temp = 0;
        } else {
            Random random = new Random();
            if (isCompletion) {
                List<RecommendAnswer> t1 = new ArrayList<>();
                for (RecommendAnswer a : playlist) {
                    if (!AnswerUtils.isLocked(a)) t1.add(a);
                }
                if (t1.isEmpty()) {
                    //没有非锁定的随便播放一首
                    temp = random.nextInt(playlist.size());
                } else if (t1.size() == 1) {
                    //只有一个非锁定的直接播放
                    temp = playlist.indexOf(t1.get(0));
                } else {
                    t1.remove(currentAnswer);
                    int n = random.nextInt(t1.size());
                    temp = playlist.indexOf(t1.get(n));//获取当前随机数得播放歌曲 Index
                }
            } else {
                List<RecommendAnswer> t1 = new ArrayList<>();
                t1.addAll(playlist);
                if (t1.size() > 1) {
                    t1.remove(currentAnswer);
                    int n = random.nextInt(t1.size());
                    temp = playlist.indexOf(t1.get(n));//获取当前随机数得播放歌曲 Index
                } else {
                    temp = random.nextInt(playlist.size());
                }
            }
        }
        return temp;
    }

    public void switchMode() {
        // Cycles the mode 2, 0, 1, 3 and back to 2, showing a toast, storing it under extra_mode
        // and notifying listeners; an unknown mode stays unchanged and shows the loop text.
        int mode = getMode();
        int newMode;
        int textRes;
        switch (mode) {
            case 2:
                newMode = 0;
                textRes = R.string.loop;
                break;
            case 0:
                newMode = 1;
                textRes = R.string.single;
                break;
            case 1:
                newMode = 3;
                textRes = R.string.random;
                break;
            case 3:
                newMode = 2;
                textRes = R.string.list;
                break;
            default:
                newMode = mode;
                textRes = R.string.loop;
                break;
        }
        ToastUtil.showResId(textRes);
        this.mode = newMode;
        LisponPrefs.putInt("extra_mode", newMode);
        //更新播放状态监听者
        notifyModeChanged(newMode);
    }

    public void setMode(int mode) {
        // Sets the mode without saving it or notifying listeners.
        this.mode = mode;
    }


    public void applyMode(int mode, boolean notify) {
        // Keeps the mode as given; notify only controls the toast and saving to preferences, and
        // listeners hear of the new mode either way.
        int newMode;
        int textRes;
        switch (mode) {
            case 1:
                newMode = 1;
                textRes = R.string.single;
                break;
            case 0:
                newMode = 0;
                textRes = R.string.loop;
                break;
            case 2:
                newMode = 2;
                textRes = R.string.list;
                break;
            case 3:
                newMode = 3;
                textRes = R.string.random;
                break;
            default:
                newMode = mode;
                textRes = R.string.loop;
                break;
        }
        if (notify) {
            ToastUtil.showResId(textRes);
            LisponPrefs.putInt("extra_mode", newMode);
        }
        this.mode = newMode;
        //更新播放状态监听者
        notifyModeChanged(newMode);
    }

    /**
     * 获取播放模式
     */
    public int getMode() {
        // -1 means not yet loaded; the stored mode, or 0 if none is stored, is read once and
        // cached.
        if (mode == -1) {
            mode = LisponPrefs.getInt2("extra_mode", 0);
        }
        return mode;
    }

    /**
     * 播放详情,拖动进度
     *
     * @param position 毫秒
     */
    public void seekTo(int position) {
        // Only a prepared source can seek, hence PLAYING or PAUSE; progress is pushed at once so
        // listeners need not wait for the next tick.
        if (state == PLAYING || state == PAUSE) {
            mediaPlayer.seekTo(position);
            if (currentIndex >= 0 && currentIndex < playlist.size()
                    && playlist.get(currentIndex).aVoiceSeconds >= 0)
                notifyProgress(playlist.get(currentIndex).aVoiceSeconds, position);
        }
    }

    public void setQueue(List<RecommendAnswer> answers) {
        // Saving before assigning matters: saveSavedPlaylist skips the write when the list equals
        // getQueue, which still returns the old list here.
        saveSavedPlaylist(answers);
        playlist = answers;
        // indexOf gives -1 when the current answer is not in the new list.
        currentIndex = playlist.indexOf(currentAnswer);//获取在列表中的Index
    }

    public void setQueueAt(List<RecommendAnswer> answers, int index) {
        saveSavedPlaylist(answers);
        playlist = answers;
        // The index is stored as given; readers range-check it.
        currentIndex = index;
    }

    public RecommendAnswer getCurrentAnswer() {
        // A negative index is clamped to 0 here, and a missing current answer is taken from the
        // playlist; the result is null when the playlist is empty or the index is past its end.
        if (currentIndex < 0) currentIndex = 0;
        if (currentAnswer == null && currentIndex < playlist.size()) {
            currentAnswer = playlist.get(currentIndex);
        }
        return currentAnswer;
    }

    public List<RecommendAnswer> getQueue() {
        return playlist;
    }

    public int getQueueIndex() {
        return currentIndex;
    }

    public PlayerState.PlayState getState() {
        return state;
    }

    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Reports only while the index points into the playlist and the item has a
            // non-negative duration, but it reschedules in every case.
            if (playlist != null && !playlist.isEmpty()
                    && currentIndex + 1 <= playlist.size() && currentIndex >= 0
                    && playlist.get(currentIndex).aVoiceSeconds >= 0) {
                notifyProgress(playlist.get(currentIndex).aVoiceSeconds, mediaPlayer.getCurrentPosition());
            }
            //对齐到下一个 300 毫秒整点再次刷新
            long now = SystemClock.uptimeMillis();
            // Rounds up to the next multiple of 300 ms of uptime: at 1000 the remainder is 100 and
            // the next run is at 1200; at exactly 1200 it is 1500, so the delay is never zero.
            long next = now + (300L - now % 300L);
            handler.postAtTime(this, next);
        }
    };

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            DebugLog.debug("MediaPlayer->onPrepared");
            // A new source is ready, so its buffering progress is reported again from the start.
            buffered = false;
            // Playback begins only if audio focus is granted; otherwise the state stays PREPARING.
            startPlayback();
        }
    };

    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (!buffered) {
                // Updates after the first 100 percent are dropped.
                notifyBufferingUpdate(percent);
                if (percent == 100) {
                    buffered = true;
                }
            }
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            //非播放中状态（idle 等）,不播放下一首
            if (state != PLAYING)
                return;
            DebugLog.debug("MediaPlayer->onCompletion");
            //完整播放统计
            if (mp instanceof DataSourceMediaPlayer && TextUtils.equals(((DataSourceMediaPlayer) mp).getDataSource(), currentSource)) {
                // A full play is recorded only when the finishing player is a
                // DataSourceMediaPlayer still holding the last prepared source, with the answer's
                // type, id and whether its config has play_full.
                if (currentAnswer != null) {
                    StatisticHelper2.recordValue("full_play_music", StatisticHelper2.toJsonArrayString(new String[]{
                        String.valueOf(currentAnswer.typeMusic),
                        String.valueOf(currentAnswer.id),
                        String.valueOf(currentAnswer.config.containsKey("play_full"))}));
                }
            }
            // Finishing and then pausing leaves the state PAUSE, so the repeat and park paths in
            // playNext start from a paused player.
            finishPlayback();//改变状态，显示为播放结束
            pausePlayback();//将通知栏至为暂停状态
            // Hidden answers stop after one track; only answers shown in the notification, or a
            // null answer, advance automatically.
            if (currentAnswer == null || currentAnswer.showNotification) {
                playNext(true);
            }
        }
    };
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            DebugLog.debug("MediaPlayer->onError");
            // An error during preparation returns the player to IDLE; errors in other states leave
            // the state alone.
            if (state == PlayerState.PlayState.PREPARING) {
                stopPlayback();
            }
            // Returning false makes MediaPlayer call the completion listener: after a preparation
            // error the state is IDLE and it returns at once, while an error during PLAYING
            // advances to the next track.
            return false;
        }
    };

    class PlayerBinder extends Binder {
        /**
         * Gives a client that binds in the same process this service instance directly.
         */
        public PlayerService getService() {
            return PlayerService.this;
        }
    }

    //保存播放列表
    public void saveSavedPlaylist(List<RecommendAnswer> dataList) {
        // needsRestart is set on every call, even when nothing is written.
        needsRestart = true;
        //与当前播放列表不一致时才存储
        if (dataList == null || !dataList.equals(getQueue())) {
            try {
                // A null list is always written; otherwise the list is stored only if it differs
                // from the current queue by List.equals, and serialization errors are printed and
                // dropped.
                LisponPrefs.commitString("extra_music_list", SerializeUtil.serialize(dataList));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //获取保存的播放列表
    public List<RecommendAnswer> loadSavedPlaylist() {
        //获取保存的数据
        List<RecommendAnswer> list = (List<RecommendAnswer>) SerializeUtil.deserialize(LisponPrefs.getString3("extra_music_list"));
        // May be null; addCallback checks for null and empty.
        return list;
    }
}
