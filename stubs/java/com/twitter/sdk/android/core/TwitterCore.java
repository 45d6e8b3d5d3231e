// Stand-in for Twitter Kit 3's com.twitter.sdk.android.core.TwitterCore: gives the session manager
// (in memory, filled by the local sign-in of identity.TwitterAuthClient).
package com.twitter.sdk.android.core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();

    private final SessionManager<TwitterSession> sessionManager = new SessionManager<TwitterSession>() {
        private final Map<Long, TwitterSession> sessions = new LinkedHashMap<>();
        private TwitterSession active;

        @Override
        public synchronized TwitterSession getActiveSession() {
            return active;
        }

        @Override
        public synchronized void setActiveSession(TwitterSession session) {
            if (session == null) {
                throw new IllegalArgumentException("Session must not be null!");
            }
            active = session;
            sessions.put(session.getUserId(), session);
        }

        @Override
        public synchronized Map<Long, TwitterSession> getSessionMap() {
            return Collections.unmodifiableMap(new LinkedHashMap<>(sessions));
        }
    };

    /**
     * Works even if Twitter.initialize was never called, unlike the library, which throws
     * IllegalStateException then.
     */
    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }
}
