/*
 * An immutable pair of an error code and a message; only the message has a getter.
 */
package com.alredor.lispon.error;

/**
 * An error answer from the server: its code and the message shown for it.
 */
public class ApiError {
    private final int code;
    private final String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
