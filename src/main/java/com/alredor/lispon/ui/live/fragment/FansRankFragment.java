/*
 * Shows a paged ranking of fan contributions for the user id passed in the fragment arguments. The
 * first page is requested as soon as the view is created, and each pull-up asks for the next page.
 * The id of the last fan received is sent as the cursor, so pages follow on from one another. An
 * empty or failed response sets reachedEnd. From then on, pull-ups finish at once without a
 * request, because nothing in this class clears the flag again. Pull-down refresh is turned off.
 */
package com.alredor.lispon.ui.live.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.databinding.EmptyRecyclerViewBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.FansContribution;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.ui.base.BindingFragment;
import com.alredor.lispon.ui.rank.FanRankAdapter;
import com.voice.live.lispon.R;

/**
 * 观众排行榜
 */
public class FansRankFragment extends BindingFragment<EmptyRecyclerViewBinding> {

    /**
     * Stays 0 when no arguments were given, and is sent to the server as a decimal string.
     */
    private long userId;
    private boolean reachedEnd = false;
    /**
     * Null on the first request. Afterwards it holds the id of the last fan in the most recent
     * non-empty page.
     */
    private String cursor;
    private FanRankAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.empty_recyclerview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getLong("intent_extra_userid");
        }

        adapter = new FanRankAdapter(context);
        binding.recyclerView.setAdapter(adapter);

        // The first page is requested before the layout manager is attached. Its response only
        // adds items to the adapter.
        loadFans();

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setItemPrefetchEnabled(false);
        binding.pullToRefresh.setPullDownEnable(false);
        binding.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onPullDown(PullToRefreshLayout pullToRefreshLayout) {

            }

            @Override
            public void onPullUp(PullToRefreshLayout pullToRefresh) {
                if (adapter != null) {
                    if (!reachedEnd) {
                        loadFans();
                    } else {
                        // Once the end is reached, pull-up just finishes with FAIL and no
                        // request is sent.
                        binding.pullToRefresh.finishPulling(PullToRefreshLayout.FAIL);
                    }
                }
            }
        });

        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);

        // 关闭条目变更动画
        RecyclerView.ItemAnimator itemAnimator = binding.recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    private void loadFans() {
        RemoteApi.getFansContribution(String.valueOf(userId), cursor, new LegacyCallback() {
            @Override
            public void onCallback(Object response) {
                // Unchecked cast: the callback is assumed to always deliver an LspResponse of
                // FansContribution.
                handleResponse((LspResponse<FansContribution>) response);
            }

            public void handleResponse(LspResponse<FansContribution> response) {
                // A null response, a failure flag, missing data and an empty fans list all fall
                // through to the end-of-list branch below.
                if (response != null && response.isSuccess() && response.data != null && response.data.fans != null
                        && response.data.fans.isEmpty() == false) {
                    // Example: for a page whose last fan has id 987, the next request sends cursor
                    // "987".
                    cursor = String.valueOf(response.data.fans.get(response.data.fans.size() - 1).id);
                    adapter.addItems(response.data.fans);
                    reachedEnd = false;
                    binding.pullToRefresh.finishPulling(PullToRefreshLayout.SUCCEED);
                    binding.recyclerView.setEmptyVisible(false);
                } else {
                    // A network failure is handled exactly like an empty page, so one failed
                    // request also stops all further paging.
                    reachedEnd = true;
                    binding.pullToRefresh.finishPulling(PullToRefreshLayout.FAIL);
                    // The empty view appears only when nothing has been loaded at all. Earlier
                    // pages stay visible after a failure.
                    if (adapter.getItemCount() == 0) {
                        binding.recyclerView.setEmptyVisible(true);
                    }
                }
            }
        });
    }

    /**
     * Only calls super, so the cursor and reachedEnd are not saved across recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
