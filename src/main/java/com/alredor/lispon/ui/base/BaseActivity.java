/*
 * Tracks whether the screen is resumed or destroyed, hides the library's loading dialog, and keeps
 * a per-page boolean in LisponPrefs that reads true until it is set false.
 */
package com.alredor.lispon.ui.base;

import com.alredor.library.utils.LisponPrefs;

/**
 * Activity base of the app: adds to the library base and its loading dialog the resumed and
 * destroyed flags and the stored first-visit flag of a page.
 */
public class BaseActivity extends com.alredor.library.base.BaseActivity {
    protected boolean resumed;
    protected boolean destroyed;

    @Override
    protected void onResume() {
        super.onResume();
        // Set after super.onResume, so code the superclass runs during resume still sees false.
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy, so anything that runs while the superclass tears down
        // already sees the screen as destroyed.
        destroyed = true;
        super.onDestroy();
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * True until setFirstInPage(page, false) is stored for this page key.
     */
    public boolean isFirstInPage(String page) {
        return LisponPrefs.getBoolean(page, true);
    }

    public void setFirstInPage(String page, boolean first) {
        LisponPrefs.putBoolean(page, first);
    }
}
