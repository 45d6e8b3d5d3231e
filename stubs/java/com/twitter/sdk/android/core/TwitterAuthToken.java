// Stand-in for Twitter Kit 3's com.twitter.sdk.android.core.TwitterAuthToken: the OAuth token and
// secret of a session (made-up values for the local sign-in).
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
