// Stand-in for Twitter Kit 3's com.twitter.sdk.android.core.identity.TwitterAuthClient. Sign-in is
// local: it makes up a session (counter-based user id and name, random token and secret, never a
// real account), makes it the active session of TwitterCore and hands it to the callback at once.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class TwitterAuthClient {
    private static final AtomicLong nextUserId = new AtomicLong(1);

    /**
     * A null activity is accepted here, while the library throws IllegalArgumentException for it.
     * The callback runs before authorize returns.
     */
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Callback must not be null.");
        }
        long userId = nextUserId.getAndIncrement();
        TwitterAuthToken token = new TwitterAuthToken(UUID.randomUUID().toString(),
                UUID.randomUUID().toString());
        TwitterSession session = new TwitterSession(token, userId, "local_user_" + userId);
        TwitterCore.getInstance().getSessionManager().setActiveSession(session);
        callback.success(new Result<>(session));
    }

    /** No auth activity is ever started, so there is no result to handle. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
