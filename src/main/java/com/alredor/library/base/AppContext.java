/*
 * Application subclass that stores itself in a static field during onCreate, so any code can reach
 * the application and its Context, and sets up ToastUtil with it. Custom events pass through
 * onCustomEvent to the overridable recordEvent hook.
 */
package com.alredor.library.base;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.alredor.library.utils.ToastUtil;

public class AppContext extends MultiDexApplication {
    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initUtils();
    }

    public static AppContext getInstance() {
        return instance;
    }

    /**
     * Needs onCreate to have run first; until then instance is null and this call throws
     * NullPointerException.
     */
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static AppContext getApp() {
        return instance;
    }

    public void onCustomEvent(String event, String value) {
        recordEvent(event, value);
    }

    /**
     * Hook for the app to hand library events to its statistics; does nothing here.
     */
    public void recordEvent(String event, String value) {
    }

    private void initUtils() {
        ToastUtil.init(this);
    }
}
