/*
 * Summary record of one podcast, used as the element type of the lists in PodcastCategory and
 * UserPodcastInfo. It carries identity, category, publisher details, creation and update times,
 * and counts of listens, subscriptions, likes, sections and unread sections.
 */
package com.alredor.lispon.datasource.model.podcast;

import com.alredor.library.utils.INoProGuard;

public class Podcast implements INoProGuard {
    public int id;// 播客id
    public int categoryId;
    public String name;
    public String description;
    public String coverImg;
    public int type;
    public int status;
    public int sequence;
    public long publisherId;
    public String categoryName;
    public long createTime;
    public long updateTime;
    public String newestSectionName;
    public String publisherPortrait;
    public String publisherName;
    public int listenCount;
    public int subCount;
    public int likeCount;
    public int sectionNum;
    public int unreadSectionNum;
}
