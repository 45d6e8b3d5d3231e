/*
 * Creates the WalletApi through RemoteModule, which builds a new RemoteDataSourceImpl from the
 * interceptor and database providers on each get. DaggerDataComponent passes DoubleCheck
 * providers, so every WalletApi it creates shares one interceptor and one database handle, and the
 * wallet API itself is cached too.
 */
package com.alredor.lispon.injection;

import com.alredor.lispon.datasource.local.LisponDB;
import com.alredor.lispon.datasource.remote.WalletApi;
import com.alredor.lispon.net.RequestInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WalletApiFactory implements Factory<WalletApi> {
  private final RemoteModule module;

  private final Provider<RequestInterceptor> requestInterceptorProvider;

  private final Provider<LisponDB> lisponDBProvider;

  public WalletApiFactory(RemoteModule module,
      Provider<RequestInterceptor> requestInterceptorProvider,
      Provider<LisponDB> lisponDBProvider) {
    this.module = module;
    this.requestInterceptorProvider = requestInterceptorProvider;
    this.lisponDBProvider = lisponDBProvider;
  }

  @Override
  public WalletApi get() {
    return proxyProvideWalletApi(module, requestInterceptorProvider, lisponDBProvider);
  }

  /**
   * The interceptor is resolved before the database, following Java's left-to-right argument
   * order; a null result throws NullPointerException.
   */
  public static WalletApi proxyProvideWalletApi(RemoteModule instance,
      Provider<RequestInterceptor> requestInterceptorProvider,
      Provider<LisponDB> lisponDBProvider) {
    return Preconditions.checkNotNull(
        instance.provideWalletApi(requestInterceptorProvider.get(), lisponDBProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WalletApiFactory create(RemoteModule module,
      Provider<RequestInterceptor> requestInterceptorProvider,
      Provider<LisponDB> lisponDBProvider) {
    return new WalletApiFactory(module, requestInterceptorProvider, lisponDBProvider);
  }

  /**
   * Variant that takes resolved dependencies directly, with the same null check.
   */
  public static WalletApi provideWalletApi(RemoteModule instance,RequestInterceptor requestInterceptor,LisponDB lisponDB) {
    return Preconditions.checkNotNull(
        instance.provideWalletApi(requestInterceptor,lisponDB), "Cannot return null from a non-@Nullable @Provides method");
  }
}
