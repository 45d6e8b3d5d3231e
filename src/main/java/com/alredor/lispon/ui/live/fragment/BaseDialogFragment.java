/*
 * Base dialog fragment that sets its window animations again when it returns from a pause. On such
 * a resume it stretches the window to full width at the bottom with the CustomGiftDialog
 * animation. About 500 ms later it switches to BottomToTopAnim, and dismiss cancels that pending
 * switch.
 */
package com.alredor.lispon.ui.live.fragment;

import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.WindowManager;

import com.alredor.library.utils.INoProGuard;
import com.voice.live.lispon.R;

public class BaseDialogFragment extends DialogFragment implements INoProGuard {
    /**
     * Set in onPause, so the first resume after showing leaves the window attributes alone.
     */
    protected boolean resetAnimation;

    private Handler handler = new Handler();

    @Override
    public void onPause() {
        super.onPause();
        resetAnimation = true;
    }

    @Override
    public void onResume() {
        if (resetAnimation && getDialog() != null &&
                getDialog().getWindow() != null && getDialog().getWindow().getAttributes() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = R.style.CustomGiftDialog;
            getDialog().getWindow().setAttributes(params);

            // Removing before posting leaves at most one pending switch when resumes repeat.
            handler.removeCallbacks(animalRunnable);
            handler.postDelayed(animalRunnable, 500);
        }
        super.onResume();
    }

    @Override
    public void dismiss() {
        // Any exception from super.dismiss() is caught and only printed.
        try {
            handler.removeCallbacks(animalRunnable);
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private Runnable animalRunnable = new Runnable(){
        @Override
        public void run() {
            // Checked again because the dialog or its window may be gone by the time the delay
            // ends.
            if (getDialog() != null &&
                    getDialog().getWindow() != null && getDialog().getWindow().getAttributes() != null) {
                WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
                params.windowAnimations = R.style.BottomToTopAnim;
                getDialog().getWindow().setAttributes(params);
            }
        }
    };
}
