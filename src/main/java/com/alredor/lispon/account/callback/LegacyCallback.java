/*
 * Deprecated one-method callback that receives only a result and has no error path.
 */
package com.alredor.lispon.account.callback;

@Deprecated
public interface LegacyCallback<T> {

    void onCallback(T info);
}
