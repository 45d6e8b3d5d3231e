/*
 * Read-only view of a user, giving name, remark, portrait, counts, sample voice, two prices and
 * two flags; FollowUser implements it.
 */
package com.alredor.lispon.datasource.model;

public interface ISearchUser {
    String getNickname();

    String getPortrait();

    int getFansNum();

    String getIntroduction();

    int getDynamicsNum();

    String getSampleVoice();

    boolean isActive();

    long getId();

    int getPrice();

    int getPriceFree();

    boolean isQUser();

    String getRemark();
}
