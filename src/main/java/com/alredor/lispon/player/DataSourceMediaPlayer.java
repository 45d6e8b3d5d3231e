/*
 * A MediaPlayer that remembers the last path passed to setDataSource, since the platform class has
 * no getter for it.
 */
package com.alredor.lispon.player;

import android.media.MediaPlayer;

import java.io.IOException;

public class DataSourceMediaPlayer extends MediaPlayer {
  private String dataSource;

  public DataSourceMediaPlayer() {
    super();
  }

  @Override public void setDataSource(String path)
      throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
    // Stored before the super call, so the path is kept even when the platform call throws.
    this.dataSource = path;

    super.setDataSource(path);
  }

  public String getDataSource() {
    return dataSource;
  }
}
