/*
 * Contract for the data graph: getters for the wallet API, gift loader and new Lispon API.
 */
package com.alredor.lispon.injection;

import com.alredor.lispon.datasource.remote.LisponApiNew;
import com.alredor.lispon.datasource.remote.ListGiftLoader;
import com.alredor.lispon.datasource.remote.WalletApi;

public interface DataComponent {

    WalletApi getWalletApi();

    ListGiftLoader getListGiftLoader();

    LisponApiNew getLisponApiNew();

}
