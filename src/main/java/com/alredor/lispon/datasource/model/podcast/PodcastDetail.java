/*
 * Full detail of one podcast. It has the same summary fields as Podcast and adds a list of Actor
 * entries and the publisher's UserCenter record, so a detail screen needs no second lookup of the
 * publisher.
 */
package com.alredor.lispon.datasource.model.podcast;

import com.alredor.library.utils.INoProGuard;
import com.alredor.lispon.datasource.model.UserCenter;

import java.util.List;

public class PodcastDetail implements INoProGuard {
    public int id;
    public String name;
    public String description;
    public String coverImg;
    public int categoryId;
    public int status;// 0 待审核 1 有效 2 屏蔽 3 删除
    public int type;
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
    public List<Actor> podcastActors;// 声优信息
    public UserCenter publisher;


    /**
     * Actor is a non-static inner class, so every instance holds a reference to an enclosing
     * PodcastDetail. Creating one outside the outer class needs the form detail.new Actor().
     * Making it static would change how it is constructed everywhere it is built.
     */
    public class Actor {
        public int id;
        public String name;
        public String roleName;
        public String portrait;
        public String jumpUrl;
        public int podcastId;// 播客id
        public long createTime;// 创建时间
    }

}
