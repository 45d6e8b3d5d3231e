/*
 * Returns the RewardView stored in ActivityModule, the same object on every get.
 */
package com.alredor.lispon.injection;

import com.alredor.lispon.presenter.MoneyContract;

import dagger.internal.Factory;

public final class RewardViewFactory implements Factory<MoneyContract.RewardView> {
  private final ActivityModule module;

  public RewardViewFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public MoneyContract.RewardView get() {
    return provideInstance(module);
  }

  public static MoneyContract.RewardView provideInstance(ActivityModule module) {
    return proxyProvideRewardView(module);
  }

  public static RewardViewFactory create(ActivityModule module) {
    return new RewardViewFactory(module);
  }

  /**
   * No null check here; a null view passed to ActivityModule's constructor comes back as null.
   */
  public static MoneyContract.RewardView proxyProvideRewardView(ActivityModule instance) {
    return instance.provideRewardView();
  }
}
