/*
 * Singleton around AccountApi that runs phone and email registration, login, logout, password
 * reset and account deletion asynchronously. It keeps the signed-in Account in a static field that
 * mirrors the "user_info" preference. Results reach callers as the raw response through a
 * LegacyCallback and as EventBus events. After a login or registration succeeds, the user is
 * saved, and then loadUserInfo fetches the user center profile and saves again. Only after that
 * fetch is the LoginEvent posted. Phone requests add the selected country's token, which is read
 * from "country_info" and falls back to Japan. The static helpers work without creating the
 * instance.
 */
package com.alredor.lispon.account.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.LisponPrefs;
import com.alredor.library.utils.SerializeUtil;
import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.account.callback.AccountInfo;
import com.alredor.lispon.account.callback.ErrnoInterceptor;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.event.AccountStateEvent;
import com.alredor.lispon.account.event.DeleteAccountEvent;
import com.alredor.lispon.account.event.LoginEvent;
import com.alredor.lispon.account.event.LogoutEvent;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.UserCenter;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.statistic.AppsFlyerEventReporter;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AccountManager {

    private static String TAG = AccountManager.class.getSimpleName();
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile AccountManager instance;
    /**
     * Restored from preferences when the class loads. saveUser keeps this field and the stored
     * string in step, and logout and close requests read bduss from it through getUserId.
     */
    private static Account user = (Account) SerializeUtil.deserialize(LisponPrefs.getStringWithDefault("user_info", ""));
    /**
     * Volatile because setCountry may replace it from any thread while requests read
     * country.token.
     */
    private static volatile AccountInfo country = (AccountInfo) SerializeUtil.deserialize(LisponPrefs.getString("country_info"));
    private AccountApi api;

    static {
        // Covers the case where nothing usable was stored under country_info, so country.token is
        // never read from null at request time.
        if (country == null) {
            country = new AccountInfo("jp", "+81", "日本(Japan)");
        }
    }

    private AccountManager() {
        // ErrnoInterceptor(false) is added to every account call, and connect, read and write each
        // allow 45 seconds before onFailure fires.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new ErrnoInterceptor(false))
                .connectTimeout(45, TimeUnit.SECONDS)
                .readTimeout(45, TimeUnit.SECONDS)
                .writeTimeout(45, TimeUnit.SECONDS);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(com.alredor.lispon.datasource.remote.ApiClients.serverUrl("https://stat.ime.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();
        api = retrofit.create(AccountApi.class);
    }

    public static AccountManager getInstance() {
        // The first check skips locking once the instance exists. The second check inside the lock
        // stops two threads that raced past the first check from building two instances.
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    //取验证码
    private void sendSmsCode(String account, String target, final LegacyCallback<LspResponse<Object>> callback) {
        // The callback gets the parsed body, which Retrofit leaves null for a non-2xx status, or
        // null on a network failure, so callers must handle null in both cases.
        api.getSmsAuthCode(account, country.token, target)
                .enqueue(new Callback<LspResponse<Object>>() {
                    @Override
                    public void onResponse(Call<LspResponse<Object>> call, Response<LspResponse<Object>> response) {
                        callback.onCallback(response.body());
                    }

                    @Override
                    public void onFailure(Call<LspResponse<Object>> call, Throwable t) {
                        callback.onCallback(null);
                    }
                });
    }

    /**
     * target "reg" asks for a registration code, and requestResetCode asks with "reset".
     * country.token is read at each call, so changing the country between steps sends a different
     * value.
     */
    public void requestRegCode(String account, LegacyCallback<LspResponse<Object>> callback) {
        sendSmsCode(account, "reg", callback);
    }

    public void requestResetCode(String account, LegacyCallback<LspResponse<Object>> callback) {
        sendSmsCode(account, "reset", callback);
    }

    //校验验证码
    private void requestAuthCode(String account, String action, String code,
                                 final LegacyCallback<LspResponse<Object>> callback) {
        // The action selects what is verified: verifyRegCode sends "reg_auth" and verifyResetCode
        // sends "reset_auth".
        api.getRegAuthCode(account, country.token, action, code)
                .enqueue(new Callback<LspResponse<Object>>() {
                    @Override
                    public void onResponse(Call<LspResponse<Object>> call, Response<LspResponse<Object>> response) {
                        callback.onCallback(response.body());
                    }

                    @Override
                    public void onFailure(Call<LspResponse<Object>> call, Throwable t) {
                        callback.onCallback(null);
                    }
                });
    }

    public void verifyRegCode(String account, String authCode, LegacyCallback<LspResponse<Object>> callback) {
        requestAuthCode(account, "reg_auth", authCode, callback);
    }

    public void verifyResetCode(String account, String authCode, LegacyCallback<LspResponse<Object>> callback) {
        requestAuthCode(account, "reset_auth", authCode, callback);
    }

    //注册
    public void register(String mobile, String userName, String pwd, String reAuthCode, String type,
                         final LegacyCallback<LspResponse<Account>> callback) {
        // On success the order is: callback with the body, save the user with accountType 1, start
        // loadUserInfo, post AccountStateEvent, report the analytics event.
        api.register(mobile, userName, pwd, reAuthCode, country.token, type)
                .enqueue(new Callback<LspResponse<Account>>() {
                    @Override
                    public void onResponse(Call<LspResponse<Account>> call,
                                           Response<LspResponse<Account>> response) {
                        LspResponse<Account> res = response.body();
                        // The callback runs before saveUser, so code inside it that checks
                        // isLoggedIn still sees the previous state.
                        callback.onCallback(res);
                        if (res != null && res.isSuccess() && res.data != null) {
                            Account user = res.data;
                            // accountType is 1 for phone logins and registrations, and 2 on the
                            // email paths below.
                            user.accountType = 1;
                            saveUser(user);
                            // The LoginEvent is not posted here. loadUserInfo posts it only when
                            // the profile request returns, so it usually arrives after the
                            // AccountStateEvent below.
                            loadUserInfo(user, new LoginEvent(res.errno,response.body()));

                            AccountStateEvent stateEvent = new AccountStateEvent();
                            stateEvent.state = 1;
                            stateEvent.loggedIn = true;
                            // Posted at once with state 1 and loggedIn true, so isSuccess returns
                            // true for listeners.
                            EventBus.getDefault().post(stateEvent);
                            AppsFlyerEventReporter.reportEvent("android_registerSuccess");
                        }
                    }

                    @Override
                    public void onFailure(Call<LspResponse<Account>> call, Throwable t) {
                        callback.onCallback(null);
                    }
                });
    }

    //登录
    public void login(String mobile, String pwd, String type) {
        // Unlike the email login, this takes no callback: every outcome reaches callers only as a
        // LoginEvent.
        api.login(mobile, pwd, country.token, type)
                .enqueue(new Callback<LspResponse<Object>>() {
                    @Override
                    public void onResponse(Call<LspResponse<Object>> call, Response<LspResponse<Object>> response) {
                        if (response == null || response.body() == null) {
                            // A missing body, for example after an HTTP error status, is reported
                            // as errno 1 with no response.
                            EventBus.getDefault().post(new LoginEvent(1, null));
                            return;
                        }
                        // A fresh response copies errno and errmsg so the event carries an
                        // Account-typed response instead of the raw Object one.
                        LspResponse res = new LspResponse<Account>();
                        res.errmsg = response.body().errmsg;
                        res.errno = response.body().errno;
                        // The event holds res itself, so setting res.data below is visible through
                        // loginEvent.getResponse.
                        LoginEvent loginEvent = new LoginEvent(res.errno,res);
                        if (response.body().isSuccess() && response.body().data != null) {
                            Gson gson = new Gson();
                            // With Object as the declared type, Gson turns data into a generic
                            // map. Converting it back to a JSON tree and parsing with a TypeToken
                            // turns it into a real Account.
                            JsonObject body = gson.toJsonTree(response.body().data).getAsJsonObject();
                            res.data = gson.fromJson(body, new TypeToken<Account>() {
                            }.getType());
                            Account user = (Account) res.data;
                            user.accountType = 1;
                            saveUser(user);

                            // loadUserInfo posts loginEvent after the profile fetch, whether or
                            // not that fetch succeeds.
                            loadUserInfo(user, loginEvent);
                        } else {
                            // A server rejection, or success without data, posts at once with the
                            // server's errno and errmsg and no data.
                            EventBus.getDefault().post(loginEvent);
                        }
                    }

                    @Override
                    public void onFailure(Call<LspResponse<Object>> call, Throwable t) {
                        EventBus.getDefault().post(new LoginEvent(1, null));
                    }
                });

    }

    //登出
    public void logout(final LegacyCallback<LspResponse> callback) {
        // getUserId supplies bduss, which is an empty string when no user is saved.
        api.logout(getUserId(), country.token)
                .enqueue(new Callback<LspResponse>() {
                    @Override
                    public void onResponse(Call<LspResponse> call, Response<LspResponse> response) {
                        LspResponse res = response.body();
                        callback.onCallback(res);
                        // Any parsed body clears the local user, whatever its errno. With no body,
                        // nothing is cleared and no event is posted.
                        if (res != null) {
                            clearUser();
                            EventBus.getDefault().post(new LogoutEvent(res.errno,response.body()));
                        }
                    }

                    @Override
                    public void onFailure(Call<LspResponse> call, Throwable t) {
                        // A network failure still clears the local user and posts errno 1, so the
                        // app always ends up logged out locally.
                        callback.onCallback(null);
                        clearUser();
                        EventBus.getDefault().post(new LogoutEvent(1,null));
                    }
                });
    }

//注销
    public void deleteAccount(final LegacyCallback<LspResponse<Boolean>> callback) {
        // Deletion takes two steps. First the passport close call runs, then
        // RemoteApi.deleteAccount. The local user is cleared only when the second step returns
        // data true.
        api.deleteAccount(getUserId(), country.token)
                .enqueue(new Callback<LspResponse<Boolean>>() {
                    @Override
                    public void onResponse(Call<LspResponse<Boolean>> call, Response<LspResponse<Boolean>> response) {
                        LspResponse<Boolean> res = response.body();
                        // The second step runs only when the close call succeeds and its data is
                        // exactly TRUE. A null or false data goes to the else branch.
                        if (res != null && res.isSuccess() && Boolean.TRUE.equals(res.data)) {
                            RemoteApi.deleteAccount(new LegacyCallback() {
                                @Override
                                public void onCallback(Object obj) {
                                    handleResponse((LspResponse<Boolean>) obj);
                                }

                                public void handleResponse(LspResponse<Boolean> response){
                                    // A null response, null data or false data means deletion
                                    // failed. The caller gets null, the user stays saved and no
                                    // event is posted.
                                    if (response == null || response.data == null || !response.data) {
                                        callback.onCallback(null);
                                        return;
                                    }
                                    clearUser();
                                    // The event is posted before the callback runs, and both
                                    // happen after the user is cleared.
                                    EventBus.getDefault().post(new DeleteAccountEvent(response.errno,response));
                                    callback.onCallback(response);
                                }
                            });
                        } else {
                            // When the server refuses the close call, the caller gets null and the
                            // user stays saved.
                            callback.onCallback(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<LspResponse<Boolean>> call, Throwable t) {
                        // A network failure on the close call still goes on to
                        // RemoteApi.deleteAccount. Its result decides the outcome, as on the
                        // success path.
                        RemoteApi.deleteAccount(new LegacyCallback() {
                            @Override
                            public void onCallback(Object obj) {
                                handleResponse((LspResponse<Boolean>) obj);
                            }

                            public void handleResponse(LspResponse<Boolean> response) {
                                if (response == null || response.data == null || !response.data) {
                                    callback.onCallback(null);
                                    return;
                                }
                                clearUser();
                                EventBus.getDefault().post(new DeleteAccountEvent(response.errno,response));
                                callback.onCallback(response);
                            }
                        });
                    }
                });
    }

//注销(邮箱)
    public void deleteAccountWithMail(final LegacyCallback<LspResponse<Boolean>> callback) {
        // Same two-step flow as deleteAccount, except the first step uses the email close
        // endpoint. The second step is the same RemoteApi.deleteAccount call.
        api.deleteAccountWithMail(getUserId(), country.token)
                .enqueue(new Callback<LspResponse<Boolean>>() {
                    @Override
                    public void onResponse(Call<LspResponse<Boolean>> call, Response<LspResponse<Boolean>> response) {
                        LspResponse<Boolean> res = response.body();
                        if (res != null && res.isSuccess() && Boolean.TRUE.equals(res.data)) {
                            RemoteApi.deleteAccount(new LegacyCallback() {
                                @Override
                                public void onCallback(Object obj) {
                                    handleResponse((LspResponse<Boolean>) obj);
                                }

                                public void handleResponse(LspResponse<Boolean> response){
                                    if (response == null || response.data == null || !response.data) {
                                        callback.onCallback(null);
                                        return;
                                    }
                                    clearUser();
                                    EventBus.getDefault().post(new DeleteAccountEvent(response.errno,response));
                                    callback.onCallback(response);
                                }

                            });
                        } else {
                            callback.onCallback(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<LspResponse<Boolean>> call, Throwable t) {
                        RemoteApi.deleteAccount(new LegacyCallback() {
                            @Override
                            public void onCallback(Object obj) {
                                handleResponse((LspResponse<Boolean>) obj);
                            }

                            public void handleResponse(LspResponse<Boolean> response){
                                if (response == null || response.data == null || !response.data) {
                                    callback.onCallback(null);
                                    return;
                                }
                                clearUser();
                                EventBus.getDefault().post(new DeleteAccountEvent(response.errno,response));
                                callback.onCallback(response);
                            }

                        });
                    }
                });
    }

//重置密码
    public void resetPassword(String mobile, String pwd, String reauthCode,String type,
                              final LegacyCallback<LspResponse<Object>> callback) {
        // The callback runs first. A successful reset then clears the saved user, so isLoggedIn
        // turns false after the reset.
        api.resetPassword(mobile, pwd, reauthCode, country.token, type)
                .enqueue(new Callback<LspResponse<Object>>() {
                    @Override
                    public void onResponse(Call<LspResponse<Object>> call, Response<LspResponse<Object>> response) {
                        LspResponse<Object> res = response.body();
                        callback.onCallback(res);
                        if (res != null && res.isSuccess()) {
                            clearUser();
                        }
                    }

                    @Override
                    public void onFailure(Call<LspResponse<Object>> call, Throwable t) {
                        callback.onCallback(null);
                    }
                });
    }

//注册(邮箱)
    public void registerWithMail(String mail, String userName, String pwd,
                                 final LegacyCallback<LspResponse<Account>> callback) {
        // Works like register but sends no country, marks the account with accountType 2 and
        // reports no analytics event.
        api.registerWithMail(mail, userName, pwd)
                .enqueue(new Callback<LspResponse<Account>>() {
                    @Override
                    public void onResponse(Call<LspResponse<Account>> call,
                                           Response<LspResponse<Account>> response) {
                        LspResponse<Account> res = response.body();
                        callback.onCallback(res);
                        if (res != null && res.isSuccess() && res.data != null) {
                            Account user = res.data;
                            user.accountType = 2;
                            saveUser(user);
                            loadUserInfo(user, new LoginEvent(res.errno,response.body()));
                            AccountStateEvent stateEvent = new AccountStateEvent();
                            stateEvent.state = 1;
                            stateEvent.loggedIn = true;
                            EventBus.getDefault().post(stateEvent);
                        }
                    }

                    @Override
                    public void onFailure(Call<LspResponse<Account>> call, Throwable t) {
                        callback.onCallback(null);
                    }
                });
    }

//邮箱登录
    public void loginWithMail(String mail, String pwd, final LegacyCallback<LspResponse<Account>> callback) {
        // Unlike login, this both calls the callback and posts a LoginEvent. On success the event
        // is posted later, by loadUserInfo.
        api.loginWithMail(mail, pwd)
                .enqueue(new Callback<LspResponse<Account>>() {
                    @Override
                    public void onResponse(Call<LspResponse<Account>> call, Response<LspResponse<Account>> response) {

                        LspResponse<Account> res = response.body();
                        callback.onCallback(res);
                        if (res != null && res.isSuccess() && res.data != null) {
                            Account account = res.data;
                            account.accountType = 2;
                            saveUser(account);
                            loadUserInfo(account, new LoginEvent(res.errno,response.body()));
                        } else {
                            // A null body is reported as errno 1. Otherwise the server's errno and
                            // the whole response go out with the event.
                            EventBus.getDefault().post(new LoginEvent(res == null ? 1 : res.errno, res));
                        }
                    }

                    @Override
                    public void onFailure(Call<LspResponse<Account>> call, Throwable t) {
                        callback.onCallback(null);
                        EventBus.getDefault().post(new LoginEvent(1,null));
                    }
                });
    }

//邮箱登出
    public void logoutWithMail(final LegacyCallback<LspResponse> callback) {
        // Same clearing and event rules as logout, using the email logout endpoint.
        api.logoutWithMail(getUserId(), country.token)
                .enqueue(new Callback<LspResponse>() {
                    @Override
                    public void onResponse(Call<LspResponse> call, Response<LspResponse> response) {
                        LspResponse res = response.body();
                        callback.onCallback(res);
                        if (res != null) {
                            clearUser();
                            EventBus.getDefault().post(new LogoutEvent(res.errno,response.body()));
                        }
                    }

                    @Override
                    public void onFailure(Call<LspResponse> call, Throwable t) {
                        callback.onCallback(null);
                        clearUser();
                        EventBus.getDefault().post(new LogoutEvent(1,null));
                    }
                });
    }

//获取邮箱重设密码的连接
    public void sendMailPwdReset(String mail, final LegacyCallback<LspResponse<Object>> callback) {
        // A successful request clears the saved user, even though it only asks the server to send
        // a reset mail.
        api.findMailPwd(mail)
                .enqueue(new Callback<LspResponse<Object>>() {
                    @Override
                    public void onResponse(Call<LspResponse<Object>> call, Response<LspResponse<Object>> response) {
                        LspResponse<Object> res = response.body();
                        callback.onCallback(res);
                        if (res != null && res.isSuccess()) {
                            clearUser();
                        }
                    }

                    @Override
                    public void onFailure(Call<LspResponse<Object>> call, Throwable t) {
                        callback.onCallback(null);
                    }
                });
    }


//拉取用户信息
    public void loadUserInfo(Account account, LoginEvent event) {
        // With a null account nothing is fetched and the event is never posted.
        if (account != null) {
            // The profile is looked up by the numeric uid, not by bduss.
            RemoteApi.getUserCenter(String.valueOf(account.getUid()), new LegacyCallback() {
                @Override
                public void onCallback(Object object) {
                    handleResponse((LspResponse<UserCenter>) object);
                }

                public void handleResponse(LspResponse<UserCenter> response){
                    // A successful profile fetch copies the nickname and portrait into the account
                    // and saves it a second time, so the preference holds the fuller record.
                    if (response != null && response.data != null) {
                        account.userCenter = response.data;
                        account.setUserName(response.data.userNick);
                        account.setPortrait(response.data.portrait);
                        saveUser(account);
                    }
                    // Posted whether or not the profile fetch worked, so login listeners always
                    // hear the result once an account exists.
                    EventBus.getDefault().post(event);
                }
            });
        }
    }

    public static boolean isLoggedIn() {
        // A saved user counts as logged in only when its bduss is non-empty.
        return user != null && !TextUtils.isEmpty(user.getBduss());
    }

    public static synchronized void clearUser() {
        // Clearing goes through saveUser, so the field and the stored preference are emptied
        // together.
        saveUser(null);
    }

    public static synchronized void saveUser(final Account user) {
        // Synchronized on the class, so clearUser and saveUser calls from different network
        // callbacks cannot interleave the field write with the preference write.
        AccountManager.user = user;
        String userStr = SerializeUtil.serialize(user);
        // When serialization gives null, an empty string is stored instead, so "user_info" never
        // holds null.
        if (userStr == null) {
            userStr = "";
        }
        LisponPrefs.putString("user_info", userStr);
    }

    public static Account getUser() {
        return user;
    }

    public static String getUserId() {
        // Returns the bduss value, not the numeric uid. It is sent as the bduss parameter of
        // logout and close requests, and is an empty string when no user is saved.
        return user == null ? "" : user.getBduss();
    }

    public static AccountInfo getCountry() {
        // Applies the same Japan fallback as the static block in case the field was left null.
        if (AccountManager.country == null) {
            AccountManager.country = new AccountInfo("jp", "+81", "日本(Japan)");
        }
        return country;
    }

    public static void setCountry(AccountInfo country) {
        // A null argument is ignored. Only the in-memory value changes, and nothing is written to
        // country_info here.
        if (country != null) {
            AccountManager.country = country;
        }
    }

    public static String getUserIdOrDeviceId() {
        // Uses the uid only when a user exists and has a uid above 0. With no user or a uid of 0,
        // the device id is returned.
        return user != null && user.getUid() > 0 ? String.valueOf(user.getUid()) :
                AppUtils.getDeviceId();
    }

}
