/*
 * A tab page that lists users for asking a voice question; its data source is chosen from the tab
 * title that the parent fragment reports for this page's position. onAttach reads the position and
 * title, and onActivityCreated builds the presenter, the adapter and the list, then runs the first
 * search. The presenter reports back through onUsersLoaded and onError, where type 0 means a first
 * page and any other type means a further page. Long-pressing an active user opens an answer or
 * publish screen with request code 200. A successful result closes the host activity and posts
 * AnswerGuideEvent. Visibility changes and RefreshEvent rebuild the presenter when the title for
 * this position has changed.
 */
package com.alredor.lispon.ui.newvoice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.ToastUtil;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.account.event.LoginEvent;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.ui.AccountManagerActivity;
import com.alredor.lispon.databinding.EmptyRecyclerViewBinding;
import com.alredor.lispon.datasource.model.ISearchUser;
import com.alredor.lispon.event.UserBlockEvent;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.answer.WriteAnswerActivity;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.base.BindingFragment;
import com.alredor.lispon.ui.home.event.AnswerGuideEvent;
import com.alredor.lispon.ui.newvoice.events.EmptyListEvent;
import com.alredor.lispon.ui.newvoice.events.RefreshEvent;
import com.alredor.lispon.ui.search.SearchPresenter;
import com.alredor.lispon.ui.search.SearchUserAdapter;
import com.alredor.lispon.ui.search.UserSearchView;
import com.alredor.lispon.ui.voice.PublishVoiceActivity;
import com.voice.live.lispon.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewVoiceUserFragment extends BindingFragment<EmptyRecyclerViewBinding> implements PullToRefreshLayout.OnPullListener, UserSearchView {

    /**
     * Index of this page in the parent, read from the "position" argument; it is the key used to
     * ask the parent for the current title.
     */
    private int position = 0;
    /**
     * Current tab title; it picks the presenter in createPresenter and is the value recorded with
     * each statistic.
     */
    private String tabName = null;
    /**
     * Set after the first search in onActivityCreated and never reset, so setUserVisibleHint
     * reloads only before that point or after a title change.
     */
    private boolean hasLoaded = false;
    private SearchUserAdapter adapter;
    private SearchPresenter presenter;

    /**
     * Shared view pool; it must be set before onActivityCreated, which hands it to the
     * RecyclerView.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires an arguments bundle and a parent fragment that implements PageTitleProvider;
        // otherwise these lines throw.
        position = getArguments().getInt("position");
        tabName = ((PageTitleProvider) getParentFragment()).getPageTitle(position);
        // Tab 0 is recorded here because a visibility hint that arrives before attach finds
        // tabName null and records nothing.
        if (position == 0)
            StatisticHelper2.recordValue("new_voice_choose_user_tab", tabName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime and unregistered in onDestroy, so the
        // subscribers below can run while the page is off screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // adapter is only created in onActivityCreated, so this relies on that method having run.
        adapter.release();
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && tabName != null) {
            StatisticHelper2.recordValue("new_voice_choose_user_tab", tabName);
        }
        // A non-null presenter means onActivityCreated has run and the adapter and binding exist.
        if (isVisibleToUser && presenter != null) {
            String newTabName = ((PageTitleProvider) getParentFragment()).getPageTitle(position);
            boolean changed = false;
            // The parent may rename this position. For example, a tab that was "least"
            // (FollowUserPresenter mode 0) and is now "time" gets a new FollowUserPresenter with
            // mode 1.
            if (!TextUtils.equals(newTabName, tabName)) {
                tabName = newTabName;
                presenter = createPresenter(tabName);
                changed = true;
            }
            if (changed || !hasLoaded) {
                // The list is cleared first so rows from the old source do not show while the new
                // search is in flight.
                adapter.clearItems();
                presenter.search(newTabName);
            }
        }
    }

    public void setRecycledViewPool(RecyclerView.RecycledViewPool recycledViewPool) {
        this.recycledViewPool = recycledViewPool;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // tabName was set in onAttach, so the presenter matches the title at the time the view is
        // created.
        presenter = createPresenter(tabName);

        adapter = new SearchUserAdapter(getActivity(), this, 0);
        adapter.setItemClickListener(new BaseAdapter2.ItemClickListener<ISearchUser>() {
            @Override
            public void onItemClick(View v, ISearchUser item, int position) {
            }

            @Override
            public void onItemLongClick(View v, ISearchUser item, int position) {
                // Inactive users only get a toast; no screen opens and no statistic is recorded.
                if (!item.isActive()) {
                    ToastUtil.showResId(R.string.is_not_active);
                } else {
                    // Anyone other than the logged-in user themself, including every user when
                    // nobody is logged in, opens the answer screen. Both branches use request code
                    // 200, which onActivityResult handles.
                    if (!AccountManager.isLoggedIn() || AccountManager.getUser() == null || AccountManager.getUser().getUid() != item.getId()){
                        // user can not answer himself's question
                        WriteAnswerActivity.start(NewVoiceUserFragment.this, item.getId(), item.getNickname(), item.getPrice(), item.getPriceFree(), item.getRemark(), 200);
                    } else {
                        // Picking oneself opens the publish screen instead of the answer screen.
                        startActivityForResult(new Intent(getActivity(), PublishVoiceActivity.class), 200);
                    }
                    StatisticHelper2.recordValue("new_voice_click_user", tabName);
                    AppUtils.hideSoftInputForFocus(getActivity());
                }
            }
        });

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setRecycledViewPool(recycledViewPool);

        // Pull-down is turned off, which is why onRefresh is empty; only pull-up paging reaches
        // the presenter.
        binding.pullToRefresh.setPullDownEnable(false);
        binding.pullToRefresh.setOnPullListener(this);

        // On the first creation this runs the initial search; the flag keeps a recreated view of
        // the same instance from searching again here.
        if (!hasLoaded) {
            presenter.search(tabName);
            hasLoaded = true;
        }
    }

    /**
     * Maps the title to a data source: "all", "new", "least" (follow mode 0) and "time" (follow
     * mode 1). Any other title, including null, falls through to FansUserPresenter.
     */
    private SearchPresenter createPresenter(String title) {
        if ("all".equals(title)) {
            return new RecommendUserPresenter(this);
        } else if ("new".equals(title)) {
            return new CertifyUserPresenter(this);
        } else if ("least".equals(title)) {
            return new FollowUserPresenter(this, 0);
        } else if ("time".equals(title)) {
            return new FollowUserPresenter(this, 1);
        } else {
            return new FansUserPresenter(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_recyclerview;
    }

    // pull to refresh
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    }

    // pull to load more
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        presenter.loadMore();
    }

    @Override
    public boolean isActive() {
        // Reports to the presenter whether this fragment is still attached to its activity.
        return isAdded();
    }

    /**
     * Type 0 replaces the whole list and closes the refresh indicator; any other type appends a
     * page and closes the load-more indicator.
     */
    @Override
    public void onUsersLoaded(int type, List<ISearchUser> users) {
        if (type == 0) {
            binding.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
            // Only follow-based sources show an empty view. An empty list from the other
            // presenters just leaves the adapter empty.
            if (presenter instanceof FollowUserPresenter) {
                if (users.isEmpty()) {
                    showNoFollowing();
                    EventBus.getDefault().post(new EmptyListEvent());
                } else binding.recyclerView.updateEmptyOrErrorState(false);
            }
            adapter.setItems(users);
        }
        else {
            binding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
            adapter.addItems(users);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        binding.recyclerView.updateLoadingState(enabled);
    }

    /**
     * A failed first page replaces the list area with an empty or error view. A failed later page
     * only closes the load-more indicator and keeps the rows.
     */
    @Override
    public void onError(int type, int error) {
        if (type == 0) {
            binding.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
            // 9999: not logged in
            if (error == 9999) {
                // Any error code other than 9999 is shown as a network error.
                showNotLoggedIn();
                EventBus.getDefault().post(new EmptyListEvent());
            } else showNetworkError();
        } else {
            binding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
        }
    }

    /**
     * Each call inflates a new view. Its login button opens the account screen, and a later
     * LoginEvent re-runs the search for follow-based tabs.
     */
    private void showNotLoggedIn() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_not_login, null, false);
        binding.recyclerView.setEmptyView(view);
        binding.recyclerView.updateEmptyOrErrorState(true);
        view.findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManagerActivity.start(v.getContext());
            }
        });
    }

    public void showNoFollowing() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_no_following, null, false);
        binding.recyclerView.setEmptyView(view);
        binding.recyclerView.updateEmptyOrErrorState(true);
    }

    private void showNetworkError() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.recyclerview_network_error, null, false);
        binding.recyclerView.setEmptyView(view);
        binding.recyclerView.updateEmptyOrErrorState(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 covers both the answer screen and the publish screen opened from a long
        // press. On success the host activity is closed and the guide dialog event is posted for
        // another subscriber to show.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            getActivity().finish();
            AnswerGuideEvent answerGuideEvent = new AnswerGuideEvent();
            answerGuideEvent.eventType = AnswerGuideEvent.AnswerGuideEventType.ANSWER_SUCCESS_EVENT_DIALOG;
            EventBus.getDefault().post(answerGuideEvent);
            StatisticHelper2.recordValue("new_voice_question_done", tabName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(RefreshEvent event) {
        // Acts only when both this tab and its parent are visible, the view exists, and the title
        // for this position has changed. Unlike setUserVisibleHint, it does not clear the adapter
        // before searching.
        if (presenter != null && getUserVisibleHint() && getParentFragment() != null && getParentFragment().getUserVisibleHint()) {
            String newTabName = ((PageTitleProvider) getParentFragment()).getPageTitle(position);
            if (!TextUtils.equals(tabName, newTabName)) {
                tabName = newTabName;
                presenter = createPresenter(tabName);
                presenter.search(tabName);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LoginEvent event) {
        // Only follow-based sources depend on the login; they re-search with null instead of the
        // tab title.
        if (presenter instanceof FollowUserPresenter) {
            presenter.search(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UserBlockEvent userBlockEvent) {
        // Unblock events are ignored; a block removes that user's row by id.
        if (userBlockEvent.blocked) {
            adapter.removeUser(userBlockEvent.user.id);
        }
    }
}
