/*
 * Empty event class; posting an instance is the whole signal.
 */
package com.alredor.lispon.event;

public class NotifyRefreshEvent {
}
