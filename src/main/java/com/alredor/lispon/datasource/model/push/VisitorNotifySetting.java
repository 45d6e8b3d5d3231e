/*
 * A visitor's push choice for one anchor. Each switch is an int, 0 or 1, where
 * LoginUserNotifySetting uses booleans, which matches the int type and status that
 * setVisitUserNotify takes.
 */
package com.alredor.lispon.datasource.model.push;

import com.alredor.library.utils.INoProGuard;

/**
 * 未登陆用户：推送首页顶部通知的设置
 */
public class VisitorNotifySetting implements INoProGuard {
    public long vaUserId;
    public int liveNotify;//直播开播通知：0 关（默认）1 开
    public int qaNotify; //录音更新通知：0 关（默认）1 开

    /**
     * The empty constructor leaves both switches at 0, the off default.
     */
    public VisitorNotifySetting() {
    }

    public VisitorNotifySetting(long vaUserId, int liveNotify, int qaNotify) {
        this.vaUserId = vaUserId;
        this.liveNotify = liveNotify;
        this.qaNotify = qaNotify;
    }
}
