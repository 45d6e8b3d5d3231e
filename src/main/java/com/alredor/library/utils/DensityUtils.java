/*
 * Converts dp values to pixels at the display density. dip2px and dpToPx only forward to dp2px.
 */
package com.alredor.library.utils;

import android.content.Context;

/**
 * dp to pixel conversions with the given context's display density, rounded to the nearest pixel.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds the result: 10 dp at density 2.625 is 26.25, plus
        // 0.5 is 26.75, which gives 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth() {
        return AppUtils.getScreenWidth();
    }
}
