// Stands in for wheelview (venshine) com.wx.wheelview.util.WheelUtils (library not served): dp to
// pixel conversion.
package com.wx.wheelview.util;

import android.content.Context;

public class WheelUtils {
    /** Pixels for dpValue dp on this screen, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
