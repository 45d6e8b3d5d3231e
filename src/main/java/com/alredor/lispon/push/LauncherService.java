/*
 * Runs on an IntentService worker thread when a notification is tapped, and opens the screen named
 * by the "jump_action" extra. If the foreground Activity is a JumpGate, it gets a callback and the
 * jump happens only when the gate calls onSkipped. Otherwise the jump starts at once.
 */
package com.alredor.lispon.push;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.alredor.lispon.LisponApp;

public class LauncherService extends IntentService {

    public LauncherService() {
        super("LauncherService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        if (intent == null) {
            return;
        }
        //根据当前Activity是否为JumpGate决定跳转
        final String action = intent.getStringExtra("jump_action");
        // An intent with a missing or empty jump_action is dropped without starting anything.
        if (!TextUtils.isEmpty(action)) {
            try {
                Activity curActivity = LisponApp.getCurrentActivity();
                if (curActivity != null && curActivity instanceof JumpGate) {
                    ((JumpGate) curActivity).waitUntilReady(new JumpCallback() {
                        @Override
                        public void onReady() {
                        }
                        @Override
                        public void onSkipped() {
                            startJumpActivity(intent,action);
                        }
                    });
                } else {
                    startJumpActivity(intent,action);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startJumpActivity(Intent intent,String action) {
        Intent jumpTo = new Intent(action);
        jumpTo.putExtras(intent.getExtras());
        // NEW_TASK is needed because a Service, not an Activity, starts this screen. CLEAR_TOP
        // closes any screens above an existing instance of the target.
        jumpTo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(jumpTo);
    }
}
