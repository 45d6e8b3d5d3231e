// Stand-in for Twitter Kit 3's com.twitter.sdk.android.core.Twitter (SDK entry point); the real
// service can't be reached here. It only keeps the configuration; no network is used.
package com.twitter.sdk.android.core;

public class Twitter {
    private static volatile TwitterConfig config;

    /**
     * Each call overwrites the config, while the library keeps the first initialization.
     */
    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
