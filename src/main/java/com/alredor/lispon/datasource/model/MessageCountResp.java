/*
 * One boolean flag per message category, plus a hasNewSub flag.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

public class MessageCountResp implements INoProGuard {
    public boolean sys;
    public boolean question;
    //点赞的
    public boolean like;
    public boolean comment;
    public boolean likeSampleVoice;
    public boolean hasNewSub;
}
