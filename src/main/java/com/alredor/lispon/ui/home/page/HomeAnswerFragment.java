/*
 * Shows the home feed of recommended answers in a pull-to-refresh list and keeps it in step with
 * remote data, the audio player and app-wide EventBus messages. A first load sends an answer
 * request and a topic request side by side. Each callback sets its own flag and calls
 * checkAllLoaded, and only once both have arrived are the answers handed to HomeCardAdapter and
 * dataLoaded set. After that, a pull-down asks for answers newer than getLastTime and prepends
 * them, and a pull-up asks for answers older than the last held one and appends them. A repeating
 * NoticeRefreshTask, built with this fragment as its host, runs from onCreate until onDestroy.
 */
package com.alredor.lispon.ui.home.page;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alredor.library.utils.ThreadUtil;
import com.alredor.library.utils.ToastUtil;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.library.widget.pullableview.WrapRecyclerView;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.databinding.EmptyRecyclerViewBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.MusicInfo;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.challenge.TopicDetail;
import com.alredor.lispon.datasource.model.home.HomeCards;
import com.alredor.lispon.datasource.model.home.HomeDataCache;
import com.alredor.lispon.datasource.model.home.SpType;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.AnswerChangedEvent;
import com.alredor.lispon.event.AnswerListChangedEvent;
import com.alredor.lispon.event.AnswerRefreshEvent;
import com.alredor.lispon.event.AnswerReloadEvent;
import com.alredor.lispon.event.AnswerUpdateEvent;
import com.alredor.lispon.event.DelAnswerEvent;
import com.alredor.lispon.event.UserBlockEvent;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState.PlayState;
import com.alredor.lispon.request.RequestAction;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BindingFragment;
import com.alredor.lispon.ui.home.HomeBaseUI;
import com.alredor.lispon.ui.home.HomeFragment;
import com.alredor.lispon.ui.home.card.AnswerViewHolder;
import com.alredor.lispon.ui.home.event.AnswerGuideEvent;
import com.alredor.lispon.ui.home.event.AnswerListEvent;
import com.alredor.lispon.ui.home.event.AnswerListFilter;
import com.alredor.lispon.ui.home.event.HomeEvent;
import com.alredor.lispon.ui.home.event.HomeIndexEvent;
import com.alredor.lispon.ui.home.item.HomeCardAdapter;
import com.alredor.lispon.ui.home.refresh.NoticeRefreshTask;
import com.alredor.lispon.ui.songsheet.IndexRange;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeAnswerFragment extends BindingFragment<EmptyRecyclerViewBinding> implements NoticeRefreshTask.TimelineHost {
    /**
     * Becomes true only in checkAllLoaded, once a first load has yielded answers. Until then,
     * handleAnswerData and the AnswerListEvent handler only collect answers; afterwards they page
     * them straight into the adapter.
     */
    public boolean dataLoaded;
    /**
     * Answers in feed order, newest first. Pull-down pages are inserted at index 0 and pull-up
     * pages are appended, so the last element is the cursor that loadMore uses.
     */
    private List<RecommendAnswer> answers = new ArrayList<>();
    private HomeCardAdapter adapter;
    private WrapRecyclerView recyclerView;
    /**
     * Set as soon as a first-load answer response has been handled, whether or not it carried
     * answers. checkAllLoaded waits for it together with topicLoaded.
     */
    private boolean reachedEnd;
    /**
     * Stops loadInitialData and refreshData from overlapping; loadMore does not check it.
     */
    private boolean loading;
    private View footerView;
    private LinearLayoutManager layoutManager;
    private NoticeRefreshTask presenter;
    /**
     * Handle of the repeating NoticeRefreshTask, kept so that onDestroy can cancel it.
     */
    private ScheduledFuture refreshTask;
    /**
     * Replaced in onCreate by the launching intent's "activity_from" extra, which may be null. It
     * is read through TextUtils.isEmpty, which treats null and "" alike.
     */
    private String fromPage = "";

    private List<HomeCards> homeCards = new ArrayList<>();
    private List<MusicInfo> musicList = new ArrayList<>();
    /**
     * Direction of the latest scroll delta, read when the list comes to rest.
     */
    private boolean scrolledDown = false;
    /**
     * Set by the topic callback whether or not it succeeded. Nothing here clears it, so after the
     * first time, reload and later first loads wait only for the answer response.
     */
    private boolean topicLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscriber methods below get
        // events for the fragment's whole life.
        EventBus.getDefault().register(this);
        presenter = new NoticeRefreshTask(this);
        // Runs first after 10 seconds and then every 5 seconds.
        refreshTask = ThreadUtil.scheduleRepeating(presenter, 10, 5, TimeUnit.SECONDS);
        fromPage = activity.getIntent().getStringExtra("activity_from");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;

        // binding is still null before the view is inflated, so a visibility change that arrives
        // that early records nothing.
        if (isVisibleToUser && binding != null) {
            StatisticHelper2.recordOnce("show_answer_page");
        }
        if (isVisibleToUser && adapter != null) {
            adapter.pauseSpBanner();
        }
    }

    public void refresh() {
        if (adapter != null) {
            adapter.pauseSpBanner();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new HomeCardAdapter(activity, "data_from_home_answer", false);
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_no_more, null);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        binding.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Until a first load has produced answers, a pull-down starts the first load over
                // instead of asking for newer answers.
                if (!dataLoaded) {
                    resetPage();
                    loadInitialData();
                } else {
                    refreshData();
                }
                // Every pull-down drops the end-of-feed footer and turns pull-up back on.
                restorePullUp();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loadMore();
            }
        });
        // The refresh layout's pullable child is a WrapRecyclerView, which can hold footer views
        // around the adapter.
        recyclerView = (WrapRecyclerView) binding.pullToRefresh.getPullableView();
        recyclerView.setLayoutManager(layoutManager);
        // Adding and then removing the footer leaves the list without it at the start. It comes
        // back only when a pull-up returns an empty page, and restorePullUp removes it again.
        recyclerView.addFooterView(footerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.removeFooterView(footerView);
        //关闭Recycleview刷新动画
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Rows rebound on each player state change are redrawn in place, without the change
        // cross-fade.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // The first load starts before the player callback is registered and before the scroll
        // listener is attached.
        loadInitialData();
        PlayerManager.getInstance().addCallback(playerListener);
        this.pageName = "home_page_duration";

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Scroll events can still arrive after the fragment is detached; they are ignored
                // then, and also when no Glide instance is available.
                if (!isAdded() || GlideWrap.getGlide(getActivity()) == null) {
                    return;
                }
                // Image requests are paused while the list moves and resumed once it settles.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    GlideWrap.getGlide(getActivity()).resumeRequests();
                    // Counted only for sessions opened with an activity_from extra, and only if
                    // the last movement before stopping was downward.
                    if (!TextUtils.isEmpty(fromPage) && scrolledDown) {
                        StatisticHelper2.recordOnce("guide_to_home_timeline_scroll_down");
                    }
                } else {
                    GlideWrap.getGlide(getActivity()).pauseRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy is a scroll toward later rows. The last delta before the idle
                // state decides the flag.
                scrolledDown = dy > 0 ? true : false;
            }
        });
    }

    private void restorePullUp() {
        recyclerView.removeFooterView(footerView);
        binding.pullToRefresh.setPullUpEnable(true);
    }

    @Override
    public void onResume() {
        // Clears the empty view whenever either the local list or the adapter has something to
        // show.
        if (answers.size() > 0 || (adapter != null && adapter.getItemCount() > 0)) {
            recyclerView.updateEmptyOrErrorState(false);
        }
        if (adapter != null) {
            adapter.pauseSpBanner();
        }
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_recyclerview;
    }

    /**
     * Unlike resetPage, this also clears dataLoaded, so the response goes through the first-load
     * branch. topicLoaded stays set, so checkAllLoaded can finish on the answer response alone
     * while the new topic request is still running.
     */
    public void reload() {
        dataLoaded = false;
        reachedEnd = false;
        answers.clear();
        loadInitialData();
    }

    /**
     * Clears the paging state of a first load that brought nothing, so the next first load starts
     * over.
     */
    private void resetPage() {
        reachedEnd = false;
        answers.clear();
    }

    private void loadInitialData() {
        // Both requests go out only when no load is running. Only the answer callback clears
        // loading, after handleAnswerData has run.
        if (!loading) {
            loading = true;
            RemoteApi.getRefreshRecommendAnswers(null, new LegacyCallback<AnswerListFilter>() {//第一次加载不存在时间戳
                @Override
                public void onCallback(AnswerListFilter convertedData) {
                    // Either callback may close the pull-down spinner. Only the topic callback
                    // reports FAIL, on an unsuccessful response.
                    binding.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                    HomeAnswerFragment.this.handleAnswerData(convertedData);
                    loading = false;
                    if (convertedData != null) {
                        AnswerGuideEvent event = new AnswerGuideEvent();
                        EventBus.getDefault().post(event);
                    }
                }
            });
            RemoteApi.getTopicList("timeline", 1, 0, new LegacyCallback<LspResponse<List<TopicDetail>>>() {
                @Override
                public void onCallback(LspResponse<List<TopicDetail>> listLspResponse) {
                    topicLoaded = true;
                    if (listLspResponse != null && listLspResponse.isSuccess()) {
                        binding.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                        HomeAnswerFragment.this.adapter.setTopics(listLspResponse.data);
                    } else {
                        binding.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
                    }
                    checkAllLoaded();
                }
            });
        }
    }

    private void refreshData() {
        if (loading) {
            return;
        }
        // getLastTime returns seconds, or 0 when there is no answer to anchor on. A 0 is sent as
        // no timestamp, the same as a first page.
        long timestamp = getLastTime();
        loading = true;
        RemoteApi.getRefreshRecommendAnswers(timestamp == 0 ? null : String.valueOf(timestamp), new LegacyCallback<AnswerListFilter>() {
            @Override
            public void onCallback(AnswerListFilter convertedData) {
                // If the fragment was detached before the response arrived, nothing is updated.
                if (!isAdded()) {
                    return;
                }
                binding.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                // The toast shows only if answers were already held. With 4 new answers it shows
                // recomment_refresh_tips formatted with 4; with none, refresh_no_tips.
                if (answers.size() > 0)
                    ToastUtil.showText(convertedData.answers == null || convertedData.answers.size() <= 0 ? getResources().getString(R.string.refresh_no_tips) : String.format(getResources().getString(R.string.recomment_refresh_tips), convertedData.answers.size()));
                HomeAnswerFragment.this.handleAnswerData(convertedData);
                EventBus.getDefault().post(new HomeIndexEvent(-1));

                loading = false;
            }
        });
        if (adapter != null) {
            adapter.pauseSpBanner();
        }
    }

    private void loadMore() {
        // With no answers there is no cursor, so the pull-up spinner is closed at once.
        if (answers == null || answers.size() == 0) {
            binding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
            return;
        }
        // The cursor is the last answer's recTime divided by 1000; for example, 5,432,999 becomes
        // 5432. A result of 0 is sent as no timestamp.
        long timestamp = answers.get(answers.size() - 1).recTime / 1000;

        RemoteApi.loadRecommendAnswers(timestamp == 0 ? null : String.valueOf(timestamp), new LegacyCallback<AnswerListFilter>() {
            @Override
            public void onCallback(AnswerListFilter convertedData) {
                // handleAnswerData appends the page when its source is LOAD, and closes the
                // pull-up spinner once dataLoaded is set.
                HomeAnswerFragment.this.handleAnswerData(convertedData);
            }
        });
    }

    private void loadMusic() {
    }

    /**
     * Has two modes, chosen by dataLoaded. Afterwards, pages go into HomeDataCache, the local list
     * and the adapter, and the matching spinner is closed. Before that, answers are only collected
     * and checkAllLoaded decides when the adapter is filled.
     */
    private void handleAnswerData(AnswerListFilter filter) {
        if (dataLoaded) {
            if (filter.answers != null && filter.answers.size() > 0) {
                HomeDataCache.getInstance().updateAnswerDataInfo(filter.answers);
                if (filter.source == RequestAction.LOAD) {
                    answers.addAll(filter.answers);
                } else {
                    answers.addAll(0, filter.answers);
                }
                adapter.loadAnswers(filter.answers, filter.source);
                adapter.notifyAnswerRangeChangedFor(recyclerView.getAdapter());
                // A page of fewer than 3 answers with changed set fetches the next older page at
                // once. For example, a refresh returning 2 changed answers triggers loadMore from
                // the oldest held answer.
                if (filter.answers.size() < 3 && filter.changed) {
                    loadMore();
                }
            } else if (filter.answers != null && filter.source == RequestAction.LOAD) {
                //加载到底部
                HomeDataCache.getInstance().updateAnswerDataInfo(filter.answers);
                // A non-null but empty LOAD page marks the end of the feed. The footer is shown
                // and pull-up stays off until the next pull-down runs restorePullUp.
                recyclerView.addFooterView(footerView);
                binding.pullToRefresh.setPullUpEnable(false);
            }
            // A null answer list reports FAIL to the matching spinner, and any list,
            // even an empty one, reports SUCCEED.
            if (filter.source == RequestAction.LOAD) {
                binding.pullToRefresh.loadMoreFinish(filter.answers != null ? PullToRefreshLayout.SUCCEED : PullToRefreshLayout.FAIL);
            } else {
                binding.pullToRefresh.refreshFinish((filter.answers == null) ? PullToRefreshLayout.FAIL : PullToRefreshLayout.SUCCEED);
            }
        } else {
            // The first-load branch leaves the adapter and both spinners alone.
            reachedEnd = true;
            if (filter.answers != null && filter.answers.size() > 0) {
                answers.addAll(filter.answers);
                HomeDataCache.getInstance().updateAnswerDataInfo(filter.answers);
                //不足就再次刷新
                if (filter.answers.size() < 3 && filter.changed) {
                    loadMore();
                }
            }
            // Called even for an empty page, so an empty first response can lead to a retry or to
            // the empty view.
            checkAllLoaded();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerListEvent event) {

        // Unlike handleAnswerData, this path leaves HomeDataCache untouched and never shows the
        // end-of-feed footer.
        if (dataLoaded) {
            if (event.answers != null && event.answers.size() > 0) {
                if (event.source == RequestAction.LOAD) {
                    answers.addAll(event.answers);
                } else {
                    answers.addAll(0, event.answers);
                }
                adapter.loadAnswers(event.answers, event.source);
                adapter.notifyAnswerRangeChangedFor(recyclerView.getAdapter());
                if (event.answers.size() < 3 && event.changed) {
                    loadMore();
                }
            }
            // This mirrors handleAnswerData for answers delivered by event. Success here comes
            // from errno rather than from a null list.
            if (event.source == RequestAction.LOAD) {
                binding.pullToRefresh.loadMoreFinish((event.errno == 0) ? PullToRefreshLayout.SUCCEED : PullToRefreshLayout.FAIL);
            } else {
                binding.pullToRefresh.refreshFinish((event.errno == 0) ? PullToRefreshLayout.SUCCEED : PullToRefreshLayout.FAIL);
            }
        } else {
            // Treated like a first-load response, so it can complete the first load in place of
            // the answer request.
            reachedEnd = true;
            if (event.answers != null && event.answers.size() > 0) {
                answers.addAll(event.answers);
                //不足就再次刷新
                if (event.answers.size() < 3 && event.changed) {
                    loadMore();
                }
            }
            checkAllLoaded();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeEvent event) {
        // Any other event type is ignored.
        switch (event.eventType) {
            case HOMEEVENT_LOAD_MUSIC:
                loadMusic();
                break;
            case HOMEEVENT_ADAPTER_CHANGE:
                // Rebinds the answer rows without changing the data.
                adapter.notifyAnswerRangeChanged();
                break;
        }
    }

    /**
     * Only play state changes matter here; the other player callbacks do nothing.
     */
    private PlayerCallback playerListener = new PlayerCallback() {

        @Override
        public void onAnswerStart(int accumulateIndex, RecommendAnswer answer) {
        }

        @Override
        public void onProgress(long pos, int total) {
        }

        @Override
        public void onPlayStateChanged(PlayState state, String voiceUrl) {
            // Each of the four handled states is stored, with its voice URL, in static
            // AnswerViewHolder fields that every holder shares. The answer range is then rebound
            // against the new values. Any other state is ignored.
            switch (state) {
                case PREPARING:
                    AnswerViewHolder.playState = PlayState.PREPARING;
                    AnswerViewHolder.currentVoiceUrl = voiceUrl;
                    adapter.notifyAnswerRangeChangedFor(recyclerView.getAdapter());
                    break;
                case PLAYING:
                    AnswerViewHolder.playState = PlayState.PLAYING;
                    AnswerViewHolder.currentVoiceUrl = voiceUrl;
                    adapter.notifyAnswerRangeChangedFor(recyclerView.getAdapter());
                    break;
                case PAUSE:
                    AnswerViewHolder.playState = PlayState.PAUSE;
                    AnswerViewHolder.currentVoiceUrl = voiceUrl;
                    adapter.notifyAnswerRangeChangedFor(recyclerView.getAdapter());
                    break;
                case IDLE:
                    AnswerViewHolder.playState = PlayState.IDLE;
                    AnswerViewHolder.currentVoiceUrl = voiceUrl;
                    adapter.notifyAnswerRangeChangedFor(recyclerView.getAdapter());
                    break;
            }
        }

        @Override
        public void onModeChanged(int mode) {
        }

        @Override
        public void onBuffering(int percent) {
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerListChangedEvent event) {
        // This and the next three handlers respond the same way, by refreshing the user data on
        // the answers already shown.
        adapter.refreshAnswerUser();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerRefreshEvent event) {
        adapter.refreshAnswerUser();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerChangedEvent event) {
        adapter.refreshAnswerUser();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerReloadEvent event) {
        adapter.refreshAnswerUser();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerUpdateEvent event) {
        // Updates one answer's listened mark by id.
        adapter.setAnswerListened(event.answerId, event.listened);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeFragment event) {
        // Only the visible page reacts. The first event scrolls to the top; a later one, with the
        // top row fully visible, starts an auto refresh unless the layout's state is 2.
        if (!getUserVisibleHint()) {
            return;
        }
        if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            if (binding.pullToRefresh.getState() != 2)
                binding.pullToRefresh.autoRefresh();
        } else {
            binding.recyclerView.scrollToPosition(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeBaseUI event) {
        if (!getUserVisibleHint()) {
            return;
        }
        // Unlike the HomeFragment event, this scrolls to the top and refreshes in one step.
        binding.recyclerView.scrollToPosition(0);
        if (binding.pullToRefresh.getState() != 2)
            binding.pullToRefresh.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IndexRange event) {
        // The event's fromIndex is matched against the song id, and toIndex is written into
        // followCount of the first match only. The music row is rebound whether or not a song
        // matched.
        for (MusicInfo song : musicList) {
            if (song.id == event.fromIndex) {
                song.followCount = event.toIndex;
                break;
            }
        }
        binding.recyclerView.getAdapter().notifyItemChanged(adapter.getMusicPosition());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DelAnswerEvent event) {
        if (event != null) {
            // Removal goes through the wrapping adapter; the local answers list is left as it is.
            adapter.removeAnswerById(recyclerView.getAdapter(), event.answerId);
        }
    }

    /**
     * Counts the extra first-page requests sent after an empty result. Nothing here resets it, so
     * at most two are sent over the fragment's life.
     */
    private int emptyRetryCount;
    private static int maxEmptyRetries = 2;

    /**
     * Runs only after both the answer response and the topic response have arrived, whichever
     * comes second.
     */
    private void checkAllLoaded() {
        if (reachedEnd && topicLoaded) {
            // For example, if the first two answer responses are empty, they trigger retries 1 and
            // 2. When the third is also empty, the empty view shows and dataLoaded stays false, so
            // the next pull-down starts a first load again.
            if (answers.size() == 0 && emptyRetryCount < maxEmptyRetries) {
                emptyRetryCount++;
                RemoteApi.getRefreshRecommendAnswers(null, new LegacyCallback<AnswerListFilter>() {
                    @Override
                    public void onCallback(AnswerListFilter convertedData) {
                        HomeAnswerFragment.this.handleAnswerData(convertedData);
                    }
                });
            } else {
                hideLoading();
                if (answers.size() == 0) {
                    recyclerView.updateEmptyOrErrorState(true);
                } else {
                    recyclerView.updateEmptyOrErrorState(false);
                    // The first home card is passed when there is one, and null otherwise.
                    if (homeCards != null && homeCards.size() > 0) {
                        adapter.setDataWithSpType(homeCards.get(0), musicList, answers, SpType.VAQA_DAY, true);
                    } else {
                        adapter.setDataWithSpType(null, musicList, answers, SpType.VAQA_DAY, true);
                    }
                    // From here on, handleAnswerData pages into the adapter instead of collecting
                    // answers.
                    dataLoaded = true;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // cancel(true) also interrupts a run that is in progress.
        if (refreshTask != null) {
            refreshTask.cancel(true);
        }
        EventBus.getDefault().unregister(this);
        PlayerManager.getInstance().removeCallback(playerListener);
        // The adapter's own refresh task is stopped before the base class tears down.
        adapter.cancelRefreshTask();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UserBlockEvent event) {
        if (event.blocked) {
            adapter.removeAnswersByUser(recyclerView.getAdapter(), event.user.id);
        }
    }

    /**
     * Tells the refresh task through TimelineHost whether the fragment is still attached.
     */
    @Override
    public boolean isActive() {
        return isAdded();
    }

    /**
     * Scans the adapter items, including non-answer cards. It takes the recTime of the first
     * answer flagged neither hot nor new, raises it to the first answer's recTime if that is
     * larger, and converts the result to seconds. For example, with a hot answer at 9000 followed
     * by a plain one at 7000, lastTime is 7000, raised to 9000, and 9 is returned.
     */
    @Override
    public long getLastTime() {
        List<Object> items = adapter.getItems();
        int firstAnswerPos = -1;
        if (!items.isEmpty()) {
            long lastTime = 0;
            for (int i = 0, size = items.size(); i < size; i++) {
                Object obj = items.get(i);
                if (obj instanceof RecommendAnswer) {
                    RecommendAnswer answer = (RecommendAnswer) obj;
                    if (firstAnswerPos == -1)
                        firstAnswerPos = i;
                    // Hot and new answers are skipped here, but the first answer, whatever its
                    // flag, can still raise the value below.
                    if (answer.flag != AnswerViewHolder.flagHot && answer.flag != AnswerViewHolder.flagNew) {
                        lastTime = answer.recTime;
                        break;
                    }
                }
            }
            // If every answer is hot or new, lastTime is still 0 at this point, so the first
            // answer's recTime is used.
            if (firstAnswerPos != -1) {
                RecommendAnswer answer = (RecommendAnswer) items.get(firstAnswerPos);
                if (lastTime < answer.recTime) {
                    lastTime = answer.recTime;
                }
            }
            // Returns 0 when the items hold no answers at all, and also when there are no items.
            return lastTime / 1000;
        }
        return 0;
    }
}
