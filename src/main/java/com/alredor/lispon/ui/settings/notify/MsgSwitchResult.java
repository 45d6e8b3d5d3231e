/*
 * Result of the master message switch; enabled is a boxed Boolean, so it may be null, and it comes
 * with per-item settings and a timestamp.
 */
package com.alredor.lispon.ui.settings.notify;

import com.alredor.lispon.ui.base.ToggleState;
import com.alredor.lispon.ui.settings.msg.NotifySettingItem;

import java.util.List;

/**
 * 消息提醒总开关
 */
public class MsgSwitchResult extends ToggleState {
    public Boolean enabled;
    public List<NotifySettingItem> messages;
    public long timestamp;

}
