/*
 * Shows answers matching a search key in a paged list, loading each next page when the user pulls
 * up, and mirrors the shared player's state into the list and title bar. onCreate reads the key
 * from the launching intent, wires the adapter and pull listener, registers with PlayerManager and
 * EventBus, and starts the first load; onDestroy removes both registrations. Paging is
 * cursor-based: each successful page stores the last item's hot weight and id and bumps a page
 * index, and all three are sent with the next request. Play-state changes are written to static
 * fields on AnswerViewHolder before the adapter is told to redraw, so rows read the current url
 * and state from there.
 */
package com.alredor.lispon.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.library.widget.pullableview.WrapRecyclerView;
import com.alredor.lispon.databinding.SearchAnswerBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.event.DelAnswerEvent;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.request.RequestAction;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.home.card.AnswerViewHolder;
import com.alredor.lispon.ui.home.item.HomeCardAdapter;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.voice.live.lispon.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnswerActivity extends BindingActivity<SearchAnswerBinding> {

    /**
     * Keyword from the "search_key" extra; used as the title, as the query for every page, and as
     * the keyword handed to AnswerViewHolder.
     */
    private String searchKey;
    private HomeCardAdapter answerAdapter;

    /**
     * Paging cursor: both strings start empty for the first request and are replaced from the last
     * item of each non-empty successful page.
     */
    private String lastHotWeight = "";
    private String lastAnswerId = "";
    /**
     * One-based page number sent with each request; advanced only after a successful non-empty
     * page.
     */
    private int pageIndex = 1;
    /**
     * Makes the empty-view inflation run once, on the first response to arrive, whether it
     * succeeded or not.
     */
    private boolean emptyViewShown = false;
    /**
     * Pullable view of the pull-to-refresh layout, cast to WrapRecyclerView; used only to supply
     * the adapter when a deletion event removes a row.
     */
    private WrapRecyclerView recyclerView;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a non-activity context.
     */
    public static void start(Context context, String searchKey) {
        Intent intent = new Intent(context, AnswerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("search_key", searchKey);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        searchKey = getIntent().getStringExtra("search_key");

        viewBinding.titleBar.titleTv.setText(searchKey);
        // Tapping the title behaves like the back button.
        viewBinding.titleBar.titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        //当前播放icon
        viewBinding.titleBar.songPlayGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerActivity.startPlayer(context);
            }
        });

        answerAdapter = new HomeCardAdapter(context, "data_from_search_tag");
        viewBinding.emptyRecyclerView.recyclerView.setAdapter(answerAdapter);
        // Paired with removeCallback in onDestroy; until then every play-state change redraws this
        // list.
        PlayerManager.getInstance().addCallback(playerListener);
        // The loading state stays on until handleResponse clears it after the first response.
        viewBinding.emptyRecyclerView.recyclerView.updateLoadingState(true);
        this.loadAnswers();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setItemPrefetchEnabled(false);
        // With pull-down off, onRefresh never does anything and only load-more calls loadAnswers,
        // reusing the stored cursor.
        viewBinding.emptyRecyclerView.pullToRefresh.setPullDownEnable(false);
        viewBinding.emptyRecyclerView.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loadAnswers();
            }
        });
        viewBinding.emptyRecyclerView.recyclerView.setLayoutManager(linearLayoutManager);
        viewBinding.emptyRecyclerView.recyclerView.setHasFixedSize(true);
        recyclerView = (WrapRecyclerView) viewBinding.emptyRecyclerView.pullToRefresh.getPullableView();

        // Turning off change animations stops rows from cross-fading each time a player state
        // change triggers notifyAnswerRangeChangedFor.
        RecyclerView.ItemAnimator itemAnimator = viewBinding.emptyRecyclerView.recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // Paired with unregister in onDestroy; DelAnswerEvent is delivered to onMessageEvent only
        // while registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        answerAdapter.cancelRefreshTask();
        PlayerManager.getInstance().removeCallback(playerListener);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the key, the cursor pair and the page index. Example: a page of three answers whose
     * last item has hot weight 87 and id 1024 leaves lastHotWeight "87", lastAnswerId "1024" and
     * pageIndex 2 for the next pull.
     */
    private void loadAnswers() {
        RemoteApi.getQaListByTag(searchKey, lastHotWeight, lastAnswerId, pageIndex, new LegacyCallback() {
            @Override
            public void onCallback(Object json) {
                handleResponse((LspResponse<List<RecommendAnswer>>) json);
            }

            public void handleResponse(LspResponse<List<RecommendAnswer>> response) {
                // A null, failed or empty page ends load-more with FAIL and leaves the cursor
                // and page index unchanged, so the next pull retries the same page.
                if (response == null
                        || response.data == null
                        || response.data.isEmpty()
                        || !response.isSuccess()) {
                    viewBinding.emptyRecyclerView.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
                } else {
                    pageIndex += 1;
                    lastHotWeight = String.valueOf(response.data.get(response.data.size() - 1).hotWeight);
                    lastAnswerId = String.valueOf(response.data.get(response.data.size() - 1).id);
                    // The keyword is set statically before any rows are bound from this page.
                    AnswerViewHolder.setSearchKeyword(searchKey);
                    // The first non-empty page fills an empty adapter through setData; later pages
                    // are appended with RequestAction.LOAD and then announced to the adapter the
                    // RecyclerView currently holds.
                    if (answerAdapter.getItemCount() == 0) {
                        answerAdapter.setData(null, null, response.data);
                    } else {
                        answerAdapter.loadAnswers(response.data, RequestAction.LOAD);
                        answerAdapter.notifyAnswerRangeChangedFor(viewBinding.emptyRecyclerView.recyclerView.getAdapter());
                    }
                    viewBinding.emptyRecyclerView.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                }
                if (!emptyViewShown) {
                    // Inflated with no parent and attached once; the widget decides when to show
                    // it.
                    View emptyView = LayoutInflater.from(context).inflate(R.layout.search_result_emptyview, null, false);
                    viewBinding.emptyRecyclerView.recyclerView.setEmptyView(emptyView);
                    emptyViewShown = true;
                }
                // Uses the count after this response: a failed first page leaves zero rows and
                // shows the empty state, while a failed later page keeps the rows already loaded.
                viewBinding.emptyRecyclerView.recyclerView.updateEmptyOrErrorState(answerAdapter.getItemCount() == 0);
                viewBinding.emptyRecyclerView.recyclerView.updateLoadingState(false);
            }
        });
    }

    /**
     * PREPARING and PAUSE show one icon and PLAYING another; these and IDLE also store the state
     * and url statically and redraw the rows. SHOW and HIDE only toggle the title-bar icon.
     */
    private PlayerCallback playerListener = new PlayerCallback() {
        @Override
        public void onPlayStateChanged(PlayerState.PlayState s, String url) {
            switch (s) {
                case PREPARING:
                    viewBinding.titleBar.songPlayGif.setImageResource(R.drawable.user_voice_play);
                    AnswerViewHolder.playState = PlayerState.PlayState.PREPARING;
                    AnswerViewHolder.currentVoiceUrl = url;
                    answerAdapter.notifyAnswerRangeChangedFor(viewBinding.emptyRecyclerView.recyclerView.getAdapter());
                    break;

                case PLAYING:
                    viewBinding.titleBar.songPlayGif.setImageResource(R.drawable.user_voice_play_loading);
                    AnswerViewHolder.playState = PlayerState.PlayState.PLAYING;
                    AnswerViewHolder.currentVoiceUrl = url;
                    answerAdapter.notifyAnswerRangeChangedFor(viewBinding.emptyRecyclerView.recyclerView.getAdapter());
                    break;

                case PAUSE:
                    viewBinding.titleBar.songPlayGif.setImageResource(R.drawable.user_voice_play);
                    AnswerViewHolder.playState = PlayerState.PlayState.PAUSE;
                    AnswerViewHolder.currentVoiceUrl = url;
                    answerAdapter.notifyAnswerRangeChangedFor(viewBinding.emptyRecyclerView.recyclerView.getAdapter());
                    break;

                // IDLE updates the rows but leaves the title-bar icon unchanged.
                case IDLE:
                    AnswerViewHolder.playState = PlayerState.PlayState.IDLE;
                    AnswerViewHolder.currentVoiceUrl = url;
                    answerAdapter.notifyAnswerRangeChangedFor(viewBinding.emptyRecyclerView.recyclerView.getAdapter());
                    break;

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
        public void onProgress(long recentPlayedMillis, int percent) {
        }

        @Override
        public void onBuffering(int percent) {
        }

        @Override
        public void onModeChanged(int mode) {
        }

        @Override
        public void onAnswerStart(int remainingRetryCount, RecommendAnswer answer) {
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.ui_search_answer;
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the adapter can be changed here; a
     * null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DelAnswerEvent event) {
        if (event != null) {
            answerAdapter.removeAnswerById(recyclerView.getAdapter(), event.answerId);
        }
    }

}
