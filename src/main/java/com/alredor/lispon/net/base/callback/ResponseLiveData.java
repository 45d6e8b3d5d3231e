/*
 * Adapts an RxJava Observer into a sequence of ApiResult posts on one ResponseSource. On subscribe
 * it shares its extras map with the source. It then either posts loading(true), or, when offline,
 * posts a code-100 failure and disposes. A value arrives as loading(false), the data result, then
 * finished(true). An error arrives as loading(false), a failure, then finished(false). onComplete
 * posts nothing, so observers learn that a call ended only from the finished result.
 */
package com.alredor.lispon.net.base.callback;

import com.alredor.lispon.LisponApp;
import com.voice.live.lispon.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.alredor.lispon.net.base.a.ApiException;
import com.alredor.lispon.net.base.result.ApiResult;
import com.alredor.lispon.net.base.result.ResponseSource;
import com.alredor.lispon.net.base.d.NetworkUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

import retrofit2.HttpException;

public class ResponseLiveData<T> implements Observer<T> {
    private ResponseSource<ApiResult<T>> liveData;
    private HashMap<String, Object> extras = new HashMap<>();
    /**
     * Public; holds the subscription given to onSubscribe and is null until then.
     */
    public Disposable disposable;

    public ResponseLiveData(ResponseSource<ApiResult<T>> liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        // The map is handed over before the first post, so results also carry keys added later
        // through putParam.
        liveData.setExtras(extras);
        if (NetworkUtil.isConnected()) {
            //网络连接正常
            liveData.postResult(ApiResult.loading(true));
        } else {
            // In the offline path the subscription is disposed right after the failure, and unlike
            // the error path no finished result is posted here.
            liveData.postResult(ApiResult.failure(100, "ネットワークの状態が悪いため、時間をおいて再度試しください。"));
            disposable.dispose();
        }
    }

    @Override
    public void onNext(T t) {
        liveData.postResult(ApiResult.loading(false));
        // The data result has status 3; when called from onError with null, observers get a
        // status-3 result whose data is null.
        liveData.postResult(new ApiResult<T>(t));
        liveData.postResult(ApiResult.finished(true));
    }

    @Override
    public void onError(Throwable e) {
        liveData.postResult(ApiResult.loading(false));
        // A NullPointerException becomes an empty success. onNext(null) posts loading(false), null
        // data and finished(true), and the finished(false) at the end of this method is still
        // posted after it.
        if (e instanceof NullPointerException) {
            onNext(null);
        } else if (e instanceof SocketTimeoutException) {
            // Timeouts, unknown hosts, HTTP errors and connection failures all map to code 100
            // with the no_network_title string.
            liveData.postResult(ApiResult.failure(100, LisponApp.getInstance().getString(R.string.no_network_title)));
        } else {
            if (e instanceof UnknownHostException || e instanceof HttpException) {
                //ネットワークの状態が悪い時
                liveData.postResult(ApiResult.failure(100, LisponApp.getInstance().getString(R.string.no_network_title)));
            } else if (e instanceof ConnectException) {
                liveData.postResult(ApiResult.failure(100, LisponApp.getInstance().getString(R.string.no_network_title)));
            } else if (e instanceof ApiException) {
                ApiException error = (ApiException) e;
                liveData.postResult(ApiResult.failure(error));
            } else {
                //未知のエラーメッセージ
                ApiException error = new ApiException(e.getMessage(), 500);
                liveData.postResult(ApiResult.failure(error));
            }
        }
        liveData.postResult(ApiResult.finished(false));
    }

    @Override
    public void onComplete() {

    }

    /**
     * Keys added here show up through getParam on every later result, because onSubscribe shares
     * this same map instance with the source.
     */
    public void putParam(String key, Object value) {
        extras.put(key, value);
    }
}
