/*
 * Holds two values: a master push flag and notifyCount, the number of followed anchors that can
 * receive notifications.
 */
package com.alredor.lispon.datasource.model.push;

import com.alredor.library.utils.INoProGuard;

/**
 * 首页顶部通知的信息和总开关
 */
public class VisitorGlobalNotifySetting implements INoProGuard {
    public boolean notifyStatus; // 总开关 false：关闭通知推送  true：打开通知推送
    public int notifyCount;//可设置推送通知的关注主播数（小于等于10）
}
