/*
 * A single POST that sends a raw byte array as the request body and reads the reply as a Gson
 * JsonObject.
 */
package com.alredor.lispon.datasource.remote;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ReportApi {
    @POST("report/c/lispon/all/search")
    Call<JsonObject> report(@Body byte[] data);
}
