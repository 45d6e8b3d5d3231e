// Stands in for the com.debug.log.DebugLog logger (library not served): hands messages on to
// android.util.Log under the tag "DebugLog".
package com.debug.log;

import android.util.Log;

public class DebugLog {
    private static final String TAG = "DebugLog";

    /** Logs msg at info level. */
    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /** Logs msg at debug level. */
    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
