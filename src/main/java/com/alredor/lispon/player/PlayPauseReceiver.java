/*
 * Receives a broadcast and pauses the shared player. It acts only when the player service is bound
 * and playing; in every other case the broadcast is ignored.
 */
package com.alredor.lispon.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 暂停语音播放的广播
 */
public class PlayPauseReceiver extends BroadcastReceiver {
  @Override public void onReceive(Context ctx, Intent intent) {
    if (PlayerManager.getInstance().isConnected()) {
      if (PlayerManager.getInstance().getState() == PlayerState.PlayState.PLAYING) {
        PlayerManager.getInstance().pause();
      }
    }
  }
}
