/*
 * Holds the reply to creating a channel: the new channel's id and message settings, one default
 * background, and app update flags.
 */
package com.alredor.lispon.datasource.model.live;

import com.alredor.library.utils.INoProGuard;

public class LiveCreatInfo implements INoProGuard {
    public Channel channel;
    /**
     * A single object here, though LiveUserInfo keeps a list of this type.
     */
    public LiveUserInfo.ChannelBgDefault channelBgDefault;
    public App app;

    public static class Channel {
        public long channelId;
        public int msgPreloadCount;
        /**
         * 发消息频率控制（防刷屏）
         */
        public int reportInterval;
    }

    public static class App {
        public boolean ifForceUpdate;
        public String updateMsg;
    }

}
