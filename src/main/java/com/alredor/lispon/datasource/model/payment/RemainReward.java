/*
 * Body returned by getRemainReward, holding the remaining reward count, a token string and two
 * balances.
 */
package com.alredor.lispon.datasource.model.payment;

import com.alredor.library.utils.INoProGuard;

public class RemainReward implements INoProGuard {
    public int remainRewardCount;// 剩余微币数量
    public String token;
    public int rechargeBalance;
    public int diamondBalance;
}
