/*
 * An immutable value handed to every billing listener. isSuccess and isFailure split on code 0
 * alone, so any nonzero code, from the store or from the helper, is a failure.
 */
package com.alredor.lispon.error;

/**
 * The outcome of a store billing operation: the store's response code (0 success; the helper's
 * own codes are negative, e.g. -1005 the user cancelled the purchase screen) and a message.
 */
public class BillingResult {
    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponseCode() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        // For example, new BillingResult(-1005, "User canceled.") prints as: BillingResult: User
        // canceled. (response -1005).
        return "BillingResult: " + message + " (response " + response + ")";
    }
}
