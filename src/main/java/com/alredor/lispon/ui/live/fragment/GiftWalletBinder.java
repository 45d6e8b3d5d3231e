/*
 * A single static helper assigns a payment presenter to a gift dialog. It sits in
 * FragmentGiftDialog's package because Java only lets same-package code write that package-private
 * field.
 */
package com.alredor.lispon.ui.live.fragment;

import com.alredor.lispon.presenter.PaymentPresenter;

/**
 * Writes the gift dialog's package-private walletPresenter field from outside the dialog's own
 * injection.
 */
public final class GiftWalletBinder {
    public static void bindWalletPresenter(FragmentGiftDialog fragmentGiftDialog, PaymentPresenter paymentPresenter) {
        fragmentGiftDialog.walletPresenter = paymentPresenter;
    }
}
