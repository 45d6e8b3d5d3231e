/*
 * Playback states used by the player, its callbacks and its notification.
 */
package com.alredor.lispon.player;

public interface PlayerState {
    enum PlayState {
        IDLE,
        PREPARING,
        PLAYING,
        PAUSE,
        PLAYFINISH,
        SHOW,
        HIDE
    }
}
