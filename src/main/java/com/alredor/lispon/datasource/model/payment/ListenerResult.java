/*
 * Result body of answerPay in LisponApiNew, holding reward counts, the rewarded user and the
 * balances after the listen payment.
 */
package com.alredor.lispon.datasource.model.payment;

import com.alredor.library.utils.INoProGuard;

public class ListenerResult implements INoProGuard {

    public int remainRewardCount;
    public int rewardCount;
    public long rewardUserId;
    public int vaqaId;
    public int rechargeBalance;
    public int diamondBalance;
}
