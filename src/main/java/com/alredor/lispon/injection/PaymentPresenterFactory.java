/*
 * Creates a PaymentPresenter through ActivityModule, resolving the reward view, payment view and
 * WalletManager from providers each time get is called. Nothing here caches, and the module builds
 * a new presenter per call, so each get yields a fresh presenter unless the caller wraps the
 * factory. A null from the module is turned into a NullPointerException.
 */
package com.alredor.lispon.injection;

import com.alredor.lispon.presenter.MoneyContract;
import com.alredor.lispon.presenter.PaymentPresenter;
import com.alredor.lispon.theme.WalletManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentPresenterFactory implements Factory<PaymentPresenter> {
  private final ActivityModule module;

  private final Provider<MoneyContract.RewardView> rewardViewProvider;

  private final Provider<MoneyContract.PaymentView> paymentViewProvider;

  private final Provider<WalletManager> walletManagerProvider;

  public PaymentPresenterFactory(ActivityModule module,
      Provider<MoneyContract.RewardView> rewardViewProvider,
      Provider<MoneyContract.PaymentView> paymentViewProvider,
      Provider<WalletManager> walletManagerProvider) {
    this.module = module;
    this.rewardViewProvider = rewardViewProvider;
    this.paymentViewProvider = paymentViewProvider;
    this.walletManagerProvider = walletManagerProvider;
  }

  @Override
  public PaymentPresenter get() {
    return proxyProvidePaymentPresenter(
        module, rewardViewProvider, paymentViewProvider, walletManagerProvider);
  }

  /**
   * The three providers are resolved left to right, reward view, then payment view, then wallet
   * manager, before the module builds the presenter.
   */
  public static PaymentPresenter proxyProvidePaymentPresenter(ActivityModule instance,
      Provider<MoneyContract.RewardView> rewardViewProvider,
      Provider<MoneyContract.PaymentView> paymentViewProvider,
      Provider<WalletManager> walletManagerProvider) {
    return Preconditions.checkNotNull(
        instance.providePaymentPresenter(
            rewardViewProvider.get(), paymentViewProvider.get(), walletManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PaymentPresenterFactory create(ActivityModule module,
      Provider<MoneyContract.RewardView> rewardViewProvider,
      Provider<MoneyContract.PaymentView> paymentViewProvider,
      Provider<WalletManager> walletManagerProvider) {
    return new PaymentPresenterFactory(module, rewardViewProvider, paymentViewProvider, walletManagerProvider);
  }

  /**
   * Same construction with ready-made dependencies, for callers that already hold the views and
   * the manager.
   */
  public static PaymentPresenter providePaymentPresenter(
      ActivityModule instance, MoneyContract.RewardView rewardView,
      MoneyContract.PaymentView paymentView, WalletManager walletManager) {
    return Preconditions.checkNotNull(
        instance.providePaymentPresenter(rewardView,paymentView,walletManager ), "Cannot return null from a non-@Nullable @Provides method");
  }
}
