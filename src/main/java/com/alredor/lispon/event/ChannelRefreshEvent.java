package com.alredor.lispon.event;

/**
 * Event naming the channel, by String id, to refresh.
 */
public class ChannelRefreshEvent {
    public String channelId;
}
