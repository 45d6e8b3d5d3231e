// Stand-in for Twitter Kit 3's com.twitter.sdk.android.core.Callback: success/failure callback of
// the sign-in.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
