/*
 * Registers itself on the decor view's tree observer in the constructor. On each layout pass it
 * turns the gap below the visible frame into a shown or hidden keyboard state and reports only the
 * transitions. attach, setListener and setCallback all just replace the one callback. release must
 * be called to stop the observing, and it also drops the callback.
 */
package com.alredor.lispon.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard: after each layout pass it compares the
 * window's visible part with the whole window, and when the keyboard comes up or goes down it
 * tells the page, with the height the keyboard covers. It watches from construction until
 * release().
 */
public class PageHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View rootView;
    private final Rect visibleFrame = new Rect();
    private PageCallback callback;
    /**
     * Starts false, so a keyboard already open at the first layout is reported as a change.
     */
    private boolean keyboardShown;

    public PageHelper(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void attach(PageListener listener) {
        setCallback(listener);
    }

    public void setListener(PageListener listener) {
        setCallback(listener);
    }

    public void setCallback(PageCallback callback) {
        this.callback = callback;
    }

    public void release() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        callback = null;
    }

    @Override
    public void onGlobalLayout() {
        int windowHeight = rootView.getHeight();
        // Skipped until the decor view has a height, so no state is computed from an unlaid
        // window.
        if (windowHeight == 0) {
            return;
        }
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        // What the visible frame leaves out at the bottom; a quarter of the window or more can
        // only be the keyboard (a navigation bar is far smaller).
        int coveredHeight = Math.max(0, windowHeight - visibleFrame.bottom);
        // E.g. window 1920 with visible bottom 1100: covered 820 > 480, shown; with visible bottom
        // 1794: covered 126, hidden.
        boolean shown = coveredHeight > windowHeight / 4;
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (callback != null) {
                // The height is reported only when the keyboard is shown; a hide always reports 0.
                callback.onKeyboardStateChanged(shown, shown ? coveredHeight : 0);
            }
        }
    }

    /**
     * A page told when the keyboard comes up (show true, height in pixels) or goes down.
     */
    public interface PageCallback {
        void onKeyboardStateChanged(boolean show, int height);
    }

    /**
     * The live pages' name for a PageCallback.
     */
    public interface PageListener extends PageCallback {
    }
}
