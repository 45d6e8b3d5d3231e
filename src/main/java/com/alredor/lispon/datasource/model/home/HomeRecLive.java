/*
 * Immutable value holding a portrait string, a channel id and a flag; two instances are equal
 * exactly when their channel ids match.
 */
package com.alredor.lispon.datasource.model.home;

public class HomeRecLive {
    public final String userPortrait;
    public final long channelId;
    public final boolean isAni;

    public HomeRecLive(String userPortrait, long channelId, boolean isAni) {
        this.userPortrait = userPortrait;
        this.channelId = channelId;
        this.isAni = isAni;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HomeRecLive live = (HomeRecLive) o;

        return channelId == live.channelId;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit channel id into 32 bits, as Long.hashCode does, so equal channel ids
        // give equal hashes.
        return (int) (channelId ^ (channelId >>> 32));
    }
}
