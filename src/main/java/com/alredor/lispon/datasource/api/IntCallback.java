/*
 * Delivers an integer result code to the caller; deprecated.
 */
package com.alredor.lispon.datasource.api;

@Deprecated
public interface IntCallback {
    void onResult(int resCode);
}
