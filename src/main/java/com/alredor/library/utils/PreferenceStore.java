/*
 * Wraps one SharedPreferences instance handed in by the caller, for example from
 * PreferenceStoreFactory. It offers typed getters and setters plus a put that picks the editor
 * method from the value's runtime type. Each write opens its own Editor and applies it, so two
 * calls are two separate applies.
 */
package com.alredor.library.utils;

import android.content.SharedPreferences;

import java.util.Set;

/**
 * One SharedPreferences file. Every write applies: later reads in this process see it at once,
 * and the file on disk is written in the background.
 */
public class PreferenceStore {

    /**
     * Held for the life of the store; every read and write goes to this one file.
     */
    private final SharedPreferences preferences;

    public PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Reading a key that was stored under another type throws ClassCastException from
     * SharedPreferences.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Stores a value of any type SharedPreferences holds; null removes the key.
     */
    @SuppressWarnings("unchecked")
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        // Checked in this order, anything unmatched, for example a Double, falls to the last
        // branch and is stored as its toString text. So 1.5d is stored as "1.5" and reads back
        // only through getString.
        if (value == null) {
            // Removing the key means a later get returns the caller's default.
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            // Elements are taken to be Strings; the cast does not check them.
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }
}
