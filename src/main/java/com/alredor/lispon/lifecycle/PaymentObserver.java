/*
 * Turns Observer.onChanged into the onPaymentChanged hook and passes the Payment straight through.
 * The hook is empty by default, so subclasses override only what they need.
 */
package com.alredor.lispon.lifecycle;

import android.arch.lifecycle.Observer;

import com.alredor.lispon.datasource.model.payment.Payment;

/**
 * 支付状态监听
 *
 */
public abstract class PaymentObserver implements Observer<Payment> {
    @Override
    public void onChanged(Payment payment) {
        onPaymentChanged(payment);
    }

    /**
     * 支付状态改变
     *
     * @param payment 支付信息
     */
    public void onPaymentChanged(Payment payment) {
    }
}
