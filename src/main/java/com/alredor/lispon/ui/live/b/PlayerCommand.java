/*
 * One playback request posted on EventBus; a new instance means START, volume 50, no path.
 */
package com.alredor.lispon.ui.live.b;

/**
 * 音乐播放的命令
 */

public class PlayerCommand {
    public enum Action {
        START,
        PAUSE,
        RESUME,
        STOP,
        SET_VOLUME
    }

    public String localPath;
    public Action command = Action.START; //play, pause, resume, stop ...
    public int volume = 50;
}
