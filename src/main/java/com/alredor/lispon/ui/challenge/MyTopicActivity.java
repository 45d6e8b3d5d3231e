/*
 * Shows the signed-in user's topics as a paged list. lastTopicId is the cursor: 0 requests from
 * the start, and each successful non-empty page moves it to that page's last id. The refreshing
 * flag, set by the pull listener before each call, decides whether a result replaces or extends
 * the list and which finish call ends the gesture. After every response the no-topic layout is
 * shown only when the adapter is empty.
 */
package com.alredor.lispon.ui.challenge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.databinding.MyTopicBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.challenge.TopicDetail;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BindingActivity;
import com.voice.live.lispon.R;

import java.util.List;

public class MyTopicActivity extends BindingActivity<MyTopicBinding> implements View.OnClickListener {
    private ChallengeTopicAdapter adapter;
    /**
     * Starts false, so the first load from onCreate takes the append path and ends with
     * loadMoreFinish.
     */
    private boolean refreshing = false;
    /**
     * 0 means no cursor. A pull refresh resets it to 0; load-more keeps it so the next page
     * follows the last item received.
     */
    private int lastTopicId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewBinding.emptyRecyclerview.recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        viewBinding.goBack.setOnClickListener(this);
        viewBinding.topicInviteText.setOnClickListener(this);
        adapter = new ChallengeTopicAdapter(this.context);
        viewBinding.emptyRecyclerview.recyclerView.setAdapter(adapter);
        loadTopics();
        // The loading indicator is cleared by the first line of handleResponse.
        viewBinding.emptyRecyclerview.recyclerView.setLoading(true);
        // A one-column vertical staggered grid with item prefetch turned off.
        StaggeredGridLayoutManager llm = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        llm.setItemPrefetchEnabled(false);
        viewBinding.emptyRecyclerview.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                MyTopicActivity.this.refreshing = true;
                MyTopicActivity.this.lastTopicId = 0;
                MyTopicActivity.this.loadTopics();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                MyTopicActivity.this.refreshing = false;
                MyTopicActivity.this.loadTopics();
            }
        });
        viewBinding.emptyRecyclerview.recyclerView.setLayoutManager(llm);
        viewBinding.emptyRecyclerview.recyclerView.setHasFixedSize(true);
        // Turning off change animations keeps rows from cross-fading when an item is changed in
        // place.
        RecyclerView.ItemAnimator itemAnimator = viewBinding.emptyRecyclerview.recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (viewBinding.goBack == v) {
            onBackPressed();
        } else if (viewBinding.topicInviteText == v) {
            startActivity(new Intent(context, CreateChallengeUI.class));
            StatisticHelper2.recordOnce("my_topic_to_create_topic");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_my_topic;
    }

    private void loadTopics() {
        // The callback result is cast to LspResponse without a check, so the API must deliver that
        // type.
        RemoteApi.getMyTopic(this.lastTopicId, new LegacyCallback() {
            @Override
            public void onCallback(Object result) {
                LspResponse<List<TopicDetail>> body = (LspResponse)result;
                handleResponse(body);
            }

            public void handleResponse(LspResponse<List<TopicDetail>> body) {
                viewBinding.emptyRecyclerview.recyclerView.setLoading(false);
                // A null body, missing data, a failed response and an empty page are all reported
                // as FAIL. The cursor stays unchanged, so the next load-more asks for the same
                // page again.
                if (body == null || body.data == null || !body.isSuccess() || body.data.isEmpty()) {
                    if (MyTopicActivity.this.refreshing) {
                        MyTopicActivity.this.viewBinding.emptyRecyclerview.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
                    } else {
                        MyTopicActivity.this.viewBinding.emptyRecyclerview.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
                    }
                } else {
                    // Example: a page with ids [42, 37, 30] sets the cursor to 30 for the next
                    // request.
                    MyTopicActivity.this.lastTopicId = body.data.get(body.data.size() - 1).id;
                    if (MyTopicActivity.this.refreshing) {
                        MyTopicActivity.this.adapter.setItems(body.data);
                        MyTopicActivity.this.viewBinding.emptyRecyclerview.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        MyTopicActivity.this.adapter.addItems(body.data);
                        MyTopicActivity.this.viewBinding.emptyRecyclerview.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }
                // Checked after every response, including failures, so a failed first load still
                // shows the no-topic layout.
                if (adapter.getItemCount() == 0) {
                    MyTopicActivity.this.viewBinding.noTopicLayout.setVisibility(View.VISIBLE);
                } else {
                    MyTopicActivity.this.viewBinding.noTopicLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
