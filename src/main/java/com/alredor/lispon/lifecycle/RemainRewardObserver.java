package com.alredor.lispon.lifecycle;

import android.arch.lifecycle.Observer;

import com.alredor.lispon.datasource.model.payment.RemainReward;

/**
 * 剩余金额变化
 *
 */
public abstract class RemainRewardObserver implements Observer<RemainReward> {

}
