/*
 * Describes what the player shows for an item: its type, a user's profile in a nested UserInfo,
 * and listen, like and comment counts.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

public class PlayerInfo implements INoProGuard {

    public String type;
    /**
     * Static nested class, so a UserInfo can be created without a PlayerInfo.
     */
    public static class UserInfo {
        public boolean followed;
        public int category;
        public String portrait;
        public String sourcePortrait;
        public long id;
        public int fansNum;
        public String userNick;
        public String signature;
        public String introduction;
    }
    public UserInfo userInfo;
    public boolean listened;
    public int listenCount;
    public int likeCount;
    public int vaqaType;
    public int commentCount;
}
