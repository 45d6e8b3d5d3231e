/*
 * Hook that receives a request and decides whether and how it runs.
 */
package com.alredor.lispon.net;

public interface RequestInterceptor {
    void intercept(NetRequest netRequest);
}
