/*
 * Holds a user's full profile, counters, ranks, flags and account balances as returned by the
 * server. It is serializable, so the whole object can be stored or passed between components.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

import java.io.Serializable;
import java.util.List;

/**
 * 用个人信息 服务器返回
 *
 */
public class UserCenter implements INoProGuard, Serializable {
    /**
     * A fixed serial version keeps previously serialized instances readable as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1329387661664484231L;

    /**
     * A single shared instance with every field at its default value. Its fields are public and
     * mutable, so any write to it is seen by every holder of this reference.
     */
    public static final UserCenter NOT_LOGIN_USER = new UserCenter();

    public int acceptReward;
    public List<String> fansPortraits;
    /**
     * 是否允许直播
     */
    public boolean allowLive;
    public String bgimg;
    public int remainWithdrawableMoney;
    public int outgoRewardCount;
    public int category;
    public long certifyTime;
    public int subNum;//关注人数
    public int listenMe;
    public String portrait;
    public long id;
    public String userNick;
    public int paymeDiamond;
    public int paymeCoin;
    public String myvoice;
    public int remainRewardCount;
    public int askCount;
    public int status;
    public String signature;
    public long regTime;
    public int rewardedCount;
    public String userNick2;
    public int myvoiceLength;
    public int isActive;
    public String userNick3;
    public String webpage;
    public String userNick1;
    public int rewardedTimes;
    public String introduction;
    public String sourcePortrait;
    public String remark;
    public boolean followed;
    public int voiceLikeCount;//声音跳动个数
    public int dynamicsNum;//动态个数
    public int fansNum;//粉丝个数
    public int focusNum;//经过本地处理的关注个数
    public int userLiveWeekRank;

    public boolean authingVA;

    public int isLikeSampleVoice; // 是否 like 个人声纹
    public boolean hasNewSub; //是否有新的订阅

    public int listenSum; // 总听声音人数

    public String venderId; // va id 用于VA升级，VA登录最开始初始化传入，分类别分配id。

    public int userSpMixDayRank;
    public int userSpMixWeekRank;
    public int userSpMixMonthRank;

    public boolean hasBlock;

    public List<String> userTags;

    public int rechargeBalance;
    public int diamondBalance;
    public int coinPointBalance;
    /**
     * 是否是自动播放歌曲
     */
    public boolean autoPlay;

    public int sex;//1 男 2 女 0 不设置

    /**
     * Category 1 is the only value that returns true; User makes the same test under the name
     * isQUser.
     */
    public boolean isZb() {
        return category == 1;
    }
}
