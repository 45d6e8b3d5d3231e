/*
 * Shows the topic list from TopicViewModel in a ranked TopicAdapter that has a footer, sorted by
 * sortType. Results arrive through the view model's observed search source. A load is triggered
 * when the view is created and again on each pull-down refresh. A successful result with topics
 * replaces the items. Every success ends the refresh and shows the empty state when the adapter
 * has no rows. An error ends the refresh as failed and shows a toast.
 */
package com.alredor.lispon.ui.challenge;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.Toast;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.databinding.FragmentTopicListBinding;
import com.alredor.lispon.datasource.model.challenge.TopicDetail;
import com.alredor.lispon.net.LisponResponse;
import com.alredor.lispon.net.base.result.ApiResult;
import com.alredor.lispon.ui.base.ViewModelFragment;
import com.alredor.lispon.viewmodel.TopicViewModel;
import com.voice.live.lispon.R;

import java.util.List;

public class TopicListFragment extends ViewModelFragment<TopicViewModel, FragmentTopicListBinding> {

    private TopicAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * These are public, non-final strings, and their values are sent as the sort parameter of the
     * search.
     */
    public static String SORT_TIME = "time"; // 最新
    public static String SORT_HOT = "hot"; // 最热
    public static String SORT_RISE = "rise"; // 上升

    /**
     * Changing this does not reload anything; the new value applies to the next loadTopics call.
     */
    private String sortType = SORT_RISE; // 排序类型
    /**
     * Records the last fully visible position right after a successful result sets the items.
     */
    private int lastPosition = 0;


    @Override
    public Class<TopicViewModel> getViewModelClass() {
        return TopicViewModel.class;
    }

    @Override
    public void initView() {
        // The observer is tied to this fragment's lifecycle. If there is no view model, no results
        // are ever delivered.
        if (getViewModel() != null) {
            getViewModel().getSearchSource().observe(this, new Observer() {
                @Override
                public void onChanged(Object someValue) {
                    onTopicResult((ApiResult<LisponResponse<List<TopicDetail>>>) someValue);
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.recyclerView.setBackgroundColor(getResources().getColor(R.color.white));

        // The footer is enabled, so a non-empty list shows one extra end row.
        adapter = new TopicAdapter(context, true);
        binding.recyclerView.setAdapter(adapter);

        loadTopics();

        binding.recyclerView.showLoading(true);

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        layoutManager.setItemPrefetchEnabled(false);

        // Only pull-down refresh is active, which is why onLoadMore is left empty.
        binding.pullToRefresh.setPullUpEnable(false);
        binding.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                loadTopics();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });

        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);

        RecyclerView.ItemAnimator itemAnimator = binding.recyclerView.getItemAnimator();
        // Turning off change animations lets notifyItemChanged update a row in place, without a
        // cross-fade.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_topic_list;
    }

    private void loadTopics() {
        if (getViewModel() != null) {
            // Every call sends the same fixed arguments; only sortType varies between calls.
            getViewModel().searchTopics("all", 1, 0, sortType);
        }
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    private void onTopicResult(final ApiResult<LisponResponse<List<TopicDetail>>> topicResult) {
        if (topicResult == null) return;

        // Statuses other than 3 and 1 are ignored, and the loading indicator stays as it is.
        switch (topicResult.status) {
            case 3: // success
                binding.recyclerView.showLoading(false);
                List<TopicDetail> topics = topicResult.data.getData();
                // A null or empty result keeps the previous items. Because of the footer, the
                // adapter reports 0 rows only when it has never held any topics.
                if (topics != null && !topics.isEmpty()) {
                    adapter.setItems(topics);
                    lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                }

                binding.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);

                // 空页面
                binding.recyclerView.showEmpty(adapter.getItemCount() == 0);
                break;
            case 1: // error
                binding.recyclerView.showLoading(false);
                binding.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
                // The toast text comes from the error carried in the result.
                Toast.makeText(getActivity(), topicResult.error.getMessage(), Toast.LENGTH_SHORT).show();
                break;

        }

    }

}
