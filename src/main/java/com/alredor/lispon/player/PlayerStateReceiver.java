/*
 * Handles play-control broadcasts by reading a command from the string extra named extra and
 * passing it to the PlayerManager singleton. Intents without an action are ignored. play_pause
 * toggles playback, prev and next each make one other PlayerManager call, and missing or unknown
 * commands do nothing.
 */
package com.alredor.lispon.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class PlayerStateReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getStringExtra("extra");
        if (action != null) {
            switch (action) {
                case "play_pause"://播放暂停
                    PlayerManager.getInstance().togglePlayback();
                    break;
                case "prev"://上一首
                    PlayerManager.getInstance().getDuration();
                    break;
                case "next"://下一首
                    PlayerManager.getInstance().getCurrentPosition();
                    break;
            }
        }
    }
}
