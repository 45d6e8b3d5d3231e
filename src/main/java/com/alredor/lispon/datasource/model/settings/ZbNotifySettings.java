/*
 * A single list of NotifyInfo toggles for anchor push settings, held in a field named
 * notify_manage, the same name used in NotifySettings.
 */
package com.alredor.lispon.datasource.model.settings;

import com.alredor.library.utils.INoProGuard;

import java.util.List;

/**
 * 主播的推送设置（此为通知设置的子项）
 */
public class ZbNotifySettings implements INoProGuard {
    public List<NotifyInfo> notify_manage;//主播推送设置每个子项
}
