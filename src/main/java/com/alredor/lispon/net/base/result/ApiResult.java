/*
 * One step of a request's life, told apart by status: 1 is a failure with an ApiException, 2 is
 * loading with the running flag stored in cancelled, 3 is data, and 4 is finished or idle with
 * cancelled. Factory methods build each kind, and ResponseSource replaces extras with its shared
 * map when the result is posted.
 */
package com.alredor.lispon.net.base.result;

import com.alredor.lispon.net.base.a.ApiException;

import java.util.HashMap;

public class ApiResult<T> {
    /**
     * IDLE shares status 4 with finished results, so status alone cannot tell them apart.
     */
    public static ApiResult IDLE = new ApiResult(4);

    private HashMap<String, Object> extras = new HashMap<>();
    /**
     * 0 is only the field default; ResponseSource drops results whose status is not above 0.
     */
    public int status = 0;
    public ApiException error;
    public T data;
    public boolean cancelled;
    public int requestCode;

    public ApiResult(int status) {
        this.status =  status;
    }

    public ApiResult(int status, int code, String message) {
        this.status = status;
        this.error = new ApiException(message, code);
    }

    public ApiResult(int status, boolean cancelled) {
        this.status = status;
        this.cancelled = cancelled;
    }

    public ApiResult(T data) {
        this.status = 3;
        this.data = data;
    }

    public static ApiResult failure(int code, String message) {
        return new ApiResult(1, code, message);
    }

    public static ApiResult failure(ApiException exception) {
        // The exception is rebuilt from its code and message, so error is a new ApiException, not
        // the instance passed in.
        return new ApiResult(1, exception.getCode(), exception.getMessage());
    }

    public static ApiResult loading(boolean running) {
        return new ApiResult(2, running);
    }

    public static ApiResult finished(boolean cancelled) {
        return new ApiResult(4, cancelled);
    }

    public void setExtras(HashMap<String, Object> data) {
        this.extras = data;
    }

    public Object getParam(String key) {
        return extras.get(key);
    }
}
