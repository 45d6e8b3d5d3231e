/*
 * Represents one voice entry inside a collection and can turn itself into a RecommendAnswer, so
 * the entry can go through code written for answers.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

import java.io.Serializable;

/**
 * 收藏夹单项信息
 */
public class SongListItemInfo implements INoProGuard, Serializable {

    public boolean  isFromCollection;
    //问题id
    public int id;
    //提问人id
    public long qUserId;
    //提问内容
    public String qContent;
    //提问原始item<p>
    //区分qUserContent(用户直接提问),recommendContent(官方配的文字)
    public String qContentOrigin;
    //是否修改提问内容(true:修改了
    public boolean  hasQContentModified;
    //问题回答时间
    public long aTime;
    //回答人id
    public long aUserId;
    //回答声音url
    public String aVoice;
    //回答声音时长 秒
    public int aVoiceSeconds;
    //是否是免费
    public boolean isFree;
    //是否已听过
    public boolean listened;
    //听币
    public int listenCoinPrice;
    //听钻
    public int listenDiamondPrice;
    //听了多少次
    public int listenCount;
    //提问时间
    public long qTime;
    //回答大v昵称
    public String aUserNick;

    //该条己失效,true:己失效,不可点击
    public boolean isValid;

    /**
     * Copies only the id, both user ids, question text, voice url and length, listen count, both
     * prices, the free and listened flags and both times. The nickname, qContentOrigin, isValid
     * and the other fields are dropped, so the result keeps RecommendAnswer defaults such as ranks
     * of -1 and an empty config map. Because RecommendAnswer equality uses id alone, the copy
     * equals any other answer with the same id. A null info throws NullPointerException.
     */
    public static RecommendAnswer toRecommendAnswer(SongListItemInfo info) {
        RecommendAnswer answer = new RecommendAnswer();
        answer.id = info.id;
        answer.qUserId = info.qUserId;
        answer.aUserId = info.aUserId;
        answer.qContent = info.qContent;
        answer.aVoice = info.aVoice;
        answer.aVoiceSeconds = info.aVoiceSeconds;
        answer.listenCount = info.listenCount;

        answer.listenDiamondPrice = info.listenDiamondPrice;
        answer.listenCoinPrice = info.listenCoinPrice;
        answer.isFree = info.isFree;
        answer.listened = info.listened;
        answer.qTime = info.qTime;
        answer.aTime = info.aTime;
        return answer;
    }
}
