/*
 * Holds a channel-list response: category names plus the channels themselves.
 */
package com.alredor.lispon.datasource.model.live;

import com.alredor.library.utils.INoProGuard;

import java.util.List;

public class LiveChannelsResult implements INoProGuard {
    public List<String> category;
    public List<LiveChannel> channel;
}
