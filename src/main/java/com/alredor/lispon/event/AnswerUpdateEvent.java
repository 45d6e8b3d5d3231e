package com.alredor.lispon.event;

/**
 * Here answerId is an int, while other answer events carry it as a String.
 */
public class AnswerUpdateEvent {
    public int answerId;
    public boolean updated;
}
