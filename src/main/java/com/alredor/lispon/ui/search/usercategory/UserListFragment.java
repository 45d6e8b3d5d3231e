/*
 * Shows one filtered and sorted list of users in a pull-to-refresh RecyclerView, driven by a
 * presenter chosen from the user mode in the fragment arguments. The fragment implements
 * UserListView, so the presenter calls showUsers, setLoading and onError back on it, using result
 * type 0 for a refresh and 1 for a load-more. The refreshed flag, viewCreated and the visibility
 * hint together decide when loadData runs: a tab loads lazily once it is both created and visible,
 * and reloads when its list is empty. EventBus events for login, follow, block and search
 * suggestions rebind rows or force a reload.
 */
package com.alredor.lispon.ui.search.usercategory;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.account.event.LoginEvent;
import com.alredor.lispon.databinding.EmptyRecyclerViewBinding;
import com.alredor.lispon.datasource.model.User;
import com.alredor.lispon.event.FollowEvent;
import com.alredor.lispon.event.UserBlockEvent;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BindingFragment;
import com.alredor.lispon.ui.search.result.SearchSuggestion;
import com.voice.live.lispon.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserListFragment extends BindingFragment<EmptyRecyclerViewBinding> implements PullToRefreshLayout.OnPullListener, UserListView {
    private UserAdapter adapter;
    private UserPresenter presenter;
    /**
     * Set in onViewCreated; until then presenter and adapter are null, and filter changes and
     * refresh checks do not load.
     */
    private boolean viewCreated;
    /**
     * True once a refresh has been requested. It is cleared when the list is empty, after a login
     * or on a new search keyword, so the next visible check reloads.
     */
    private boolean refreshed;
    private String userMode = "";
    private String sortType = "sp";

    /**
     * Ignored before the view exists. Afterwards it reloads when the mode or sort type changes, or
     * when the list is empty even if the filter is unchanged.
     */
    public void updateFilter(String userMode, String sortType) {
        if (viewCreated) {
            if (!this.userMode.equals(userMode) || adapter.getItemCount() == 0 || !this.sortType.equals(sortType)) {
                this.userMode = userMode;
                this.sortType = sortType;
                loadData();
            }
        }
    }

    public void loadData() {
        presenter.refresh(sortType, userMode);
        // Marking refreshed right after the request keeps refreshIfNeeded from issuing a second
        // one while the first is still pending.
        refreshed = true;
    }

    public void loadMore() {
        presenter.loadMore();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        // The arguments are read unconditionally, so the fragment expects a bundle carrying both
        // keys, and their values replace the field defaults.
        userMode = bundle.getString("user_mode");
        sortType = bundle.getString("user_sort_type");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, which covers the subscriber methods below.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes can arrive before the view exists; refreshIfNeeded checks viewCreated
        // itself.
        refreshIfNeeded();
    }

    public void refreshIfNeeded() {
        if (adapter != null) {
            // An empty list, or a new_user list of exactly one item, counts as not loaded and
            // clears refreshed.
            if (adapter.getItemCount() == 0 ||
                    (userMode.equals("new_user") && adapter.getItemCount() == 1)) {
                refreshed = false;
            }
        }
        // Loads only when the tab is visible, created and not yet refreshed. For example, a hidden
        // tab with items does nothing, while a visible tab with zero items reloads.
        if (getUserVisibleHint() && viewCreated) {
            if (!refreshed) {
                loadData();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        if ("all_user".equals(userMode)) {
            // all_user and new_user each get their own presenter; any other mode uses
            // UserListPresenter.
            presenter = new SortedUserPresenter(this);
        } else if ("new_user".equals(userMode)) {
            presenter = new CertifiedUserPresenter(this);
        } else {
            presenter = new UserListPresenter(this);
        }
        adapter = new UserAdapter(context);
        binding.recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setItemPrefetchEnabled(false);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        binding.pullToRefresh.setOnPullListener(this);
        RecyclerView.ItemAnimator animator = binding.recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        // Runs after the presenter and adapter exist, so a tab that is already visible loads
        // immediately.
        refreshIfNeeded();
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The statistic is reported through recordOnce each time scrolling settles to
                    // idle.
                    StatisticHelper2.recordOnce("users_activity_scroll_up");
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_recyclerview;
    }

    @Override
    public void onDestroy() {
        // The adapter is null if the view was never created; release drops its player callback.
        if (adapter != null) {
            adapter.release();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event){
        // A successful login forces a reload even when items exist, but refreshIfNeeded issues it
        // only once the tab is visible and created.
        if(event.isSuccess()){
            refreshed = false;
            refreshIfNeeded();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FollowEvent event){
        // Applies a follow change made elsewhere to the matching row.
        adapter.updateFollowState(event.followed, event.userId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserBlockEvent event){
        // Blocking changes how the follow buttons render, so all rows are rebound.
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchSuggestion keyword){
        // The suggestion's keyword is stored in sortType, which loadData passes as the sort type.
        // The refresh spinner is started before the request.
        sortType = keyword.keyword;
        refreshed = false;
        binding.pullToRefresh.startRefresh();
        loadData();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-to-refresh reloads only an empty list or a single-item new_user list. Otherwise it
        // closes the spinner at once as succeeded, without a request.
        if (adapter != null && (adapter.getItemCount() == 0 ||
                (userMode.equals("new_user") && adapter.getItemCount() == 1))) {
            loadData();
        } else {
            binding.pullToRefresh.finishRefresh(PullToRefreshLayout.SUCCEED);
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (adapter != null) {
            loadMore();
        }
    }

    // resultType 0 is a refresh, anything else a load-more
    @Override
    public void showUsers(int resultType, List<User> userList) {
        // A refresh replaces the items and a load-more appends them; each closes its own spinner.
        if (resultType == 0) {
            adapter.setItems(userList);
            binding.pullToRefresh.finishRefresh(PullToRefreshLayout.SUCCEED);
        } else {
            adapter.addItems(userList);
            binding.pullToRefresh.finishLoadMore(PullToRefreshLayout.SUCCEED);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            binding.recyclerView.showLoading(true);
        } else {
            binding.recyclerView.showLoading(false);
        }
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void onError(int resultType, int message) {
        // Only type 1 is treated as a load-more failure; any other type closes the refresh
        // spinner.
        if (resultType == 1) {
            binding.pullToRefresh.finishLoadMore(PullToRefreshLayout.FAIL);
        } else {
            binding.pullToRefresh.finishRefresh(PullToRefreshLayout.FAIL);
        }
    }
}
