/*
 * Retrofit interface for the passport account endpoints, created by AccountManager and run through
 * enqueue. Every method is a POST and sends all of its values as query parameters, including
 * passwords. Phone accounts use /passport/mobile and pass a country value. Email accounts use
 * /passport/email, where only logout and close take a country. The phone flow needs its calls in
 * order: getSmsAuthCode with a target, then getRegAuthCode with an action and the received
 * auth_code, and then register or resetPassword with reauth_code. Logout and close identify the
 * user by the bduss value alone.
 */
package com.alredor.lispon.account.manager;

import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.datasource.remote.LspResponse;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * login declares Object data, so the caller converts the body into an Account itself. register and
 * loginWithMail have Gson parse Account directly. The logout methods use the raw LspResponse type,
 * because they read only errno.
 */
public interface AccountApi {

    // 获取短信验证码
    @POST("/passport/mobile?action=msg")
    Call<LspResponse<Object>> getSmsAuthCode(@Query("mobile") String mobile,
                                             @Query("country") String country, @Query("target") String target);

    // 校验验证码
    @POST("/passport/mobile?")
    Call<LspResponse<Object>> getRegAuthCode(@Query("mobile") String mobile,
                                             @Query("country") String country, @Query("action") String action,
                                             @Query("auth_code") String code);

    //注册
    @POST("/passport/mobile?action=reg")
    Call<LspResponse<Account>> register(@Query("mobile") String mobile, @Query("user_name") String userName,
                                        @Query("pwd") String pwd, @Query("reauth_code") String reauthCode,
                                        @Query("country") String country, @Query("type") String type);

    //注册(邮箱)
    @POST("/passport/email?action=reg&type=email")
    Call<LspResponse<Account>> registerWithMail(@Query("email") String mobile, @Query("user_name") String userName,
                                                @Query("pwd") String pwd);

    //登录
    @POST("/passport/mobile?action=login")
    Call<LspResponse<Object>> login(@Query("mobile") String mobile, @Query("pwd") String pwd,
                                    @Query("country") String country, @Query("type") String type);

    //获取邮箱重设密码的连接
    @POST("/passport/email?action=reset_send_mail")
    Call<LspResponse<Object>> findMailPwd(@Query("email") String mobile);

    //邮箱登录
    @POST("/passport/email?action=login&type=email")
    Call<LspResponse<Account>> loginWithMail(@Query("email") String mobile, @Query("pwd") String pwd);

    //登出
    @POST("/passport/mobile?action=logout")
    Call<LspResponse> logout(@Query("bduss") String bduss,
                             @Query("country") String country);

    //邮箱登出
    @POST("/passport/email?action=logout")
    Call<LspResponse> logoutWithMail(@Query("bduss") String bduss,
                                     @Query("country") String country);

    //注销
    @POST("/passport/mobile?action=close")
    Call<LspResponse<Boolean>> deleteAccount(@Query("bduss") String bduss,
                                             @Query("country") String country);

    //注销(邮箱)
    @POST("/passport/email?action=close")
    Call<LspResponse<Boolean>> deleteAccountWithMail(@Query("bduss") String bduss,
                                                     @Query("country") String country);

    //重置密码
    @POST("/passport/mobile?action=reset")
    Call<LspResponse<Object>> resetPassword(@Query("mobile") String mobile,
                                            @Query("pwd") String newPwd,
                                            @Query("reauth_code") String reauthCode,
                                            @Query("country") String country,
                                            @Query("type") String type);

}
