/*
 * Supplies the network and storage objects behind DataComponent. Each provide method either builds
 * a new object or delegates to a static accessor, and DaggerDataComponent caches every result.
 */
package com.alredor.lispon.injection;

import com.alredor.lispon.LisponApp;
import com.alredor.lispon.datasource.local.LisponDB;
import com.alredor.lispon.datasource.remote.ApiClients;
import com.alredor.lispon.datasource.remote.GiftRemoteDataSource;
import com.alredor.lispon.datasource.remote.ListGiftLoader;
import com.alredor.lispon.datasource.remote.LisponApiNew;
import com.alredor.lispon.datasource.remote.RemoteDataSourceImpl;
import com.alredor.lispon.datasource.remote.WalletApi;
import com.alredor.lispon.net.LoginInterceptor;
import com.alredor.lispon.net.RequestInterceptor;

public class RemoteModule {

    /**
     * The wallet API gets both the interceptor and the database; the gift loader below gets only
     * the interceptor.
     */
    WalletApi provideWalletApi(RequestInterceptor requestInterceptor, LisponDB lisponDB) {
        return new RemoteDataSourceImpl(requestInterceptor, lisponDB);
    }

    ListGiftLoader provideListGiftLoader(RequestInterceptor requestInterceptor) {
        return new GiftRemoteDataSource(requestInterceptor);
    }

    /**
     * A new LoginInterceptor per call; the component's DoubleCheck provider makes it a single
     * shared instance.
     */
    RequestInterceptor provideRequestInterceptor() {
        return new LoginInterceptor();
    }

    LisponApiNew provideLisponApiNew(){
        return ApiClients.getLisponApiNew();
    }

    LisponDB provideLisponDB(){
        return LisponDB.getInstance(LisponApp.getAppContext());
    }

}
