/*
 * Shows short messages through one shared Toast, which init must create before showText or
 * showWithDuration is called; both throw IllegalStateException otherwise. Because the Toast is
 * reused, each new message replaces the text of the one on screen instead of queuing behind it.
 * showText moves its work to the main looper when called from another thread. showCustomToast
 * builds a separate Toast each time, placed near the top of the screen with centered text.
 */
package com.alredor.library.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alredor.library.base.AppContext;

/**
 * 闪现信息工具类
 */
public class ToastUtil {

    private static Toast toast;

    /**
     * Calling init again replaces the shared Toast with a new one.
     */
    public static void init(Context context) {
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    public static void showResId(int stringId) {
        showWithDuration(stringId, Toast.LENGTH_SHORT);
    }

    public static void showText(final String text) {
        if (toast == null) {
            Log.e(ToastUtil.class.getSimpleName(), "ToastUtil has not been init.");
            throw new IllegalStateException("ToastUtil has not been init.");
        }
        // Off the main thread, the update is posted to a Handler on the main looper, so it runs
        // later and the caller returns at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    toast.setText(text);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Unlike showText, this does not switch threads; it updates the shared Toast on the calling
     * thread.
     */
    public static void showWithDuration(int stringId, int duration) {
        if (toast == null) {
            Log.e(ToastUtil.class.getSimpleName(), "ToastUtil has not been init.");
            throw new IllegalStateException("ToastUtil has not been init.");
        }
        toast.setText(stringId);
        toast.setDuration(duration);
        toast.show();
    }

    public static void showCustomToast(int stringId, int duration) {
        Toast toast = Toast.makeText(AppContext.getContext(), stringId, duration);
        int screenHeight = AppUtils.getScreenHeight();
        // Offsets the toast down from the top by one eighth of the screen height, e.g. 240 px on a
        // 1920 px screen.
        toast.setGravity(Gravity.TOP, 0, screenHeight / 8);
        // The default view may be a TextView or a group whose first child is the TextView. A null
        // view matches neither branch, and the toast is shown unchanged.
        View view = toast.getView();
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setGravity(Gravity.CENTER);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            if (viewGroup.getChildCount() > 0 && viewGroup.getChildAt(0) instanceof TextView) {
                TextView tv = (TextView) viewGroup.getChildAt(0);
                tv.setGravity(Gravity.CENTER);
            }
        }
        toast.show();
    }
}
