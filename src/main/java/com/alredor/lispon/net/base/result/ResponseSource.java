/*
 * LiveData that stamps each posted ApiResult with a shared extras map and filters and tags what
 * observers receive. setValue and postResult both end in super.setValue, which runs synchronously.
 * As with any LiveData setValue, they must be called on the main thread.
 */
package com.alredor.lispon.net.base.result;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.MutableLiveData;

import java.util.HashMap;

@SuppressWarnings("unchecked")
public class ResponseSource<T extends ApiResult> extends MutableLiveData {
    private HashMap<String, Object> extras = new HashMap<>();
    public int type;

    @Override
    public void setValue(Object value) {
        // Routing setValue through postResult means directly set values also get the extras map.
        postResult((T)value);
    }

    public void postResult(T result) {
        if (result != null) {
            // Each non-null result gets this source's current map, replacing the one it had.
            result.setExtras(extras);
        }
        super.setValue(result);
    }

    @Override
    public void observe(LifecycleOwner owner, final Observer observer) {
        // Observers only see results with a status above 0, and each one is stamped with this
        // source's type as requestCode.
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(T t) {
                dispatch(t);
            }

            public void dispatch(T t) {
                if (t.status > 0) {
                    t.requestCode = type;
                    observer.onChanged(t);
                }
            }
        });
    }

    public void setExtras(HashMap<String, Object> data) {
        this.extras = data;
    }
}
