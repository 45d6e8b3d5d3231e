/*
 * Carries a local path that MusicPlayerManager compares, ignoring case, with the current track.
 */
package com.alredor.lispon.ui.live.b;

/**
 * 音乐path
 */

public class MusicPathEvent {
    public String localPath;
}
