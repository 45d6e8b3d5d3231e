/*
 * Describes the answer a favorite points to: question text, asker nickname and portrait, attached
 * media, its status code and its creation time.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

/**
 * 收藏时的关联回答信息
 *
 */
public class RefFavoriteDetail implements INoProGuard{

    public int id;
    public int type;
    public long qTime;
    public int qCategory;
    public String qContent;
    public String qUserNick;
    public String qUserPortrait;
    public RecommendImageInfo[] medias;
    public int refStatus;// 回答状态 0 未回答 1 已回答 2 已过期
    public long createTime;// 创建时间

}
