/*
 * Obtains the RequestInterceptor from RemoteModule and rejects null; DaggerDataComponent wraps
 * this factory so one instance is shared by the wallet API and the gift loader.
 */
package com.alredor.lispon.injection;

import com.alredor.lispon.net.RequestInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RequestInterceptorFactory implements Factory<RequestInterceptor> {
  private final RemoteModule module;

  public RequestInterceptorFactory(RemoteModule module) {
    this.module = module;
  }

  @Override
  public RequestInterceptor get() {
    return provideInstance(module);
  }

  public static RequestInterceptor provideInstance(RemoteModule module) {
    return proxyProvideRequestInterceptor(module);
  }

  /**
   * A null from the module throws NullPointerException with this message.
   */
  public static RequestInterceptor proxyProvideRequestInterceptor(RemoteModule instance) {
    return Preconditions.checkNotNull(instance.provideRequestInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RequestInterceptorFactory create(RemoteModule module) {
    return new RequestInterceptorFactory(module);
  }

}
