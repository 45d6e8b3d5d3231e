/*
 * Carries the changeable listening terms of one answer: diamond and coin prices, a free flag, tags
 * and a last update time. As with AnswerDataInfo, equality and hash rest on id alone.
 */
package com.alredor.lispon.mediaplayer.model;

import com.alredor.library.utils.INoProGuard;

import java.util.ArrayList;

/**
 * 某个Answer的修改消息
 */

public class AnswerModifyInfo implements INoProGuard {
    public int id;
    public int listenDiamondPrice;//收听钻石数
    public int listenCoinPrice;//收听金币数
    public boolean isFree;//免费
    public long lastUpdateTime;//最后更新时间
    /**
     * No list is created here, so this stays null until assigned, unlike the topics list in
     * TopicJoinListDataInfo.
     */
    public ArrayList<String> tags;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AnswerModifyInfo that = (AnswerModifyInfo) o;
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
                ", listenDiamondPrice=" + listenDiamondPrice +
                ", listenCoinPrice=" + listenCoinPrice;
    }
}
