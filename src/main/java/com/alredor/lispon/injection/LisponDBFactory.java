/*
 * Fetches the LisponDB instance from RemoteModule on each get and throws if it is null;
 * DaggerDataComponent caches the result through DoubleCheck.
 */
package com.alredor.lispon.injection;

import com.alredor.lispon.datasource.local.LisponDB;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LisponDBFactory implements Factory<LisponDB> {
  private final RemoteModule module;

  public LisponDBFactory(RemoteModule module) {
    this.module = module;
  }

  @Override
  public LisponDB get() {
    return provideInstance(module);
  }

  public static LisponDB provideInstance(RemoteModule module) {
    return proxyProvideLisponDB(module);
  }

  /**
   * A null from the module becomes a NullPointerException carrying this message.
   */
  public static LisponDB proxyProvideLisponDB(RemoteModule instance) {
    return Preconditions.checkNotNull(
        instance.provideLisponDB(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LisponDBFactory create(RemoteModule module) {
    return new LisponDBFactory(module);
  }
}
