/*
 * Adapts a followed user's fields to the ISearchUser interface, renaming several fields and
 * turning some null strings into empty ones.
 */
package com.alredor.lispon.datasource.model;

public class FollowUser implements ISearchUser {

    public long userId;
    public String userNick;
    public String userPortrait;
    public int fansNum;
    public String introduction;
    public int dynamicsNum;
    public String myvoice;
    public int active;
    public int userCategory;
    public int diamondPrice;
    public int coinPrice;
    public String remark;

    @Override
    public String getNickname() {
        return userNick;
    }

    @Override
    public String getRemark() {
        // Remark, introduction and sample voice return an empty string for null, while nickname
        // and portrait pass null through unchanged.
        return remark == null ? "" : remark;
    }

    @Override
    public String getPortrait() {
        return userPortrait;
    }

    @Override
    public int getFansNum() {
        return fansNum;
    }

    @Override
    public String getIntroduction() {
        return introduction == null ? "" : introduction;
    }

    @Override
    public int getDynamicsNum() {
        return dynamicsNum;
    }

    @Override
    public String getSampleVoice() {
        return myvoice == null ? "" : myvoice;
    }

    @Override
    public boolean isActive() {
        // Only active == 1 counts as active; 0 or any other value gives false.
        return active == 1;
    }

    @Override
    public long getId() {
        return userId;
    }

    @Override
    public int getPrice() {
        // getPrice reports diamondPrice, while getPriceFree reports coinPrice.
        return diamondPrice;
    }

    @Override
    public int getPriceFree() {
        return coinPrice;
    }

    @Override
    public boolean isQUser() {
        // True only when userCategory is 1.
        return userCategory == 1;
    }
}
