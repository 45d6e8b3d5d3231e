/*
 * Wraps the app's default SharedPreferences, fetched through AppContext.getAppContext() on every
 * call. Several methods behave identically under different names, for example getString(key) and
 * getString3, getBoolean and getBoolean2, putBoolean and putBooleanAsync. A key written through
 * any of them reads back through the others.
 */
package com.alredor.library.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alredor.library.base.AppContext;

/**
 * The app's default preferences. The put and Async methods apply: a read right after sees the
 * value, the file is written in the background. The commit methods write the file before they
 * return, for values that must survive the process dying right away.
 * <p/>
 * A missing key gives the default passed in; the getters without one give null for a String and
 * -1 for a long (getLong3), which callers take as "never stored".
 */
public class LisponPrefs {

    /**
     * Not cached in a field; the platform keeps one instance per preference file, so every call
     * reaches the same in-memory map.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.getAppContext());
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static boolean getBoolean2(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static int getInt2(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static long getLong2(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static long getLong3(String key) {
        // Because -1 stands for "absent", a stored -1 cannot be told apart from a missing key.
        return prefs().getLong(key, -1);
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static String getString2(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static String getString3(String key) {
        return prefs().getString(key, null);
    }

    public static String getStringWithDefault(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply returns before the disk write, so the caller's thread does not wait on file I/O.
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Behaves exactly like putBoolean; both apply.
     */
    public static void putBooleanAsync(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void commitLong(String key, long value) {
        // commit blocks the calling thread until the file is written; its boolean result is not
        // used here.
        prefs().edit().putLong(key, value).commit();
    }

    public static void commitString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }
}
