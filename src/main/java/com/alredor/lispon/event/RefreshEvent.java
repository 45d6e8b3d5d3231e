/*
 * Event carrying one refresh flag, false unless set.
 */
package com.alredor.lispon.event;

public class RefreshEvent {
    public boolean refresh;
}
