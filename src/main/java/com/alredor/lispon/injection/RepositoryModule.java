/*
 * Builds a WalletManager around a WalletApi. RepositoryProvider calls createRepository with the
 * API it obtains.
 */
package com.alredor.lispon.injection;

import com.alredor.lispon.datasource.remote.WalletApi;
import com.alredor.lispon.theme.WalletManager;

public class RepositoryModule {

  WalletManager createRepository(WalletApi api) {
    return new WalletManager(api);
  }
}
