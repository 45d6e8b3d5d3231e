/*
 * Plain holder for a playback position, count and title.
 */
package com.alredor.lispon.ui.player;

public class PlaybackInfo {
    public int index;
    public int total;
    public String title;
}
