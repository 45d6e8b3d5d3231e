/*
 * Lists challenges matching a keyword, one page at a time, with the activity serving as both the
 * pull listener and the response callback. onCreate requests page 1 with lastId -1, and each
 * pull-up sends the same request with the current page and lastId. handleResponse and onError both
 * test page == 1 to choose between ending the refresh indicator and ending load-more, and a
 * successful first page replaces the data while later pages append. Pull-down is disabled, so
 * onRefresh does nothing.
 */
package com.alredor.lispon.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.databinding.ActivityChallengeSearchResultBinding;
import com.alredor.lispon.datasource.model.challenge.ChallengeSearchInfo;
import com.alredor.lispon.datasource.model.challenge.IChallengeSearchInfo;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.view.NavHeadView;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class ChallengeSearchResultUI extends BindingActivity<ActivityChallengeSearchResultBinding> implements PullToRefreshLayout.OnPullListener, AccountCallback {

    private String keyword;
    private ChallengeSearchAdapter resultAdapter;
    /**
     * Next page to request, starting at 1; incremented after every successful response, even an
     * empty one.
     */
    private int page = 1;
    /**
     * Id of the last item received; -1 before any item arrives, and unchanged by an empty page.
     */
    private int lastId = -1;

    @Override
    public void onCallback(Object json) {
        handleResponse((LspResponse) json);
    }

    public static void start(Context context, String keyword) {
        Intent intent = new Intent(context, ChallengeSearchResultUI.class);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyword = getIntent().getStringExtra("keyword");
        viewBinding.navHead.setTitle(keyword);
        viewBinding.navHead.setOnBackClickLister(new NavHeadView.OnHeadClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {
            }

        });

        viewBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        viewBinding.recyclerView.updateLoadingState(true);
        resultAdapter = new ChallengeSearchAdapter(this);
        viewBinding.recyclerView.setAdapter(resultAdapter);

        viewBinding.pullToRefresh.setOnPullListener(this);
        viewBinding.pullToRefresh.setPullDownEnable(false);

        RemoteApi.getMoreChallenge(keyword, lastId, page, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_challenge_search_result;
    }

    public void handleResponse(LspResponse<List<ChallengeSearchInfo>> response) {
        // The loading state set in onCreate is cleared by the first response, whatever its
        // outcome.
        viewBinding.recyclerView.updateLoadingState(false);
        if (response.isSuccess()) {
            List<IChallengeSearchInfo> list = new ArrayList<>();
            list.addAll(response.data);
            if (page == 1) {
                resultAdapter.replaceData(list);
                viewBinding.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
            } else {
                resultAdapter.appendData(list);
                viewBinding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
            }
            // Example: a successful page 1 whose last item has id 57 leaves page 2 and lastId 57;
            // an empty successful page 2 then moves on to page 3 and keeps lastId 57.
            page++;
            if (!list.isEmpty()) {
                lastId = list.get(list.size() - 1).getId();
            }
        } else {
            if (page == 1) {
                viewBinding.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
            } else {
                viewBinding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
            }
        }
    }

    @Override
    public void onError(int code, int errCode) {
        viewBinding.recyclerView.updateLoadingState(false);
        if (page == 1) {
            viewBinding.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
        } else {
            viewBinding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        RemoteApi.getMoreChallenge(keyword, lastId, page, this);
    }
}
