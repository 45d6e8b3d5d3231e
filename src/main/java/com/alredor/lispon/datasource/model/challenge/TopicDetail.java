/*
 * Full topic record: author id, nick and portrait, title, description, four media picture strings,
 * share, voice, report and listen counts, and creation time.
 */
package com.alredor.lispon.datasource.model.challenge;

import com.alredor.library.utils.INoProGuard;
import com.alredor.lispon.datasource.model.home.HomeModuleInfo;

import java.io.Serializable;

public class TopicDetail implements INoProGuard,HomeModuleInfo.GetId,Serializable {

    public int id;
    public long userId;
    public String userNick;
    public String userPortrait;
    public int shareCount;
    public int voiceCount;
    public String title;
    public String mediaPic1;
    public String mediaPic2;
    public String mediaPic3;
    public String description;
    public int reportCount;
    public long createTime;
    public int listenCount;
    public String mediaPic4;

    @Override
    public int getId() {
        return id;
    }
}
