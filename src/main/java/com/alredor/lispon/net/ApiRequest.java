/*
 * Base for one backend call made with Retrofit: a subclass builds the Call in createCall, execute
 * enqueues it with this object as callback, and the outcome reaches the ResponseListener as
 * onSuccess or as onError with a numeric code. The API client comes from the application's data
 * component.
 */
package com.alredor.lispon.net;

import com.alredor.lispon.LisponApp;
import com.alredor.lispon.datasource.remote.LisponApiNew;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ApiRequest<T> implements NetRequest, Callback<LisponResponse<T>> {
    private ResponseListener listener;

    protected LisponApiNew api;


    protected ApiRequest(ResponseListener listener) {
        this.listener = listener;
        api = LisponApp.getInstance().getDataComponent().getLisponApiNew();
    }

    public abstract Call<LisponResponse<T>> createCall();

    @Override
    public void execute() {
        createCall().enqueue(this);
    }

    @Override
    public String getPath() {
        // Builds a new Call only to read its encoded URL path, so createCall must be callable more
        // than once without side effects.
        return createCall().request().url().encodedPath();
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Transport failures (unknown host, timeout, refused connection, TLS handshake) map to
        // code 100; any other throwable maps to 500.
        if (listener != null) {
            if ((t instanceof UnknownHostException) || (t instanceof SocketTimeoutException) || (t instanceof ConnectException)
                    || (t instanceof SSLHandshakeException)) {
                listener.onError(this, 100);
            } else {
                listener.onError(this, 500);
            }
        }
    }

    @Override
    public void onResponse(Call<LisponResponse<T>> call, Response<LisponResponse<T>> response) {
        if (listener != null) {
            // Success needs both an HTTP success and errno 0; a nonzero errno becomes the code,
            // e.g. 1 from LoginInterceptor, and a non-2xx status becomes 500. The call argument is
            // not read, so it may be null.
            if (response.isSuccessful()) {
                if (response.body().getErrorCode() == 0) {

                    listener.onSuccess(this, response.body());
                } else {
                    listener.onError(this, response.body().getErrorCode());
                }
            } else {
                listener.onError(this, 500);
            }
        }
    }

    @Override
    public String toString() {
        return getPath();
    }
}
