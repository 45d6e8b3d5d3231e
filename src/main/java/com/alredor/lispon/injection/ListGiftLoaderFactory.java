/*
 * Builds a ListGiftLoader from RemoteModule, pulling the RequestInterceptor from its provider on
 * each get; a null loader causes a NullPointerException.
 */
package com.alredor.lispon.injection;

import com.alredor.lispon.datasource.remote.ListGiftLoader;
import com.alredor.lispon.net.RequestInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ListGiftLoaderFactory implements Factory<ListGiftLoader> {
  private final RemoteModule module;

  private final Provider<RequestInterceptor> requestInterceptorProvider;

  public ListGiftLoaderFactory(RemoteModule module,
      Provider<RequestInterceptor> requestInterceptorProvider) {
    this.module = module;
    this.requestInterceptorProvider = requestInterceptorProvider;
  }

  @Override
  public ListGiftLoader get() {
    return proxyProvideListGiftLoader(module, requestInterceptorProvider);
  }

  /**
   * requestInterceptorProvider.get() runs before the module call; with the DoubleCheck provider
   * from DaggerDataComponent, every loader shares one interceptor.
   */
  public static ListGiftLoader proxyProvideListGiftLoader(RemoteModule instance,
      Provider<RequestInterceptor> requestInterceptorProvider) {
    return Preconditions.checkNotNull(
        instance.provideListGiftLoader(requestInterceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ListGiftLoaderFactory create(RemoteModule module,
      Provider<RequestInterceptor> requestInterceptorProvider) {
    return new ListGiftLoaderFactory(module, requestInterceptorProvider);
  }

  /**
   * Variant that takes an already resolved interceptor instead of a provider, with the same null
   * check.
   */
  public static ListGiftLoader provideListGiftLoader(RemoteModule instance,RequestInterceptor requestInterceptor) {
    return Preconditions.checkNotNull(
        instance.provideListGiftLoader(requestInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
