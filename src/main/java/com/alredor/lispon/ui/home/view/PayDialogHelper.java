/*
 * Sets a ListenPayDialog's package-private payPresenter field from code outside that class.
 */
package com.alredor.lispon.ui.home.view;

import com.alredor.lispon.presenter.PaymentPresenter;

public final class PayDialogHelper {
    public static void setPresenter(ListenPayDialog listenPayDialog, PaymentPresenter paymentPresenter) {
        listenPayDialog.payPresenter = paymentPresenter;
    }
}
