package com.alredor.lispon.player;

import com.alredor.lispon.datasource.model.RecommendAnswer;

/**
 * Player state callback interface
 */
public interface PlayerCallback {
  void onPlayStateChanged(PlayerState.PlayState playState, String message);

  /**
   * Progress is a long, while the play index is an int position in the queue.
   */
  void onProgress(long progress, int playIndex);

  void onModeChanged(int mode);

  void onBuffering(int percent);

  /**
   * Fired when a new answer begins; answId is passed separately from the answer object.
   */
  void onAnswerStart(int answId, RecommendAnswer answer);
}
