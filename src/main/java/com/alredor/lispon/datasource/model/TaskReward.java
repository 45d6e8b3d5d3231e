/*
 * Reward returned when a task is finished: its type, the diamonds granted, a message, the updated
 * balances and the remaining count.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

/**
 * 任务完成获取的奖励
 *
 */
public class TaskReward implements INoProGuard {

    public int type;
    public int diamond;
    public String text; // 以奖励为主，若为空，弹任务
    public int diamondBalance;//钻石余额
    public int rechargeBalance;//乐币余额
    public int remainRewardCount;//剩余可领取的数量
}
