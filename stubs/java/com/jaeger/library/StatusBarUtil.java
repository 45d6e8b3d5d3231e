// Stands in for jaeger StatusBarUtil com.jaeger.library.StatusBarUtil (library not served): lays the
// activity out behind a see-through status bar, tinted black at the given alpha, through the
// framework Window APIs.
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

public class StatusBarUtil {
    private static final String FAKE_STATUS_BAR_TAG = "StatusBarUtil.fakeStatusBar";
    /** Views already pushed down by the status bar height, so a second call does not push them again. */
    private static final Map<View, Boolean> sOffsetViews = new WeakHashMap<View, Boolean>();

    /**
     * For a fragment whose header image should run under the status bar: content is laid out from the
     * top of the screen, the status bar is tinted black at statusBarAlpha (0..255), and
     * needOffsetView (may be null) is moved down by the status bar height once.
     */
    public static void setTranslucentForImageViewInFragment(Activity activity, int statusBarAlpha, View needOffsetView) {
        Window window = activity.getWindow();
        int color = Color.argb(statusBarAlpha, 0, 0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19-20 can only make the bar translucent; a view of the bar's size gives the tint.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decor = (ViewGroup) window.getDecorView();
            View fake = decor.findViewWithTag(FAKE_STATUS_BAR_TAG);
            if (fake == null) {
                fake = new View(activity);
                fake.setTag(FAKE_STATUS_BAR_TAG);
                decor.addView(fake, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
            }
            fake.setBackgroundColor(color);
        }
        // Below API 19 this still moves the view down though the bar is left as it is, whereas
        // StatusBarUtil returns at once there; layout params without margins are skipped here,
        // where StatusBarUtil casts them and would throw.
        if (needOffsetView != null && !sOffsetViews.containsKey(needOffsetView)
                && needOffsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            lp.topMargin += getStatusBarHeight(activity);
            needOffsetView.setLayoutParams(lp);
            sOffsetViews.put(needOffsetView, Boolean.TRUE);
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
