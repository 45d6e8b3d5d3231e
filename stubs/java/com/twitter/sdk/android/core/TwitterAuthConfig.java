// Stand-in for Twitter Kit 3's com.twitter.sdk.android.core.TwitterAuthConfig: holds the consumer
// key and secret; they are never sent anywhere.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    private final String consumerKey;
    private final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
