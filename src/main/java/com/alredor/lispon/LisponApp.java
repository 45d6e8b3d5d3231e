/*
 * Application class that sets up third-party libraries, the dependency components, statistics and
 * the activity tracker, then starts the player connection and periodic background tasks. Login,
 * logout and account deletion arrive as EventBus events on the main thread and rebuild the
 * components, re-upload the stored push token and update the blocked-user set. Static helpers
 * reach the AppVisibilityTracker through getApp(), so they depend on onCreate having finished past
 * the LeakCanary check.
 */
package com.alredor.lispon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.liulishuo.filedownloader.FileDownloader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.alredor.library.base.AppContext;
import com.alredor.library.utils.LisponPrefs;
import com.alredor.library.utils.ThreadUtil;
import com.alredor.library.widget.DefaultLoadFooter;
import com.alredor.library.widget.DefaultRefreshHeader;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.event.DeleteAccountEvent;
import com.alredor.lispon.account.event.LoginEvent;
import com.alredor.lispon.account.event.LogoutEvent;
import com.alredor.lispon.config.ConfigSyncTask;
import com.alredor.lispon.config.MessageCountCallback;
import com.alredor.lispon.config.SearchOperationCallback;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.AppGlobalData;
import com.alredor.lispon.datasource.remote.ApiClients;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.NotifyRefreshEvent;
import com.alredor.lispon.injection.ComponentBase;
import com.alredor.lispon.injection.DaggerDataComponent;
import com.alredor.lispon.injection.DataComponent;
import com.alredor.lispon.injection.HomeComponent;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerReadyListener;
import com.alredor.lispon.push.LisponFirebaseInstanceIDService;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.theme.ThemeManager;
import com.alredor.lispon.ui.MessageCenter;
import com.alredor.lispon.ui.alarm.AlarmScheduler;
import com.alredor.lispon.ui.alarm.AlarmService;
import com.alredor.lispon.ui.live.c.WebpGiftManager;
import com.alredor.lispon.ui.settings.product.BlockedUserSet;
import com.alredor.lispon.util.DeviceUtil;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.voice.live.lispon.R;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * instance is null until onCreate runs in the main process, and stays null in the LeakCanary
 * analyzer process.
 */
public class LisponApp extends AppContext {
    private static LisponApp instance;

    private ComponentBase appComponent;
    private DataComponent dataComponent;

    private AppVisibilityTracker activityTracker;

