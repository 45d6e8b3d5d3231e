/*
 * Holds the details of one collection and can convert it into a MusicInfo for code that works with
 * that type.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏
 */
public class CollectInfo implements INoProGuard, Serializable {
    public int id;
    public String coverPic;
    public int followCount;
    public int listenCount;
    public int userCategory;
    public long userId;
    public String portrait;
    public String userNick;
    public String title;
    public String description;
    public List<String> tagList;
    public List<Integer> tagListIds;
    public int voiceCount;
    public long createTime;
    public int isPrivate;
    public boolean follow;

    /**
     * Copies only id, isPrivate, coverPic, followCount, userId, userNick, title and voiceCount,
     * and fixes type to 1. listenCount, tags, description, portrait and the other fields are not
     * carried over.
     */
    public MusicInfo toMusicInfo() {
        MusicInfo musicInfo = new MusicInfo();
        musicInfo.id = id;
        musicInfo.isPrivate = isPrivate;
        musicInfo.type = 1;
        musicInfo.coverPic = coverPic;
        musicInfo.followCount = followCount;
        musicInfo.userId = userId;
        musicInfo.userNick = userNick;
        musicInfo.title = title;
        musicInfo.voiceCount = voiceCount;
        return musicInfo;
    }
}
