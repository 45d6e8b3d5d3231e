/*
 * Pairs a list of users with a list of voice items, each reduced to the fields needed for display.
 */
package com.alredor.lispon.datasource.model;

import java.util.List;

public class AsmrInfo {

    public List<AsmrUser> userList;
    public List<AsmrMusic> voiceList;

    /**
     * The inner classes are non-static, so each instance belongs to an enclosing AsmrInfo.
     */
    public class AsmrMusic {
        public long userId;
        public String title;
        public String voiceId;
        public String coverPic;
        public String desc;
        public String nickname;
        public int voiceCnt;
        public int followCount;
        public int listenCount;
        public List<String> tags;
    }

    public class AsmrUser {
        public long userId;
        public String userNick;
        public String portrait;
    }
}
