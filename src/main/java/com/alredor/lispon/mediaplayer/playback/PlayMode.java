/*
 * Lists the four play modes that AudioPlayer checks in onCompletion, and the order in which
 * switchNextMode cycles through them.
 */
package com.alredor.lispon.mediaplayer.playback;

/**
 * 播放模式 枚举类
 */
public enum PlayMode {

    /**
     * 单曲播放
     */
    SINGLE,

    /**
     * 列表循环
     */
    LOOP,
    /**
     * 列表播放
     */
    LIST,

    /**
     * 随机播放
     */
    SHUFFLE;

    /**
     * LOOP is used when switchNextMode gets null.
     */
    public static PlayMode getDefault() {
        return LOOP;
    }

    /**
     * 播放模式切换, 列表循环>列表播放>随机播放>单曲播放
     */
    public static PlayMode switchNextMode(PlayMode playMode) {
        // For example, SHUFFLE gives SINGLE and null gives LOOP; the default branch is reached
        // only by a constant outside these four.
        PlayMode tmpMode = null;
        if (playMode == null) {
            tmpMode = getDefault();
        } else {
            switch (playMode) {
                case SINGLE:
                    tmpMode = LOOP;
                    break;
                case LOOP:
                    tmpMode = LIST;
                    break;
                case LIST:
                    tmpMode = SHUFFLE;
                    break;
                case SHUFFLE:
                    tmpMode = SINGLE;
                    break;
                default:
                    tmpMode = getDefault();
                    break;
            }
        }
        return tmpMode;
    }

}
