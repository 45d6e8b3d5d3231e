/*
 * Declares the callbacks AudioPlayer sends registered listeners when the track or the play state
 * changes.
 */
package com.alredor.lispon.mediaplayer.playback;

import com.alredor.lispon.mediaplayer.model.MediaItem;

/**
 * 播放事件
 */
public interface PlaybackEvents {

    /**
     * 播放回调接口
     */
    interface PlaybackListener {
        void onTrackChanged(MediaItem track);

        void onPlayStateChanged(boolean isPlaying);
    }
}
