/*
 * Holds balance, gift id and reward-count values as plain public fields with no logic.
 */
package com.alredor.lispon.datasource.model.live;

import com.alredor.library.utils.INoProGuard;

public class LivePayInfo implements INoProGuard {
    public int diamondBalance;
    public int rechargeBalance;
    public String giftId;
    public int remainRewardCount;
    public int rewardCount;
    public long rewardUserId;
}
