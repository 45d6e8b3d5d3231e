/*
 * Shows answer search results as a paged list, with an optional row of matching topics above the
 * first page. A SearchKeywordEvent resets the paging state and requests page one. Pulling up
 * requests the next page, using the last answer's hot weight and id as a cursor. Each response is
 * checked against a sequence number so only the latest keyword's results land, and answers already
 * shown are filtered out by id. Player state changes are copied into the answer row holder's
 * shared fields and redrawn, and block or delete events remove rows.
 */
package com.alredor.lispon.ui.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.library.widget.pullableview.WrapRecyclerView;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.databinding.EmptyRecyclerViewBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.challenge.SearchResult;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.DelAnswerEvent;
import com.alredor.lispon.event.UserBlockEvent;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BindingFragment;
import com.alredor.lispon.ui.home.card.AnswerViewHolder;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnswerSearchFragment extends BindingFragment<EmptyRecyclerViewBinding> {
    /**
     * Keyword sent with every page request; only search changes it.
     */
    private String query = "";
    /**
     * With lastAnswerId, a cursor pair taken from the last kept answer of the latest non-empty
     * page and sent with the next request; empty strings start from the top.
     */
    private String lastHotWeight = "";
    private String lastAnswerId = "";
    /**
     * Ids of answers already listed; a returned answer is shown only if adding its id here
     * succeeds, so repeats across pages are dropped.
     */
    private HashSet<Integer> answerIds = new HashSet<>();
    /**
     * Next page to request; starts at 1 and advances only when a response yields at least one new
     * answer.
     */
    private int page = 1;
    /**
     * True while the next response should replace the list rather than append to it; search sets
     * it, a pull-up clears it, and loadData captures its value per request.
     */
    private boolean refreshing = false;
    /**
     * Bumped for every new keyword, so responses to requests sent for an earlier keyword are
     * dropped.
     */
    private int searchSeq = 0;
    /**
     * The empty view is attached once, on the first response.
     */
    private boolean emptyViewAdded = false;
    private SearchResultAdapter adapter;
    /**
     * The refresh layout's pullable view; event handlers notify its adapter after removing rows.
     */
    private WrapRecyclerView recyclerView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so keyword, block and delete events
        // arrive for the fragment's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new SearchResultAdapter(activity);
        binding.recyclerView.setAdapter(adapter);
        // Removed again in onDestroy, so the player stops calling back into this fragment after it
        // is gone.
        PlayerManager.getInstance().addCallback(playerListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        // Only pull-up (load more) is used; pull-down is turned off and its handler is empty.
        binding.pullToRefresh.setPullDownEnable(false);
        binding.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onPullDown(PullToRefreshLayout pullToRefreshLayout) {

            }

            @Override
            public void onPullUp(PullToRefreshLayout pullToRefreshLayout) {
                // A pull-up always appends, so the flag captured in loadData selects the append
                // branch.
                refreshing = false;
                loadData();
            }
        });
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        recyclerView = (WrapRecyclerView) binding.pullToRefresh.getPullableView();
        RecyclerView.ItemAnimator itemAnimator = binding.recyclerView.getItemAnimator();
        // With change animations off, the full rebinds from player state updates redraw rows
        // without a cross-fade.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        binding.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtils.hideKeyboard(activity);
                // Returning false lets the touch carry on to the list, so scrolling still works
                // after the keyboard is hidden.
                return false;
            }
        });
    }

    /**
     * Resets every cursor and the seen-id set before the first request, and bumps searchSeq so
     * callbacks for earlier keywords return early. Example: if a new keyword is searched while
     * page 3 of the old one is in flight, that response sees seq != searchSeq and is ignored.
     */
    private void search(String keyword) {
        refreshing = true;
        searchSeq++;
        this.query = keyword;
        lastHotWeight = "";
        lastAnswerId = "";
        page = 1;
        answerIds.clear();
        loadData();
    }

    private void loadData() {
        // The full loading indicator is shown only for a new search on a visible tab; pull-up
        // loads do not show it.
        if (getUserVisibleHint() && refreshing) {
            binding.recyclerView.updateLoadingState(true);
        }
        // Both values are copied at send time, because searchSeq and refreshing can change before
        // the callback runs.
        final int seq = searchSeq;
        final boolean fresh = refreshing;
        RemoteApi.searchChallengeAndAnswer(query, lastHotWeight, lastAnswerId, page, new AccountCallback<LspResponse<SearchResult>>() {
            @Override
            public void onCallback(LspResponse<SearchResult> response) {
                if (seq != searchSeq) {
                    return;
                }
                // A fresh result rebuilds the list, so the seen-id set is cleared again here. Ids
                // added by another response for the same keyword before this one arrived therefore
                // cannot filter its answers out.
                if (fresh) {
                    answerIds.clear();
                }
                binding.recyclerView.updateLoadingState(false);
                if (response.data != null && response.isSuccess()) {
                    List<RecommendAnswer> vaqa = new ArrayList<>();
                    for (RecommendAnswer recommendAnswer : response.data.vaqa) {
                        // Example: if answers 5 and 7 come back and 5 is already listed, only 7 is
                        // kept; if every answer is a repeat, the page counts as empty.
                        if (answerIds.add(recommendAnswer.id)) {
                            vaqa.add(recommendAnswer);
                        }
                    }
                    if (!vaqa.isEmpty()) {
                        // Cursor and page move on only when something new was kept. Example: a
                        // fresh response keeping ids 12 then 9 sets page to 2 and lastAnswerId to
                        // "9" for the next pull-up.
                        page++;
                        lastHotWeight = String.valueOf(vaqa.get(vaqa.size() - 1).hotWeight);
                        lastAnswerId = String.valueOf(vaqa.get(vaqa.size() - 1).id);
                        AnswerViewHolder.setSearchKeyword(query);
                        List<Object> tempList = new ArrayList<>();
                        if (fresh) {
                            // Topics appear only on a fresh page that also has new answers, added
                            // as one list item. hasMore is set before setItems so the topic row
                            // reads the right value when it binds.
                            if (!response.data.topic.list.isEmpty()) {
                                tempList.add(response.data.topic.list);
                                adapter.setHasMore(response.data.topic.hasMore);
                                StatisticHelper2.recordOnce("show_search_topic_result");
                            }
                            tempList.addAll(vaqa);
                            adapter.setItems(tempList);
                            binding.recyclerView.scrollToPosition(0);
                        } else {
                            tempList.addAll(vaqa);
                            adapter.addItems(tempList);
                        }
                        binding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        // An empty fresh result clears the old keyword's rows; an empty load-more
                        // just ends the pull as failed and leaves the list and cursor unchanged.
                        if (fresh) {
                            adapter.clearItems();
                            binding.recyclerView.updateEmptyOrErrorState(true);
                        } else {
                            binding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
                        }
                    }
                } else {
                    // Null data or a failed status ends the pull as failed but keeps whatever is
                    // already listed.
                    binding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
                }

                if (!emptyViewAdded) {
                    // Inflated without a parent and only on the first response, so no empty view
                    // is shown before any search answers.
                    View emptyView = LayoutInflater.from(activity).inflate(R.layout.search_result_emptyview, null, false);
                    binding.recyclerView.setEmptyView(emptyView);
                    emptyViewAdded = true;
                }

                // The empty state is recomputed after every response from the adapter's
                // final item count.
                binding.recyclerView.updateEmptyOrErrorState(adapter.getItemCount() == 0);
            }

            @Override
            public void onError(int errorCode, int subCode) {
                // Errors for an older keyword are dropped like stale results; otherwise the rows
                // are kept and the empty state reflects whether any remain.
                if (seq != searchSeq) {
                    return;
                }
                binding.recyclerView.updateLoadingState(false);
                binding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
                binding.recyclerView.updateEmptyOrErrorState(adapter.getItemCount() == 0);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_recyclerview;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the adapter's repeating exposure task, which otherwise runs on its own schedule.
        adapter.cancelExposure();
        EventBus.getDefault().unregister(this);
        PlayerManager.getInstance().removeCallback(playerListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchKeywordEvent aEvent) {
        // The adapter also gets the keyword, so the topic row's show-more button opens the full
        // topic search for it.
        search(aEvent.keyword);
        adapter.setMoreKeyword(aEvent.keyword);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserBlockEvent aEvent) {
        // Only a block removes rows; an unblock leaves the list alone.
        if (!aEvent.blocked) {
            return;
        }
        // Removes every answer whose author id matches, then redraws through the pullable view's
        // adapter.
        adapter.removeByUser(recyclerView.getAdapter(), aEvent.user.id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DelAnswerEvent delAnswerEvent) {
        if (delAnswerEvent == null) {
            return;
        }
        // Removes the listed answer with that id, if there is one.
        adapter.removeById(recyclerView.getAdapter(), delAnswerEvent.answerId);
    }

    /**
     * Each of the four handled states copies the state and voice URL into the row holder's static
     * fields, then redraws every row so the playing answer shows it; other states are ignored. The
     * progress, buffering, mode and answer-start callbacks do nothing here.
     */
    private PlayerCallback playerListener = new PlayerCallback() {
        @Override
        public void onPlayStateChanged(PlayerState.PlayState playState, String voiceUrl) {
            switch (playState) {
                case IDLE:
                    AnswerViewHolder.playState = PlayerState.PlayState.IDLE;
                    AnswerViewHolder.currentVoiceUrl = voiceUrl;
                    adapter.notifyDataSetChanged();
                    break;
                case PREPARING:
                    AnswerViewHolder.playState = PlayerState.PlayState.PREPARING;
                    AnswerViewHolder.currentVoiceUrl = voiceUrl;
                    adapter.notifyDataSetChanged();
                    break;
                case PLAYING:
                    AnswerViewHolder.playState = PlayerState.PlayState.PLAYING;
                    AnswerViewHolder.currentVoiceUrl = voiceUrl;
                    adapter.notifyDataSetChanged();
                    break;
                case PAUSE:
                    AnswerViewHolder.playState = PlayerState.PlayState.PAUSE;
                    AnswerViewHolder.currentVoiceUrl = voiceUrl;
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onProgress(long playedTime, int percent) {
        }

        @Override
        public void onBuffering(int percentage) {
        }

        @Override
        public void onModeChanged(int mode) {
        }

        @Override
        public void onAnswerStart(int answerId, RecommendAnswer answer) {
        }
    };
}
