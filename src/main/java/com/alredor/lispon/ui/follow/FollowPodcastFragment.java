/*
 * Shows podcasts from followed accounts in a single-column list that supports pull-to-refresh and
 * load-more paging. The list first loads lazily, once the page is both visible and has its view.
 * lastUpdateTime is the paging cursor and refreshing chooses between replacing and appending;
 * callers set both before loadPodcasts, and its callback reads them. Login, logout,
 * account-deletion and follow events reset the cursor and then reload or clear the list. The
 * fragment registers with EventBus in onCreate and unregisters in onDestroy, and handlers run on
 * the main thread because they touch views.
 */
package com.alredor.lispon.ui.follow;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.event.DeleteAccountEvent;
import com.alredor.lispon.account.event.LoginEvent;
import com.alredor.lispon.account.event.LogoutEvent;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.ui.AccountManagerActivity;
import com.alredor.lispon.databinding.FollowPodcastBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.podcast.Podcast;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.FollowEvent;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.ui.base.BindingFragment;
import com.alredor.lispon.ui.podcast.PodcastAdapter;
import com.alredor.lispon.ui.podcast.PodcastSelectedEvent;
import com.voice.live.lispon.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowPodcastFragment extends BindingFragment<FollowPodcastBinding> {
    // Paging cursor: update time of the last loaded podcast, 0 for the first page
    private long lastUpdateTime = 0;
    // true replaces the list, false appends the next page
    private boolean refreshing = true;
    private PodcastAdapter podcastAdapter;
    /**
     * loadIfVisible needs both this flag and visibility, since setUserVisibleHint can fire before
     * the view exists.
     */
    private boolean viewCreated;
    /**
     * Ensures the first load runs once. Later loads come only from pulls or events, and those
     * event handlers reload only after this is true.
     */
    private boolean loaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        podcastAdapter = new PodcastAdapter(context);
        binding.recyclerView.setAdapter(podcastAdapter);

        // The empty view is inflated without a parent and handed to the recycler view, which
        // decides when to show it.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.home_podcast_emptyview, null, false);
        binding.recyclerView.setEmptyView(emptyView);
        // A single vertical span lays the items out as a plain one-column list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setItemPrefetchEnabled(false);
        binding.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh resets the cursor to 0 to fetch the first page, and it replaces the
                // list.
                lastUpdateTime = 0;
                refreshing = true;
                loadPodcasts();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more keeps the cursor, so the request continues after the last loaded item
                // and appends.
                refreshing = false;
                loadPodcasts();
            }
        });

        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator itemAnimator = binding.recyclerView.getItemAnimator();
        // Turning off change animations lets items updated in place be redrawn without a
        // cross-fade.
        if (itemAnimator instanceof SimpleItemAnimator)
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);

        // viewCreated is set before the call, so a page that is already visible starts its first
        // load here. Otherwise setUserVisibleHint starts it later.
        viewCreated = true;
        loadIfVisible();

        if(AccountManager.isLoggedIn()) {
            binding.loginButton.setVisibility(View.INVISIBLE);
        }else{
            binding.loginButton.setVisibility(View.VISIBLE);
        }
        binding.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountManagerActivity.start(context);
            }
        });
    }

    private void loadPodcasts() {
        // The response comes back through the callback, which reads refreshing and lastUpdateTime
        // as they are when it runs.
        RemoteApi.getFocusPodcastList(lastUpdateTime, new LegacyCallback<LspResponse<List<Podcast>>>() {

            @Override
            public void onCallback(LspResponse<List<Podcast>> value) {
                // Hides the loading indicator that loadIfVisible turned on.
                binding.recyclerView.showLoading(false);
                // Only a successful, non-empty page changes the list and moves the cursor. A null,
                // failed or empty response ends the pull with FAIL and leaves the list as it was.
                if (value != null && value.isSuccess() && value.data != null && !value.data.isEmpty()) {
                    if (refreshing) {
                        podcastAdapter.setData(value.data);
                        binding.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        podcastAdapter.addData(value.data);
                        binding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                    // The next cursor is the last item's update time. If a page ends with an item
                    // whose updateTime is 1500, the next load-more sends 1500.
                    lastUpdateTime = value.data.get(value.data.size() - 1).updateTime;
                } else if (refreshing) {
                    binding.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
                } else {
                    binding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
                }

                // A response with errno 1 empties the list, even after the branch above has run.
                if (value != null && value.errno == 1) {
                    podcastAdapter.clear();
                }
                // The empty view always follows the adapter's count after each response.
                if (podcastAdapter.getItemCount() == 0) {
                    binding.recyclerView.showEmptyView(true);
                } else {
                    binding.recyclerView.showEmptyView(false);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // As in the home fragment, leaving this page stops a previewed voice.
        if (!getUserVisibleHint()) PlayerManager.getInstance().playNext();
        // Becoming visible may start the lazy first load.
        if (isVisibleToUser) loadIfVisible();
    }

    public void loadIfVisible() {
        if (getUserVisibleHint() && viewCreated && !loaded) {
            // loaded is set before the network and login check. A first visit made offline or
            // logged out therefore shows the empty view and does not retry on later visits.
            loaded = true;
            if (AppUtils.isNetworkConnected(context) && AccountManager.isLoggedIn()) {
                loadPodcasts();
                // The indicator is turned on after the request is started, and the callback turns
                // it off.
                binding.recyclerView.showLoading(true);
            } else {
                binding.recyclerView.showEmptyView(podcastAdapter.getItemCount() == 0);
            }
            if(AccountManager.isLoggedIn()){
                binding.loginButton.setVisibility(View.INVISIBLE);
            }else{
                binding.loginButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, so no event is delivered to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_follow_podcast;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        if (event.isSuccess()) {
            // Before the first load nothing is fetched here, because the first visible load will
            // fetch while logged in.
            if (loaded) {
                lastUpdateTime = 0;
                refreshing = true;
                loadPodcasts();
            }
            binding.loginButton.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogoutEvent event) {
        if (event.isSuccess()) {
            // A logout clears the list locally without a request and resets paging for the next
            // login.
            if (loaded) {
                lastUpdateTime = 0;
                refreshing = true;
                podcastAdapter.clear();
                binding.recyclerView.showEmptyView(true);
            }
        }
        // This line sits outside the success check, so the login button is shown whatever
        // event.isSuccess() returns.
        binding.loginButton.setVisibility(View.VISIBLE);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeleteAccountEvent event) {
        if (event.isSuccess()) {
            if (loaded) {
                lastUpdateTime = 0;
                refreshing = true;
                binding.loginButton.setVisibility(View.VISIBLE);
                podcastAdapter.clear();
                // Right after clear() the count is 0, so the empty view is shown.
                if (podcastAdapter.getItemCount() == 0) {
                    binding.recyclerView.showEmptyView(true);
                } else {
                    binding.recyclerView.showEmptyView(false);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FollowEvent event) {
        // A follow change fetches the first page again, but only once the page has loaded.
        if (loaded) {
            lastUpdateTime = 0;
            refreshing = true;
            loadPodcasts();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PodcastSelectedEvent event) {
        // The played section's podcast gets one more listen; the adapter is redrawn as a whole.
        podcastAdapter.incrementListenCount(event.first);
        podcastAdapter.notifyDataSetChanged();
    }
}
