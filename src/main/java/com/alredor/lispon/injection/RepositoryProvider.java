/*
 * Creates a new WalletManager on every get. get and provide both go through provideFromProvider,
 * which pulls a WalletApi from the given provider and passes it with the module to
 * provideRepository. Nothing is cached here; HomeComponent wraps this factory in DoubleCheck to
 * share one instance.
 */
package com.alredor.lispon.injection;

import com.alredor.lispon.datasource.remote.WalletApi;
import com.alredor.lispon.theme.WalletManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryProvider implements Factory<WalletManager> {
  private final RepositoryModule module;

  private final Provider<WalletApi> remoteProvider;

  public RepositoryProvider(RepositoryModule module, Provider<WalletApi> remoteProvider) {
    this.module = module;
    this.remoteProvider = remoteProvider;
  }

  @Override
  public WalletManager get() {
    return provide();
  }

  public WalletManager provide() {
    return provideFromProvider(module, remoteProvider);
  }

  public static WalletManager provideFromProvider(
      RepositoryModule module,
      Provider<WalletApi> remoteProvider) {
    return provideRepository(module, remoteProvider.get());
  }

  public static RepositoryProvider create(
      RepositoryModule module,
      Provider<WalletApi> remoteProvider) {
    return new RepositoryProvider(module, remoteProvider);
  }

  public static WalletManager provideRepository(
      RepositoryModule instance, WalletApi remote) {
    // A null from createRepository fails here with this message instead of reaching the caller.
    return Preconditions.checkNotNull(
        instance.createRepository(remote),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
