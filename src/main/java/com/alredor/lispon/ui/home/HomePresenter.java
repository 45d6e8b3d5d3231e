/*
 * Loads and assembles the home screen data for a HomeView. refresh fires four independent requests
 * (modules, banners, podcasts, bells). Each success sets one bit in loadFlags and calls
 * showIfReady, which renders only when all four bits (15) are set and then starts the daily
 * portrait preload. Module JSON is deserialized according to its type through moduleTypes, and
 * per-module paging state is kept for loadModuleData. Live recommendations arrive through onNext
 * and are shown only after a full load, while a repeating task hands the presenter to
 * HomeDataRefresher every 30 seconds.
 */
package com.alredor.lispon.ui.home;

import android.app.Activity;
import android.text.TextUtils;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.Logger;
import com.alredor.library.utils.PreferenceStore;
import com.alredor.library.utils.PreferenceStoreFactory;
import com.alredor.library.utils.ThreadUtil;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.BannerInfo;
import com.alredor.lispon.datasource.model.MusicInfo;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.alarm.Bell;
import com.alredor.lispon.datasource.model.challenge.TopicDetail;
import com.alredor.lispon.datasource.model.home.HomeModuleInfo;
import com.alredor.lispon.datasource.model.home.HomeModuleInfo2;
import com.alredor.lispon.datasource.model.home.HomeRecLive;
import com.alredor.lispon.datasource.model.home.TodayUser;
import com.alredor.lispon.datasource.model.podcast.Podcast;
import com.alredor.lispon.datasource.remote.ApiClients;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.datasource.remote.LspResponseCallback;
import com.alredor.lispon.repository.HomeDataRefresher;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

/**
 * delegate that manage all daata in home view
 */
public class HomePresenter extends HomeDataCallback implements Observer<List<HomeRecLive>> {
    private static final String TAG = "HomePresenter";

    /**
     * Maps a module's "type" field to the Gson type used to deserialize it; types not listed here
     * are skipped in loadModules and ignored in onArrayResultWithKeys. Five music-like types share
     * HomeModuleInfo<MusicInfo>.
     */
    private static final HashMap<String, Type> moduleTypes = new HashMap<>();
    static {
        Type musicInfoModule = new TypeToken<HomeModuleInfo<MusicInfo>>() {
        }.getType();
        moduleTypes.put("voice_collect_list", musicInfoModule);
        moduleTypes.put("asmr", musicInfoModule);
        moduleTypes.put("acting", musicInfoModule);
        moduleTypes.put("music", musicInfoModule);
        moduleTypes.put("voice_collect_rec", musicInfoModule);

        moduleTypes.put("vaqa_list", new TypeToken<HomeModuleInfo<RecommendAnswer>>() {
        }.getType());
        moduleTypes.put("topic_rec", new TypeToken<HomeModuleInfo<TopicDetail>>() {
        }.getType());
        // live_rec gets a non-generic type; loadModules never deserializes it and only records its
        // position.
        moduleTypes.put("live_rec", new TypeToken<HomeModuleInfo2>() {
        }.getType());
    }

    private HomeDataRefresher refresher = new HomeDataRefresher();

    private HomeView view;

    // banner info
    private List<BannerInfo> banners = new ArrayList<>();

    // bell info
    private List<Bell> bells;

    // home modules
    private List<HomeModuleInfo<?>> modules;

    private List<Podcast> podcasts = new ArrayList<>();

    private List<HomeRecLive> recLives = new ArrayList<>();

    /**
     * True from refresh until showIfReady renders or any request fails; resumeRefresh checks it so
     * a second refresh does not overlap a running one.
     */
    private boolean loading;

    /**
     * Module name to parsed module, filled by loadModules and looked up by loadModuleData; entries
     * from earlier refreshes stay unless the same name is parsed again.
     */
    private HashMap<String, HomeModuleInfo> moduleMap = new HashMap<>();

    /**
     * Paging cursor per module name: loadedPages is the next page to request (-1 after onMessage)
     * and lastId is the id of the last item received.
     */
    private HashMap<String, ModuleState> moduleStates = new HashMap<>();

