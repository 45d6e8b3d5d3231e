/*
 * A plain mutable event carrying the user, the switch's setting key and its new state; the
 * constructor only copies the three values.
 */
package com.alredor.lispon.event;

/**
 * Tells that one live notify switch (type is the setting key) for userId was turned on or off.
 */
public class NotifyChangedEvent {
    public long userId;
    public String type;
    public boolean checked;

    public NotifyChangedEvent(long userId, String type, boolean checked) {
        this.userId = userId;
        this.type = type;
        this.checked = checked;
    }
}
