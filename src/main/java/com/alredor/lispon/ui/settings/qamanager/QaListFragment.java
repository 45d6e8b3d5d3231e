/*
 * Lists the user's own answers (queryType 1) or questions (queryType 2), filtered by status, with
 * pull-to-refresh, load-more and a badge counting questions waiting for an answer. Requests go
 * through RemoteApi; their callbacks only end the pull indicator. The list data arrives as
 * RecommendAnswerResult events on the main thread in onMessageEvent, which merges it into the
 * answers list and the adapter. Until a first non-empty load, results go through handleLoadResult,
 * which retries up to twice on empty; after that, events append or replace. Player state changes
 * are copied into static fields of the holder class and every row is redrawn.
 */
package com.alredor.lispon.ui.settings.qamanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.alredor.library.utils.ToastUtil;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.library.widget.pullableview.WrapRecyclerView;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.databinding.QaFragmentBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.UserStatus;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.request.RequestAction;
import com.alredor.lispon.ui.base.BindingFragment;
import com.alredor.lispon.ui.settings.notify.RecommendAnswerResult;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QaListFragment extends BindingFragment<QaFragmentBinding> implements View.OnClickListener {

    private QaAnswerAdapter adapter;

    private boolean dataLoaded;//第一次加载数据状态
    private int retryCount;//数据为空时的重试次数

    /**
     * Read from the "f_key_type" argument in onCreate, defaulting to 1; it also becomes the
     * adapter's view type.
     */
    private int queryType = 1; //1-回答/2-问题
    /**
     * Set by the tabs: -1 all, 0 waiting, 1 answered, 2 expired. The default of 0 matches the
     * waiting tab selected at start.
     */
    private int filterStatus = 0;
    private List<RecommendAnswer> answers = new ArrayList<>();//数据源
    /**
     * Seconds, the last item's qTime divided by 1000; 0 requests the first page.
     */
    private long cursorTime = 0;//用来标记翻页位置
    private WrapRecyclerView recyclerView;


    public static QaListFragment newInstance(final int type) {
        QaListFragment fragment = new QaListFragment();
        Bundle args = new Bundle();
        args.putInt("f_key_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy; events for the other query type are dropped in
        // onMessageEvent.
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        if (null != bundle) {
            queryType = bundle.getInt("f_key_type", 1);
        }

    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new QaAnswerAdapter(context, this);

        RemoteApi.getUserStatus("get", "qa_tobeanswer", new LegacyCallback() {

            @Override
            public void onCallback(final Object object) {
                handleUserStatus((LspResponse<UserStatus>) object);
            }
            public void handleUserStatus(final LspResponse<UserStatus> response) {
                if(response != null && response.data!= null && response.isSuccess()) {

                    // For example, 150 shows "99+", 7 shows "7", and 0 or less hides the badge
                    // while keeping its space.
                    if(response.data.qaTobeanswer >=100) {
                        binding.qAskNum.setText("99+");
                        binding.qAskNum.setVisibility(View.VISIBLE);

                    }else if(response.data.qaTobeanswer >0) {
                        binding.qAskNum.setText(String.valueOf(response.data.qaTobeanswer));
                        binding.qAskNum.setVisibility(View.VISIBLE);

                    }else {
                        binding.qAskNum.setVisibility(View.INVISIBLE);
                    }
                    // The waiting count is passed on as the selected row, so 0 clears any bubble.
                    adapter.setSelectedPosition(response.data.qaTobeanswer);

                }else {
                    binding.qAskNum.setVisibility(View.INVISIBLE);
                }
            }

        });


        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        manager.setItemPrefetchEnabled(false);

        binding.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

                // The full loading view is shown only before the first successful load; after
                // that, only the pull indicator shows.
                if (!dataLoaded) {
                    showLoading();
                }

                loadAnswers();
                // A refresh hides the badge; only a new status fetch in onActivityCreated shows it
                // again.
                if(binding.qAskNum.getVisibility() == View.VISIBLE) {
                    binding.qAskNum.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                loadMoreAnswers();
            }
        }); //下拉刷新

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down (positive dy) hides the badge.
                if(dy>0) {
                    binding.qAskNum.setVisibility(View.INVISIBLE);
                }
            }
        });

        recyclerView = (WrapRecyclerView) binding.pullToRefresh.getPullableView();
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        recyclerView.setHasFixedSize(true);
        recyclerView.getItemAnimator().setChangeDuration(1000l);

        RecyclerView.ItemAnimator anim = recyclerView.getItemAnimator();
        // Change animations are turned off, so the full-range redraws from playerCallback rebind
        // rows without animating them.
        if (anim instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) anim).setSupportsChangeAnimations(false);
        }

        // First load; its result arrives through onMessageEvent while dataLoaded is still false.
        showLoading();
        loadAnswers();

        binding.tvWaitAnsType.setSelected(true);

        binding.tvAllType.setOnClickListener(this);
        binding.tvAnsType.setOnClickListener(this);
        binding.tvWaitAnsType.setOnClickListener(this);
        binding.tvExpiredType.setOnClickListener(this);
        // The "all" tab is hidden, though its click handler still maps to -1.
        binding.tvAllType.setVisibility(View.GONE);

        if (queryType == 2) {
            binding.tvAnsType.setText(R.string.qa_type_ans_question);
        }
        // Removed again in onDestroy.
        PlayerManager.getInstance().addCallback(playerCallback);
    }
    private PlayerCallback playerCallback = new PlayerCallback() {
        @Override
        public void onAnswerStart(final int position, final RecommendAnswer recommendAnswer) {
        }

        @Override
        public void onPlayStateChanged(final PlayerState.PlayState playState, final String pageSource) {
            // Each handled state is stored in the holder statics before all rows are redrawn, so
            // the rows read the new state when rebound.
            switch (playState) {
                case PREPARING:
                    syncPlayerState(PlayerState.PlayState.PREPARING, pageSource);
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    break;
                case PLAYING:
                    syncPlayerState(PlayerState.PlayState.PLAYING, pageSource);
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    break;
                case PAUSE:
                    syncPlayerState(PlayerState.PlayState.PAUSE, pageSource);
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    break;
                case IDLE:
                    syncPlayerState(PlayerState.PlayState.IDLE, pageSource);
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    break;
            }
        }

        @Override
        public void onProgress(final long totalTime, final int percentage) {

        }

        @Override
        public void onBuffering(final int percentage) {

        }

        @Override
        public void onModeChanged(final int mode) {
        }
    };
    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onDetach(){
        super.onDetach();
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_qa;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 with RESULT_OK and a serialized "answer" extra is the only result
        // handled.
        if (requestCode == 101
                && resultCode == Activity.RESULT_OK && data != null
                && data.getSerializableExtra("answer") != null) {

            RecommendAnswer answer = (RecommendAnswer) data.getSerializableExtra("answer");

            // 主动改变选中状态
            if (filterStatus == 0) {
                // On the waiting tab an edited item leaves the list, and the selection is reset
                // first so no bubble is left behind; on the "all" tab it is updated in place;
                // other tabs change nothing.
                adapter.setSelectedPosition(0);
                adapter.updateOrRemoveAnswer(answer, true);
            } else if (filterStatus == -1) {
                adapter.updateOrRemoveAnswer(answer, false);
            }

            // A status-1 answer for a user without VIP shows the share dialog the first time,
            // otherwise a toast. The dialog also declines for logged-in VIPs, and in that case the
            // toast is shown.
            if (answer != null
                    && answer.status == 1
                    && (AccountManager.getUser() == null || !AccountManager.getUser().isVip())) {
                if (!QaOkDialog.showIfFirstTime(getActivity(), answer.id, answer.title)) {
                    ToastUtil.showResId(R.string.question_success);
                }
            } else {
                ToastUtil.showResId(R.string.question_success);
            }
        }

    }
    private void loadAnswers() {
        // Resets paging so the request returns the first page.
        cursorTime = 0;

        LegacyCallback callback = new LegacyCallback() {
            @Override
            public void onCallback(final Object object) {
                handleAnswers((LspResponse<List<RecommendAnswer>>) object);
            }

            public void handleAnswers(final LspResponse<List<RecommendAnswer>> response) {
                // Only ends the refresh indicator; the list itself is filled by onMessageEvent.
                binding.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                hideLoading();
            }
        };

        if (queryType == 1) {
            RemoteApi.loadMyAnswers(filterStatus, cursorTime, callback);
        } else {
            RemoteApi.loadMyQuestions(filterStatus, cursorTime, callback);
        }
    }

    private void loadMoreAnswers() {
        // An empty list ends load-more at once without a request, since there is no last item to
        // page from.
        int size = answers.size();

        if (answers == null || size == 0) {
            binding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
            return;
        }

        // Pages by the last item's qTime, as onMessageEvent sets the cursor; both
        // are divided by 1000.
        cursorTime = answers.get(size - 1).qTime / 1000;

        LegacyCallback callback = new LegacyCallback() {
            @Override
            public void onCallback(final Object object) {
                handleMoreAnswers((LspResponse<List<RecommendAnswer>>) object);
            }

            public void handleMoreAnswers(final LspResponse<List<RecommendAnswer>> response) {
                binding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
            }
        };

        if (queryType == 1) {
            RemoteApi.loadMyAnswers(filterStatus, cursorTime, callback);
        } else {
            RemoteApi.loadMyQuestions(filterStatus, cursorTime, callback);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final RecommendAnswerResult view) {
        // Events whose count differs from queryType belong to the other list and are ignored.
        if (view.count != queryType) {
            return;
        }

        hideLoading();

        // After the first load, a LOAD event appends and moves the cursor, while any other source
        // replaces both the list and the adapter rows. An empty REFRESH clears both, and an empty
        // LOAD leaves them unchanged.
        if (dataLoaded) {
            if (view.answers != null && view.answers.size() > 0) {
                if (view.source == RequestAction.LOAD) {
                    answers.addAll(view.answers);
                    cursorTime = view.answers.get(view.answers.size() - 1).qTime / 1000;
                } else {
                    answers.clear();
                    answers.addAll(0, view.answers);
                    adapter.clearAnswers();
                }
                // After clearAnswers, appending here amounts to a full replace.
                adapter.appendAnswers(view.answers);
            } else if (view.source == RequestAction.REFRESH) {
                answers.clear();
                adapter.clearAnswers();
                adapter.notifyDataSetChanged();
            }

            if (view.source == RequestAction.LOAD) {
                // errno 0 ends the pull as success; any other value ends it as a failure.
                binding.pullToRefresh.loadMoreFinish(view.errno == 0 ? PullToRefreshLayout.SUCCEED : PullToRefreshLayout.FAIL);
            } else {
                binding.pullToRefresh.refreshFinish(view.errno == 0 ? PullToRefreshLayout.SUCCEED : PullToRefreshLayout.FAIL);
            }
        } else {
            // Before the first load, results pile up in answers and go through the retry logic.
            if (view.answers != null && view.answers.size() > 0) {
                answers.addAll(view.answers);
                cursorTime = view.answers.get(view.answers.size() - 1).qTime / 1000;
            }
            handleLoadResult();
        }

        // Shows the empty state whenever the fragment's list has no items.
        recyclerView.updateEmptyOrErrorState(answers.size() == 0);

        // Sent after every handled event with no callback, so the badge is not updated from it.
        RemoteApi.getUserStatus("set", "qa_tobeanswer", null);

    }

    private void handleLoadResult() {
        // For example, the first empty result raises retryCount to 1 and requests again, and the
        // second raises it to 2. The third empty result stops and leaves dataLoaded false.
        // retryCount is not reset, so later empty results skip the retry.
        if (answers.size() == 0 && retryCount < 2) {
            retryCount++;

            if (queryType == 1) {
                RemoteApi.loadMyAnswers(filterStatus, cursorTime, (LegacyCallback) null);
            } else {
                RemoteApi.loadMyQuestions(filterStatus, cursorTime, null);
            }
        } else {
            hideLoading();

            if (answers.size() != 0) {
                // setAnswers copies the items into the adapter's own list, and queryType picks the
                // row layout.
                adapter.setAnswers(answers, queryType, filterStatus);
                dataLoaded = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so no event is delivered during teardown.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
        PlayerManager.getInstance().removeCallback(playerCallback);
    }
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.tv_all_type:
                filterByStatus(-1);
                break;
            case R.id.tv_wait_ans_type:
                filterByStatus(0);
                break;
            case R.id.tv_ans_type:
                filterByStatus(1);
                break;
            case R.id.tv_expired_type:
                filterByStatus(2);
                break;
        }
    }

    /**
     * Switches the tab highlight and reloads from the first page; once data has loaded, the
     * resulting REFRESH event replaces the list.
     */
    private void filterByStatus(final int status) {
        showLoading();

        this.filterStatus = status;
        adapter.setFilterStatus(this.filterStatus);

        binding.tvAllType.setSelected(status == -1);
        binding.tvAnsType.setSelected(status == 1);
        binding.tvExpiredType.setSelected(status == 2);
        binding.tvWaitAnsType.setSelected(status == 0);

        loadAnswers();
    }

    /**
     * The holders read these static fields, so the state is shared by every holder of that class.
     * queryType 1 writes QaAnswerHolder, and any other value writes RecommendAnswerHolder,
     * matching the adapter's choice by view type.
     */
    private void syncPlayerState(final PlayerState.PlayState playState, final String pageSource) {
        if (queryType == 1) {
            QaAnswerHolder.playerStatus = playState;
            QaAnswerHolder.sourcePage = pageSource;

        } else {
            RecommendAnswerHolder.displayConfig = playState;
            RecommendAnswerHolder.pageSource = pageSource;

        }

    }

    public int getQueryType() {
        return queryType;
    }

    public int getFilterStatus() {
        return filterStatus;
    }
}
