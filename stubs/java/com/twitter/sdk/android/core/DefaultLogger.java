// Stand-in for Twitter Kit 3's com.twitter.sdk.android.core.DefaultLogger: only keeps the log
// level it is given (android.util.Log levels).
package com.twitter.sdk.android.core;

public class DefaultLogger {
    private final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }
}
