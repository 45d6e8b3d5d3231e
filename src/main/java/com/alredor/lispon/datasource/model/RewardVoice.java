/*
 * Reports the outcome of giving a reward: the count given, the count still allowed, and the
 * balances returned afterwards.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

public class RewardVoice implements INoProGuard {

    public int rewardId; //打赏ID
    public long rewardUserId; //被打赏用户ID
    public int rewardCount; //已打赏数量
    public int remainRewardCount; //剩余的可打赏数量
    public int diamondBalance; //钻石余额
    public String giftRealId;
    public int rechargeBalance;
}
