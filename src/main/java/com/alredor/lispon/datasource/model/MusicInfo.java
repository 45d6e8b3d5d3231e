/*
 * Holds one music or album entry, exposes its id through HomeModuleInfo.GetId, and orders entries
 * by id.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;
import com.alredor.lispon.datasource.model.home.HomeModuleInfo;

import java.io.Serializable;

/**
 * 音乐详情实体类
 */
public class MusicInfo implements INoProGuard, HomeModuleInfo.GetId, Serializable, Comparable<MusicInfo> {
    public int id;
    public String coverPic;//图片链接
    public int isPrivate;
    public int followCount;
    public int type;
    public long userId;
    public String userNick;
    public String title;
    public int voiceCount;
    public int listenCount;//收听数量


    public boolean isRec;

    @Override
    public int compareTo(MusicInfo o) {
        // Reverses the natural order: comparing id 3 against id 7 gives 4, so sorting places 7
        // before 3.
        return o.id - id;
    }

    @Override
    public int getId() {
        return id;
    }
}
