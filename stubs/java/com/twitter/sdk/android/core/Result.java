// Stand-in for Twitter Kit 3's com.twitter.sdk.android.core.Result: the value a Callback succeeds
// with.
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
