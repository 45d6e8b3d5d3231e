/*
 * Adds asynchronous saving and change notification on top of the table-backed configuration store
 * of the LisponDB singleton. getConfiguration reads synchronously on the calling thread.
 * saveConfigurations hands the write to RxApiHelper.subscribeAsync. After the rows are stored, it
 * builds a map keyed by config key and passes that map to every registered listener.
 */
package com.alredor.lispon.datasource.local;

import com.alredor.lispon.LisponApp;
import com.alredor.lispon.datasource.model.Configuration;
import com.alredor.lispon.net.base.RxApiHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteConfigurationCache extends ConfigurationCache {

    @Override
    public Configuration getConfiguration(String key) {
        // Runs the SELECT on the calling thread and returns null when no row has the key.
        return LisponDB.getInstance(LisponApp.getInstance()).getConfigurationCache().getConfiguration(key);
    }

    @Override
    public void saveConfigurations(final List<Configuration> configurations) {
        RxApiHelper.subscribeAsync(Observable.create(
                new ObservableOnSubscribe<List<Configuration>>() {

                    @Override
                    public void subscribe(ObservableEmitter<List<Configuration>> emitter) throws Exception {
                        // Comes before onNext, so listeners only hear of rows already committed;
                        // if the save throws, onNext is never reached and no listener is called.
                        LisponDB.getInstance(LisponApp.getInstance()).getConfigurationCache().saveConfigurations(configurations);
                        //保存成功后回调
                        emitter.onNext(configurations);
                        emitter.onComplete();
                    }
                }),
                new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        onConfigurationsLoaded((List<Configuration>) o);
                    }

                    public void onConfigurationsLoaded(List<Configuration> list) {
                        Map<String, Configuration> map = new HashMap<>();
                        // A later entry overwrites an earlier one with the same key, so for a list
                        // holding key a with value 1 and then key a with value 2, listeners get a
                        // map holding only value 2.
                        for (Configuration c : list) {
                            map.put(c.getKey(), c);
                        }

                        //广播配置更新
                        for (ResultCallback<Map<String, Configuration>> callback : listeners) {
                            // Each listener receives the same map instance.
                            callback.accept(map);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }
}