    /**
     * Position-only placeholder for the live_rec module; its index is shifted once, guarded by
     * setted.
     */
    private HomeModuleInfo2 liveModule;

    /**
     * recording the loading state
     */
    private int loadFlags;

    /**
     * loadFlags as it stood when the current refresh began; 0 turns on the loading indicator and
     * 15 selects error type 1 in onLoadFailed.
     */
    private int previousFlags;

    private ScheduledFuture refreshFuture;

    /**
     * Each list emitted by the stream replaces the current recLives; errors, completion and the
     * subscription are ignored.
     */
    @Override
    public void onNext(List<HomeRecLive> entry) {
        updateRecLives(entry);
    }

    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    private static class ModuleState {
        public int loadedPages;
        public int lastId;
    }

    /**
     * Replaces the cached lives but shows the live module only once the home has fully loaded
     * (loadFlags 15); before that the list is kept and showIfReady shows it later.
     */
    public void updateRecLives(List<HomeRecLive> upcominglives) {
        recLives.clear();
        recLives.addAll(upcominglives);
        Logger.info(TAG, "recLives size is %s", recLives.size());
        if(loadFlags == 15 && view.isActive()) {
            if(liveModule != null) {
                if(!liveModule.setted) {
                    liveModule.setted = true;
                    // Shifts the parsed position by 1, or by 2 when banners exist, once per parsed
                    // module; e.g. a live_rec at position 2 becomes 4 with banners. showIfReady
                    // applies the same guarded shift, so whichever runs first does it.
                    liveModule.index += banners.isEmpty() ? 1 : 2;
                }
                view.showLive(liveModule, recLives);
            }
        }
    }

    public HomePresenter(HomeView view) {
        this.view = view;
    }

    /**
     * Bits of loadFlags: 1 bells, 2 banners, 4 modules, 8 podcasts; 15 means all four are loaded.
     */
    public void refresh() {
        previousFlags = loadFlags;
        // reset load flags
        loadFlags = 0;

        if(view.isActive()) {
            // The loading indicator shows only when previousFlags is 0, so a refresh over content
            // that is already loaded stays silent.
            view.setLoading(previousFlags == 0);
        }

        // The four requests run independently and may complete in any order; each success ORs in
        // its bit, and a failure calls onLoadFailed without clearing bits already set.
        loadModules();
        loadBanners();
        loadPodcasts();
        loadBells();

        loading = true;

        if(refreshFuture == null) {
            // Scheduled only while refreshFuture is null, with no initial delay and then every 30
            // seconds.
            refreshFuture = ThreadUtil.scheduleRepeating(new RefreshTask(new WeakReference<>(this)), 0L, 30L, TimeUnit.SECONDS);
        }
    }

    public void cancelRefresh() {
        if(refreshFuture != null) {
            // cancel(true) allows a run in progress to be interrupted.
            refreshFuture.cancel(true);
        }
    }

    public void resumeRefresh() {
        // Refreshes only when the last load did not finish fully and no load is in flight, for
        // example after a failure.
        if(loadFlags != 15) {
            if(!loading) {
                refresh();
            }
        }
    }

