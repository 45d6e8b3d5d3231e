/*
 * Builds one PaymentPresenter and hands it to the settings fragment, the money screen, the pay
 * dialog and the gift dialog. The Builder requires an ActivityModule and a ComponentBase.
 * initialize turns the ActivityModule into cached PaymentView and RewardView providers, wraps the
 * ComponentBase's WalletManager in MainComponentProvider, and passes all of them to
 * PaymentPresenterFactory. Each inject overload takes the presenter from the cached provider and
 * gives it to a per-class helper that sets it on the target.
 */
package com.alredor.lispon.injection;

import com.alredor.lispon.presenter.PaymentPresenter;
import com.alredor.lispon.presenter.MoneyContract.PaymentView;
import com.alredor.lispon.presenter.MoneyContract.RewardView;
import com.alredor.lispon.ui.home.view.ListenPayDialog;
import com.alredor.lispon.ui.home.view.PayDialogHelper;
import com.alredor.lispon.ui.live.fragment.FragmentGiftDialog;
import com.alredor.lispon.ui.live.fragment.GiftWalletBinder;
import com.alredor.lispon.ui.money.MoneyMainUI;
import com.alredor.lispon.ui.money.MoneyMainUiInjector;
import com.alredor.lispon.ui.settings.FieldSetter;
import com.alredor.lispon.ui.settings.SettingFragment;
import com.alredor.lispon.theme.WalletManager;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class UiComponent implements UiInjector {
  private MainComponentProvider mainComponentProvider;

  private Provider<RewardView> sourceProvider;

  /**
   * Supplies the PaymentPresenter. DoubleCheck caches it, so all four inject methods share one
   * presenter per UiComponent.
   */
  private Provider<PaymentPresenter> repositoryProvider;

  private Provider<PaymentView> configProvider;

  private UiComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: configProvider, sourceProvider and mainComponentProvider must be assigned
   * before PaymentPresenterFactory.create captures them, or it would receive nulls.
   */
  private void initialize(final Builder builder) {
    this.configProvider = dagger.internal.DoubleCheck.provider(PaymentViewFactory.create(builder.appComponent));
    this.sourceProvider = dagger.internal.DoubleCheck.provider(RewardViewFactory.create(builder.appComponent));
    // Not cached here: each get asks the ComponentBase again, so any sharing of the WalletManager
    // depends on that component's own getRepository.
    this.mainComponentProvider = new MainComponentProvider(builder.mainComponent);
    this.repositoryProvider =
        dagger.internal.DoubleCheck.provider(
            PaymentPresenterFactory.create(
                builder.appComponent,
                sourceProvider,
                configProvider,
                mainComponentProvider));
  }

  @Override
  public void inject(SettingFragment settingFragment) {
    injectSettings(settingFragment);
  }

  @Override
  public void inject(MoneyMainUI moneyMainUI) {
    injectMoney(moneyMainUI);
  }

  @Override
  public void inject(ListenPayDialog listenPayDialog) {
    injectHomeView(listenPayDialog);
  }

  @Override
  public void inject(FragmentGiftDialog fragmentGiftDialog) {
    injectGiftDialog(fragmentGiftDialog);
  }

  /**
   * Each helper fetches the shared presenter and passes it to a per-class setter. The target is
   * returned, but the public inject methods discard it.
   */
  private SettingFragment injectSettings(SettingFragment settingFragment) {
    FieldSetter.set(settingFragment, repositoryProvider.get());
    return settingFragment;
  }

  private MoneyMainUI injectMoney(MoneyMainUI moneyMainUI) {
    MoneyMainUiInjector.injectPresenter(moneyMainUI, repositoryProvider.get());
    return moneyMainUI;
  }

  private ListenPayDialog injectHomeView(ListenPayDialog listenPayDialog) {
    PayDialogHelper.setPresenter(listenPayDialog, repositoryProvider.get());
    return listenPayDialog;
  }

  private FragmentGiftDialog injectGiftDialog(FragmentGiftDialog fragmentGiftDialog) {
    GiftWalletBinder.bindWalletPresenter(fragmentGiftDialog, repositoryProvider.get());
    return fragmentGiftDialog;
  }

  public static final class Builder {
    private ActivityModule appComponent;

    private ComponentBase mainComponent;

    private Builder() {}
    /**
     * Both dependencies are required and neither has a default; a missing one stops build with an
     * IllegalStateException naming its class.
     */
    public UiInjector build() {
      if (appComponent == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (mainComponent == null) {
        throw new IllegalStateException(ComponentBase.class.getCanonicalName() + " must be set");
      }
      return new UiComponent(this);
    }
    /**
     * Stores the ActivityModule, while the ComponentBase is set through appComponent. Both setters
     * reject null at once via checkNotNull.
     */
    public Builder activityModule(ActivityModule appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
    public Builder appComponent(ComponentBase mainComponent) {
      this.mainComponent = Preconditions.checkNotNull(mainComponent);
      return this;
    }
  }

  private static class MainComponentProvider implements Provider<WalletManager> {
    private final ComponentBase component;

    MainComponentProvider(ComponentBase component) {
      this.component = component;
    }

    @Override
    public WalletManager get() {
      return provideRepository();
    }

    /**
     * Fails with this message if the ComponentBase returns a null WalletManager, so the presenter
     * factory never gets null from this provider.
     */
    public WalletManager provideRepository() {
      return Preconditions.checkNotNull(
          component.getRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
