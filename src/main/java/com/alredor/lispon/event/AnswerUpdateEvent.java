package com.alredor.lispon.event;

/**
 * Tells which answer (by int id) changed its listened flag.
 */
public class AnswerUpdateEvent {
    public int answerId;
    public boolean listened;
}
