/*
 * Supplies MediaPlayer instances, so callers can choose which player class gets created.
 */
package com.alredor.lispon.player;

import android.media.MediaPlayer;

public interface MediaPlayerFactory {
    MediaPlayer createPlayer();
}
