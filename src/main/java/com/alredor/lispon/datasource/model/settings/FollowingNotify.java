/*
 * One page of followed anchors, each with its openNotify flag, plus a score and the lastId cursor.
 * lastId is primitive, so an unset value reads 0.
 */
package com.alredor.lispon.datasource.model.settings;

import com.alredor.library.utils.INoProGuard;

import java.util.List;

public class FollowingNotify implements INoProGuard {
    public List<UserProfile> userProfiles;//关注的主播（userProfile 中 openNotify对应标签值）
    public int score;//音仙推送得分
    public long lastId;//之前的lastId，用于分页定位，第一页传null，之后每页取上一页返回的lastId值
}
