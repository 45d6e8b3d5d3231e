/*
 * Holds the changing counters of one answer as public fields: like, comment and listen counts,
 * last update time and six rank values. Two instances are equal whenever their ids match, whatever
 * the counters hold, so sets and maps keep one entry per answer id.
 */
package com.alredor.lispon.mediaplayer.model;

import com.alredor.library.utils.INoProGuard;

/**
 * 有关answer的正常属性
 */
public class AnswerDataInfo implements INoProGuard {
    public int id;
    public int likeCount;//点赞数
    public int commentCount;//评论数
    public int listenCount;//听过数
    public long lastUpdateTime;//最后更新时间
    /**
     * Each rank starts at -1, so a rank never filled in stays apart from any real rank of zero or
     * more.
     */
    public int aUserSpMixDayRank=-1;
    public int aUserSpMixWeekRank=-1;
    public int aUserSpMixMonthRank=-1;
    public int qUserSpMixDayRank=-1;
    public int qUserSpMixWeekRank=-1;
    public int qUserSpMixMonthRank=-1;
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AnswerDataInfo that = (AnswerDataInfo) o;
        if (id != that.id) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "AnswerDataInfo{" +
                "id=" + id +
                ", likeCount=" + likeCount +
                ", commentCount=" + commentCount +
                ", listenCount=" + listenCount +
                ", lastUpdateTime=" + lastUpdateTime +
                '}';
    }
}
