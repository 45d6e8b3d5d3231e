/*
 * Lists the topics returned by loadHistoryTopics for the user whose id the hosting
 * PersonTopicActivity supplies, with pull-to-refresh and load-more. Paging works by cursor:
 * loadPage sends lastTopicId to TopicViewModel, and handleResponse, fed by the LiveData subscribed
 * in initView, moves the cursor to the id of the last topic received. A refresh resets the cursor
 * to 0 and replaces the list, while a load-more keeps the cursor and appends. The invite button
 * opens CreateChallengeUI and records a statistic.
 */
package com.alredor.lispon.ui.settings.person.topic;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.databinding.MyTopicListFragmentBinding;
import com.alredor.lispon.datasource.model.challenge.TopicDetail;
import com.alredor.lispon.net.LisponResponse;
import com.alredor.lispon.net.base.result.ApiResult;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.ViewModelFragment;
import com.alredor.lispon.ui.challenge.ChallengeTopicAdapter;
import com.alredor.lispon.ui.challenge.CreateChallengeUI;
import com.alredor.lispon.ui.settings.person.PersonTopicActivity;
import com.alredor.lispon.viewmodel.TopicViewModel;
import com.voice.live.lispon.R;

import java.util.List;

public class MyTopicFragment extends ViewModelFragment<TopicViewModel, MyTopicListFragmentBinding> implements View.OnClickListener {
    private ChallengeTopicAdapter adapter;
    private boolean isRefreshing = false;
    /**
     * Cursor for the next request; 0 asks for the first page.
     */
    private int lastTopicId = 0;

    @Override
    public Class<TopicViewModel> getViewModelClass() {
        return TopicViewModel.class;
    }

    @Override
    public void initView() {
        if (null != getViewModel()) {
            // loadHistoryTopics delivers its results through getHistoryTopicSource; this fragment
            // reacts to every value posted there.
            getViewModel().getHistoryTopicSource().observe(this, new Observer<ApiResult<LisponResponse<List<TopicDetail>>>>() {
                @Override
                public void onChanged(ApiResult<LisponResponse<List<TopicDetail>>> listMediaPosListResponse) {
                    handleResponse(listMediaPosListResponse);
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_topic_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.listLayout.recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        binding.topicInvite.setOnClickListener(this);
        adapter = new ChallengeTopicAdapter(context);
        binding.listLayout.recyclerView.setAdapter(adapter);
        // The first load runs with isRefreshing false, so its result is appended to the empty
        // adapter.
        loadPage();
        binding.listLayout.recyclerView.setLoading(true);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setItemPrefetchEnabled(false);
        binding.listLayout.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                isRefreshing = true;
                lastTopicId = 0;
                loadPage();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The cursor stays as the last successful response left it, so this asks for the
                // topics after the last one shown; after a failure, the same cursor is sent again.
                isRefreshing = false;
                loadPage();

            }
        });
        binding.listLayout.recyclerView.setLayoutManager(layoutManager);
        binding.listLayout.recyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator animator = binding.listLayout.recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }


    @Override
    public void onClick(View view) {
        if (binding.topicInvite == view) {
            startActivity(new Intent(context, CreateChallengeUI.class));
            StatisticHelper2.recordOnce("my_topic_to_create_topic");
        }
    }

    /**
     * getActivity() is cast without a check, so this fragment must be hosted by
     * PersonTopicActivity, and its uid must parse as a long.
     */
    private void loadPage() {
        if (null != getViewModel()) {
            getViewModel().loadHistoryTopics(lastTopicId, Long.parseLong(((PersonTopicActivity)getActivity()).getUid()), "others");
        }
    }

    /**
     * Status 1 is a failure and status 3 carries data; other statuses and a null response are
     * ignored.
     */
    private void handleResponse(ApiResult<LisponResponse<List<TopicDetail>>> response) {
        if (null != response) {
            switch (response.status) {
                // failed request
                case 1:
                    binding.listLayout.recyclerView.setLoading(false);
                    // Both the refresh and the load-more indicator are finished in each case,
                    // whichever of them started the request.
                    binding.listLayout.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
                    binding.listLayout.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
                    binding.listLayout.recyclerView.setLoadFailed(true);
                    Toast.makeText(getActivity(), response.error.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                // data received; the last topic id is the cursor for the next page
                case 3:
                    binding.listLayout.recyclerView.setLoading(false);
                    if (null != response.data && null != response.data.getData()) {
                        List<TopicDetail> data = response.data.getData();
                        // An empty page leaves the cursor unchanged. Example: topics with ids 50,
                        // 48 and 45 set lastTopicId to 45 for the next load-more.
                        if (data.size() > 0) {
                            lastTopicId = data.get(data.size() - 1).id;
                        }
                        if (isRefreshing) {
                            adapter.setItems(data);
                        } else {
                            adapter.addItems(data);
                        }
                    }
                    binding.listLayout.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                    binding.listLayout.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                    // The placeholder shows whenever the adapter ends up empty, including after a
                    // refresh that returned no topics.
                    if (adapter.getItemCount() == 0) {
                        binding.noTopicLayout.setVisibility(View.VISIBLE);
                    } else {
                        binding.noTopicLayout.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }

    }
}
