/*
 * Builds the home feed. HomePresenter loads the data and calls back through HomeView, and this
 * fragment turns banners, the entry row, recommended modules, podcasts and bells into ListItems. A
 * StatefulAdapter renders them through a DelegateRegistry that maps registered keys to item
 * delegates. Each successful showHome schedules a periodic WeakRefreshTask that refreshes through
 * the presenter. Song-sheet modules load more through loadModule, which tracks in-flight module
 * ids. EventBus messages drive scroll-to-top, refresh, login resume and removal of the live
 * module, and HomeScrollTracker reports which modules were on screen when scrolling stops.
 */
package com.alredor.lispon.ui.home.page;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;

import com.alredor.library.utils.ThreadUtil;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.databinding.FirstPageNewBinding;
import com.alredor.lispon.datasource.model.BannerInfo;
import com.alredor.lispon.datasource.model.MusicInfo;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.alarm.Bell;
import com.alredor.lispon.datasource.model.challenge.TopicDetail;
import com.alredor.lispon.datasource.model.home.HomeModuleInfo;
import com.alredor.lispon.datasource.model.home.HomeModuleInfo2;
import com.alredor.lispon.datasource.model.home.HomeRecLive;
import com.alredor.lispon.datasource.model.home.SwitchUserTask;
import com.alredor.lispon.datasource.model.podcast.Podcast;
import com.alredor.lispon.event.LoginEvent;
import com.alredor.lispon.statistic.EventNameProvider;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.theme.ThemeManager;
import com.alredor.lispon.ui.base.BindingFragment;
import com.alredor.lispon.ui.base.DelegateRegistry;
import com.alredor.lispon.ui.base.DelegateViewHolder;
import com.alredor.lispon.ui.base.ListItem;
import com.alredor.lispon.ui.base.StatefulAdapter;
import com.alredor.lispon.ui.home.HomeBaseUI;
import com.alredor.lispon.ui.home.HomePresenter;
import com.alredor.lispon.ui.home.HomeTabReselectEvent;
import com.alredor.lispon.ui.home.HomeView;
import com.alredor.lispon.ui.home.SongSheetLoader;
import com.alredor.lispon.ui.home.event.HomeRecRemoveEvent;
import com.alredor.lispon.ui.home.item.AlarmItem;
import com.alredor.lispon.ui.home.item.BannerItem;
import com.alredor.lispon.ui.home.item.EntryItem;
import com.alredor.lispon.ui.home.item.PodcastModuleAdapter;
import com.alredor.lispon.ui.home.item.RecLiveModuleAdapter;
import com.alredor.lispon.ui.home.item.RecommendAnswerItem;
import com.alredor.lispon.ui.home.item.SongSheetModuleAdapter;
import com.alredor.lispon.ui.home.item.TopicModuleAdapter;
import com.alredor.lispon.ui.home.refresh.WeakRefreshTask;
import com.alredor.lispon.util.Filter2;
import com.alredor.lispon.view.RecyclerViewHolder;
import com.voice.live.lispon.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BindingFragment<FirstPageNewBinding> implements ThemeManager.ThemeListener,HomeView, SongSheetLoader {

    private DelegateRegistry typeAdapter;
    private HomePresenter presenter;
    private StatefulAdapter<ListItem> adapter;

    /**
     * The periodic refresh task; it is replaced on each showHome and cancelled in onDestroy, so
     * only the latest one stays scheduled.
     */
    private ScheduledFuture refreshTimer;
    /**
     * Module ids with a data request in flight. loadModule skips ids already here, and
     * showModuleSongs or showModuleEnd removes them.
     */
    private HashSet<String> loadingModules = new HashSet<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the @Subscribe methods below
        // can run even while no view exists. That is why some of them check binding or presenter
        // first.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            // Records the page-show statistic each time this fragment becomes visible to the user.
            StatisticHelper2.recordOnce("show_today_page");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Turns off change animations so the frequent notifyItemChanged calls from module appends,
        // live updates and theme changes redraw rows in place instead of cross-fading them.
        if (binding.recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) (binding.recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        }
        typeAdapter = new DelegateRegistry(getContext());
        binding.recyclerView.setBackgroundResource(R.color.white);
        presenter = new HomePresenter(this);
        // Keys registered here: 0 banner, 1 song sheet, 2 alarm, 3 recommended answers, 4 podcast,
        // 5 entry, 6 topic, 13 live. showPortraits and onThemeChanged fetch key 5 to reach the
        // EntryItem.
        typeAdapter.register(0, new BannerItem(getContext()));
        typeAdapter.register(1, new SongSheetModuleAdapter(getContext(), this));
        typeAdapter.register(2, new AlarmItem(getContext(),getChildFragmentManager()));
        typeAdapter.register(3, new RecommendAnswerItem(getContext()));
        typeAdapter.register(4, new PodcastModuleAdapter(getContext()));
        typeAdapter.register(5,new EntryItem(getContext()));
        typeAdapter.register(6,new TopicModuleAdapter(getContext()));
        typeAdapter.register(13, new RecLiveModuleAdapter(getContext()));
        adapter = new StatefulAdapter<>(typeAdapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);

        presenter.refresh();
        binding.recyclerView.addOnItemTouchListener(new RecyclerViewHolder());

        HomeScrollTracker scrollTracker = new HomeScrollTracker();
        // One tracker gets view attach/detach callbacks from the adapter and scroll-state
        // callbacks from the RecyclerView; it needs both to know what was on screen when scrolling
        // stopped.
        adapter.setListener(scrollTracker);
        binding.recyclerView.addOnScrollListener(scrollTracker);

        binding.refreshLayout.setOnRefreshLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener() {
            // pull to refresh
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                presenter.refresh();
            }

            // load more
            @Override
            public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                // Load-more has no data source here. It finishes after a 300 ms delay, reported as
                // successful with no more data, and only records a statistic.
                layout.finishLoadmore(300, true, true);
                StatisticHelper2.recordOnce("home_ui_show_more");
            }
        });

        ThemeManager.INSTANCE.addListener(this);
        // Applied once here so the entry row matches the current theme at once, without waiting
        // for a change.
        onThemeChanged(ThemeManager.INSTANCE.getTheme());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();;
        if (refreshTimer != null) {
            refreshTimer.cancel(true);
        }
        // Stops the presenter's pending refresh alongside the timer, so no callback arrives after
        // the fragment is destroyed.
        presenter.cancelRefresh();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_first_page_new;
    }

    @Override
    public boolean isActive() {
        // Reports active only while the fragment is added to its activity.
        return isAdded();
    }

    @Override
    public void onError(int type, int what) {
        binding.refreshLayout.finishRefresh(false);
        if (type == 1) {
            ToastUtil.showResId(R.string.no_network_toast);
        } else {
            adapter.showError();
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void showHome(List<BannerInfo> bannerInfos, List<HomeModuleInfo<?>> recommend, List<Bell> bells, List<Podcast> podcasts) {
        binding.refreshLayout.finishRefresh(true);
        List<ListItem> listItems = new ArrayList();
        if (bannerInfos != null && !bannerInfos.isEmpty()) {
            listItems.add(new BannerItem.BannerData(bannerInfos));
        }
        listItems.add(new EntryItem.EntryData());
        for (HomeModuleInfo<?> entry : recommend) {
            if(TextUtils.equals("vaqa_list", entry.type)) {
                listItems.add(new RecommendAnswerItem.RecommendAnswerData(entry.title, (List<RecommendAnswer>) entry.list, entry.detailPic, entry.moduleName));
            } else if(TextUtils.equals("topic_rec", entry.type)){
                listItems.add(new TopicModuleAdapter.TopicModuleItem(entry.moduleName,entry.title,(List<TopicDetail>) entry.list, entry.type));
            } else {
                listItems.add(new SongSheetModuleAdapter.SongSheetModuleItem(entry.moduleName, (List<MusicInfo>) entry.list, entry.title, entry.type, entry.id));
            }
        }
        if (!podcasts.isEmpty()) {
            listItems.add(new PodcastModuleAdapter.PodcastModuleItem(podcasts));
        }
        if (bells != null && !bells.isEmpty()) {
            listItems.add(new AlarmItem.AlarmData(bells));
        }
        adapter.setData((List) listItems);
        // The previous timer is cancelled before a new one is scheduled, so repeated refreshes
        // keep a single periodic task. The task holds the presenter only through a WeakReference.
        if (refreshTimer != null) {
            refreshTimer.cancel(true);
        }
        // Both time values given to ThreadUtil here are 1, in hours.
        refreshTimer = ThreadUtil.scheduleRepeating(new WeakRefreshTask(new WeakReference(presenter)), 1, 1, TimeUnit.HOURS);
    }

    @Override
    public void showModuleSongs(List<?> musics, String moduleId) {
        loadingModules.remove(moduleId);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ListItem item = adapter.getItem(i);
            if (item instanceof SongSheetModuleAdapter.SongSheetModuleItem) {
                SongSheetModuleAdapter.SongSheetModuleItem module = (SongSheetModuleAdapter.SongSheetModuleItem) item;
                if (TextUtils.equals(module.moduleId, moduleId)) {
                    module.appendMusic((List) musics);
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }


    @Override
    public void showModuleEnd(String moduleId) {
        loadingModules.remove(moduleId);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ListItem item = adapter.getItem(i);
            if (item instanceof SongSheetModuleAdapter.SongSheetModuleItem) {
                SongSheetModuleAdapter.SongSheetModuleItem module = (SongSheetModuleAdapter.SongSheetModuleItem) item;
                if (TextUtils.equals(module.moduleId, moduleId)) {
                    module.markNoMore();
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /**
     * True only when the last adapter position is fully visible; it is false before the fragment
     * is added. Example: with 8 items, a last fully visible position of 7 gives true. With no
     * items both sides are -1 (RecyclerView.NO_POSITION), so it also gives true.
     */
    public boolean isLastItemVisible() {
        if (!isAdded()) {
            return false;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) binding
                .recyclerView.getLayoutManager();
        return layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;
    }

    @Override
    public void showPortraits(int position, List<String> portraits) {
        EntryItem entryItem = (EntryItem) typeAdapter.get(5);
        if(entryItem.getEntryImage() != null) {
            SwitchUserTask task = new SwitchUserTask(position,portraits,new WeakReference(entryItem.getEntryImage()),new WeakReference(binding.recyclerView));
            binding.recyclerView.addOnScrollListener(task);
            entryItem.getEntryImage().setVisibility(View.VISIBLE);
            entryItem.getEntryImage().setOnClickListener(task);
            ThreadUtil.postOnMainThread(task);
        }
    }

    @Override
    public void showLive(HomeModuleInfo2 liveModule,List<HomeRecLive> homeRecLives) {
        Filter2 recLiveFilter = new Filter2<ListItem>() {
            @Override
            public boolean test(ListItem item) {
                return item instanceof RecLiveModuleAdapter.RecLiveItem;
            }
        };

        if(homeRecLives.isEmpty()) {
            adapter.removeItem(recLiveFilter);
        } else {
            RecLiveModuleAdapter.RecLiveItem recLiveItem = (RecLiveModuleAdapter.RecLiveItem) adapter.findItem(recLiveFilter);
            if(recLiveItem != null) {
                recLiveItem.setRecLives(homeRecLives);
                int index = adapter.indexOf(recLiveItem);
                adapter.notifyItemChanged(index);
            } else {
                adapter.insertItem(liveModule.index,new RecLiveModuleAdapter.RecLiveItem(homeRecLives));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeBaseUI message) {
        if(getUserVisibleHint() && binding != null) {
            binding.recyclerView.scrollToPosition(0);
            presenter.refresh();
            binding.refreshLayout.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeTabReselectEvent message) {
        if(!getUserVisibleHint()) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) binding
                .recyclerView.getLayoutManager();
        if(layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            binding.refreshLayout.autoRefresh();
        } else {
            binding.recyclerView.scrollToPosition(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent message) {
        if (presenter != null) {
            presenter.resumeRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeRecRemoveEvent message) {
        adapter.removeItem(new Filter2<ListItem>() {
            @Override
            public boolean test(ListItem item) {
                return item instanceof RecLiveModuleAdapter.RecLiveItem;
            }
        });
    }

    @Override
    public void loadModule(String moduleId) {
        if (!loadingModules.contains(moduleId)) {
            loadingModules.add(moduleId);
            presenter.loadModuleData(moduleId);
        }
    }

    /**
     * Exposure map keyed by event name; true means attached and not yet reported. When scrolling
     * goes idle, each true entry is reported once and set to false. Detaching also sets it to
     * false, so a module is reported again only after it reattaches and the next scroll settles.
     */
    private static class HomeScrollTracker extends RecyclerView.OnScrollListener implements StatefulAdapter.ViewAttachListener {
        private HashMap<String, Boolean> exposedModules = new HashMap();

        private HomeScrollTracker() {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Reporting only when idle avoids counting modules passed by a
            // fling.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // "podcast", "alarm" and "home_rec" each have a dedicated statistic; every other
                // name is sent under show_home_module with the name as its value.
                for (Map.Entry<String, Boolean> entry : exposedModules.entrySet()) {
                    if (entry.getValue().booleanValue()) {
                        if(TextUtils.equals("podcast",entry.getKey())) {
                            StatisticHelper2.recordOnce("show_home_module_podcast");
                        } else if(TextUtils.equals("alarm",entry.getKey())) {
                            StatisticHelper2.recordOnce("alarm_home_page_show");
                        } else if(TextUtils.equals("home_rec",entry.getKey())) {
                            StatisticHelper2.recordOnce("show_home_live");
                        } else {
                            StatisticHelper2.recordValue("show_home_module", entry.getKey());
                        }
                        entry.setValue(Boolean.valueOf(false));
                    }
                }
            }
        }

        @Override
        public void onViewAttached(RecyclerView.ViewHolder viewHolder) {
            // Assumes every holder from this adapter is a DelegateViewHolder; only items that
            // implement EventNameProvider are tracked.
            ListItem item = ((DelegateViewHolder) viewHolder).item;
            if (item instanceof EventNameProvider) {
                EventNameProvider provider = (EventNameProvider) item;
                exposedModules.put(provider.getEventName(), Boolean.valueOf(true));
            }
        }

        @Override
        public void onViewDetached(RecyclerView.ViewHolder viewHolder) {
            ListItem item = ((DelegateViewHolder) viewHolder).item;
            if (item instanceof EventNameProvider) {
                EventNameProvider provider = (EventNameProvider) item;
                exposedModules.put(provider.getEventName(), Boolean.valueOf(false));
            }
        }
    }

    @Override
    public void onThemeChanged(ThemeManager.Theme theme) {
        if(isAdded()) {
            EntryItem entryItem = (EntryItem) typeAdapter.get(5);
            if(entryItem != null) {
                entryItem.setIconProvider(theme);
                adapter.notifyItemChanged(adapter.findPosition(new Filter2<ListItem>() {
                    @Override
                    public boolean test(ListItem item) {
                        return item instanceof EntryItem.EntryData;
                    }
                }));
            }
        }
    }
}
