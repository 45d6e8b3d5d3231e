package com.alredor.lispon.event;

/**
 * Event asking the channel list to refresh; action optionally names what changed.
 */
public class ChannelRefreshEvent {
    public String action;
}
