/*
 * Wires a WalletManager from a DataComponent and injects it into AnswerViewHolder. The Builder
 * needs a DataComponent through setRemoteSource and falls back to a new RepositoryModule.
 * initialize chains RemoteServiceProvider, which takes the WalletApi from the DataComponent, into
 * RepositoryProvider, which builds the WalletManager through the module. The chain is wrapped in
 * DoubleCheck, so getRepository and every injection share one WalletManager per HomeComponent.
 */
package com.alredor.lispon.injection;

import com.alredor.lispon.datasource.remote.WalletApi;
import com.alredor.lispon.ui.home.card.AnswerViewHolder;
import com.alredor.lispon.ui.home.card.AnswerViewHolderBinder;
import com.alredor.lispon.theme.WalletManager;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class HomeComponent extends ComponentBase {
  private Provider<WalletManager> repositoryProvider;

  private RemoteServiceProvider remoteServiceProvider;

  private HomeComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.remoteServiceProvider = new RemoteServiceProvider(builder.remoteSource);
    // DoubleCheck keeps the first WalletManager it gets, so the WalletApi is pulled from the
    // DataComponent only when getRepository or inject first runs.
    this.repositoryProvider =
        dagger.internal.DoubleCheck.provider(RepositoryProvider.create(builder.repositoryModule, remoteServiceProvider));
  }

  @Override
  public WalletManager getRepository() {
    return repositoryProvider.get();
  }

  @Override
  public void inject(AnswerViewHolder answerViewHolder) {
    injectHome(answerViewHolder);
  }

  private AnswerViewHolder injectHome(AnswerViewHolder answerViewHolder) {
    AnswerViewHolderBinder.bindPaymentRepository(answerViewHolder, repositoryProvider.get());
    return answerViewHolder;
  }

  public static final class Builder {
    private RepositoryModule repositoryModule;

    private DataComponent remoteSource;

    private Builder() {}
    public ComponentBase build() {
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      // Unlike the module, the DataComponent has no default, so build throws IllegalStateException
      // if setRemoteSource was never called.
      if (remoteSource == null) {
        throw new IllegalStateException(DataComponent.class.getCanonicalName() + " must be set");
      }
      return new HomeComponent(this);
    }
    public Builder setRemoteSource(DataComponent remoteSource) {
      this.remoteSource = Preconditions.checkNotNull(remoteSource);
      return this;
    }
  }

  private static class RemoteServiceProvider implements Provider<WalletApi> {
    private final DataComponent remoteSource;

    RemoteServiceProvider(DataComponent remoteSource) {
      this.remoteSource = remoteSource;
    }

    @Override
    public WalletApi get() {
      return provideRemoteService();
    }

    public WalletApi provideRemoteService() {
      return Preconditions.checkNotNull(
          remoteSource.getWalletApi(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
