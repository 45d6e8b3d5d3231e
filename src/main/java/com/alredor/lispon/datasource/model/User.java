/*
 * Holds a user profile as the server returns it and exposes it through ISearchUser, so display
 * code can read it the same way as SearchVA. Most fields are raw values filled from the response;
 * the overridden getters give them meaning, for example category 1 as a question user and isActive
 * 1 as online.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

/**
 * 用个人信息 服务器返回
 *
 */
public class User implements INoProGuard, ISearchUser {
    public int acceptReward;
    public String bgimg;
    public int remainWithdrawableMoney;
    public int outgoRewardCount;
    public int category;
    public long certifyTime;
    public int subNum;
    public int listenMe;
    public String portrait;
    public long id;
    public String userNick;
    public int paymeDiamond;
    public String myvoice;
    public int remainRewardCount;
    public int askCount;
    public int status;
    public String signature;
    public long regTime;
    public int rewardedCount;
    public String userNick2;
    public int myvoiceLength;
    public long lastAnswerTime;
    public int isActive;
    public String userNick3;
    public String webpage;
    public String userNick1;
    public int rewardedTimes;
    public String introduction;
    public String sourcePortrait;
    public boolean authingVA;
    public int sequence;//一个新的属性，当前用于将排序序号返回给调用者

    public String venderId; // va id 用于VA升级，VA登录最开始初始化传入，分类别分配id。
    public int paymeCoin; // 声币价格
    public int fansNum;
    public int dynamicsNum;
    public int focusNum;
    public int score;//追加的字段，用于展示排行榜及相关
    public String remark; // 备注名称

    @Override
    public boolean isQUser() {
        return category == 1;
    }

    @Override
    public String getSampleVoice() {
        return myvoice;
    }


    public boolean followed;//是否已经关注的va


    @Override
    public int getFansNum() {
        return fansNum;
    }

    @Override
    public int getDynamicsNum() {
        return dynamicsNum;
    }

    /**
     * Returns an empty string instead of null, so callers can show or measure the introduction
     * without a null check.
     */
    @Override
    public String getIntroduction() {
        return introduction == null ? "" : introduction;
    }

    /**
     * Unlike getIntroduction, this passes remark through unchanged, so it may be null.
     */
    @Override
    public String getRemark() {
        return remark;
    }

    @Override
    public String getNickname() {
        return userNick;
    }

    @Override
    public String getPortrait() {
        return portrait;
    }

    /**
     * Only the value 1 counts as active.
     */
    @Override
    public boolean isActive() {
        return isActive == 1;
    }

    @Override
    public long getId() {
        return id;
    }

    /**
     * The diamond price backs getPrice and paymeCoin backs getPriceFree, the same mapping SearchVA
     * uses.
     */
    @Override
    public int getPrice() {
        return paymeDiamond;
    }

    @Override
    public int getPriceFree() {
        return paymeCoin;
    }
}
