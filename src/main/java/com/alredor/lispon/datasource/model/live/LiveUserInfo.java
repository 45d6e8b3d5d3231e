/*
 * Models a user profile response: the viewer's relation to the user, profile details, the current
 * live channel, past lives and the default channel backgrounds. The classes are plain field
 * holders, and only ChannelBgDefault implements Serializable, so it alone can be written with Java
 * serialization.
 */
package com.alredor.lispon.datasource.model.live;

import com.alredor.library.utils.INoProGuard;

import java.io.Serializable;
import java.util.List;

public class LiveUserInfo implements INoProGuard {
    public Audience audience;
    public UserInfo userInfo;
    public CurrentLive currentLive;
    public List<HistoryLive> historyLive;
    public List<ChannelBgDefault> channelBgDefault;

    public static class Audience {
        /**
         * Carries hasBan in addition to the two flags found in LiveChannelInfoWrap.Audience.
         */
        public boolean hasBan;
        public boolean hasFollow;
        public boolean hasBeenBanned;
    }

    public static class UserInfo {
        public String userNick;
        public String portrait;
        public String introduction;
        public String signature;
        public int category;
        public int fansNum;
        public String webpage;
        public int status;

    }

    public static class CurrentLive {
        public boolean hasLive;
        public long channelId;
        public String createUuid ;
        public String coverPic;
    }

    public static class HistoryLive {

    }

    public static class ChannelBgDefault implements Serializable {
        public int type ;
        public int width ;
        public int height ;
        public String url;
        public String fileName;
        public int opacity ;
    }
}
