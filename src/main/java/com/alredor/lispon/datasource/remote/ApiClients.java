/*
 * Builds one eagerly created set of Retrofit service clients for the app's servers and hands them
 * out through static getters. The constructor first installs a global RxJava error handler. It
 * then makes an OkHttp client for each service, with its own interceptor and timeouts, and passes
 * each base URL through serverUrl so a system property can redirect every host to one server. The
 * instance is created when the class loads, so the first call to any static method here, even
 * serverUrl, builds all the clients, and the base URLs read the property only at that moment.
 */
package com.alredor.lispon.datasource.remote;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.alredor.library.utils.Logger;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.callback.AppParamsInterceptor;
import com.alredor.lispon.account.callback.ErrnoInterceptor;
import com.voice.live.lispon.R;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClients {

    private static final ApiClients instance = new ApiClients();
    private LisponApi lisponApi;
    private LispMsgApi lispMsgApi;
    private ReportApi reportApi;
    private OkHttpClient.Builder okHttpBuilder;

    private LisponApiNew lisponApiNew;

    private LisponApiNew lisponApiRx;

    /**
     * The error handler is installed before any client is built, so it is already in place for the
     * Rx-based client created last.
     */
    private ApiClients() {
        initRxErrorHandler();
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                .addInterceptor(new ErrnoInterceptor(false))
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        lisponApi = new Retrofit.Builder()
                .baseUrl(serverUrl("https://api.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(okBuilder.build())
                .build()
                .create(LisponApi.class);

        // The message client adds app parameters instead of the errno check, and lets a single
        // write run for up to two hours while connect and read still time out after 30 seconds.
        okBuilder = new OkHttpClient.Builder()
                .addInterceptor(new AppParamsInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(2,TimeUnit.HOURS);
        lispMsgApi = new Retrofit.Builder()
                .baseUrl(serverUrl("https://message.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(okBuilder.build())
                .build()
                .create(LispMsgApi.class);
        // This builder has no interceptor; it backs the report client and is also the builder that
        // getOkHttpBuilder returns.
        OkHttpClient.Builder okBuilderBase = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(2,TimeUnit.HOURS);
        reportApi = new Retrofit.Builder()
                .baseUrl(serverUrl("https://report.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(okBuilderBase.build())
                .build()
                .create(ReportApi.class);

        // This stores the builder object itself, not a new one, so callers of getOkHttpBuilder
        // start from the report client's settings.
        okHttpBuilder = okBuilderBase;
        // ErrnoInterceptor gets true here, unlike the false used for lisponApi; both clients below
        // reuse this builder, but each build() call makes its own client.
        okBuilder = new OkHttpClient.Builder()
                .addInterceptor(new ErrnoInterceptor(true))
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        lisponApiNew = new Retrofit.Builder()
                .baseUrl(serverUrl("https://api.example"))
                .validateEagerly(false)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okBuilder.build())
                .build()
                .create(LisponApiNew.class);

        // Lenient parsing lets only the Rx client accept JSON that strict Gson would reject.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // This client uses the same interface and interceptor as lisponApiNew, but adds an RxJava
        // 2 call adapter, so its methods may return Rx types instead of Call.
        lisponApiRx = new Retrofit.Builder()
                .baseUrl(serverUrl("https://api.example"))
                .client(okBuilder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(LisponApiNew.class);
    }

    public static LisponApi getLisponApi() {
        return instance.lisponApi;
    }

    public static LispMsgApi getLispMsgApi() {
        return instance.lispMsgApi;
    }

    public static ReportApi getReportApi() {
        return instance.reportApi;
    }

    public static String getWebSocketUrl() {
        return serverUrl("wss://api.example/websocket");
    }

    /**
     * The address to use for one of the app's own server URLs. With the system property
     * lispon.server set (e.g. http://localhost:8123, the stand-in server in stubs/server), the host
     * becomes a path prefix on that server: https://api.example/x is http://localhost:8123/api.example/x
     * and wss:// becomes ws://. Without it the URL stays as it is.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("lispon.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', hostStart);
        String host = pathStart < 0 ? url.substring(hostStart) : url.substring(hostStart, pathStart);
        String path = pathStart < 0 ? "/" : url.substring(pathStart);
        // Dropping one trailing slash avoids a double slash once the host is appended.
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        // This matches both ws and wss URLs; replacing the leading "http" maps http to ws and
        // https to wss.
        if (url.startsWith("ws")) {
            server = server.replaceFirst("^http", "ws");
        }
        return server + "/" + host + path;
    }

    public static OkHttpClient.Builder getOkHttpBuilder() {
        return instance.okHttpBuilder;
    }

    public static void prepareActivity(Activity act) {
    }

    public static LisponApiNew getLisponApiNew() {
        return instance.lisponApiNew;
    }

    public static LisponApiNew getLisponApiRx(){
        return instance.lisponApiRx;
    }
    public static String getAppKey(){
        // The key comes from string resources, so the LisponApp instance must already exist.
        String key = LisponApp.getInstance().getString(R.string.crab_app_key);
        return key;
    }


    /**
     * Initialize RxJava 2.x global error handler.
     */
    private void initRxErrorHandler() {
        // Any handler already installed is left in place, and setup is skipped once RxJava plugins
        // are locked down, since setting a handler would then throw.
        if (RxJavaPlugins.getErrorHandler() == null && !RxJavaPlugins.isLockdown()) {
            RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // An undeliverable error wraps the real failure, so its cause is what the
                    // checks below classify.
                    if (throwable instanceof UndeliverableException) {
                        throwable = throwable.getCause();
                    }
                    // Network, interruption, null-pointer, illegal-argument and illegal-state
                    // errors all show the same no-network toast; other types show nothing but are
                    // still logged below.
                    if (throwable instanceof IOException) {
                        ToastUtil.showResId(R.string.no_network_title);
                    } else if (throwable instanceof InterruptedException) {
                        ToastUtil.showResId(R.string.no_network_title);
                    } else if (throwable instanceof NullPointerException
                            || throwable instanceof IllegalArgumentException) {
                        ToastUtil.showResId(R.string.no_network_title);
                    } else if (throwable instanceof IllegalStateException) {
                        ToastUtil.showResId(R.string.no_network_title);
                    }
                    Logger.debug("Undeliverable exception received, not sure what to do", throwable.getMessage());
                }
            });
        }
    }
}
