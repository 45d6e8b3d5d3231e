package com.alredor.lispon.datasource.model.settings;

import com.alredor.library.utils.INoProGuard;
import com.alredor.lispon.datasource.model.User;

/**
 * 订阅主播的用户的个人详细信息
 */
public class UserProfile extends User implements INoProGuard {
    /**
     * Per-user state layered on the inherited User fields.
     */
    public boolean openNotify;//true/false 是否打开该动态通知
    public boolean isUserClosedUpdateSettings;// 是否主动修改主播的动态通知设置：true  主动修改 false 未主动修改
}
