/*
 * Retrofit service with one call: a GET to getmsg that passes the app version as app_ver and reads
 * the reply as a raw Gson JsonArray.
 */
package com.alredor.lispon.datasource.remote;

import com.google.gson.JsonArray;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LispMsgApi {


    @GET("getmsg")
    Call<JsonArray> loadConfig(@Query("app_ver") String version);


}