    static {
        // Runs once when the class loads, before any SmartRefreshLayout is created, so every
        // refresh layout in the app gets these default header and footer creators.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout refreshLayout) {
                // The header creator also sets the layout's primary colors to the app color with
                // white before returning the header.
                refreshLayout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);
                return new DefaultRefreshHeader(context);
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout refreshLayout) {
                return new DefaultLoadFooter(context);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The LeakCanary analyzer runs in its own process; returning here skips all app
        // initialisation there, so instance and activityTracker are never assigned in that
        // process.
        if (com.squareup.leakcanary.LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        instance = this;
        com.squareup.leakcanary.LeakCanary.install(this);

        initComponents();

        Twitter.initialize(new TwitterConfig.Builder(this)
                .logger(new DefaultLogger(3))
                .twitterAuthConfig(new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET"))
                .debug(true)
                .build());

        FirebaseApp.initializeApp(this);

        StatisticHelper2.getInstance().init(this, DeviceUtil.getChannel());

        activityTracker = new AppVisibilityTracker();
        // Registered in Application.onCreate, which runs before any activity is created, so the
        // tracker sees every activity's lifecycle from the start.
        this.registerActivityLifecycleCallbacks(activityTracker);

        // These calls run on a worker thread so that the first screen is not delayed by them.
        ThreadUtil.postOnWorkThread(new Runnable() {
            @Override
            public void run() {
                initCrashReporting();
                uploadFirebaseToken();
                BlockedUserSet.getInstance().loadBlockedIds();
            }
        });
        EventBus.getDefault().register(this);

        // The flag defaults to true when it is absent, so appInstalled is recorded only on the
        // first launch, and the flag is then cleared asynchronously.
        if (LisponPrefs.getBoolean("first_launcher", true)) {
            LisponPrefs.putBooleanAsync("first_launcher", false);
            StatisticHelper2.recordOnce("appInstalled");
        }

        // The ready listener is added before connect so that the tracker is attached as a player
        // callback as soon as the player is ready, and starts receiving play-state changes from
        // then on.
        PlayerManager.getInstance().addReadyListener(new PlayerReadyListener() {
            @Override
            public void onPlayerReady() {
                PlayerManager.getInstance().addCallback(activityTracker);
            }
        });
        PlayerManager.getInstance().connect();

        WebpGiftManager.initFresco();
        MessageCenter.getInstance().reset();

        StatisticHelper2.recordOnce("launchApp");

        // init download
        FileDownloader.setupOnApplicationOnCreate(this);
        ThemeManager.INSTANCE.checkThemeUpdate();
        com.d.a.a.a_2.a(this);
        // Handed to ThreadUtil.scheduleRepeating with the values 0 and 30 minutes for the config
        // sync, and 0 and 15 seconds for the message count.
        ThreadUtil.scheduleRepeating(new ConfigSyncTask(), 0, 30, TimeUnit.MINUTES);
        ThreadUtil.scheduleRepeating(new MessageCountCallback(), 0, 15, TimeUnit.SECONDS);
        // The search hint word is fetched once per launch; SearchHintConfig reads what it stores.
        ThreadUtil.postOnWorkThread(new SearchOperationCallback());
        // 初始化闹钟提醒器
        AlarmScheduler.getInstance().init(getApp());
        // 开启后台闹钟服务
        startService(new Intent(getApp(), AlarmService.class));
        // The first getInstance call constructs NotifyManager, which registers it on EventBus
        // before refresh requests the notify settings.
        NotifyManager.getInstance().refresh();
    }

    @Override
    public void recordEvent(String event, String data) {
        // AppContext hook that forwards events from library code to the app's statistics.
        StatisticHelper2.recordValue(event, data);
    }

    private void initComponents() {
        // Builds a fresh DataComponent and a HomeComponent on top of it, so that getAppComponent
        // and getDataComponent return objects created after the most recent account change.
        dataComponent = DaggerDataComponent.create();
        appComponent = HomeComponent.builder().setRemoteSource(dataComponent).build();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees Glide's in-memory cache when the system reports low memory.
        Glide.get(this).clearMemory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent loginEvent) {
        // Components are rebuilt before syncBalance so that the balance sync goes through the
        // repository created for the newly logged-in user.
        initComponents();
        uploadFirebaseToken();
        getAppComponent().getRepository().syncBalance(true);
        BlockedUserSet.getInstance().loadBlockedIds();

        RemoteApi.syncNotifyUser(new AccountCallback() {
            @Override
            public void onError(int statuCode, int errNo) {
            }

            @Override
            public void onCallback(Object data) {
                // Unchecked cast: it assumes syncNotifyUser always delivers LspResponse<Boolean>.
                LspResponse<Boolean> response = (LspResponse<Boolean>) data;
                // The cast is unchecked, so handleResponse relies on syncNotifyUser delivering an
                // LspResponse of Boolean.
                handleResponse(response);
            }

            public void handleResponse(LspResponse<Boolean> response) {
                // The user center is synced and a NotifyRefreshEvent is posted only on a
                // successful response; errors are ignored by the empty onError.
                if(response.isSuccess()){
                    AppGlobalData.getsInstance().syncUserCenter();
                    EventBus.getDefault().post(new NotifyRefreshEvent());
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogoutEvent logoutEvent) {
        // The user is cleared before the components are rebuilt so that the new components start
        // without the old user; deleting an account is handled the same way below.
        AppGlobalData.getsInstance().setNoUser();
        initComponents();
        uploadFirebaseToken();
        BlockedUserSet.getInstance().clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeleteAccountEvent deleteAccountEvent) {
        AppGlobalData.getsInstance().setNoUser();
        initComponents();
        uploadFirebaseToken();
        BlockedUserSet.getInstance().clear();
    }

    private void uploadFirebaseToken() {
        // The token is read from preferences; when none has been stored yet, nothing is uploaded.
        String token = LisponPrefs.getString("key_firebase_token", null);
        if (token != null) {
            LisponFirebaseInstanceIDService.uploadToken(token);
        }
    }

    private void initCrashReporting() {
        com.baidu.crabsdk.a_2.a(this, ApiClients.getAppKey());
        com.baidu.crabsdk.a_2.a();
        com.baidu.crabsdk.a_2.a(false);
        com.baidu.crabsdk.a_2.a(DeviceUtil.getChannel());
    }

    public static LisponApp getInstance() {
        return instance;
    }

    public static boolean isInBackground() {
        // Casts getApp() to LisponApp and reads activityTracker, which is assigned only after the
        // LeakCanary check in onCreate.
        return ((LisponApp) getApp()).activityTracker.isInBackground();
    }

    public Activity getActivity(Class activityClass) {
        return activityTracker.getActivity(activityClass);
    }

    public static boolean hasActivity(Class activityClass) {
        return ((LisponApp) getApp()).activityTracker.hasActivity(activityClass);
    }

    public static Activity getCurrentActivity() {
        LisponApp app = (LisponApp) getApp();
        // Returns null before any activity has resumed, or when the referenced activity has
        // already been garbage-collected.
        return app.activityTracker.getCurrentActivityRef() != null ? app.activityTracker.getCurrentActivityRef().get() : null;
    }

    public ComponentBase getAppComponent() {
        return appComponent;
    }

    public DataComponent getDataComponent() {
        return dataComponent;
    }
}
