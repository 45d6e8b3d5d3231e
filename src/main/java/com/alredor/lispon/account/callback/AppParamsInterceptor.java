/*
 * Appends app_ver, os_ver, a fixed product value and the device id as query parameters to every
 * request passing through the OkHttp chain. It then proceeds with a rebuilt request that keeps the
 * original headers, method and body.
 */
package com.alredor.lispon.account.callback;

import com.alredor.library.utils.AppUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AppParamsInterceptor implements Interceptor {

    /**
     * 添加请求参数的拦截器
     * @param chain chain
     * @return response
     * @throws IOException e
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // addQueryParameter appends, so a request that already carries one of these names ends up
        // with both values.
        HttpUrl url = request.url().newBuilder()
                .addQueryParameter("app_ver", String.valueOf(AppUtils.getVersionCode()))
                .addQueryParameter("os_ver", AppUtils.getOsRelease())
                .addQueryParameter("product", "lispon_android")
                .addQueryParameter("id", AppUtils.getDeviceId())
                .build();


        return chain.proceed(request.newBuilder()
                .method(request.method(), request.body())
                .url(url)
                .build());
    }
}
