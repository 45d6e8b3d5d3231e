/*
 * One page of the users subscribed to an anchor. Because lastId is a primitive long, it cannot
 * hold null and reads 0 when it is not set.
 */
package com.alredor.lispon.datasource.model.push;

import com.alredor.library.utils.INoProGuard;
import com.alredor.lispon.datasource.model.settings.UserProfile;

import java.util.List;

/**
 * 主播的订阅用户列表
 */
public class NotifiyUserResponse implements INoProGuard {
    public List<UserProfile> userProfiles;//订阅该主播的用户列表
    public long lastId;//用于分页定位，第一页传null，之后每页取上一页返回的lastId值
}
