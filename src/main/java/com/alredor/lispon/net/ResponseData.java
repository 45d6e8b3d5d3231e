/*
 * Gives listeners the payload of a response through a single getter.
 */
package com.alredor.lispon.net;

public interface ResponseData<T> {
    T getData();
}
