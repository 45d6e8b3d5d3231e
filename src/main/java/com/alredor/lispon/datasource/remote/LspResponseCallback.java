/*
 * A Retrofit callback base that ends each request in either onSuccess, with the whole Response, or
 * onError, with a numeric code. When a body is present, it first copies the request's query
 * parameters into the body's requestParams and then calls onSuccess; a missing body gives code
 * 500. Failures give code 100 for unknown host, timeout, refused connection and TLS handshake
 * errors, and 500 for any other throwable.
 */
package com.alredor.lispon.datasource.remote;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Set;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.HttpUrl;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public abstract class LspResponseCallback<T extends LspResponse> implements Callback<T> {
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // 把请求参数放回到 Response中
        if(response.body() != null) {
            // A key that repeats in the query, as in ?a=1&a=2, appears once in this set, and
            // queryParameter returns only its first value, 1.
            Set<String> params = call.request().url().queryParameterNames();
            HttpUrl url = call.request().url();
            for (String k : params) {
                String v = url.queryParameter(k);
                // A key given without a value, as in ?flag, returns null here and is skipped, so
                // the map holds only real values.
                if (v != null) {
                    response.body().requestParams.put(k, v);
                }
            }
        }

        // Only the presence of a body is checked here; errno is not examined, so an envelope that
        // reports an error still reaches onSuccess.
        if(response.body() != null){
            onSuccess(response);
        }else{
            onError(500);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (t instanceof UnknownHostException || t instanceof SocketTimeoutException
                || t instanceof ConnectException || t instanceof SSLHandshakeException) {
            onError(100);
        } else {
            onError(500);
        }
    }

    public abstract void onSuccess(Response<T> response);

    public abstract void onError(int code);
}
