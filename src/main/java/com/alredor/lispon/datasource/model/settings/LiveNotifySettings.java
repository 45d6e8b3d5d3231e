/*
 * Wraps the live-start notification toggles as NotifyInfo items, in a field named in snake_case.
 */
package com.alredor.lispon.datasource.model.settings;

import com.alredor.library.utils.INoProGuard;

import java.util.List;

public class LiveNotifySettings implements INoProGuard {
    public List<NotifyInfo> notify_live_manage;//直播开播通知推送
}
