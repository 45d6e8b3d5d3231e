/*
 * Shows a paged list of live flow items for one channel in a single-column staggered grid, where
 * new pages arrive only by pulling up to load more. The channel id comes from the fragment
 * arguments, and lastFlowId acts as a paging cursor: each successful non-empty page moves it to
 * that page's last item id, and the next loadFlowList call sends it. The first page is requested
 * as soon as the view is created, and each response hands its items to the adapter and ends the
 * load-more gesture.
 */
package com.alredor.lispon.ui.live.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.databinding.LiveFlowFragmentBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.live.LiveFlowInfo;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.ui.base.BindingFragment;
import com.alredor.lispon.ui.live.adapter.LiveFlowAdapter;
import com.voice.live.lispon.R;

public class LiveFlowFragment extends BindingFragment<LiveFlowFragmentBinding> {

	private LiveFlowAdapter adapter;
	/**
	 * Paging cursor sent with each request; 0 asks for the first page.
	 */
	private int lastFlowId = 0;
	/**
	 * Stays 0 when the fragment has no arguments.
	 */
	private long channelId;

	@Override public int getLayoutId() {
		return R.layout.fragment_live_flow;
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (getArguments() != null) {
			channelId = getArguments().getLong("intent_ext_channelId");
		}

		// The adapter is rebuilt on every view creation, so the cursor must restart too, or a
		// recreated view would skip the pages it no longer holds.
		lastFlowId = 0;
		adapter = new LiveFlowAdapter(context);
		binding.recyclerView.setAdapter(adapter);
		final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager
				.VERTICAL);
		layoutManager.setItemPrefetchEnabled(false);

		// Only pull-up load-more is used; onRefresh is left empty.
		binding.pullToRefresh.setPullDownEnable(false);
		binding.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
			@Override public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

			}

			@Override public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				loadFlowList();
			}
		});

		binding.recyclerView.setLayoutManager(layoutManager);
		binding.recyclerView.setHasFixedSize(true);
		RecyclerView.ItemAnimator itemAnimator = binding.recyclerView.getItemAnimator();
		if (itemAnimator instanceof SimpleItemAnimator) {
			((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
		}
		// The loading indicator is cleared in the response handler, whatever the outcome.
		binding.recyclerView.setLoading(true);
		loadFlowList();
	}

	private void loadFlowList() {
		RemoteApi.getLiveFlowInfo(channelId, lastFlowId, new LegacyCallback() {
			@Override public void onCallback(Object response) {
				handleFlowResponse((LspResponse<LiveFlowInfo>) response);
			}

			public void handleFlowResponse(LspResponse<LiveFlowInfo> response) {
				// Cleared first so every response, including a failed or null one, ends the
				// loading state.
				binding.recyclerView.setLoading(false);
				if (response != null && response.isSuccess()) {

					if (response.data != null && response.data.flowList.size() > 0) {
						binding.recyclerView.setEmptyVisible(false);
						// The cursor becomes the id of the page's last item; for example, if a
						// page ends with id 42, the next loadFlowList sends 42.
						lastFlowId = response.data.flowList.get(response.data.flowList.size() - 1).id;
						adapter.addData(response.data.flowList);
					}
					// SUCCEED ends load-more on any successful response, even one with no items;
					// FAIL is passed on failure or a null response.
					binding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
				} else {
					binding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
				}

				// The empty view depends only on what the adapter already holds, so a failed later
				// page leaves loaded items on screen.
				if (adapter.getItemCount() == 0) {
					binding.recyclerView.setEmptyVisible(true);
				}

			}

		});

	}

	@Override public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

}
