/*
 * Groups three lists of NotifyInfo toggles. Gson fills notify_manage and message_manage by field
 * name, while @SerializedName binds topicSettings to the JSON key message_topic_manage.
 */
package com.alredor.lispon.datasource.model.settings;

import com.google.gson.annotations.SerializedName;
import com.alredor.library.utils.INoProGuard;

import java.util.List;

/**
 * 推送设置项
 */
public class NotifySettings implements INoProGuard {
    public List<NotifyInfo> notify_manage;//每个子项是否打开
    public List<NotifyInfo> message_manage;//关注提问回复/通知
    @SerializedName("message_topic_manage")
    public List<NotifyInfo> topicSettings;

}
