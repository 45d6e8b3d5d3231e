/*
 * Returns the PaymentView held by ActivityModule on each get, so every call yields the same
 * object.
 */
package com.alredor.lispon.injection;

import com.alredor.lispon.presenter.MoneyContract;

import dagger.internal.Factory;

public final class PaymentViewFactory implements Factory<MoneyContract.PaymentView> {
  private final ActivityModule module;

  public PaymentViewFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public MoneyContract.PaymentView get() {
    return provideInstance(module);
  }

  public static MoneyContract.PaymentView provideInstance(ActivityModule module) {
    return proxyProvidePaymentView(module);
  }

  public static PaymentViewFactory create(ActivityModule module) {
    return new PaymentViewFactory(module);
  }

  /**
   * Unlike the presenter factory, there is no null check: a null view stored in the module is
   * returned as is.
   */
  public static MoneyContract.PaymentView proxyProvidePaymentView(ActivityModule instance) {
    return instance.providePaymentView();
  }
}
