/*
 * Checked exception carrying an ApiError. The constructors chain to one that uses the error's
 * message as the exception message and keeps an optional cause.
 */
package com.alredor.lispon.error;

public class ApiException extends Exception {
    ApiError error;

    public ApiException(ApiError error) {
        this(error, null);
    }

    public ApiException(int code, String error) {
        this(new ApiError(code, error));
    }

    public ApiException(ApiError error, Exception exception) {
        // The error must not be null, since its message is read here.
        super(error.getMessage(), exception);
        this.error = error;
    }

    public ApiException(int code, String error, Exception exception) {
        this(new ApiError(code, error), exception);
    }

    public ApiError getError() {
        return error;
    }
}
