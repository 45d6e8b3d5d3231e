// Stand-in for the Baidu CrabSDK crash-reporting entry class, kept under the obfuscated name the
// code calls (com.baidu.crabsdk.a_2; its real name is not known). It only records the settings it
// is given and reports nothing anywhere.
package com.baidu.crabsdk;

import android.content.Context;

public class a_2 {
    static volatile Context context;
    static volatile String appKey;
    static volatile int noArgCalls;
    static volatile boolean flag;
    static volatile String channel;

    /** Init with the application and the app key. */
    public static void a(Context app, String key) {
        context = app;
        appKey = key;
    }

    /** Setting of unknown meaning; only counted. */
    public static void a() {
        noArgCalls++;
    }

    /** Boolean setting of unknown meaning; recorded. */
    public static void a(boolean value) {
        flag = value;
    }

    /** Channel name. */
    public static void a(String channelName) {
        channel = channelName;
    }
}
