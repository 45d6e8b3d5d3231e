/*
 * Hands a PaymentPresenter to a MoneyMainUI by assigning its billingClient field directly.
 */
package com.alredor.lispon.ui.money;

import com.alredor.lispon.presenter.PaymentPresenter;

public final class MoneyMainUiInjector
{
    public static void injectPresenter(MoneyMainUI ui, PaymentPresenter presenter)
    {
        ui.billingClient = presenter;
    }
}
