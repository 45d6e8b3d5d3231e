/*
 * Generic result contract: onCallback receives the value, and onError receives an errno plus an
 * event type.
 */
package com.alredor.lispon.account.callback;

public interface AccountCallback<T> {

    void onCallback(T info);


    void onError(int errno, int eventType);
}
