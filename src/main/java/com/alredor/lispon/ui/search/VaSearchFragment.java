/*
 * Shows SearchVA results as a paged list. A SearchKeywordEvent resets the query, cursor and page
 * and loads page one. A pull-up advances the page and loads more, passing the last shown id as a
 * cursor. Results are filtered against ids already shown; a fresh result replaces the list, a
 * later one appends, and a failed load-more steps the page back so it can be retried. Follow
 * events update row state, block events redraw, and hiding the tab advances the player.
 */
package com.alredor.lispon.ui.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.databinding.EmptyRecyclerViewBinding;
import com.alredor.lispon.datasource.api.DataCallbacks;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.SearchVA;
import com.alredor.lispon.event.FollowEvent;
import com.alredor.lispon.event.UserBlockEvent;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.ui.base.BindingFragment;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VaSearchFragment extends BindingFragment<EmptyRecyclerViewBinding> {
    private String query = "";
    private int page = 1;
    /**
     * Id of the last kept result, sent as the cursor.
     */
    private String lastId = "";
    /**
     * Set when a fresh load returns nothing new; it changes what a pull-up does.
     */
    private boolean noMoreData = false;
    /**
     * search sets it and a pull-up clears it. The callback reads it when the response arrives, not
     * when the request is sent, to choose between replacing and appending.
     */
    private boolean refreshing = false;
    private VaAdapter adapter;

    /**
     * Ids already listed; cleared on search and again when a fresh response arrives.
     */
    private final HashSet<Long> seenIds = new HashSet<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View emptyView = LayoutInflater.from(activity).inflate(R.layout.search_result_emptyview, null, false);
        binding.recyclerView.setEmptyView(emptyView);
        adapter = new VaAdapter(activity, this);
        binding.recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);


        binding.pullToRefresh.setPullDownEnable(false);
        binding.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onPullDown(PullToRefreshLayout pullToRefreshLayout) {

            }

            @Override
            public void onPullUp(PullToRefreshLayout pullToRefreshLayout) {
                refreshing = false;
                // page is incremented here, before the request. A failed request moves it back.
                if (!noMoreData) {
                    page++;
                    loadData();
                } else {
                    // With no more data, an empty list restarts from page 1, while a non-empty
                    // list just ends the pull as failed.
                    if (adapter.getItemCount() == 0) {
                        noMoreData = false;
                        page = 1;
                        loadData();
                    } else {
                        binding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
                    }
                }
            }
        });
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtils.hideKeyboard(activity);
                return false;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        // Acts only when the tab becomes hidden; becoming visible does nothing here.
        if (!getUserVisibleHint()) {
            // Leaving this tab stops a voice previewed from it (hidden from the notification).
            PlayerManager.getInstance().playNext();
        }
    }

    /**
     * Prepares the first request (page 1, no seen ids) with refreshing on, so the result replaces
     * the list.
     */
    private void search(String keyword) {
        refreshing = true;
        this.query = keyword;
        // lastId is reset here, so the first request for a new keyword carries no id from the
        // previous query.
        lastId = "";
        page = 1;
        seenIds.clear();
        loadData();
    }

    private void loadData() {
        if (getUserVisibleHint() && refreshing) {
            binding.recyclerView.updateLoadingState(true);
        }
        RemoteApi.searchVa(query, page, lastId, new DataCallbacks.SearchVACallback() {
            @Override
            public void onSuccess(List<SearchVA> data) {
                if (refreshing) {
                    seenIds.clear();
                }
                binding.recyclerView.updateLoadingState(false);
                // Null data counts as success with nothing to add; the list and cursor are
                // unchanged.
                if (null == data) {
                    binding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                    return;
                }
                List<SearchVA> vaList = new ArrayList<>();
                for (SearchVA searchVa : data) {
                    if (seenIds.add(searchVa.id)) {
                        vaList.add(searchVa);
                    }
                }
                // An empty or all-repeat page on a fresh load sets noMoreData and empties the
                // list; on a load-more it changes nothing but still ends as success.
                if (vaList.isEmpty()) {
                    if (refreshing) {
                        noMoreData = true;
                        adapter.setItems(vaList);
                    }
                } else {
                    // Example: keeping ids 41 then 38 sets lastId to "38" for the next pull-up.
                    lastId = String.valueOf(vaList.get(vaList.size() - 1).id);
                    if (refreshing) {
                        adapter.setItems(vaList);
                        binding.recyclerView.scrollToPosition(0);
                    } else {
                        adapter.addItems(vaList);
                    }
                    noMoreData = false;
                }
                binding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);

                binding.recyclerView.updateEmptyOrErrorState(adapter.getItemCount() == 0);
            }

            @Override
            public void onResult(int result) {
                // Steps back the page that the pull-up advanced. Example: pulling up from page 2
                // sets page 3; if that fails, page returns to 2, so the next pull-up asks for 3
                // again. A fresh load or page 1 is left as it is.
                if (!refreshing && page > 1) {
                    page--;
                }
                binding.recyclerView.updateLoadingState(false);
                binding.recyclerView.updateEmptyOrErrorState(adapter.getItemCount() == 0);
                binding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_recyclerview;
    }

    @Override
    public void onDestroy() {
        // adapter is created in onViewCreated, so it is null if no view was ever made.
        if (adapter != null) {
            adapter.clearItems();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FollowEvent followEvent) {
        // Updates the follow state of rows for that user id.
        adapter.updateFollowState(followEvent.followed, followEvent.userId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchKeywordEvent aEvent) {
        search(aEvent.keyword);
    }

    /**
     * Block events only redraw rows; nothing is removed from the list here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserBlockEvent aEvent) {
        // refresh
        adapter.notifyDataSetChanged();
    }
}
