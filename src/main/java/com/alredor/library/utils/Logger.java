/*
 * Writes to logcat at debug, info and warn level under the caller's tag, each message passing
 * through format. The qaLog methods always log at info level under the fixed qaLog tag, and the
 * caller's tag is folded into the text.
 */
package com.alredor.library.utils;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * Logcat helpers. With arguments the message is a String.format pattern ("%s", "%d"); without
 * them it is logged as it is, so a lone "%" does no harm.
 */
public class Logger {

    private static final String QA_TAG = "qaLog";

    public static void debug(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public static void info(String tag, String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public static void warn(String tag, String message, Object... args) {
        Log.w(tag, format(message, args));
    }

    /**
     * Trace lines for QA (events, reports), all under one tag so they can be filtered together.
     */
    public static void qaLog(String message) {
        // String.valueOf logs a null message as the text "null".
        Log.i(QA_TAG, String.valueOf(message));
    }

    public static void qaLog(String tag, String message) {
        // A null tag or message is concatenated as "null".
        Log.i(QA_TAG, tag + ": " + message);
    }

    private static String format(String message, Object... args) {
        if (message == null) {
            return "null";
        }
        // Example: "50% done" with no args is returned untouched, while "%d%%" with 50 gives
        // "50%".
        if (args == null || args.length == 0) {
            return message;
        }
        try {
            // Locale.US keeps number formatting independent of the device language, so %.2f of 1.5
            // prints 1.50 and not 1,50.
            return String.format(Locale.US, message, args);
        } catch (IllegalFormatException e) {
            // A pattern that does not fit its arguments is logged raw rather than lost.
            return message;
        }
    }
}
