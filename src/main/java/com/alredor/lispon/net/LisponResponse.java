/*
 * Envelope for each backend reply: errno, where 0 means success to ApiRequest, a generic data
 * payload and an error message. Two factories build responses in code, with no network round trip.
 */
package com.alredor.lispon.net;

import com.alredor.library.utils.INoProGuard;

import java.lang.reflect.Type;

public class LisponResponse<T> implements INoProGuard, ResponseData {
    private int errno;
    private T data;
    private String errmsg;

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public T getData() {
        return data;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public int getErrorCode() {
        return errno;
    }

    public String getErrMsg() {
        return errmsg;
    }

    /**
     * Used by LoginInterceptor; errno 1 and no data, which ApiRequest reports as onError with code
     * 1.
     */
    static LisponResponse createUnLoginResponse() {
        LisponResponse response = new LisponResponse();
        response.errno = 1;
        return response;
    }

    public static <T> LisponResponse<T> createResponse(int errNo, Type type, T data) {
        LisponResponse<T> response = new LisponResponse<T>();
        response.setErrno(errNo);
        response.setData(data);
        return response;
    }
}
