/*
 * Turns media button broadcasts, for which PlayerService registers this class, into PlayerManager
 * calls. Only key releases are handled, so one press acts once, and intents without a key event
 * are ignored. The headset hook and the play, pause and play/pause keys all toggle playback, while
 * the next and previous keys each make one other PlayerManager call.
 */
package com.alredor.lispon.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

public class RemoteControlReceiver extends BroadcastReceiver {
    public RemoteControlReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null) {
            return;
        }
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return;
        }

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                PlayerManager.getInstance().togglePlayback();
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                PlayerManager.getInstance().getCurrentPosition();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                PlayerManager.getInstance().getDuration();
                break;
        }
    }
}
