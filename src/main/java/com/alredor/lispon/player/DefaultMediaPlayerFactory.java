/*
 * Each call creates a new DataSourceMediaPlayer, whose data path stays readable.
 */
package com.alredor.lispon.player;

import android.media.MediaPlayer;

public class DefaultMediaPlayerFactory implements MediaPlayerFactory {

  @Override public MediaPlayer createPlayer() {
    return new DataSourceMediaPlayer();
  }
}
