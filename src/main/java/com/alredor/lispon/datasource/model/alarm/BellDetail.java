/*
 * Groups one user's profile fields with a list of Bell entries.
 */
package com.alredor.lispon.datasource.model.alarm;

import com.alredor.library.utils.INoProGuard;

import java.util.List;

public class BellDetail implements INoProGuard{

    public UserInfo userInfo;
    public List<Bell> bells;


    /**
     * Non-static inner class, so constructing it directly in Java needs an enclosing BellDetail
     * instance.
     */
    public class UserInfo {
        public long userId;
        public String userNick;
        public String userPortrait;
        public String sourcePortrait;

    }


}
