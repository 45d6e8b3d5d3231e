/*
 * Describes a user's voice card: profile text, tags, follower and dynamics counts, and a sample
 * voice with its length and likes. It is Serializable, so a whole card can be written out or
 * passed along as one object.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

import java.io.Serializable;
import java.util.List;

public class CardVoice implements INoProGuard, Serializable {
    //声音卡id
    public long userId;
    //是否关注
    public boolean followed;
    //分类
    public int category = 1;
    //昵称
    public String userNick;
    //头像
    public String userPortrait;
    //tag
    public List<String> userTags;
    //粉丝数
    public int fansNum;
    //动态数
    public int dynamicsNum;
    //个性签名
    public String signature;
    //自我介绍
    public String introduction;
    //声音样例
    public String sampleVoice;
    //语音样例时间
    public int voiceLength;
    //语音样例点赞数
    public int voiceLikeCount;
    //是否点赞
    public int isLikeSampleVoice;
    //排序字段
    public int sequence;

    public CardVoice() {
    }

    public CardVoice(long id) {
        this.userId = id;
    }

    public CardVoice(String nickname) {
        this.userNick = nickname;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit userId into an int by XOR-ing its high and low halves, so cards with
        // the same userId hash alike; for example, userId 5 gives 5.
        return (int) (userId ^ (userId >>> 32));
    }
}
