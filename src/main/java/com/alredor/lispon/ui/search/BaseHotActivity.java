/*
 * Base screen for a list of recommended answers plus a list of users, where subclasses start the
 * loading and the results come back over EventBus. reloadData resets all state and calls the
 * abstract loadInitialData and loadExtraData. RecommendAnswerResult and UserSearchResult events
 * whose query matches dataSourceKey fill the answers and users buffers. updateLoadingState hands
 * both buffers to the adapter once both kinds of result have arrived, and later answer results are
 * appended straight to the adapter as load-more pages. Player callbacks and answer or user events
 * keep the rows and the nav head's player icon in sync until onDestroy detaches them.
 */
package com.alredor.lispon.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.library.widget.pullableview.WrapRecyclerView;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.SimpleUserInfo;
import com.alredor.lispon.databinding.HotBinding;
import com.alredor.lispon.event.AnswerChangedEvent;
import com.alredor.lispon.event.AnswerListChangedEvent;
import com.alredor.lispon.event.AnswerRefreshEvent;
import com.alredor.lispon.event.AnswerReloadEvent;
import com.alredor.lispon.event.AnswerUpdateEvent;
import com.alredor.lispon.event.DelAnswerEvent;
import com.alredor.lispon.event.UserBlockEvent;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.request.RequestAction;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.home.card.AnswerViewHolder;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.search.result.RecommendAnswerResult;
import com.alredor.lispon.ui.search.result.UserSearchResult;
import com.alredor.lispon.view.NavHeadView;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseHotActivity extends BindingActivity<HotBinding> {

    /**
     * Query key that incoming result events must match, ignoring case; the value
     * "data_from_popular_banner" switches paging to id-based cursors.
     */
    protected String dataSourceKey = "data_from_popular_new";
    /**
     * Static, so one page counter is shared by every instance of every subclass; it is reset to 1
     * on each reload and advanced in the answer-result handler.
     */
    public static int pageNumber = 1;
    /**
     * Set once a user result for this key arrives, whether it succeeded or not.
     */
    private boolean listLoaded;
    /**
     * Despite the name, this is true once the first answer result after a reload has been handled;
     * before that, answers collect in the answers buffer, and after it they go straight to the
     * adapter as further pages.
     */
    private boolean dataReloading;
    private RecommendAnswerAdapter hotAdapter;
    private WrapRecyclerView recyclerView;
    private HotBinding binding;
    /**
     * First-page buffers, cleared on each reload and passed to the adapter by updateLoadingState.
     */
    private List<RecommendAnswer> answers = new ArrayList<>();
    private List<SimpleUserInfo> users = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = viewBinding;
        // Views and the adapter must exist before reloadData, because the loading calls and the
        // result handlers use binding, recyclerView and hotAdapter.
        setupViews();
        reloadData();
        // Non-sticky events posted before this registration are not delivered here; it is undone
        // in onDestroy together with the player callback.
        EventBus.getDefault().register(this);
        PlayerManager.getInstance().addCallback(playerListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        updateTitle();
        // The reused activity may carry a different title, so the title is refreshed and the list
        // state is reset before a full reload.
        recyclerView.resetState(true);
        reloadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayerManager.getInstance().removeCallback(playerListener);
        EventBus.getDefault().unregister(this);
        hotAdapter.cancelExposureTask();
    }

    private void setupViews() {
        // The adapter takes dataSourceKey at this point, so a subclass's value for the key must
        // already be set when super.onCreate runs.
        hotAdapter = new RecommendAnswerAdapter(context, dataSourceKey);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setItemPrefetchEnabled(false);

        // Pull-down starts disabled; updateLoadingState enables it only when a reload ends empty,
        // so the user can pull to retry.
        binding.pullToRefresh.setPullDownEnable(false);
        binding.pullToRefresh.setOnPullListener(
                new PullToRefreshLayout.OnPullListener() {
                    @Override
                    public void onPullDown(PullToRefreshLayout pullToRefreshLayout) {
                        reloadData();
                    }

                    @Override
                    public void onPullUp(PullToRefreshLayout pullToRefreshLayout) {
                        if (hotAdapter != null) {
                            loadMore();
                        }
                    }
                });

        recyclerView = (WrapRecyclerView) binding.pullToRefresh.getPullableView();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(hotAdapter);
        recyclerView.setHasFixedSize(true);

        // Turning off change animations stops rows from cross-fading on each re-notify, which
        // happens on every player state change.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        binding.navHead.setOnBackClickLister(new NavHeadView.OnHeadClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {

            }
        });
        updateTitle();
        // The right icon opens the player screen; its image and visibility are driven by
        // playerListener.
        binding.navHead.findViewById(R.id.head_right_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerActivity.startPlayer(context);
            }
        });
    }

    private void updateTitle() {
        String title = getPageTitle();
        // A null or empty title leaves the nav head's current title in place.
        if (!TextUtils.isEmpty(title)) {
            binding.navHead.setTitle(title);
        }

    }

    private void updateLoadingState() {
        // Waits for both the user result and the first answer result, in either order; whichever
        // arrives second finishes the load.
        if (!listLoaded || !dataReloading) return;
        hideLoading();
        // Either buffer being empty counts as a failure: the empty view shows, pull-down is
        // enabled for a retry, and the layout reports FAIL. For example, 3 users with 0 answers
        // still shows the empty view.
        if (users.size() == 0 || answers.size() == 0) {
            recyclerView.showEmptyView(true);
            binding.pullToRefresh.setPullDownEnable(true);
            binding.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
        } else {
            binding.pullToRefresh.setPullDownEnable(false);
            recyclerView.showEmptyView(false);
            // On success the buffered lists go to the adapter, and pull-down is switched off
            // again.
            hotAdapter.setData(users, answers);
            binding.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
        }
    }

    private void reloadData() {
        // Both flags are cleared before any load starts, so the results of this reload are
        // gathered in the buffers again and flushed together.
        showLoading();
        listLoaded = false;
        dataReloading = false;

        users.clear();
        answers.clear();
        pageNumber = 1;
        // Between them, these must lead to both a RecommendAnswerResult and a UserSearchResult for
        // dataSourceKey, because hideLoading is reached only after both have arrived.
        loadInitialData();
        loadExtraData();
    }

    /**
     * Title for the nav head; returning empty keeps the current title.
     */
    protected abstract String getPageTitle();

    protected abstract void loadInitialData();

    protected abstract void loadExtraData();

    /**
     * Called on pull-up; the answer event it leads to is appended to the adapter and closes the
     * load-more footer.
     */
    protected abstract void loadMore();

    @Override
    public int getLayoutId() {
        return R.layout.activity_hot;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecommendAnswerResult answerResult) {

        // Other screens post the same event types, so any result whose query does not match this
        // key is ignored.
        if (answerResult.query.equalsIgnoreCase(dataSourceKey)) {
            if (answerResult.isSuccess()) {
                if (answerResult.answers != null && answerResult.answers.size() > 0) {

                    // 将数据添加到内存
                    if (!dataReloading) {
                        answers.addAll(answerResult.answers);
                    } else {
                        // A load-more page is appended to the adapter, then refreshed through the
                        // RecyclerView's own adapter, which may wrap hotAdapter.
                        hotAdapter.addAnswers(answerResult.answers, RequestAction.LOAD);

                        hotAdapter.refreshAnswersOn(recyclerView.getAdapter());
                    }

                    // 更新页码
                    if (dataSourceKey.equalsIgnoreCase("data_from_popular_banner")) {
                        pageNumber = answerResult.answers.get(answerResult.answers.size() - 1).id;

                    } else {
                        pageNumber += 1;
                    }
                } else {

                    // 没有数据
                    if (pageNumber > 1) {
                        // 大于1页但没有数据时关闭上拉加载
                        binding.pullToRefresh.setPullUpEnable(false);
                    }
                }
            }

            // A failed or empty first answer result still counts as arrived, so a reload cannot
            // stall waiting for it; any later result only closes the load-more footer.
            if (!dataReloading) {
                dataReloading = true;
                updateLoadingState();
            } else {
                binding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserSearchResult searchResult) {

        if (searchResult.query.equalsIgnoreCase(dataSourceKey)) {

            if (searchResult.isSuccess()) {
                if (searchResult.users != null && searchResult.users.size() > 0) {
                    users.addAll(searchResult.users);
                }
            }
            // listLoaded is set even when the request failed, so a failed user request ends the
            // load as empty instead of leaving it hanging.
            listLoaded = true;
            updateLoadingState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerListChangedEvent event) {
        // This event and the next three all re-read the current user's answers into the adapter.
        hotAdapter.refreshCurrentUserAnswers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerRefreshEvent event) {
        hotAdapter.refreshCurrentUserAnswers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerChangedEvent event) {
        hotAdapter.refreshCurrentUserAnswers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerReloadEvent event) {
        hotAdapter.refreshCurrentUserAnswers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerUpdateEvent event) {
        hotAdapter.updateListened(event.answerId, event.listened);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserBlockEvent oBlack) {
        // An unblock leaves the list alone; a block removes all of that user's answers at once.
        if (oBlack.blocked) {
            hotAdapter.removeAnswersByUser(recyclerView.getAdapter(), oBlack.user.id);
        }
    }

    // 删了某条Answer的时候更新UI
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DelAnswerEvent delEvent) {
        if (delEvent != null) {
            hotAdapter.removeAnswerById(recyclerView.getAdapter(), delEvent.answerId);
        }
    }


    /**
     * The play state and URL are written into AnswerViewHolder's static fields before each
     * refresh, so every bound row can tell whether its voice is the one preparing, playing or
     * paused.
     */
    private PlayerCallback playerListener = new PlayerCallback() {

        @Override
        public void onPlayStateChanged(PlayerState.PlayState state, String url) {
            switch (state) {
                case PREPARING:
                    binding.navHead.setRightIconImage(R.drawable.user_voice_play);
                    AnswerViewHolder.playState = PlayerState.PlayState.PREPARING;
                    AnswerViewHolder.currentVoiceUrl = url;
                    hotAdapter.refreshAnswers();
                    break;
                case PLAYING:
                    binding.navHead.setRightIconImage(R.drawable.user_voice_play_loading);
                    AnswerViewHolder.playState = PlayerState.PlayState.PLAYING;
                    AnswerViewHolder.currentVoiceUrl = url;
                    hotAdapter.refreshAnswers();
                    break;
                case PAUSE:
                    binding.navHead.setRightIconImage(R.drawable.user_voice_play);

                    AnswerViewHolder.playState = PlayerState.PlayState.PAUSE;
                    AnswerViewHolder.currentVoiceUrl = url;
                    hotAdapter.refreshAnswers();
                    break;
                // IDLE updates the rows but leaves the nav head icon unchanged.
                case IDLE:
                    AnswerViewHolder.playState = PlayerState.PlayState.IDLE;
                    AnswerViewHolder.currentVoiceUrl = url;
                    hotAdapter.refreshAnswers();
                    break;
                // SHOW and HIDE only toggle the nav head's player icon and leave the rows
                // untouched.
                case SHOW:
                    binding.navHead.setRightIconVisible(View.VISIBLE);
                    break;
                case HIDE:
                    binding.navHead.setRightIconVisible(View.GONE);
                    break;
            }
        }

        @Override
        public void onProgress(long current, int total) {

        }

        @Override
        public void onModeChanged(int mode) {

        }

        @Override
        public void onBuffering(int percent) {

        }

        @Override
        public void onAnswerStart(int answerId, RecommendAnswer recommendAnswer) {

        }
    };
}
