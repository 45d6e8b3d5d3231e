/*
 * Shows the topics joined by the user whose id the hosting PersonTopicActivity supplies, in a
 * one-column list with pull-to-refresh and load-more. initView subscribes to TopicViewModel's
 * join-topic LiveData, and loadPage asks the ViewModel for the current page number. handleResponse
 * turns each posted result into list changes, indicator state and the empty placeholder.
 * isRefreshing decides whether a result replaces the list or is appended, and page is the only
 * paging state. setTopicFilter writes the playing state into JoinTopicAdapter's static fields and
 * asks the adapter to redraw.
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
import com.alredor.lispon.databinding.JoinTopicListBinding;
import com.alredor.lispon.datasource.model.challenge.JoinTopicDetail;
import com.alredor.lispon.datasource.model.challenge.JoinTopicEntity;
import com.alredor.lispon.net.LisponResponse;
import com.alredor.lispon.net.base.result.ApiResult;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.ui.base.ViewModelFragment;
import com.alredor.lispon.ui.challenge.JoinTopicAdapter;
import com.alredor.lispon.ui.challenge.TopicListActivity;
import com.alredor.lispon.ui.settings.person.PersonTopicActivity;
import com.alredor.lispon.viewmodel.TopicViewModel;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class JoinedTopicFragment extends ViewModelFragment<TopicViewModel, JoinTopicListBinding> implements View.OnClickListener {
    /**
     * Created in onViewCreated and null before that, which is why setTopicFilter checks it.
     */
    private JoinTopicAdapter adapter;
    /**
     * False for the first load and for every load-more, so those results are appended; true after
     * a pull-to-refresh, so the result replaces the list.
     */
    private boolean isRefreshing = false;
    /**
     * Page number sent with each request, starting at 1 and reset to 1 by a refresh.
     */
    private int page = 1;

    @Override
    public Class<TopicViewModel> getViewModelClass() {
        return TopicViewModel.class;
    }

    /**
     * Subscribes once, scoped to this fragment, so every value posted to the join-topic source
     * reaches handleResponse, including the results of later page loads.
     */
    @Override
    public void initView() {
        if (null != getViewModel()) {
            getViewModel().getJoinTopicSource().observe(this, new Observer<ApiResult<LisponResponse<JoinTopicEntity>>>() {
                @Override
                public void onChanged(ApiResult<LisponResponse<JoinTopicEntity>> listMediaPosListResponse) {
                    handleResponse(listMediaPosListResponse);
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_join_topic_list;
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
        adapter = new JoinTopicAdapter(context);
        binding.listLayout.recyclerView.setAdapter(adapter);
        // The first page is requested right after the adapter is attached, while isRefreshing is
        // still false, so its items are appended to the empty adapter.
        loadPage();
        binding.listLayout.recyclerView.setLoading(true);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setItemPrefetchEnabled(false);
        binding.listLayout.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                isRefreshing = true;
                page = 1;
                loadPage();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                isRefreshing = false;
                // The page is advanced before the request and moved back if it fails, so the
                // next load-more asks for the same page again.
                page++;
                loadPage();

            }
        });
        binding.listLayout.recyclerView.setLayoutManager(layoutManager);
        binding.listLayout.recyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator animator = binding.listLayout.recyclerView.getItemAnimator();
        // With change animations off, rows whose contents change are rebound in place without the
        // cross-fade.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }


    @Override
    public void onClick(View view) {
        if (binding.topicInvite == view) {
            startActivity(new Intent(context, TopicListActivity.class));
        }
    }

    private void loadPage() {
        // Nothing is requested unless the fragment is hosted by PersonTopicActivity, and its uid
        // string must parse as a long or parseLong throws NumberFormatException.
        if (null != getViewModel() && getActivity() instanceof PersonTopicActivity) {
            PersonTopicActivity activity = (PersonTopicActivity) getActivity();
            long uid = Long.parseLong(activity.getUid());
            getViewModel().loadJoinTopic(uid, "others", "answerlist",page);
        }
    }


    /**
     * Only status 1 (failure) and status 3 (data) are handled; any other status is ignored, and a
     * null response does nothing.
     */
    private void handleResponse(ApiResult<LisponResponse<JoinTopicEntity>> response) {
        if (null != response) {
            switch (response.status) {
                // failed request
                case 1:
                    binding.listLayout.recyclerView.setLoading(false);
                    binding.listLayout.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
                    binding.listLayout.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
                    binding.listLayout.recyclerView.setLoadFailed(true);
                    if (!isRefreshing) {
                        page--;
                    }
                    // Shows the failure's message, so response.error is expected to be set
                    // whenever the status is 1.
                    Toast.makeText(getActivity(), response.error.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                // data received
                case 3:
                    binding.listLayout.recyclerView.setLoading(false);
                    if (null != response.data && null != response.data.getData()) {
                        List<JoinTopicDetail> data = new ArrayList<>();
                        // The answer list is copied into a new list before it reaches the adapter.
                        data.addAll(response.data.getData().answerList);
                        if (isRefreshing) {
                            adapter.setData(data);
                        } else {
                            adapter.addData(data);
                        }
                    }
                    // Both the refresh and the load-more indicator are finished, whichever of them
                    // started the request. The empty placeholder is shown whenever the adapter ends
                    // up with no items, including after a refresh that returned nothing.
                    binding.listLayout.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                    binding.listLayout.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                    if (adapter.getItemCount() == 0) {
                        binding.noTopicLayout.setVisibility(View.VISIBLE);
                    } else {
                        binding.noTopicLayout.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }

    }

    /**
     * Synchronized on this fragment. The state and url live in static fields of JoinTopicAdapter,
     * so every instance of that adapter shares them. Example: with an unchanged state but a null
     * stored url, the check fails and the adapter is refreshed anyway.
     */
    public synchronized void setTopicFilter(PlayerState.PlayState playState, String currentListenUrl) {
        // Skips the refresh only when the state is unchanged and the stored url equals the given one
        if (playState == JoinTopicAdapter.playState && (JoinTopicAdapter.currentVoiceUrl != null && JoinTopicAdapter.currentVoiceUrl.equals(currentListenUrl))) {
            return;
        } else {
            JoinTopicAdapter.playState = playState;
            JoinTopicAdapter.currentVoiceUrl = currentListenUrl;
            if (null != adapter) {
                adapter.refreshPlayingState();
            }
        }

    }
}
