package com.alredor.lispon.player;

/**
 * Player connection callback
 */
public interface PlayerReadyListener {
  /**
   * Called on the main thread path when binding completes, or right away from connect() if already
   * bound.
   */
  void onPlayerReady();
}
