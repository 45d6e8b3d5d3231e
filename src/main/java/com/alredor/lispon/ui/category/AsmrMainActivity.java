/*
 * Builds a category page that fills one recycler list from three server requests: recommended
 * users, a track list cut to three entries, and a paged list of recommended answers. onCreate
 * wires up the title bar, the list and pull-to-refresh, then starts all three requests through
 * refresh(). Each callback fills its own part of the shared CategoryRecommendAdapter and sets its
 * own flag, and whichever returns last hides the progress view. Answers are paged by the
 * lastRecTime cursor, which refresh resets and each successful answers response moves forward. A
 * player callback and EventBus subscribers, both registered in onCreate and removed in onDestroy,
 * keep the shown rows in step with playback and with changes posted elsewhere.
 */
package com.alredor.lispon.ui.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.ToastUtil;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.library.widget.pullableview.WrapRecyclerView;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.databinding.SearchAnswerBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.AsmrInfo;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.User;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.AnswerChangedEvent;
import com.alredor.lispon.event.AnswerListChangedEvent;
import com.alredor.lispon.event.AnswerRefreshEvent;
import com.alredor.lispon.event.AnswerReloadEvent;
import com.alredor.lispon.event.AnswerUpdateEvent;
import com.alredor.lispon.event.DelAnswerEvent;
import com.alredor.lispon.event.UserBlockEvent;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.home.card.AnswerViewHolder;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.songsheet.MusicSelection;
import com.voice.live.lispon.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen with three sections (recommended users, a short ASMR track list, recommended answers) fed
 * by three independent requests. The progress view stays up until every section's request has
 * returned.
 */
