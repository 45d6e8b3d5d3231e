package com.alredor.lispon.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.alredor.library.utils.LisponPrefs;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.home.CommentInfo;
import com.alredor.lispon.ui.challenge.TopicPlayerActivity;
import com.alredor.lispon.ui.comment.event.CommentLikeEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerManager {

  /**
   * Volatile for the double-checked lock in getInstance.
   */
  private static volatile PlayerManager instance = null;
  private PlayerService service;
  private Context context;
  private Set<PlayerReadyListener> readyListeners = new HashSet<>();
  /**
   * Callbacks added before binding are kept here and moved to the service when it connects.
   */
  private List<PlayerCallback> pendingCallbacks = new ArrayList<>();

  public CommentSnapshot commentSnapshot;

  private ServiceConnection serviceConnection = new ServiceConnection() {
    // Ready listeners are notified first, then pending callbacks are attached to the service.
    @Override public void onServiceConnected(ComponentName name, IBinder service) {
      com.orhanobut.logger.Logger.i("ServiceConnection onServiceConnected");
      if (service instanceof PlayerService.PlayerBinder) {
        PlayerService.PlayerBinder binder = (PlayerService.PlayerBinder) service;
        PlayerManager.this.service = binder.getService();

        for (PlayerReadyListener listener : readyListeners) {
          listener.onPlayerReady();
        }

        for (PlayerCallback callback : pendingCallbacks) {
          PlayerManager.this.service.addCallback(callback);
        }
        pendingCallbacks.clear();
      }
    }

    @Override public void onServiceDisconnected(ComponentName name) {
      com.orhanobut.logger.Logger.i("ServiceConnection onServiceDisconnected");
      PlayerManager.this.service = null;
      // Callbacks still waiting to be attached are dropped on disconnect, so callers must add them
      // again.
      pendingCallbacks.clear();
    }
  };
  /**
   * Public static counter, not used inside this class.
   */
  public static int sPlayerCount = 0;

  private String source = "";
  private long playbackTime = 0L;
  private int repeatMode = 0;
  private int playMode = 0;
  private int defaultMode = TopicPlayerActivity.TAB_RECOMMEND;

  private PlayerManager() {
    // Registers this singleton for CommentLikeEvent; it is never unregistered.
    EventBus.getDefault().register(this);
    context = LisponApp.getContext();
  }

  public void setSource(String source) {
    this.source = source;
    // Topic lists keep their own mode, so only other sources restore the saved "extra_mode"
    // (default 0).
    if (!"data_from_topic".equals(getSource())) {
      // This has no effect while unbound, so the saved mode isn't applied then.
      if (service != null) service.setMode(LisponPrefs.getInt2("extra_mode",
          0)); // 恢复保存的播放模式，主题列表不需要
    }
  }

  public String getSource() {
    return source;
  }

  public void setPlaybackTime(long playbackTime) {
    this.playbackTime = playbackTime;
  }

  public long getPlaybackTime() {
    return playbackTime;
  }

  public void setRepeatMode(int repeatMode) {
    this.repeatMode = repeatMode;
  }

  public int getRepeatMode() {
    return repeatMode;
  }

  public int getPlayMode() {
    return playMode;
  }

  public void setPlayMode(int playMode) {
    this.playMode = playMode;
  }

  public int getDefaultMode() {
    return defaultMode;
  }

  public void setDefaultMode(int defaultMode) {
    this.defaultMode = defaultMode;
  }

  public CommentSnapshot getComments() {
    return commentSnapshot;
  }

  /**
   * Ignored while unbound or with no current answer; the snapshot is tied to the current answer's
   * id.
   */
  public void setComments(List<CommentInfo> comments, int position) {
    if (service != null && service.getCurrentAnswer() != null) {
      RecommendAnswer answer = service.getCurrentAnswer();
      commentSnapshot = new CommentSnapshot(answer.id, comments, position);
    }
  }

  public static PlayerManager getInstance() {
    if (instance == null) {
      synchronized (PlayerManager.class) {
        if (instance == null) instance = new PlayerManager();
      }
    }
    return instance;
  }

  public void addReadyListener(PlayerReadyListener listener) {
    if (listener != null) {
      readyListeners.add(listener);
    }
  }

  public void removeReadyListener(PlayerReadyListener listener) {
    if (listener != null) {
      readyListeners.remove(listener);
    }
  }

  /**
   * Connect to service. You should call this method to control service. And after connection, it
   * will automatically call {@link PlayerReadyListener#onPlayerReady()}
   *
   * @see #addReadyListener(PlayerReadyListener) #disconnect()
   */
  public void connect() {
    if (service == null) {
      final Intent intent = new Intent(context, PlayerService.class);
      // Android O and later need startForegroundService, and the service must then call
      // startForeground soon after.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        context.startForegroundService(intent);
      } else {
        context.startService(intent);
      }

      // The bind runs 500 ms after start, on a Handler for the calling thread's looper, so
      // connect() must be called from a looper thread.
      new Handler().postDelayed(new Runnable() {
        @Override public void run() {
          context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
      }, 500);
    } else {
      // Already bound: listeners are notified at once instead of waiting for a connection.
      for (PlayerReadyListener listener : readyListeners) {
        listener.onPlayerReady();
      }
    }
  }

  /**
   * Disconnect from service.
   *
   * @see #connect()
   */
  public void disconnect() {
    if (service != null) {
      // Unbinding does not stop the started service; it keeps running until it stops itself.
      context.unbindService(serviceConnection);
      service = null;
    }
  }

  /**
   * check if service is connected.
   */
  public boolean isConnected() {
    return service != null;
  }

  /**
   * Add a {@link PlayerCallback}. If service is not connected when calling this method, the
   * callback will be added to a pending list and be added to service after service is bound.
   *
   * @param callback callback
   */
  public void addCallback(PlayerCallback callback) {
    if (service != null) {
      service.addCallback(callback);
    } else {
      pendingCallbacks.add(callback);
    }
  }

  /**
   * Remove a {@link PlayerCallback}.
   *
   * @param callback callback
   */
  public void removeCallback(PlayerCallback callback) {
    // While unbound the callback is taken out of the pending list instead.
    if (service != null) {
      service.removeCallback(callback);
    } else {
      pendingCallbacks.remove(callback);
    }
  }

  /**
   * Toggle playing: an idle player prepares the current answer, a playing one pauses, a paused one
   * resumes.
   */
  public void togglePlayback() {
    if (service != null) {
      service.refreshPlayback();
    }
  }

  /**
   * Pause playing.
   */
  public void pause() {
    // Only pauses while playing, so PAUSE or IDLE are never pushed back into the service.
    if (service != null && service.state == PlayerState.PlayState.PLAYING) {
      service.pausePlayback();
    }
  }

  /**
   * Play a single answer.
   *
   * @param answer answer
   */
  public void play(RecommendAnswer answer) {
    if (service != null) {
      // Answers without a notification replace the queue with just themselves.
      if (!answer.showNotification) {
        // When the same voice URL is already the current answer, the existing object is replayed
        // and the queue is left alone.
        if (getCurrentAnswer() != null
            &&
            answer.aVoice.equals(getCurrentAnswer().aVoice)) {
          playAnswer(getCurrentAnswer(), false);
          return;
        }
        List<RecommendAnswer> recommendAnswers = new ArrayList<>();
        recommendAnswers.add(answer);
        setQueueAt(recommendAnswers, 0);
      }
      playAnswer(answer, false);
    }
  }

  /**
   * Play a list of recommendAnswer.
   *
   * @param recommendAnswers answerList
   * @param startIndex start index
   */
  public void playList(List<RecommendAnswer> recommendAnswers, int startIndex) {
    if (service != null) {
      if (recommendAnswers == null) {
        return;
      }
      // 暂停中的正是这一条时直接继续播放
      if (getState() == PlayerState.PlayState.PAUSE
          &&
          recommendAnswers.size() > startIndex
          &&
          PlayerManager.getInstance().getCurrentAnswer() == recommendAnswers.get(startIndex)) {
        PlayerManager.getInstance().togglePlayback();
      } else {
        // A negative index or empty list is ignored; an index at or past the size is not checked
        // here.
        if (startIndex < 0 || recommendAnswers.isEmpty()) {
          return;
        }
        setQueueAt(recommendAnswers, startIndex);
        play(recommendAnswers.get(startIndex));
      }
    }
  }

  /**
   * Play an answer
   *
   * @param answer answer
   */
  public void playAnswer(RecommendAnswer answer, boolean autoPause) {
    if (service != null) {
      service.play(answer, autoPause);
    }
  }

  /**
   * Seek to position
   */
  public void seekTo(int msec) {
    if (service != null) {
      service.seekTo(msec);
    }
  }

  /**
   * Stops and clears the queue when the current answer is hidden from the notification (a voice
   * previewed in place); a queue shown in the notification keeps playing.
   */
  public void playNext() {
    if (service != null) {
      service.clearHiddenPlaylist();
    }
  }

  /**
   * Reset
   */
  public void reset() {
    setSource("");
    setPlaybackTime(0L);
    setRepeatMode(0);
    setPlayMode(0);
    setDefaultMode(TopicPlayerActivity.TAB_RECOMMEND);

    if (service != null) {
      service.releaseAll();
    }
  }

  /**
   * Play the previous answer (the previous key); returns its queue index
   */
  public int getDuration() {
    // Returns -1 when unbound, as the service does for an empty queue.
    if (service != null) {
      return service.playPrevious();
    }
    return -1;
  }

  /**
   * Skip to the next answer by hand (the next key); returns its queue index, -1 when unbound
   */
  public int getCurrentPosition() {
    if (service != null) {
      return service.playNext(false);
    }
    return -1;
  }

  /**
   * Stop player
   */
  public void stop() {
    if (service != null) {
      service.stopPlayback();
    }
  }

  /**
   * Set play mode: 0 loop, 1 single, 2 list, 3 random
   *
   * @param mode mode
   * @param notify true to toast and save the new mode
   */
  public void playAt(int mode, boolean notify) {
    if (service != null) {
      service.applyMode(mode, notify);
    }
  }

  /**
   * Switch to the next play mode (list, loop, single, random, then list again), toasted and saved
   */
  public void switchMode() {
    if (service != null) {
      service.switchMode();
    }
  }

  /**
   * Get play mode (see playAt)
   */
  public int getMode() {
    if (service != null) {
      return service.getMode();
    }
    return 0;
  }

  /**
   * Play the queue entry at index; out-of-range values wrap around
   */
  public void playIndex(int index) {
    if (service != null) {
      service.playIndex(index);
    }
  }

  /**
   * Get play position of the current answer
   *
   * @return position in milliseconds
   */
  public int getIndex() {
    int index = 0;
    if (service != null) {
      index = service.getPosition();
    }
    // Negative service positions are clamped to 0.
    if (index < 0) {
      index = 0;
    }
    return index;
  }

  /**
   * Get current answer
   *
   * @return RecommendAnswer
   */
  public RecommendAnswer getCurrentAnswer() {
    if (service != null) {
      return service.getCurrentAnswer();
    }
    return null;
  }

  /**
   * Get playlist{@link RecommendAnswer}
   *
   * @return RecommendAnswer list
   */
  public List<RecommendAnswer> getQueue() {
    if (service != null) {
      return service.getQueue();
    }
    // When unbound, a fresh empty list is returned, so changes to it are lost.
    return new ArrayList<>();
  }

  /**
   * Get current RecommendAnswer index in playlist{@link RecommendAnswer}
   *
   * @return index
   */
  public int getQueueIndex() {
    if (service != null) {
      return service.getQueueIndex();
    }
    return 0;
  }

  /**
   * Get player state
   *
   * @return state
   */
  public PlayerState.PlayState getState() {
    if (service != null) {
      return service.getState();
    }
    return PlayerState.PlayState.IDLE;
  }

  /**
   * Remove answer from playlist
   *
   * @return new queue index after remove
   */
  public int removeFromQueue(RecommendAnswer recommendAnswer) {
    // This edits the list returned by getQueue, which may be the service's own list, before
    // setting it again.
    List<RecommendAnswer> list = getQueue();
    int selectPosition = getQueueIndex();
    // An answer not in the queue gives -1, which falls into the lower branch and still lowers the
    // index.
    int removePosition = list.indexOf(recommendAnswer);
    list.remove(recommendAnswer);
    if (removePosition > selectPosition) {
      setQueue(list);
    } else if (removePosition == selectPosition) {
      setQueueAt(list, selectPosition);
      // The entry that moved up into the removed one's place plays (past the end: the first).
      playIndex(selectPosition);
    } else {
      // Removing an entry before the current one shifts it down by one, e.g. removing 1 while at 3
      // makes the current index 2.
      selectPosition--;
      setQueueAt(list, selectPosition);
    }

    return selectPosition;
  }

  /**
   * Set playlist
   */
  public void setQueue(List<RecommendAnswer> recommendAnswers) {
    if (service != null) {
      service.setQueue(recommendAnswers);
      setPlaybackTime(0L);
    }
  }

  public void clearComments() {
    commentSnapshot = null;
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageReceive(CommentLikeEvent event) {

    // Only the first comment with the matching id is adjusted. The count can fall below zero if
    // unlike events come without earlier likes.
    if (commentSnapshot != null) {
      int s = commentSnapshot.comments.size();
      for (int i = 0; i < s; i++) {
        if (commentSnapshot.comments.get(i).id == event.commentId) {
          if (event.liked) {
            commentSnapshot.comments.get(i).likeCount += 1;
          } else {
            commentSnapshot.comments.get(i).likeCount -= 1;
          }
          break;
        }
      }
    }
  }

  public void removeAnswerById(long answerId) {
    if (service != null && service.getQueue() != null) {
      // The service's queue is edited in place, then set again to resync the service.
      Iterator<RecommendAnswer> itr = service.getQueue().iterator();
      while (itr.hasNext()) {
        if (itr.next().id == answerId) {
          itr.remove();
        }
      }
      setQueue(service.getQueue());
    }
  }

  /**
   * 移除某个用户的声音
   */
  public void removeAnswersByUser(long userId) {
    if (service != null && service.getQueue() != null) {
      Iterator<RecommendAnswer> itr = service.getQueue().iterator();
      while (itr.hasNext()) {
        if (itr.next().aUserId == userId) {
          itr.remove();
        }
      }
      setQueue(service.getQueue());
    }
  }

  public void setQueueAt(List<RecommendAnswer> ret, int at) {
    if (service != null) {
      service.setQueueAt(ret, at);
      setPlaybackTime(0L);
    }
  }
}
