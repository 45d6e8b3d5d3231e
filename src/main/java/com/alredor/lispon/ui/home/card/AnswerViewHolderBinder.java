/*
 * Sets an AnswerViewHolder's package-private paymentRepository, giving other code a way to supply
 * the WalletManager it reads.
 */
package com.alredor.lispon.ui.home.card;

import com.alredor.lispon.theme.WalletManager;

/**
 * 为AnswerViewHolder注入支付数据仓库
 */
public final class AnswerViewHolderBinder {

    public static void bindPaymentRepository(AnswerViewHolder viewHolder,
                                             WalletManager paymentRepository) {
        viewHolder.paymentRepository = paymentRepository;
    }
}
