package com.alredor.lispon.player;

import com.alredor.lispon.datasource.model.RecommendAnswer;

/**
 * Player state callback interface
 */
public interface PlayerCallback {
  void onPlayStateChanged(PlayerState.PlayState playState, String message);

  /**
   * duration is the answer's length in seconds, position the play position in milliseconds.
   */
  void onProgress(long duration, int position);

  void onModeChanged(int mode);

  void onBuffering(int percent);

  /**
   * Fired when a new answer begins; answId is passed separately from the answer object.
   */
  void onAnswerStart(int answId, RecommendAnswer answer);
}
