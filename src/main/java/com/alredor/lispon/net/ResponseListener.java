/*
 * Callback pair receiving either the response or a numeric error code.
 */
package com.alredor.lispon.net;

public interface ResponseListener<T> {
    void onSuccess(NetRequest netRequest, ResponseData<T> response);

    void onError(NetRequest netRequest, int code);
}
