/*
 * Picks one identifier per device and install. It prefers the platform ANDROID_ID, and when that
 * is empty or the shared value it falls back to a random value kept in the default preferences
 * through LisponPrefs.
 */
package com.alredor.library.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * A stable id for this install on this device.
 */
public class DeviceId {

    /**
     * Some devices report this one ANDROID_ID for every unit, so it identifies nothing.
     */
    private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

    /**
     * ANDROID_ID when the device has a usable one, else a random id made once and kept in the
     * preferences, so the value does not change between launches.
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty ANDROID_ID, or the one value many units share, falls through to the stored id.
        if (!TextUtils.isEmpty(androidId) && !SHARED_ANDROID_ID.equals(androidId)) {
            return androidId;
        }
        // The fallback sits under "device_uuid" in the default preferences, and clearing the app's
        // data removes it, which leads to a fresh id.
        String id = LisponPrefs.getString("device_uuid");
        if (TextUtils.isEmpty(id)) {
            // A UUID string with its four hyphens removed is 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // commit rather than apply, so the id is on disk before it is returned and a process
            // death cannot yield a different id next launch.
            LisponPrefs.commitString("device_uuid", id);
        }
        return id;
    }
}