    private void loadBanners() {
        ApiClients.getLisponApi().getHomeBannerNew().enqueue(new LspResponseCallback<LspResponse<List<BannerInfo>>>() {
            @Override
            public void onSuccess(Response<LspResponse<List<BannerInfo>>> response) {
                // An HTTP success whose body reports failure counts as a load failure, like a
                // transport error.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    banners = response.body().data;
                    loadFlags |= 2;
                    showIfReady();
                } else {
                    onLoadFailed();
                }
            }

            @Override
            public void onError(int code) {
                onLoadFailed();
            }
        });
    }

    private void loadBells() {
        ApiClients.getLisponApi().getHomeBell().enqueue(new LspResponseCallback<LspResponse<List<Bell>>>() {
            @Override
            public void onSuccess(Response<LspResponse<List<Bell>>> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    bells = response.body().data;
                    loadFlags |= 1;
                    showIfReady();
                } else {
                    onLoadFailed();
                }
            }

            @Override
            public void onError(int code) {
                onLoadFailed();
            }
        });
    }

    private void loadModules() {
        RemoteApi.getHomeModule(new AccountCallback<LspResponse<JsonObject>>() {
            @Override
            public void onCallback(LspResponse<JsonObject> response) {
                if (response.isSuccess()) {
                    List<HomeModuleInfo<?>> modules = new ArrayList<>();
                    // Expects data to hold a "modules" array of names and, for each name, an
                    // object with a "type" field; a missing "modules" key fails the whole load.
                    if(response.data.has("modules")) {
                        JsonArray moduleArray = response.data.getAsJsonArray("modules");

                        // index counts every listed name, skipped ones included, so it is the
                        // module's position in the server's order; e.g. for names [a, b, live] the
                        // live module gets index 2 even if a was skipped.
                        int index = -1;
                        for(JsonElement moduleName : moduleArray) {
                            index++;
                            String moduleNameStr = moduleName.getAsString();
                            if(!response.data.has(moduleNameStr)) {
                                continue;
                            }

                            JsonElement module = response.data.get(moduleNameStr);
                            if(!module.getAsJsonObject().has("type")) {
                                continue;
                            }
                            String type = module.getAsJsonObject().get("type").getAsString();
                            Type objModule = moduleTypes.get(type);
                            if(objModule == null) {
                                continue;
                            }

                            // live_rec carries no items here; only its position is kept, and its
                            // content comes from recLives.
                            if(TextUtils.equals(type, "live_rec")) {
                                liveModule = new HomeModuleInfo2();
                                liveModule.index = index;
                            } else {
                                HomeModuleInfo homeModuleInfo = AppUtils.fromJson(module.getAsJsonObject().toString(), objModule);
                                homeModuleInfo.moduleName = moduleNameStr;

                                modules.add(homeModuleInfo);
                                moduleMap.put(moduleNameStr, homeModuleInfo);

                                ModuleState state = new ModuleState();
                                // Starts at 2 because the module's first items came with this
                                // response, so the next loadModuleData request asks for page 2.
                                state.loadedPages = 2;
                                if(homeModuleInfo.list.size() > 0) {
                                    // Each element type of a listed module must implement
                                    // HomeModuleInfo.GetId for this cast; lastId stays 0 for an
                                    // empty list.
                                    state.lastId = ((HomeModuleInfo.GetId) homeModuleInfo.list.get(homeModuleInfo.list.size() - 1)).getId();
                                }
                                moduleStates.put(homeModuleInfo.moduleName, state);
                            }
                        }

                        // Assigned only after the loop, so a module list that is still being built
                        // is never visible.
                        HomePresenter.this.modules = modules;
                        loadFlags |= 4;
                        showIfReady();
                    } else {
                        onLoadFailed();
                    }
                } else {
                    onLoadFailed();
                }
            }

            @Override
            public void onError(int apiCode, int httpCode) {
                onLoadFailed();
            }
        });
    }

    private void loadPodcasts() {
        RemoteApi.getHomePodcast(new AccountCallback<LspResponse<List<Podcast>>>() {
            @Override
            public void onCallback(LspResponse<List<Podcast>> response) {
                if (response.isSuccess()) {
                    podcasts = response.data;
                    loadFlags |= 8;
                    showIfReady();
                } else {
                    onLoadFailed();
                }
            }

            @Override
            public void onError(int apiCode, int httpCode) {
                onLoadFailed();
            }
        });
    }

    /**
     * Loads the next page of one module. voice_collect_rec goes through getRecommendSongs, paged
     * by loadedPages alone. Any other type goes through getMoreHomeModule with this presenter as
     * the callback, handled by onArrayResultWithKeys and onMessage.
     */
    public void loadModuleData(final String moduleName) {
        HomeModuleInfo moduleInfo = moduleMap.get(moduleName);
        if(moduleInfo != null) {
            final String type = moduleInfo.type;
            final ModuleState state = moduleStates.get(moduleInfo.moduleName);;
            if ("voice_collect_rec".equals(type)) {
                AccountCallback<LspResponse<List<MusicInfo>>> loadRecListener = new AccountCallback<LspResponse<List<MusicInfo>>>() {
                    @Override
                    public void onCallback(LspResponse<List<MusicInfo>> response) {
                        if (response.isSuccess()) {
                            if (view.isActive()) {
                                // The page counter advances only while the view is active, so a
                                // result that could not be shown is requested again next time.
                                state.loadedPages++;
                                view.showModuleSongs(response.data, moduleName);
                            }
                        } else {
                            // A failed body goes to onLoadFailed, the same error path as the main
                            // home load.
                            onLoadFailed();
                        }
                    }

                    @Override
                    public void onError(int apiCode, int httpCode) {
                        // A transport error is shown as the end of this module's data.
                        if (view.isActive()) {
                            view.showModuleEnd(moduleName);
                        }
                    }
                };
                RemoteApi.getRecommendSongs(state.loadedPages, loadRecListener);
            } else {
                RemoteApi.getMoreHomeModule(moduleInfo.moduleName, moduleInfo.type, state.loadedPages, state.lastId, this);
            }
        } else {
            Logger.warn(TAG, "try to load a null songsheet");
        }
    }

    @Override
    public void onArrayResultWithKeys(final String moduleName, final String moduleType, LspResponse<JsonArray> response) {
        // Results for an inactive view are dropped without touching the paging state.
        if(!view.isActive()) {
            return;
        }
        Type type = moduleTypes.get(moduleType);
        if(type == null) {
            return;
        }

        // Recovers the element class from the registered type, e.g. "asmr" maps to
        // HomeModuleInfo<MusicInfo> and gives MusicInfo; only MusicInfo modules are shown here,
        // and other element types are ignored.
        ParameterizedType superclass = (ParameterizedType) type;
        Class dataClass = (Class) (superclass.getActualTypeArguments()[0]);
        if(dataClass == MusicInfo.class) {
            List<MusicInfo> musicInfos = AppUtils.fromJson(response.data.toString(), new TypeToken<List<MusicInfo>>() {
            }.getType());

            // An empty page leaves lastId and loadedPages unchanged but still passes the empty
            // list to the view.
            if(!musicInfos.isEmpty()) {
                MusicInfo info = musicInfos.get(musicInfos.size() - 1);
                ModuleState moduleState = moduleStates.get(moduleName);
                moduleState.lastId = info.id;
                moduleState.loadedPages++;
            }

            view.showModuleSongs(musicInfos, moduleName);
        }
    }

    void showPortraits(int version, final List<String> urls) {
        if(view.isActive()) {
            view.showPortraits(version, urls);
        }
    }

    /**
     * Marks the module finished by setting loadedPages to -1, then shows its end.
     */
    @Override
    public void onMessage(String moduleName) {
        if(view.isActive()) {
            ModuleState moduleState = moduleStates.get(moduleName);
            moduleState.loadedPages = -1;

            view.showModuleEnd(moduleName);
        }
    }

    private void onLoadFailed() {
        if(view.isActive()) {
            view.setLoading(false);
            // Error type 1 when the previous refresh had fully loaded, so content is already on
            // screen; otherwise 0.
            if(previousFlags == 15) {
                view.onError(1, 0);
            } else {
                view.onError(0, 0);
            }
        }
        loading = false;
    }

    /**
     * Called after each section succeeds; does nothing until the fourth bit arrives, so the home
     * is drawn once per complete refresh, followed by the live module and the portrait request.
     */
    private void showIfReady() {
        if(loadFlags == 15 && view.isActive()) {
            view.setLoading(false);
            view.showHome(banners, modules, bells, podcasts);

            if(liveModule != null) {
                if (!liveModule.setted) {
                    liveModule.setted = true;
                    liveModule.index += banners.isEmpty() ? 1 : 2;
                }
            }

            if(liveModule != null) {
                view.showLive(liveModule, recLives);
            }

            loadTodayUser();

            loading = false;
        }
    }

    /**
     * Fetches today's users and, for a version not yet marked true in the "daily_config"
     * preferences, preloads each portrait as a 44dp square; PortraitPreloadListener calls
     * showPortraits after every request finishes.
     */
    private void loadTodayUser() {
        ApiClients.getLisponApi().getTodyUser().enqueue(new LspResponseCallback<LspResponse<TodayUser>>() {
            @Override
            public void onSuccess(Response<LspResponse<TodayUser>> response) {
                if(!response.isSuccessful() || response.body() == null || response.body().data == null) {
                    return;
                }
                PreferenceStore preferences = PreferenceStoreFactory.getPreferences("daily_config");
                // Skips preloading when there is no context or when it is a destroyed Activity,
                // since Glide rejects loads for a destroyed Activity.
                if(view.getContext() != null && (!(view.getContext() instanceof Activity) || !((Activity) view.getContext()).isDestroyed())) {
                    // The flag key is the version number as a string; this method only reads it.
                    if(!preferences.getBoolean(String.valueOf(response.body().data.version), false)) {
                        final int wh = AppUtils.dpToPx(44.0F);
                        Logger.info(TAG, "start to preload image, version is %s", response.body().data.version);

                        // An empty portrait list gives an expected count of 0, so no request
                        // finishes and showPortraits is never called.
                        PortraitPreloadListener listener = new PortraitPreloadListener(response.body().data.version, response.body().data.portrait.size(), new WeakReference<>(HomePresenter.this));

                        for(String url : response.body().data.portrait) {
                            Glide
                                    .with(view.getContext())
                                    .load(url)
                                    .listener(listener)
                                    .preload(wh, wh);
                        }
                    } else {
                        Logger.info(TAG, "today's task has been done %s", response.body().data.version);
                    }
                }
            }

            @Override
            public void onError(int code) {

            }
        });
    }

    /**
     * Repeating refresh job; the weak reference keeps the scheduler from holding the presenter
     * alive, and a run does nothing once the presenter is collected.
     */
    private static class RefreshTask implements Runnable {
        private WeakReference<HomePresenter> presenterRef;

        public RefreshTask(WeakReference<HomePresenter> presenterRef) {
            this.presenterRef = presenterRef;
        }

        @Override
        public void run() {
            HomePresenter presenter = presenterRef.get();
            if(presenter != null) {
                presenter.refresher.refresh(presenter);
            }
        }
    }

    /**
     * Counts finished preload requests, whether they succeed or fail, and when the count reaches
     * expectedCount passes the successful URLs to showPortraits; e.g. 3 portraits with one failure
     * yield 2 URLs.
     */
    private static class PortraitPreloadListener implements RequestListener<String, GlideDrawable> {
        private int loadedCount;
        private int expectedCount;
        private int version;
        private WeakReference<HomePresenter> presenterRef;
        private List<String> urls = new ArrayList<>();

        public PortraitPreloadListener(int version, int expectedCount, WeakReference<HomePresenter> presenterRef) {
            this.version = version;
            this.expectedCount = expectedCount;
            this.presenterRef = presenterRef;
        }

        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            loadedCount++;
            if(loadedCount == expectedCount) {
                HomePresenter presenter = presenterRef.get();
                if(presenter != null) {
                    Logger.info(TAG, "start to show users");
                    presenter.showPortraits(version, urls);
                }
            }
            // false lets Glide continue its normal failure handling.
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            loadedCount++;

            urls.add(model);

            if(loadedCount == expectedCount) {
                HomePresenter presenter = presenterRef.get();
                if(presenter != null) {
                    Logger.info(TAG, "start to show users");
                    presenter.showPortraits(version, urls);
                }
            }

            // true marks the result as handled by the listener, so Glide does not set it on the
            // target.
            return true;
        }
    }
}
