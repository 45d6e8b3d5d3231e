/*
 * Process-wide singleton that keeps an access token with a five-minute lifetime and a LiveData
 * holding the current user-center data. setToken stamps the token with the elapsed-realtime clock,
 * and getToken returns an empty string once that stamp is more than five minutes old. The LiveData
 * starts as the not-logged-in user, is refreshed from the server by syncUserCenter only while
 * logged in, and is reset by setNoUser.
 */
package com.alredor.lispon.datasource.model;

import android.arch.lifecycle.MutableLiveData;
import android.os.SystemClock;

import com.alredor.library.utils.INoProGuard;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.remote.LspResponse;

public class AppGlobalData implements INoProGuard {
    private static final long TOKEN_EXPIRE_TIME = 5 * 60 * 1000;// 5mins
    private static AppGlobalData sInstance = new AppGlobalData();
    private MutableLiveData<UserCenter> userCenterLiveData = new MutableLiveData<>();
    private String mToken;
    private long tokenUpdateTime;

    private AppGlobalData() {
        // postValue applies the value asynchronously on the main thread, so a getValue made right
        // after first use may still return null.
        userCenterLiveData.postValue(UserCenter.NOT_LOGIN_USER);
    }

    public static AppGlobalData getsInstance() {
        return sInstance;
    }

    public void setToken(String token) {
        mToken = token;
        // elapsedRealtime counts from boot and ignores wall-clock changes, so changing the device
        // time cannot move the expiry.
        tokenUpdateTime = SystemClock.elapsedRealtime();
    }

    public String getToken() {
        if (tokenIsExpire()) {
            return "";
        } else {
            return mToken;
        }
    }

    private boolean tokenIsExpire() {
        long currentTimestamp = SystemClock.elapsedRealtime();
        // The comparison is strictly greater: a token set at 1000 ms is still returned at 301000
        // ms and expires from 301001 ms on.
        return (currentTimestamp - tokenUpdateTime) > TOKEN_EXPIRE_TIME;
    }

    public MutableLiveData<UserCenter> getUserCenterLiveData() {
        return userCenterLiveData;
    }

    public void syncUserCenter() {
        if (AccountManager.isLoggedIn()) {
            RemoteApi.getUserCenter(AccountManager.getUserIdOrDeviceId(), new LegacyCallback<LspResponse<UserCenter>>() {
                @Override
                public void onCallback(LspResponse<UserCenter> response) {
                    if (response != null && response.isSuccess()) {
                        // A null or failed response leaves the previous value untouched; when
                        // logged out, no request is made at all.
                        AppGlobalData.this.userCenterLiveData.setValue(response.data);
                    }
                }
            });
        }
    }

    public void setNoUser() {
        // Unlike the constructor's postValue, setValue changes the value immediately and must be
        // called on the main thread.
        userCenterLiveData.setValue(UserCenter.NOT_LOGIN_USER);
    }


}
