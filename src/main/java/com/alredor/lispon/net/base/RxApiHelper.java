/*
 * Gives access to the RxJava API client and a helper that subscribes and disposes an Observable on
 * the io scheduler while delivering its results on the Android main thread.
 */
package com.alredor.lispon.net.base;

import com.alredor.lispon.datasource.remote.ApiClients;
import com.alredor.lispon.datasource.remote.LisponApiNew;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class RxApiHelper {

    public LisponApiNew getApi() {
        return ApiClients.getLisponApiRx();
    }

    public static <T> void subscribeAsync(Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);
    }
}
