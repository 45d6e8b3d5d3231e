/*
 * Asks RemoteModule for the LisponApiNew client on each get and rejects a null result;
 * DaggerDataComponent wraps this factory in DoubleCheck so the client is fetched once.
 */
package com.alredor.lispon.injection;

import com.alredor.lispon.datasource.remote.LisponApiNew;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LisponApiNewFactory implements Factory<LisponApiNew> {
  private final RemoteModule module;

  public LisponApiNewFactory(RemoteModule module) {
    this.module = module;
  }

  @Override
  public LisponApiNew get() {
    return provideInstance(module);
  }

  public static LisponApiNew provideInstance(RemoteModule module) {
    return proxyProvideLisponApiNew(module);
  }

  /**
   * Preconditions.checkNotNull throws NullPointerException with this message if the module returns
   * null.
   */
  public static LisponApiNew proxyProvideLisponApiNew(RemoteModule instance) {
    return Preconditions.checkNotNull(
        instance.provideLisponApiNew(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LisponApiNewFactory create(RemoteModule module) {
    return new LisponApiNewFactory(module);
  }
}
