/*
 * Advances background music through a playlist by listening on EventBus for MusicPathEvent while
 * started. If the event's path matches LiveBgmFragment.currentMusic, it picks the next track by
 * LiveBgmFragment.playMode and posts a START PlayerCommand with the shared volume. Any other event
 * clears the current track and stops listening. All playback state lives in LiveBgmFragment's
 * static fields, and setPlaylist should run before events arrive.
 */
package com.alredor.lispon.ui.live.c;

import android.text.TextUtils;

import com.alredor.lispon.datasource.model.live.LiveMusicInfo;
import com.alredor.lispon.ui.live.b.MusicPathEvent;
import com.alredor.lispon.ui.live.b.PlayerCommand;
import com.alredor.lispon.ui.live.fragment.LiveBgmFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  音乐播放器管理类
 */

public class MusicPlayerManager {

    private static volatile MusicPlayerManager instance = null;
    private List<LiveMusicInfo> playlist;
    private boolean registered;
    /**
     * start always sets this and stop only unregisters when it is set, so registered and active
     * change together.
     */
    private boolean active;

    private MusicPlayerManager() {
        playlist = new ArrayList<>();
    }

    public static MusicPlayerManager getInstance() {
        if (instance == null) {
            synchronized (MusicPlayerManager.class) {
                if (instance == null) {
                    instance = new MusicPlayerManager();
                }
            }
        }
        return instance;
    }

    public void start() {
        if (!registered) {
            EventBus.getDefault().register(this);
            registered = true;
        }
        active = true;
    }

    public void stop() {
        if (active) {
            EventBus.getDefault().unregister(this);
            registered = false;
            active = false;
        }
    }

    public void setPlaylist(List<LiveMusicInfo> liveMusicInfos) {
        // Keeps the caller's list itself rather than a copy; a null list makes playNext return
        // without posting anything.
        playlist = liveMusicInfos;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MusicPathEvent musicPath) {
        // A null or empty path, no current track, or a path of some other track all end playback:
        // playState becomes 11, currentMusic becomes null and the manager unregisters.
        if (musicPath != null && !TextUtils.isEmpty(musicPath.localPath) && LiveBgmFragment.currentMusic != null
                && musicPath.localPath.equalsIgnoreCase(LiveBgmFragment.currentMusic.localPath)) {
            playNext();
        } else {
            LiveBgmFragment.playState = 11;
            LiveBgmFragment.currentMusic = null;
            stop();
        }
    }

    /**
     * 播放下一首
     */
    private void playNext() {
        int nextPosition = 0;
        if (playlist == null || playlist.size() == 0) {
            return;
        } else if (LiveBgmFragment.currentMusic != null) {
            // If the current path is not in the list, position stays 0.
            int position = 0;
            for (int i = 0; i < playlist.size(); i++) {
                if (playlist.get(i).localPath.equalsIgnoreCase(LiveBgmFragment.currentMusic.localPath)) {
                    position = i;
                    break;
                }
            }
            if (LiveBgmFragment.playMode == 0) {
                // Mode 0 plays in order and wraps. With 5 tracks and the current one at index 4, 4
                // + 1 < 5 fails, so nextPosition stays 0.
                if (position + 1 < playlist.size()) {
                    nextPosition = position + 1;
                }
            } else if (LiveBgmFragment.playMode == 2) {
                int length = playlist.size();
                Random random = new Random();
                nextPosition = random.nextInt(length);
                // Mode 2 draws again only once when it hits the current index, so the second draw
                // can still repeat the track. Any other mode replays the same track.
                if (nextPosition == position) {
                    nextPosition = random.nextInt(length);
                }
            } else {
                nextPosition = position;

            }
        }
        // With no current track, this plays index 0.
        LiveMusicInfo nextMusic = playlist.get(nextPosition);
        PlayerCommand command = new PlayerCommand();
        command.localPath = nextMusic.localPath;
        command.command = PlayerCommand.Action.START;
        command.volume = LiveBgmFragment.volume;
        EventBus.getDefault().post(command);
        LiveBgmFragment.currentMusic = nextMusic;
        LiveBgmFragment.playState = 12;
    }
}
