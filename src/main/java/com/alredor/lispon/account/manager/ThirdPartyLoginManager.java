/*
 * Logs in, logs out and deletes accounts through a Twitter-specific endpoint, using a Retrofit
 * client built once inside a lazily created singleton, and mirrors each outcome into stored
 * account state and EventBus events. Login saves the returned Account, then loadUserCenter fetches
 * profile data, saves again and only then posts the LoginEvent, so subscribers see the completed
 * user. Logout clears the stored user on a network failure and on any non-null response body.
 * Deletion asks the Twitter endpoint first and then RemoteApi.deleteAccount, and falls back to
 * RemoteApi.deleteAccount alone when the first request fails; only a true result from RemoteApi
 * clears the user and posts DeleteAccountEvent.
 */
package com.alredor.lispon.account.manager;

import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.account.callback.ErrnoInterceptor;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.event.DeleteAccountEvent;
import com.alredor.lispon.account.event.LoginEvent;
import com.alredor.lispon.account.event.LogoutEvent;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.UserCenter;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.voice.live.lispon.R;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Twitter account login, logout and deletion.
 */
public class ThirdPartyLoginManager {

    /**
     * Retrofit proxy created once in the constructor and shared by the login, logout and delete
     * requests; loadUserCenter uses RemoteApi instead.
     */
    private TwitterApi api;
    /**
     * Stays null until the first getInstance call builds the manager.
     */
    private static ThirdPartyLoginManager sInstance;

    private ThirdPartyLoginManager(){
        // Base URL comes from ApiClients.serverUrl, Gson converts the JSON bodies, every request
        // passes through ErrnoInterceptor(false), and connect, read and write each time out after
        // 30 seconds.
        api = new Retrofit.Builder()
                .baseUrl(com.alredor.lispon.datasource.remote.ApiClients.serverUrl("https://api.service.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder()
                        .addInterceptor(new ErrnoInterceptor(false))
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30,TimeUnit.SECONDS)
                        .writeTimeout(30,TimeUnit.SECONDS)
                        .build()
                )
                .build()
                .create(TwitterApi.class);
    }

    /**
     * The lock is taken only while the instance is still null; the second check inside it keeps
     * two threads that both saw null from building two clients.
     */
    public static ThirdPartyLoginManager getInstance(){
        if (sInstance == null){
            synchronized (ThirdPartyLoginManager.class){
                if (sInstance == null){
                    sInstance = new ThirdPartyLoginManager();
                }
            }
        }
        return sInstance;
    }

    // login, get AccountManager#user
    public void loginWithThirdPart(String thirdName, long id, String name, String showID, String token, String email){
        // A refused login or a failed request posts a failed LoginEvent, so a screen waiting for
        // LoginEvent ends its loading state. onFailure also shows a toast.
        api.loginThirdPartAccount(thirdName, id, name, showID, token, email)
                .enqueue(new Callback<LspResponse<Account>>() {
                    @Override
                    public void onResponse(Call<LspResponse<Account>> call, Response<LspResponse<Account>> response) {
                        // Retrofit's body() is null for a non-2xx status, so a null body here is
                        // treated the same as a refused login.
                        LspResponse<Account> resp = response.body();
                        if (resp != null && resp.isSuccess() && resp.data != null){
                            Account account = resp.data;
                            // accountType is set to 3 before the first save, so the stored copy
                            // already carries it.
                            account.accountType = 3;
                            AccountManager.saveUser(account);
                            // The LoginEvent is built here but posted by loadUserCenter only after
                            // the profile request returns, which means listeners run after the
                            // second save.
                            ThirdPartyLoginManager.this.loadUserCenter(
                                    account,
                                    new LoginEvent(resp.errno, response.body())
                            );
                        } else {
                            // A null body is mapped to errno 1, the same code onFailure uses;
                            // otherwise the server's errno and body are passed on unchanged.
                            EventBus.getDefault().post(new LoginEvent(resp == null ? 1 : resp.errno, resp));
                        }
                    }

                    @Override
                    public void onFailure(Call<LspResponse<Account>> call, Throwable t) {
                        ToastUtil.showResId(R.string.no_network_title);
                        // Errno 1 with no body marks a network failure for LoginEvent subscribers.
                        EventBus.getDefault().post(new LoginEvent(1, null));

                    }
                });
    }

