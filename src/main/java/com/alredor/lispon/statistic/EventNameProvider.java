/*
 * Supplies an event name string from any implementing class.
 */
package com.alredor.lispon.statistic;

public interface EventNameProvider {
    String getEventName();
}
