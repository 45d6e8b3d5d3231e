/*
 * Saves each refreshed Firebase push token to preferences and uploads it with the signed-in user's
 * id. A failed upload schedules another attempt on a worker thread, so uploads repeat until one
 * gets a response. The static retryCount, shared by every call, sets the retry delay and is
 * cleared on any response.
 */
package com.alredor.lispon.push;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.alredor.library.utils.LisponPrefs;
import com.alredor.library.utils.Logger;
import com.alredor.library.utils.ThreadUtil;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.remote.LspResponse;

import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LisponFirebaseInstanceIDService extends FirebaseInstanceIdService {
    /**
     * Counts consecutive failures since the last response; it is static so the count carries
     * across uploadToken calls and their retries.
     */
    private static AtomicInteger retryCount = new AtomicInteger(0);

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.i("InstanceIDService", "token:" + token);
        LisponPrefs.putString("key_firebase_token", token);
        uploadToken(token);
    }

    public static void uploadToken(final String token) {
        // -1 is sent as the user id when no user is signed in.
        long userId = -1;
        if (AccountManager.isLoggedIn() && AccountManager.getUser() != null) {
            userId = AccountManager.getUser().getUid();
            Logger.info("InstanceIDService", "logined, id: " + userId + ",token:" + token);
        } else {
            Logger.info("InstanceIDService", "none logined,token:" + token);
        }
        RemoteApi.updatePushToken(token, userId, new Callback<LspResponse<Boolean>>() {
            @Override
            public void onResponse(Call<LspResponse<Boolean>> call, Response<LspResponse<Boolean>> response) {
                // onResponse also covers HTTP error statuses, so a non-successful reply still
                // resets the counter and ends the retries.
                Logger.info("InstanceIDService", "pushTokenUpdate success:" + response.isSuccessful() + " " + response.message());
                retryCount.set(0);
            }

            @Override
            public void onFailure(Call<LspResponse<Boolean>> call, Throwable t) {
                Logger.info("InstanceIDService", "pushTokenUpdate failure:" + t.getMessage());
                // The first nine failures retry after 10 seconds and later ones after 10 minutes:
                // a count of 9 gives 10000 ms, and a count of 10 gives 600000 ms.
                if (retryCount.incrementAndGet() < 10) {
                    scheduleTokenRetry(token, 10 * 1000L);
                } else {
                    scheduleTokenRetry(token, 10*60 * 1000L);
                }
            }
        });
    }

    /**
     * Re-enters uploadToken after the delay, which reads the login state again, so the user id can
     * differ from the failed attempt.
     */
    private static void scheduleTokenRetry(final String token, long delay) {
        ThreadUtil.postOnWorkThreadDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.info("InstanceIDService", "pushTokenUpdate fail, try again, try times:" + retryCount.get());
                uploadToken(token);
            }
        }, delay);
    }
}
