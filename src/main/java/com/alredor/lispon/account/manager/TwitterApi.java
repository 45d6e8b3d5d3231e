/*
 * Retrofit interface for third-party sign-in. loginThirdPartAccount posts a provider type, osid,
 * token, tmd5 and the profile name and portrait to /passport/sectbind and gets an Account back.
 * Logout and account close take the bduss value and a country, like the phone endpoints, but use
 * the /passport/logout and /passport/user paths.
 */
package com.alredor.lispon.account.manager;

import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.datasource.remote.LspResponse;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TwitterApi {

    //登录
    @POST("/passport/sectbind")
    Call<LspResponse<Account>> loginThirdPartAccount(@Query("type") String type,
                                                     @Query("osid") long osid,
                                                     @Query("token") String token,
                                                     @Query("tmd5") String tmd5,
                                                     @Query("user_name") String userName,
                                                     @Query("user_portrait") String userPortrait);

    //twitter登出
    @POST("/passport/logout")
    Call<LspResponse> logoutWithTwitter(@Query("bduss") String bduss,
                                        @Query("country") String country);

    //twitter注销
    @POST("/passport/user?action=close")
    Call<LspResponse<Boolean>> deleteAccountWithTwitter(@Query("bduss") String bduss,
                                                        @Query("country") String country);

}
