/*
 * Lists hot answers of one of two kinds, selected by the "intent_extra_type" extra (TYPE_HUMAN or
 * TYPE_PALACE), loading them page by page through RemoteApi.getHotAnswers, with pull-up to load
 * more. page and requestTime carry paging state from each response into the next request. The
 * activity registers a player callback and an EventBus subscriber in onCreate and removes both in
 * onDestroy. Player state changes are copied into AnswerViewHolder's static fields before the
 * adapter redraws, and delete and block events remove rows. initRecyclerView must run before
 * loadHotAnswers, because the response handler uses adapter and recyclerView.
 */
package com.alredor.lispon.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.library.widget.pullableview.WrapRecyclerView;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.request.RequestAction;
import com.alredor.lispon.databinding.HotBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.HotAnswserWrap;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.DelAnswerEvent;
import com.alredor.lispon.event.UserBlockEvent;
import com.alredor.lispon.player.PlayerState.PlayState;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.home.card.AnswerViewHolder;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.view.NavHeadView;
import com.voice.live.lispon.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PopularActivity extends BindingActivity<HotBinding> {

    private WrapRecyclerView recyclerView;
    private RecommendAnswerAdapter2 adapter;
    /**
     * Next page to request, starting at 1; each successful response replaces it with curPage + 1.
     */
    private int page = 1;
    /**
     * 0 on the first request; afterwards it is the server's reqTime, which is also passed to
     * PlayerManager.setPlaybackTime.
     */
    private long requestTime = 0;
    /**
     * Created during activity construction on the main thread, so posted runnables run there and
     * can touch views and the adapter.
     */
    private Handler handler = new Handler();

    private int type;
    public static int TYPE_HUMAN = 1;
    public static int TYPE_PALACE = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            // A missing extra leaves type at 0.
            type = getIntent().getIntExtra("intent_extra_type", 0);
        }
        // Type 0 means no kind was passed, so the activity is asked to close.
        if (type == 0) {
            finish();
        }
        initRecyclerView();
        loadHotAnswers();

        PlayerManager.getInstance().addCallback(playerListener);
        // Any type other than 1 records the second key.
        StatisticHelper2.recordOnce(
                type == 1 ? "action_search_click_hot" : "action_search_click_diantang");
        EventBus.getDefault().register(this);
    }

    /**
     * Refreshes the title for the new type, shows the loading state and requests again. page and
     * requestTime are not reset, so paging continues from the stored values.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (getIntent() != null) {
            type = getIntent().getIntExtra("intent_extra_type", 0);
        }
        if (type == 0) {
            finish();
        }
        refreshTitle();
        recyclerView.updateLoadingState(true);
        loadHotAnswers();
    }

    @Override
    protected void onDestroy() {
        // Undoes each registration made in onCreate and stops the adapter's refresh task.
        super.onDestroy();
        PlayerManager.getInstance().removeCallback(playerListener);
        adapter.stopRefreshTask();
        EventBus.getDefault().unregister(this);
    }

    private void initRecyclerView() {
        // Any type other than TYPE_HUMAN uses the palace data source key.
        if (type == TYPE_HUMAN) {
            adapter = new RecommendAnswerAdapter2(context, "data_from_popular_human");
        } else {
            adapter = new RecommendAnswerAdapter2(context, "data_from_popular_palace");
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        layoutManager.setItemPrefetchEnabled(false);

        // Pull-down is disabled, so onRefresh stays empty and only load-more triggers requests.
        viewBinding.pullToRefresh.setPullDownEnable(false);
        viewBinding.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                if (adapter != null) {
                    loadHotAnswers();
                }
            }
        });

        recyclerView = (WrapRecyclerView) viewBinding.pullToRefresh.getPullableView();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Turning off change animations lets player-driven item refreshes redraw in place without
        // a cross-fade.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        viewBinding.navHead.setOnBackClickLister(new NavHeadView.OnHeadClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {

            }
        });
        refreshTitle();
        // The nav head's right icon, toggled by the player SHOW/HIDE states, opens the player
        // screen.
        viewBinding.navHead.findViewById(R.id.head_right_icon).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlayerActivity.startPlayer(context);
                    }
                });

    }

    private void refreshTitle() {
        String title = type == TYPE_HUMAN ? context.getResources().getString(R.string.search_pop)
                : context.getResources().getString(R.string.search_hall);
        viewBinding.navHead.setTitle(title);
    }

    private void loadHotAnswers() {
        RemoteApi.getHotAnswers(type, page, requestTime, new LegacyCallback<LspResponse<HotAnswserWrap>>() {
            @Override
            public void onCallback(LspResponse<HotAnswserWrap> response) {
                handleResponse(response);
            }

            public void handleResponse(final LspResponse<HotAnswserWrap> response) {
                // Results are posted through the main-thread handler so every view and adapter
                // update runs on the UI thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.errno == 0 && response.data != null) {
                            List<RecommendAnswer> answers = response.data.recommendAnswerList;
                            // A non-empty page is appended. An empty page after the first disables
                            // pull-up because there is nothing more to load; an empty first page
                            // shows the empty state.
                            if (answers != null && answers.size() > 0) {
                                adapter.addAnswers(answers, RequestAction.LOAD);
                                adapter.notifyItemsChanged(recyclerView.getAdapter());
                            } else {
                                if (page > 1) {
                                    viewBinding.pullToRefresh.setPullUpEnable(false);
                                } else {
                                    recyclerView.updateEmptyOrErrorState(true);
                                }
                            }
                            // For example, a response with curPage 3 makes the next request ask
                            // for page 4.
                            page = response.data.curPage + 1;
                            requestTime = response.data.reqTime;
                            PlayerManager.getInstance().setPlaybackTime(requestTime);
                        }
                        // Runs even for a failed or null response: the empty state is derived from
                        // the adapter's item count, and loading and load-more are always finished
                        // with SUCCEED.
                        recyclerView.updateEmptyOrErrorState(adapter.getItemCount() == 0);
                        recyclerView.updateLoadingState(false);
                        viewBinding.pullToRefresh.finishLoadMore(PullToRefreshLayout.SUCCEED);
                    }
                });
            }
        });
    }


    private PlayerCallback playerListener = new PlayerCallback() {
        @Override
        public void onAnswerStart(int position, RecommendAnswer recommendAnswer) {

        }

        @Override
        public void onPlayStateChanged(PlayState playState, String voiceUrl) {
            // The static AnswerViewHolder fields are shared by every answer row, so refreshView
            // redraws all rows against the current URL and state. IDLE leaves the head icon
            // unchanged, while SHOW and HIDE only toggle its visibility.
            switch (playState) {
                case PREPARING:
                    viewBinding.navHead.setRightIconImage(R.drawable.user_voice_play);
                    AnswerViewHolder.playState = PlayState.PREPARING;
                    AnswerViewHolder.currentVoiceUrl = voiceUrl;
                    adapter.refreshView();
                    break;

                case PLAYING:
                    viewBinding.navHead.setRightIconImage(R.drawable.user_voice_play_loading);
                    AnswerViewHolder.playState = PlayState.PLAYING;
                    AnswerViewHolder.currentVoiceUrl = voiceUrl;
                    adapter.refreshView();
                    break;

                case PAUSE:
                    viewBinding.navHead.setRightIconImage(R.drawable.user_voice_play);
                    AnswerViewHolder.playState = PlayState.PAUSE;
                    AnswerViewHolder.currentVoiceUrl = voiceUrl;
                    adapter.refreshView();
                    break;

                case IDLE:
                    AnswerViewHolder.playState = PlayState.IDLE;
                    AnswerViewHolder.currentVoiceUrl = voiceUrl;
                    adapter.refreshView();
                    break;

                case SHOW:
                    viewBinding.navHead.setRightIconVisible(View.VISIBLE);
                    break;

                case HIDE:
                    viewBinding.navHead.setRightIconVisible(View.GONE);
                    break;
            }
        }

        @Override
        public void onProgress(long duration, int progress) {

        }

        @Override
        public void onBuffering(int what) {

        }

        @Override
        public void onModeChanged(int mode) {

        }
    };

    /**
     * Delivered on the main thread, so the adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DelAnswerEvent event) {
        if (event != null) {
            adapter.removeAnswerById(recyclerView.getAdapter(), event.answerId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserBlockEvent event) {
        // Only a block removes that user's answers; an unblock event changes nothing here.
        if (event.blocked) {
            adapter.removeAnswersByUser(recyclerView.getAdapter(), event.user.id);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hot;
    }
}
