/*
 * Contract for a request that can run itself and report its URL path.
 */
package com.alredor.lispon.net;

public interface NetRequest<T> {

    void execute();

    String getPath();
}
