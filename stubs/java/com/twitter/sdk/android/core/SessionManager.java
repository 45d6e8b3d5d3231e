// Stand-in for Twitter Kit 3's com.twitter.sdk.android.core.SessionManager: the sessions signed in
// during this process and the active one.
package com.twitter.sdk.android.core;

import java.util.Map;

public interface SessionManager<T> {
    T getActiveSession();

    void setActiveSession(T session);

    Map<Long, T> getSessionMap();
}
