/*
 * Carries one of three HomeEventType values; eventType has no default and starts as null.
 */
package com.alredor.lispon.ui.home.event;

public class HomeEvent {
    public enum HomeEventType{
        HOMEEVENT_REFRESH_MUSIC,
        HOMEEVENT_LOAD_MUSIC,
        HOMEEVENT_ADAPTER_CHANGE,
    }
    public HomeEventType eventType;

}
