/*
 * Hosts the search tab's home screen: a pull-to-refresh list backed by SearchHomeAdapter, a search
 * box and a floating play-state icon. The first time the tab is visible after its view exists,
 * loadData requests topics, the voice activity card and three banner lists, and each result fills
 * its adapter slot. The card arrives through the view model's LiveData observed in initView, while
 * topics and banners arrive through RemoteApi callbacks. Extra inputs come from EventBus (login
 * reload, search hint, footer redraw), from PlayerManager (icon state) and from ThemeManager
 * (header styling). The EventBus and player registrations are undone in onDestroy.
 */
package com.alredor.lispon.ui.search;

import android.arch.lifecycle.Observer;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.alredor.library.utils.AppUtils;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.library.widget.pullableview.WrapRecyclerView;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.config.SearchHintConfig;
import com.alredor.lispon.config.SearchHintEvent;
import com.alredor.lispon.databinding.SearchHomeBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.BannerInfo;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.VoiceActivityInfo;
import com.alredor.lispon.datasource.model.challenge.TopicDetail;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.LoginEvent;
import com.alredor.lispon.net.LisponResponse;
import com.alredor.lispon.net.base.result.ApiResult;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.theme.ThemeManager;
import com.alredor.lispon.ui.base.ViewModelFragment;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.search.result.SearchFooter;
import com.alredor.lispon.ui.search.result.SearchPlaceholder;
import com.alredor.lispon.viewmodel.VoiceCardViewModel;
import com.voice.live.lispon.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchHomeFragment extends ViewModelFragment<VoiceCardViewModel, SearchHomeBinding> implements View.OnClickListener, ThemeManager.ThemeListener {

    private SearchHomeAdapter homeAdapter;
    private WrapRecyclerView recyclerView;
    /**
     * True from loadData until the topic response arrives; blocks overlapping pull-to-refresh
     * loads.
     */
    private boolean loading;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate so events that arrive before the view exists still reach the
        // handlers, which check binding for that reason.
        EventBus.getDefault().register(this);
        pageName = "search_page_duration";
    }

    @Override
    public void onStart() {
        super.onStart();
        binding.topTitle.setHint(SearchHintConfig.getSearchHint());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Class<VoiceCardViewModel> getViewModelClass() {
        return VoiceCardViewModel.class;
    }

    @Override
    public void initView() {
        // The observer is tied to this fragment's lifecycle; loadVoiceActivity only starts the
        // request, and the result comes back here.
        getViewModel().getActivityInfoSource().observe(this, new Observer<ApiResult<LisponResponse<VoiceActivityInfo>>>() {
            @Override
            public void onChanged(@Nullable ApiResult<LisponResponse<VoiceActivityInfo>> result) {
                handleResult(result);
            }
        });
    }

    private void handleResult(@Nullable ApiResult<LisponResponse<VoiceActivityInfo>> result) {
        if (result != null) {
            // Status 1 is treated as an error and shown through result.error; status 3 fills the
            // voice card when data is present; any other status is ignored.
            switch (result.status) {
                case 1:
                    Toast.makeText(getContext(), result.error.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    if (result.data != null) {
                        homeAdapter.setVoiceCard(result.data.getData());
                    }
                    break;
            }
        }
    }

    /**
     * Becomes true on the first loadData and never resets; it stops a repeat full load on
     * visibility changes and gates the reload after login.
     */
    private boolean dataRequested = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and the adapter must exist before viewCreated is set, because loadIfVisible may
        // start loadData, whose callbacks write to homeAdapter and binding.
        initViews();
        viewCreated = true;
        // The user may already have made the tab visible before the view existed, so this call
        // covers that order.
        loadIfVisible();
        PlayerManager.getInstance().addCallback(playerListener);
    }

    /**
     * Maps player states to the icon: PREPARING and PAUSE show the play image, PLAYING shows the
     * loading image, SHOW makes the icon visible, and IDLE and HIDE hide it.
     */
    private PlayerCallback playerListener = new PlayerCallback() {

        @Override
        public void onPlayStateChanged(PlayerState.PlayState state, String extra) {
            switch (state) {
                case PREPARING:
                    binding.songPlayGif.setImageResource(R.drawable.user_voice_play);
                    break;
                case PLAYING:
                    binding.songPlayGif.setImageResource(R.drawable.user_voice_play_loading);
                    break;
                case PAUSE:
                    binding.songPlayGif.setImageResource(R.drawable.user_voice_play);
                    break;
                case IDLE:
                    binding.songPlayGif.setVisibility(View.GONE);
                    break;
                case SHOW:
                    binding.songPlayGif.setVisibility(View.VISIBLE);
                    break;
                case HIDE:
                    binding.songPlayGif.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void onBuffering(int percent) {
        }

        @Override
        public void onProgress(long currentPosition, int duration) {
        }

        @Override
        public void onAnswerStart(int index, RecommendAnswer answer) {
        }

        @Override
        public void onModeChanged(int mode) {
        }
    };
    /**
     * Set once the views are built; loadIfVisible waits for it so no load starts before the
     * adapter exists.
     */
    private boolean viewCreated;

    private void initViews() {
        binding.songPlayGif.setOnClickListener(this);
        binding.topTitle.setOnClickListener(this);
        homeAdapter = new SearchHomeAdapter(context);
        // Only pull-down refresh is used; onLoadMore is left empty.
        binding.pullToRefresh.setPullUpEnable(false);
        binding.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A second pull while loading is ignored; the flag is cleared only by the topics
                // callback.
                if (!loading) loadData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setReverseLayout(false);
        recyclerView = (WrapRecyclerView) binding.pullToRefresh.getPullableView();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(homeAdapter);
        // The list's size does not depend on its content, which lets RecyclerView skip relayout of
        // itself on data changes.
        recyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    private void loadData() {
        dataRequested = true;
        loading = true;
        // Topics, the card and the three banner lists are requested in parallel, and their results
        // arrive in any order, each touching only its own slot.
        loadTopics();
        loadVoiceActivity();
        loadBanners(1);
        loadBanners(2);
        loadBanners(3);
    }

    private void loadTopics() {
        RemoteApi.getTopicList("explore", 1, 0, new LegacyCallback<LspResponse<List<TopicDetail>>>() {
            @Override
            public void onCallback(LspResponse<List<TopicDetail>> response) {
                handleTopics(response);
            }

            public void handleTopics(LspResponse<List<TopicDetail>> response) {
                if (response != null) {
                    // An empty or failed topic response keeps the topics shown.
                    if (response.isSuccess() && !response.data.isEmpty()) {
                        homeAdapter.setTopics(response.data);
                    }
                }
                // The refresh counts as successful whenever the response succeeds, even with an
                // empty list; a null response counts as a failure. Banner and card requests may
                // still be pending when the spinner closes.
                binding.pullToRefresh.finishRefresh(response != null && response.isSuccess() ? PullToRefreshLayout.SUCCEED : PullToRefreshLayout.FAIL);
                loading = false;
            }
        });
    }

    private void loadVoiceActivity() {
        // Skipped when no view model is available, in which case the card slot stays as it was.
        if (getViewModel() != null)
            getViewModel().loadActivityInfo();
    }

    private void loadBanners(final int type) {
        RemoteApi.getBannerList(type, "", new AccountCallback<LspResponse<List<BannerInfo>>>() {
            @Override
            public void onCallback(LspResponse<List<BannerInfo>> response) {
                handleBanners(response);
            }

            public void handleBanners(LspResponse<List<BannerInfo>> response) {
                if (response != null && response.isSuccess() && !response.data.isEmpty()) {
                    // Banner type 1 fills adapter slot 3, type 2 slot 4, and any other type slot
                    // 5; empty or failed responses leave the slot unchanged.
                    if (type == 1) {
                        homeAdapter.setBanners3(response.data);
                    } else if (type == 2) {
                        homeAdapter.setBanners4(response.data);
                    } else {
                        homeAdapter.setBanners5(response.data);
                    }
                }
            }

            @Override
            public void onError(int code, int errorRes) {

            }

        });
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Leaving the tab stops a previewed voice; showing it loads once or refreshes topics.
        if (!visible) {
            PlayerManager.getInstance().playNext();
        } else {
            // On the first visible call with the view ready this runs loadData, which sets
            // dataRequested, and the topic request below then also runs.
            loadIfVisible();
            StatisticHelper2.recordOnce("enter_search_page");
            if (dataRequested) {
                loadTopics();
            }
        }
    }

    private void loadIfVisible() {
        // All three are needed: visible to the user, view built, and nothing requested yet. It is
        // called from onViewCreated and setUserVisibleHint because either may happen last.
        if (getUserVisibleHint() && viewCreated && !dataRequested) {
            loadData();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_search_home;
    }

    @Override
    public void onClick(View v) {
        if (binding.songPlayGif == v) {
            PlayerActivity.startPlayer(context);
        } else if (binding.topTitle == v) {
            // The search box only posts a SearchPlaceholder event for other components and records
            // a click statistic; no search screen is opened here.
            EventBus.getDefault().post(new SearchPlaceholder());
            StatisticHelper2.recordOnce("action_click_search_explore");
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The current theme is applied right away, so the header is styled even if no theme change
        // ever follows.
        ThemeManager.INSTANCE.addListener(this);
        onThemeChanged(ThemeManager.INSTANCE.getTheme());
    }

    @Override
    public void onDestroy() {
        PlayerManager.getInstance().removeCallback(playerListener);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        // A login reloads every section only if data was loaded before; otherwise the first
        // visible load fetches it later.
        if (event.loggedIn && dataRequested) {
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchHintEvent hintEvent) {
        if (binding != null) binding.topTitle.setHint(hintEvent.searchWord);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchFooter searchFooter) {
        // Redraws every home row; the adapter's data is unchanged.
        if (binding != null) homeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onThemeChanged(ThemeManager.Theme theme) {
        // Skipped when the fragment is not attached, since the views and activity would be
        // unavailable.
        if (isAdded()) {
            // The status bar inset is added only once; the tag marks the header as adjusted.
            if (binding.searchTopView.getTag() == null) {
                // Example: with a 24 px status bar and 10 px top padding, the padding becomes 34
                // px and the header's height grows by 24 px, keeping its content below the status
                // bar.
                int paddingT = AppUtils.getStatusBarHeight(getContext());
                binding.searchTopView.setPadding(binding.searchTopView.getPaddingLeft(), binding.searchTopView.getPaddingTop() + paddingT, binding.searchTopView.getPaddingRight(), binding.searchTopView.getPaddingBottom());
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.searchTopView.getLayoutParams();
                layoutParams.height += paddingT;
                binding.searchTopView.setLayoutParams(layoutParams);
                binding.searchTopView.setTag("");
            }

            Drawable drawable = theme.getDrawable("header");
            // A plain-color header gets a status bar alpha of 51, and an image header gets 0.
            if (drawable instanceof ColorDrawable) {
                StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 51, null);
            } else {
                StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 0, null);
            }
            binding.searchTopView.setBackground(drawable);
        }
    }

}
