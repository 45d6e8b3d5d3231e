/*
 * A logged-in user's push choice for one anchor, with the live and qa switches stored as booleans,
 * while VisitorNotifySetting stores its switches as ints.
 */
package com.alredor.lispon.datasource.model.push;

import com.alredor.library.utils.INoProGuard;

/**
 * 关注/取消注目时  所传的参数 ：自己对该主播推送设置
 */
public class LoginUserNotifySetting implements INoProGuard {
    public long vaUserId;
    public boolean liveNotify;//直播
    public boolean qaNotify;//录音

    /**
     * The empty constructor leaves vaUserId at 0 and both switches false.
     */
    public LoginUserNotifySetting() {
    }

    public LoginUserNotifySetting(long vaUserId, boolean liveNotify, boolean qaNotify) {
        this.vaUserId = vaUserId;
        this.liveNotify = liveNotify;
        this.qaNotify = qaNotify;
    }
}
