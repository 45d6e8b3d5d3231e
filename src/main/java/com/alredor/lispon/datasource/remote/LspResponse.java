/*
 * Generic response envelope holding an error number, a message, typed data and a map of request
 * parameters.
 */
package com.alredor.lispon.datasource.remote;

import com.alredor.library.utils.INoProGuard;

import java.util.HashMap;
import java.util.Map;

public class LspResponse<T> implements INoProGuard {
    /**
     * Starts in the failed state: errno is 1 and errmsg holds a fallback text, so an envelope
     * whose errno is never set reports isSuccess as false.
     */
    public int errno = 1;
    public String errmsg = "unkown error";
    public T data;

    /**
     * Final and created empty; LspResponseCallback fills it with the request's query values after
     * the response is parsed.
     */
    public final Map<String, Object> requestParams = new HashMap<String, Object>();

    public boolean isSuccess() {
        return errno == 0;
    }
}
