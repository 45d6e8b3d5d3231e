/*
 * Lists the answers that joined one topic, with the topic id, last update time and the id of the
 * featured answer; equality and hash use id alone.
 */
package com.alredor.lispon.mediaplayer.model;

import com.alredor.library.utils.INoProGuard;

import java.util.ArrayList;
import java.util.List;

public class TopicJoinListDataInfo implements INoProGuard {
    public int id;
    public long lastUpdateTime;
    public int likeAnswerId=-1;//默认是没有精选贴的
    /**
     * Starts as an empty list, so readers need no null check unless it is later set to null.
     */
    public List<AnswerDataInfo> topics=new ArrayList<>();
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TopicJoinListDataInfo that = (TopicJoinListDataInfo) o;
        if (id != that.id) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
