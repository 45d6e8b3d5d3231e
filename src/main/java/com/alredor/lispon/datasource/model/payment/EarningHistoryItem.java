/*
 * One entry of the earnings history that getMyEarnings returns in a list: who gave how much to
 * which user, plus reference ids and a creation time in milliseconds.
 */
package com.alredor.lispon.datasource.model.payment;

import com.alredor.library.utils.INoProGuard;

public class EarningHistoryItem implements INoProGuard {

    public long userId;//主播ID
    public int diamond;//贡献的钻石数量
    public int coinPoint;//贡献的积分数量
    public long donatorUserId;//赠送者用户id
    public String donatorUserNickName;
    public String donatorUserPortrait;
    public int refType;
    public int id;
    public int refTypeId;
    public long createTimeMs;
}
