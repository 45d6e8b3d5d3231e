/*
 * Result body of verifyOrder: the product id that was checked, the remaining reward count and the
 * recharge balance.
 */
package com.alredor.lispon.datasource.model.payment;

import com.alredor.library.utils.INoProGuard;

public class OrderResult implements INoProGuard {

    public int remainRewardCount;
    public String productId;
    public int rechargeBalance;
}
