/*
 * Holds the amounts and the two account balances reported for an answer-listen reward, together
 * with a user id and a vaqaId.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

public class AnswerListenReward implements INoProGuard {
    public int remainRewardCount; // 剩余的赠送金额
    public int rewardCount; // 赠送金额
    public long rewardUserId; // 赠送用户Id
    public int diamondBalance; // 钻石账户余额
    public int rechargeBalance; // 充值币账户余额
    public int vaqaId;
}
