/*
 * Wires RemoteModule's provide methods into lazily created, single-instance providers and exposes
 * three of them through DataComponent. The interceptor and database providers are built first
 * because the wallet API and gift loader providers take them as inputs. DoubleCheck caches the
 * first result, so repeated calls to any getter return the same instance.
 */
package com.alredor.lispon.injection;

import com.alredor.lispon.datasource.local.LisponDB;
import com.alredor.lispon.datasource.remote.LisponApiNew;
import com.alredor.lispon.datasource.remote.ListGiftLoader;
import com.alredor.lispon.datasource.remote.WalletApi;
import com.alredor.lispon.net.RequestInterceptor;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class DaggerDataComponent implements DataComponent {
  private Provider<RequestInterceptor> requestInterceptorProvider;

  private Provider<LisponDB> lisponDBProvider;

  private Provider<WalletApi> walletApiProvider;

  private Provider<ListGiftLoader> listGiftLoaderProvider;

  private Provider<LisponApiNew> lisponApiNewProvider;

  private DaggerDataComponent(Builder builder) {
    initialize(builder);
  }

  public static DataComponent create() {
    return new Builder().build();
  }

  /**
   * Order matters: requestInterceptorProvider and lisponDBProvider must be assigned before they
   * are passed to the wallet and gift-loader factories, or those factories would capture null
   * providers.
   */
  private void initialize(final Builder builder) {
    this.requestInterceptorProvider = DoubleCheck.provider(RequestInterceptorFactory.create(builder.remoteModule));
    this.lisponDBProvider = DoubleCheck.provider(LisponDBFactory.create(builder.remoteModule));
    this.walletApiProvider = DoubleCheck.provider(WalletApiFactory.create(builder.remoteModule, requestInterceptorProvider, lisponDBProvider));
    this.listGiftLoaderProvider = DoubleCheck.provider(ListGiftLoaderFactory.create(builder.remoteModule, requestInterceptorProvider));
    this.lisponApiNewProvider = DoubleCheck.provider(LisponApiNewFactory.create(builder.remoteModule));
  }

  @Override
  public WalletApi getWalletApi() {
    return walletApiProvider.get();
  }

  @Override
  public ListGiftLoader getListGiftLoader() {
    return listGiftLoaderProvider.get();
  }

  @Override
  public LisponApiNew getLisponApiNew() {
    return lisponApiNewProvider.get();
  }

  public static final class Builder {
    private RemoteModule remoteModule;

    private Builder() {
    }

    /**
     * A missing module is replaced by a default RemoteModule; Builder offers no way to set one, so
     * build always uses the default.
     */
    public DataComponent build() {
      if (remoteModule == null) {
        this.remoteModule = new RemoteModule();
      }
      return new DaggerDataComponent(this);
    }
  }
}
