/*
 * Plain data holder for one audio or video section of a podcast, filled from JSON by Gson. Each
 * field maps by its own name except isNew, which @SerializedName binds to the key "new", because
 * new is a reserved word in Java and cannot be a field name.
 */
package com.alredor.lispon.datasource.model.podcast;

import com.google.gson.annotations.SerializedName;

public class Audio {


    /**
     * 时间
     */
    public long createTime;
    /**
     * 描述
     */
    public String description;
    /**
     * 标识
     */
    public int id;
    /**
     * 是否是新的
     */
    @SerializedName("new")
    public boolean isNew;
    /**
     * 听过的
     */
    public boolean listened;
    /**
     * 播客ID
     */
    public int podcastId;
    /**
     * 类型    视频与音频
     */
    public int type;
    /**
     * 封面
     */
    public String coverImg;
    /**
     * 点赞
     */
    public int likeCount;
    /**
     * 钻石数量
     */
    public int price;
    /**
     * 中标名  播客名
     */
    public String sectionName;
    /**
     * 音频地址
     */
    public String voice;
    /**
     * 评论数量
     */
    public int commentCount;
    /**
     * 听的人数量
     */
    public int listenCount;
    /**
     * 硬币数量
     */
    public int coinPrice;
    /**
     * 播放时长
     */
    public int duration;

}
