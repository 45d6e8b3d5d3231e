package com.alredor.lispon.net.base;

import com.alredor.lispon.datasource.remote.ApiClients;
import com.alredor.lispon.datasource.remote.LisponApiNew;

import io.a.l;
import io.a.s;

public class RxApiHelper {

    public LisponApiNew getApi() {
        return ApiClients.getLisponApiRx();
    }

    /**
     * The observable is subscribed and unsubscribed on one scheduler and results are delivered on
     * another.
     */
    public static <T> void subscribeAsync(l<T> observable, s<T> observer) {
        observable.subscribeOn(io.a.i.a_2.b()).unsubscribeOn(io.a.i.a_2.b()).observeOn(io.a.a.b.a_2.a()).subscribe(observer);
    }
}
