/*
 * Shows the podcast home page: a pull-to-refresh list whose adapter holds banners and podcast
 * categories. onCreate sets up the list, shows loading and sends the banner and category requests
 * one after the other. Their callbacks share the two loaded flags and the two stored lists.
 * Whichever response comes back second hides loading and gives both lists to the adapter. A
 * pull-down refresh or a user-block event fetches the categories again, and a play event raises a
 * listen count in place without a request. A scroll-up seen since the last pause is recorded in
 * onPause; EventBus registration in onCreate is paired with unregistering in onDestroy.
 */
package com.alredor.lispon.ui.podcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.library.widget.pullableview.PullableRecyclerView;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.databinding.PodcastBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.BannerInfo;
import com.alredor.lispon.datasource.model.podcast.PodcastCategory;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.UserBlockEvent;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BindingActivity;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PodcastActivity extends BindingActivity<PodcastBinding> implements View.OnClickListener {
    private HomePodcastAdapter adapter;
    /**
     * Each flag is set once its request returns, whatever the result, so the second response can
     * tell that the first has already arrived.
     */
    private boolean bannersLoaded = false, categoriesLoaded = false;
    /**
     * The same list object is cleared and refilled on each good response, never replaced, so it
     * keeps the last non-empty banner list across failed responses.
     */
    private List<BannerInfo> banners = new ArrayList<>();
    /**
     * Kept like banners: refreshCategories and both loadData callbacks clear and refill this one
     * list object.
     */
    private List<PodcastCategory> categories = new ArrayList<>();
    /**
     * Set by any upward scroll and cleared in onPause once the statistic call is made, so one
     * record call is made for each pause that follows a scroll.
     */
    private boolean scrolled = false;

    public static void start(Context context) {
        Intent starter = new Intent(context, PodcastActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
        // Activity.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_podcast;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the requests start; onDestroy unregisters it, and both subscriber
        // methods below depend on this registration.
        EventBus.getDefault().register(this);
        adapter = new HomePodcastAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // Only pull-down is used; the page has no paging, so onLoadMore is left empty.
        viewBinding.emptyRecyclerview.pullToRefresh.setPullUpEnable(false);
        viewBinding.emptyRecyclerview.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout mLayout) {
                // A refresh fetches the categories only; banners stay as first loaded.
                refreshCategories();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout mLayout) {
            }
        });
        viewBinding.emptyRecyclerview.recyclerView.setOnScrollUpListener(new PullableRecyclerView.OnScrollUpListener() {
            @Override
            public void onScrollUp(int dy) {
                scrolled = true;
            }
        });
        viewBinding.emptyRecyclerview.recyclerView.setLayoutManager(layoutManager);
        viewBinding.emptyRecyclerview.recyclerView.setAdapter(adapter);
        viewBinding.emptyRecyclerview.recyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator itemAnimator = viewBinding.emptyRecyclerview.recyclerView.getItemAnimator();
        // Turning off change animations makes rows redraw in place when notifyDataSetChanged runs
        // after a listen count changes.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // Loading stays visible until both requests of loadData have returned.
        showLoading();
        loadData();

        viewBinding.goBack.setOnClickListener(this);
    }

    // Banners and categories are shown together once both requests have returned.
    private void loadData() {
        RemoteApi.getPodcastBanner(new LegacyCallback() {
            @Override
            public void onCallback(Object result) {
                // The callback receives a plain Object, which is cast to LspResponse without a
                // check and then handled as a banner list.
                onResponse((LspResponse) result);
            }

            public void onResponse(LspResponse<List<BannerInfo>> response) {
                bannersLoaded = true;
                // A failed, null or empty response leaves the stored banners as they were.
                if (response != null && response.isSuccess() && response.data != null && !response.data.isEmpty()) {
                    banners.clear();
                    banners.addAll(response.data);
                }
                // Only the later of the two responses, whatever their results, fills the adapter.
                // Banners and categories therefore appear together in one notify.
                if (categoriesLoaded) {
                    hideLoading();
                    adapter.setBanners(banners);
                    adapter.setCategories(categories);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        RemoteApi.getPodcastCategory(new LegacyCallback() {
            @Override
            public void onCallback(Object result) {
                onResponse((LspResponse) result);
            }

            public void onResponse(LspResponse<List<PodcastCategory>> response) {
                // Mirrors the banner callback. For example, if banners return first and set
                // bannersLoaded, this response hides loading and fills the adapter, even when it
                // failed or was empty. In that case the adapter gets the empty initial category
                // list.
                categoriesLoaded = true;
                if (response != null && response.isSuccess() && response.data != null && !response.data.isEmpty()) {
                    categories.clear();
                    categories.addAll(response.data);
                }
                if (bannersLoaded) {
                    hideLoading();
                    adapter.setBanners(banners);
                    adapter.setCategories(categories);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void refreshCategories() {
        RemoteApi.getPodcastCategory(new LegacyCallback() {
            @Override
            public void onCallback(Object result) {
                onResponse((LspResponse) result);
            }

            public void onResponse(LspResponse<List<PodcastCategory>> response) {
                // On failure the stored categories and the adapter keep their previous content,
                // and nothing is redrawn.
                if (response != null && response.isSuccess() && response.data != null && !response.data.isEmpty()) {
                    categories.clear();
                    categories.addAll(response.data);
                    adapter.setCategories(categories);
                    adapter.notifyDataSetChanged();
                    // Ends the pull-down refresh, with FAIL on a failed or empty response.
                    viewBinding.emptyRecyclerview.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    viewBinding.emptyRecyclerview.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
                }
            }
        });
    }

    /**
     * A section of a podcast was played: its podcast's listen count goes up by one, without a
     * network request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PodcastSelectedEvent event) {
        // Passes event.first to the adapter, then redraws the whole list, since the changed row's
        // position is not known here.
        adapter.incrementListenCount(event.first);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserBlockEvent event) {
        // A block event triggers the same category fetch as a pull-down, so refreshFinish is
        // called on the pull layout when the response arrives.
        refreshCategories();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (scrolled) {
            // Recorded from onPause, not from the scroll listener, so many scrolls during one
            // visit produce a single call.
            StatisticHelper2.recordOnce("podcast_home_scroll");
            scrolled = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Compares view references, so only the back view leads to onBackPressed; other clicks do
        // nothing.
        if (viewBinding.goBack == v) {
            onBackPressed();
        }
    }
}
