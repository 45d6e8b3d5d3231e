/*
 * Launch screen that routes the user to the next screen and then closes. If it is not the root of
 * its task it finishes at once. Otherwise a first install opens the tag choosing screen, and later
 * launches open MainUI only when the choose_tag preference is true, else the tag screen again.
 * onPlayerReady runs the same routing, and the listener is removed in onDestroy.
 */
package com.alredor.lispon.ui;

import android.content.Intent;
import android.os.Bundle;

import com.alredor.library.utils.Logger;
import com.alredor.library.utils.LisponPrefs;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerReadyListener;
import com.alredor.lispon.ui.base.BaseActivity;
import com.alredor.lispon.ui.guide.RecommendTagChooseUI;

public class WelcomeActivity extends BaseActivity implements PlayerReadyListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.qaLog("WelcomeActivity", "open WelcomeActivity");
        if (!isTaskRoot()) {
            finish();
            return;
        }

        launchNextScreen();
    }

    private void launchNextScreen() {
        if (isFirstInstall()) {
            MainUI.enabled = true;
            Intent intent = new Intent(context, RecommendTagChooseUI.class);
            startActivity(intent);
        } else {
            if (LisponPrefs.getBoolean2("choose_tag", false)) {
                Intent intent = new Intent(context, MainUI.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, RecommendTagChooseUI.class);
                startActivity(intent);
            }
        }
        // Finishing in every branch takes this screen off the back stack.
        finish();
    }

    @Override
    protected void onDestroy() {
        PlayerManager.getInstance().removeReadyListener(this);
        super.onDestroy();
    }

    private boolean isFirstInstall() {
        boolean isFirst = false;
        long t1 = System.currentTimeMillis();
        // A stored -1 marks a first install; the time in seconds is then written, so later calls
        // return false.
        if (LisponPrefs.getLong3("has_guide") == -1) {
            isFirst = true;
            LisponPrefs.commitLong("has_guide", System.currentTimeMillis() / 1000);
            LisponPrefs.putBooleanAsync("answer_first_enter", false);
        }
        Logger.warn("time", "isFirstInstall cost %s", System.currentTimeMillis() - t1);
        return isFirst;
    }

    @Override
    public void onPlayerReady() {
        launchNextScreen();
    }
}