public class AsmrMainActivity extends BindingActivity<SearchAnswerBinding> implements View.OnClickListener {
    /**
     * One adapter holds all three sections, and every request callback and event handler below
     * writes into it.
     */
    private CategoryRecommendAdapter adapter;
    /**
     * Paging cursor sent with each answers request: 0 asks for the newest answers, otherwise it
     * holds the last received answer's recTime divided by 1000.
     */
    private long lastRecTime = 0;
    /**
     * These three flags are only ever set to true, so after the first full load isAllDataLoaded()
     * stays true. Each is set once its section's request returns, whatever the result.
     */
    private boolean usersLoaded = false;
    private boolean asmrLoaded = false;
    private boolean answersLoaded = false;
    /**
     * Only onPlayStateChanged does any work; the other callbacks are empty. It swaps the title-bar
     * icon and pushes the new playback state into the answer rows.
     */
    private PlayerCallback playerListener = new PlayerCallback() {
        @Override
        public void onPlayStateChanged(PlayerState.PlayState state, String playingId) {
            switch (state) {
                case PREPARING:
                    viewBinding.titleBar.songPlayGif.setImageResource(R.drawable.user_voice_play);
                    // These fields are static, so this also affects every other list using
                    // AnswerViewHolder. Set them before refreshRange so
                    // rebinding reads the new values.
                    AnswerViewHolder.playState = PlayerState.PlayState.PREPARING;
                    AnswerViewHolder.currentVoiceUrl = playingId;
                    adapter.refreshRange(viewBinding.emptyRecyclerView.recyclerView.getAdapter());
                    break;
                case PLAYING:
                    viewBinding.titleBar.songPlayGif.setImageResource(R.drawable.user_voice_play_loading);
                    AnswerViewHolder.playState = PlayerState.PlayState.PLAYING;
                    AnswerViewHolder.currentVoiceUrl = playingId;
                    adapter.refreshRange(viewBinding.emptyRecyclerView.recyclerView.getAdapter());
                    break;
                case PAUSE:
                    viewBinding.titleBar.songPlayGif.setImageResource(R.drawable.user_voice_play);
                    AnswerViewHolder.playState = PlayerState.PlayState.PAUSE;
                    AnswerViewHolder.currentVoiceUrl = playingId;
                    adapter.refreshRange(viewBinding.emptyRecyclerView.recyclerView.getAdapter());
                    break;
                // IDLE leaves the title-bar icon as it was and only updates the rows.
                case IDLE:
                    AnswerViewHolder.playState = PlayerState.PlayState.IDLE;
                    AnswerViewHolder.currentVoiceUrl = playingId;
                    adapter.refreshRange(viewBinding.emptyRecyclerView.recyclerView.getAdapter());
                    break;
                // SHOW and HIDE only toggle the title-bar icon's visibility, without touching the
                // rows or the shared static state.
                case SHOW:
                    viewBinding.titleBar.songPlayGif.setVisibility(View.VISIBLE);
                    break;
                case HIDE:
                    viewBinding.titleBar.songPlayGif.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onBuffering(int percent) {
        }

        @Override
        public void onModeChanged(int mode) {

        }

        @Override
        public void onProgress(long playPosition, int duration) {

        }

        @Override
        public void onAnswerStart(int index, RecommendAnswer item) {
        }
    };

    /**
     * Launches the screen with no extras, since it needs nothing from the caller.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AsmrMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the @Subscribe methods below receive events
        // only between the two calls.
        EventBus.getDefault().register(this);
        viewBinding.titleBar.titleTv.setText(R.string.category_asmr);
        // The title text works as a back button and the playing icon opens the player; both clicks
        // are routed to onClick.
        viewBinding.titleBar.titleTv.setOnClickListener(this);
        viewBinding.titleBar.songPlayGif.setOnClickListener(this);
        adapter = new CategoryRecommendAdapter(this);
        viewBinding.emptyRecyclerView.recyclerView.setAdapter(adapter);
        // A single-column vertical staggered grid, so items stack one per row like a plain list.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setItemPrefetchEnabled(false);
        viewBinding.emptyRecyclerView.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                refresh();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more always passes page 1 and relies on lastRecTime to continue after the
                // rows already shown.
                loadRecommendAnswers(1);
            }
        });
        viewBinding.emptyRecyclerView.recyclerView.setLayoutManager(layoutManager);
        viewBinding.emptyRecyclerView.recyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator itemAnimator = viewBinding.emptyRecyclerView.recyclerView.getItemAnimator();
        // With change animations off, items rebound after a playback-state refresh redraw in place
        // instead of cross-fading.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        // When offline, no request is made: the empty view is shown, showLoading is skipped and
        // all three flags stay false until a pull-to-refresh loads the data.
        if (AppUtils.isNetworkConnected(context)) {
            showLoading();
            refresh();
        } else {
            viewBinding.emptyRecyclerView.recyclerView.showEmptyView(adapter.hasNoData());
        }
        // Added after the first requests have started and removed in onDestroy.
        PlayerManager.getInstance().addCallback(playerListener);
        pageName = "asmr_page_duration";
    }

    /**
     * The users and ASMR sections are reloaded on every pull-to-refresh too. Their flags are not
     * cleared, so hideLoading can run before these new requests finish.
     */
    private void refresh() {
        loadUsers();
        loadAsmrInfo();

        // Resetting the cursor makes page 0 start again from the newest answers instead of
        // continuing after the last row shown.
        lastRecTime = 0;
        loadRecommendAnswers(0);
    }

    private void loadUsers() {
        RemoteApi.getRecommendASMRUsers(new LegacyCallback() {
            @Override
            public void onCallback(Object result) {
                handleResponse((LspResponse) result);
            }

            public void handleResponse(LspResponse<List<User>> data) {
                // A null, failed or empty response leaves the previous user list in the adapter,
                // but still counts as returned, so the progress view does not stay up.
                if (data != null && data.isSuccess() && data.data != null && !data.data.isEmpty()) {
                    adapter.setUsers(data.data);
                }
                usersLoaded = true;
                if (isAllDataLoaded()) {
                    hideLoading();
                }
            }
        });
    }

    private void loadAsmrInfo() {
        RemoteApi.getAsmrInfo(new LegacyCallback() {
            @Override
            public void onCallback(Object result) {
                handleResponse((LspResponse) result);
            }

            public void handleResponse(LspResponse<AsmrInfo> data) {
                // voiceList itself is dereferenced without a null check; only data.data is
                // checked. A failed or empty answer still counts as returned.
                if (data != null && data.isSuccess() && data.data != null && !data.data.voiceList.isEmpty()) {
                    // Only the first three tracks are shown on this page
                    if (data.data.voiceList.size() > 3) {
                        AsmrInfo.AsmrMusic musicFirst = data.data.voiceList.get(0);
                        AsmrInfo.AsmrMusic musicSecond = data.data.voiceList.get(1);
                        AsmrInfo.AsmrMusic musicThird = data.data.voiceList.get(2);
                        data.data.voiceList.clear();
                        data.data.voiceList.add(musicFirst);
                        data.data.voiceList.add(musicSecond);
                        data.data.voiceList.add(musicThird);
                    }
                    adapter.setMusics(data.data.voiceList);
                }
                asmrLoaded = true;
                if (isAllDataLoaded()) {
                    hideLoading();
                }
            }
        });
    }

    private void loadRecommendAnswers(final int page) {
        // Page and cursor travel together: a refresh sends page 0 with cursor 0, and load-more
        // sends page 1 with the stored cursor.
        RemoteApi.listRecommendOrthodoxAsmr(page, lastRecTime, new LegacyCallback() {
            @Override
            public void onCallback(Object result) {
                handleResponse((LspResponse) result);
            }

            public void handleResponse(final LspResponse<List<RecommendAnswer>> data) {
                // isRefresh is passed to updateAnswers and also decides whether the pull-down
                // refresh indicator or the pull-up load-more indicator is finished.
                final boolean isRefresh = page == 0;
                if (data != null && data.isSuccess() && data.data != null && !data.data.isEmpty()) {
                    // Next cursor is the recTime of the last answer in this page divided by 1000;
                    // for example, a last recTime of 42000 sends 42 with the next load-more.
                    lastRecTime = data.data.get(data.data.size() - 1).recTime / 1000;
                    adapter.updateAnswers(data.data, isRefresh);
                    if (isRefresh) {
                        viewBinding.emptyRecyclerView.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        viewBinding.emptyRecyclerView.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                } else {
                    if (isRefresh) {
                        viewBinding.emptyRecyclerView.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
                        // Only a failed or empty refresh shows the no-results toast. An empty
                        // load-more just ends quietly, which is also how reaching the end of the
                        // list looks.
                        ToastUtil.showText(getResources().getString(R.string.refresh_no_tips));
                    } else {
                        viewBinding.emptyRecyclerView.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
                    }
                }

                // Checked after every answers response, success or not, using the adapter's own
                // view of whether it holds anything.
                viewBinding.emptyRecyclerView.recyclerView.showEmptyView(adapter.hasNoData());
                // Set even when the response failed or was empty, like the other two sections, so
                // answers alone never hold the progress view up.
                answersLoaded = true;
                if (isAllDataLoaded()) {
                    hideLoading();
                }
            }
        });
    }

    /**
     * True only once each of the three sections has answered at least once.
     */
    private boolean isAllDataLoaded() {
        return answersLoaded && asmrLoaded && usersLoaded;
    }

    @Override
    public void onClick(View v) {
        if (viewBinding.titleBar.titleTv == v) {
            onBackPressed();
        } else if (viewBinding.titleBar.songPlayGif == v) {
            PlayerActivity.startPlayer(context);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the EventBus and player registrations made in onCreate, so neither keeps calling
        // into this activity after it is gone.
        EventBus.getDefault().unregister(this);
        PlayerManager.getInstance().removeCallback(playerListener);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_search_answer;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerListChangedEvent event) {
        adapter.refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerRefreshEvent event) {
        adapter.refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerChangedEvent event) {
        adapter.refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerReloadEvent event) {
        adapter.refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerUpdateEvent event) {
        // Marks one answer, matched by answerId, as listened or not.
        adapter.updateListened(event.answerId, event.listened);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MusicSelection event) {
        // Updates the follow count of the track whose id matches the selected music.
        adapter.updateFollowCount(event.musicInfo.id, event.selected);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DelAnswerEvent event) {
        // The adapter passed along is read from the pull-to-refresh layout's pullable view, cast
        // to WrapRecyclerView, rather than taken from the adapter field.
        if (event != null) {
            adapter.removeAnswer(((WrapRecyclerView) viewBinding.emptyRecyclerView.pullToRefresh.getPullableView()).getAdapter(), event.answerId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserBlockEvent event) {
        // Only a block removes the user, by id. An unblock event changes nothing on this page
        // until the next refresh.
        if (event.blocked) {
            adapter.removeUser(event.user.id);
        }
    }
}
