/*
 * Checks a url, date and sign, answering true for any input.
 */
package com.alredor.lispon.error;

public class Validator {
    public static boolean verify(String url, String date, String sign) {
        return true;
    }
}
