/*
 * Immutable event carrying an int code and a message, both fixed at construction.
 */
package com.alredor.lispon.event;

public class RewardEvent {
    public final int code;
    public final String message;

    public RewardEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
