/*
 * Maps raw search fields onto the ISearchUser getters, so the same display code can handle search
 * results and full User profiles alike.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

public class SearchVA implements INoProGuard, ISearchUser {
    public String portrait;
    public String userNick;
    public long id; // 用户 ID
    public int paymeDiamond; // 钻石价格
    public int paymeCoin;
    public int myvoiceLength; // 音频长度
    public int isActive; // 在线状态
    public String introduction; // 个人简介
    public String myvoice; // 引导声纹
    public boolean followed; // 是否已关注
    public int category;
    public int dynamicsNum;
    public int fansNum;
    public int userSpMixDayRank;
    public int userSpMixWeekRank;
    public int userSpMixMonthRank;

    @Override
    public String getNickname() {
        return userNick;
    }

    /**
     * Search results carry no remark, so this always returns an empty string rather than null.
     */
    @Override
    public String getRemark() {
        return "";
    }

    @Override
    public String getPortrait() {
        return portrait;
    }

    /**
     * Only the value 1 counts as active; 0 and every other code read as inactive.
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
     * The diamond price is reported as the price, and the coin price below as the free price.
     */
    @Override
    public int getPrice() {
        return paymeDiamond;
    }

    @Override
    public int getPriceFree() {
        return paymeCoin;
    }

    /**
     * Category 1 marks a question user, the same test User applies.
     */
    @Override
    public boolean isQUser() {
        return category == 1;
    }

    @Override
    public String getSampleVoice() {
        return myvoice;
    }

    @Override
    public int getFansNum() {
        return fansNum;
    }

    @Override
    public int getDynamicsNum() {
        return dynamicsNum;
    }

    @Override
    public String getIntroduction() {
        return introduction;
    }
}
