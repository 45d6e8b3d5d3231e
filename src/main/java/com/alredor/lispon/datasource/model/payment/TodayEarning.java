/*
 * Body returned by getTodayEarning: coin and diamond income, the current balances and a lastPayId.
 */
package com.alredor.lispon.datasource.model.payment;

import com.alredor.library.utils.INoProGuard;

/**
 收益情况实体类
 */
public class TodayEarning implements INoProGuard {

    public int coinIncome;
    public int diamondIncome;
    public int diamondBalance;
    public int pointBalance;
    public int lastPayId;

}
