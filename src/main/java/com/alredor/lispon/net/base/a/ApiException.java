/*
 * Checked exception that carries an integer code alongside its message, read back through getCode.
 */
package com.alredor.lispon.net.base.a;

public class ApiException extends Exception {
    private int code;

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
