/*
 * A bare event holding one public flag for the publish outcome.
 */
package com.alredor.lispon.event;

/**
 * Posted when a voice was published; success is false unless the sender sets it.
 */
public class PublishSuccessEvent {
    public boolean success;
}
