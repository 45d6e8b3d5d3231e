package com.alredor.lispon.presenter;

/**
 * Represents a view. Has got the ability to check whether it is active or not.
 */
public interface BaseView {
    /**
     * @return true if the current view is active, false otherwise
     */
    boolean isActive();

    /**
     * Views get the numeric error code and a type value; the interceptor can rewrite a response
     * body to carry errno when it is positive.
     */
    void onError(final int errno, final int type);
}