    // 更新本地AccountManager#user屬性
    public void loadUserCenter(final Account account, final LoginEvent event) {
        // With a null account no request is made and the event is never posted.
        if (null != account)
            com.alredor.lispon.datasource.api.RemoteApi.getUserCenter(String.valueOf(account.getUid()), new LegacyCallback() {
                @Override
                public void onCallback(Object response) {
                    // The raw LegacyCallback delivers an Object, so it is cast to the profile
                    // response type here.
                    handleUserCenter((LspResponse<UserCenter>) response);
                }

                public void handleUserCenter(LspResponse<UserCenter> response) {
                    // A missing profile keeps the account as login saved it, but the event below
                    // is still posted so waiting screens are released.
                    if (response != null && response.data != null) {
                        account.userCenter = response.data;
                        account.setUserName(response.data.userNick);
                        account.setPortrait(response.data.portrait);
                        AccountManager.saveUser(account);
                    }
                    // Posted on both paths, carrying the errno and body from the login response
                    // rather than from the profile response.
                    EventBus.getDefault().post(event);
                }
            });
    }

    // logout
    public void logoutTwitter(final LegacyCallback<LspResponse> callback){
        // Sends the current user id and the token held by AccountManager.getCountry().
        api.logoutWithTwitter(AccountManager.getUserId(), AccountManager.getCountry().token)
                .enqueue(new Callback<LspResponse>() {
                    @Override
                    public void onResponse(Call<LspResponse> call, Response<LspResponse> response) {
                        LspResponse resp = response.body();
                        // The caller receives the raw body, which may be null, before any local
                        // state changes.
                        callback.onCallback(resp);
                        // Only a non-null body clears the user and posts LogoutEvent, and the
                        // event carries the body's errno whether or not the server reported
                        // success; a null body leaves the user stored.
                        if (resp != null) {
                            AccountManager.clearUser();
                            EventBus.getDefault().post(new LogoutEvent(resp.errno, response.body()));
                        }
                    }

                    @Override
                    public void onFailure(Call<LspResponse> call, Throwable t) {
                        // On a network failure the caller gets null, yet the user is still cleared
                        // locally and a LogoutEvent with errno 1 is posted.
                        callback.onCallback(null);
                        AccountManager.clearUser();
                        EventBus.getDefault().post(new LogoutEvent(1, null));
                    }
                });
    }

    // delete account
    public void deleteTwitterAccount(final LegacyCallback<LspResponse<Boolean>> callback) {
        // Deletion has two steps: this Twitter endpoint request, then RemoteApi.deleteAccount, and
        // the caller hears back only after the last step that runs.
        api.deleteAccountWithTwitter(AccountManager.getUserId(), AccountManager.getCountry().token).enqueue(new Callback<LspResponse<Boolean>>() {
            @Override
            public void onResponse(Call<LspResponse<Boolean>> call, Response<LspResponse<Boolean>> response) {
                LspResponse<Boolean> resp = response.body();
                // resp.data is a Boolean, so a successful response with null data falls to the
                // else branch.
                if (resp != null && resp.isSuccess() && Boolean.TRUE.equals(resp.data)) {
                    // Runs the second step only after the Twitter endpoint answered with data
                    // equal to true.
                    RemoteApi.deleteAccount(new LegacyCallback() {
                        @Override
                        public void onCallback(Object response) {
                            handleResult((LspResponse<Boolean>) response);
                        }

                        public void handleResult(LspResponse<Boolean> response) {
                            // The Boolean is unboxed only after its null check; the user is
                            // cleared and the event posted before the caller's callback, so the
                            // caller sees the cleared state.
                            if (response != null && response.data != null && response.data) {
                                AccountManager.clearUser();
                                EventBus.getDefault().post(new DeleteAccountEvent(response.errno, response));
                                callback.onCallback(response);

                            }else{
                                callback.onCallback(null);
                            }
                        }
                    });
                }else{
                    // A refusal from the Twitter endpoint ends here without calling RemoteApi, and
                    // the caller gets null.
                    callback.onCallback(null);
                }
            }

            @Override
            public void onFailure(Call<LspResponse<Boolean>> call, Throwable t) {
                // twitter请求失败，使用api删除
                RemoteApi.deleteAccount(new LegacyCallback() {
                    @Override
                    public void onCallback(Object response) {
                        handleResult((LspResponse<Boolean>) response);
                    }

                    public void handleResult(LspResponse<Boolean> response) {
                        // Same handling as the success path: only data equal to true clears the
                        // user and posts DeleteAccountEvent, and anything else reports null.
                        if (response != null && response.data != null && response.data) {
                            AccountManager.clearUser();
                            EventBus.getDefault().post(new DeleteAccountEvent(response.errno, response));
                            callback.onCallback(response);

                        }else{
                            callback.onCallback(null);
                        }
                    }
                });
            }
        });
    }
}
