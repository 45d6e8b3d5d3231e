/*
 * Shows the fans who contributed to a given user and pages through them using the id of the last
 * fan as a cursor. loadFans fills the list, and its callback replaces or appends items depending
 * on isRefreshing, which the pull-to-refresh listener and the login handler set before each call.
 * initHeader uses the login state to choose one of three headers: a login prompt, no score area
 * when viewing one's own list, or a score area that the first successful page fills with the
 * viewer's rank, score, avatar and nickname. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, so a LoginEvent can reload both the list and the header.
 */
package com.alredor.lispon.ui.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.event.LoginEvent;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.ui.AccountManagerActivity;
import com.alredor.lispon.databinding.FansContributionBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.FansContribution;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FansContributionActivity extends BindingActivity<FansContributionBinding> implements
        View.OnClickListener {

    private FanRankAdapter fansAdapter;
    private String userId;
    private String userNick;
    // id of the last loaded fan, used as the paging cursor
    private String lastCursor;
    private boolean isRefreshing = false;
    private boolean showFollowButton = false;

    /**
     * NEW_TASK lets this be started from a context that is not an Activity; onCreate reads the two
     * extras back.
     */
    public static void start(Context context, String userId, String userNick) {
        Intent intent = new Intent(context, FansContributionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_extra_userid", userId);
        intent.putExtra("intent_extra_usernick", userNick);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // When the viewer is logged in, initHeader converts userId with Long.valueOf, which throws
        // on null or non-numeric text.
        userId = getIntent().getStringExtra("intent_extra_userid");
        userNick = getIntent().getStringExtra("intent_extra_usernick");
        initHeader();
        fansAdapter = new FanRankAdapter(context);
        viewBinding.emptyRecyclerView.recyclerView.setAdapter(fansAdapter);
        // This first load runs with isRefreshing false and lastCursor still null, so its result
        // goes through the load-more branch: it is appended with addItems and closed with
        // loadMoreFinish.
        loadFans();
        viewBinding.emptyRecyclerView.recyclerView.setLoading(true);
        final StaggeredGridLayoutManager lm
                = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        lm.setItemPrefetchEnabled(false);
        viewBinding.emptyRecyclerView.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullRefreshLayout) {
                isRefreshing = true;
                // Clearing the cursor requests from the start, and isRefreshing makes the response
                // replace the list instead of appending to it.
                lastCursor = "";
                loadFans();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullRefreshLayout) {
                // Keeps lastCursor, so the request continues after the last fan already shown.
                isRefreshing = false;
                loadFans();
            }
        });
        viewBinding.emptyRecyclerView.recyclerView.setLayoutManager(lm);
        viewBinding.emptyRecyclerView.recyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator itemAnimator = viewBinding.emptyRecyclerView.recyclerView.getItemAnimator();
        // Turns off the cross-fade that SimpleItemAnimator plays when an item changes.
        if (itemAnimator instanceof SimpleItemAnimator){
            ((SimpleItemAnimator)itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    private void initHeader() {
        viewBinding.titlebar.titleTv.setText(userNick);
        viewBinding.titlebar.titleTv.setOnClickListener(this);
        viewBinding.scoreLayout.setOnClickListener(this);
        if (isLoggedIn()) {
            viewBinding.logIn.setVisibility(View.GONE);
            // The viewer is on their own list, so the score area is hidden and a one-time
            // statistic is recorded.
            if (AccountManager.getUser() != null && AccountManager.getUser().getUid() == Long.valueOf(userId)) {
                viewBinding.scoreLayout.setVisibility(View.GONE);
                StatisticHelper2.recordOnce("fans_portraits_self");
            } else {
                // On another user's list, the viewer's own rank is filled in once the first page
                // arrives.
                showFollowButton = true;
            }
        } else {
            // When logged out, the score area shows the login prompt and its button instead.
            viewBinding.scoreLayout.setVisibility(View.VISIBLE);
            viewBinding.logIn.setVisibility(View.VISIBLE);
            viewBinding.logInButton.setOnClickListener(this);
        }
    }

    private boolean isLoggedIn() {
        return AccountManager.isLoggedIn();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so a destroyed activity receives no more
        // LoginEvents.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (viewBinding.titlebar.titleTv == v) {
            onBackPressed();
        } else if (viewBinding.logInButton == v) {
            AccountManagerActivity.start(context);
        } else if (viewBinding.scoreLayout == v) {
            // Opens the logged-in user's own page and does nothing while logged out.
            Account user = AccountManager.getUser();
            if (user != null) {
                PersonPageActivity.start(context, user.getUid());
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_fans_contribution;
    }

    private void loadFans() {
        RemoteApi.getFansContribution(userId, lastCursor, new LegacyCallback() {
            @Override
            public void onCallback(Object o) {
                handleResponse((LspResponse<FansContribution>) o);
            }

            public void handleResponse(LspResponse<FansContribution> lspResponse) {
                viewBinding.emptyRecyclerView.recyclerView.setLoading(false);
                if (lspResponse == null || !lspResponse.isSuccess() || lspResponse.data == null
                        || lspResponse.data.fans == null || lspResponse.data.fans.isEmpty()) {
                    // An empty page is treated like a failure and finishes with FAIL, so the
                    // list and the cursor stay unchanged.
                    if (isRefreshing) {
                        viewBinding.emptyRecyclerView.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
                    } else {
                        viewBinding.emptyRecyclerView.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
                    }
                } else {
                    // The cursor for the next page is the id of the last fan on this page, e.g. a
                    // page ending with id 987 gives "987".
                    lastCursor = String.valueOf(lspResponse.data.fans.get(lspResponse.data.fans.size() - 1).id);
                    if (isRefreshing) {
                        fansAdapter.setItems(lspResponse.data.fans);
                        viewBinding.emptyRecyclerView.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        fansAdapter.addItems(lspResponse.data.fans);
                        viewBinding.emptyRecyclerView.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                    // This block runs only while the score area is GONE; it sets the area VISIBLE,
                    // so later pages skip it until a LoginEvent hides the area again.
                    if (showFollowButton && viewBinding.scoreLayout.getVisibility() == View.GONE) {
                        viewBinding.scoreLayout.setVisibility(View.VISIBLE);
                        viewBinding.logIn.setVisibility(View.GONE);
                        // Rank 0, or 10000 and above, shows "-"; e.g. 42 shows "42" and 12000
                        // shows "-".
                        viewBinding.rankNum.setText(lspResponse.data.rank == 0 || lspResponse.data.rank >= 10000 ? "-" : "" + lspResponse.data.rank);
                        Account user = AccountManager.getUser();
                        if (user != null) {
                            if (GlideWrap.getGlide(context)!=null){
                                GlideWrap.getGlide(context)
                                        .load(AccountManager.getUser().getPortrait())
                                        .placeholder(R.drawable.avatar_default_ic)
                                        .error(R.drawable.avatar_default_ic)
                                        .crossFade()
                                        .into(viewBinding.portrait);
                            }
                            // Falls back to the account user name when there is no userCenter
                            // profile.
                            if (user.userCenter == null) {
                                viewBinding.userNick.setText(user.getUserName());
                            } else {
                                viewBinding.userNick.setText(user.userCenter.userNick);
                            }
                            // The badge is set only for category 1 and cleared otherwise, so a
                            // badge from an earlier fill is removed when the account changes.
                            if (AccountManager.isLoggedIn() && AccountManager.getUser().userCenter != null && AccountManager.getUser().userCenter.category == 1) {
                                viewBinding.userNick.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.comment_auth), null);
                            } else {
                                viewBinding.userNick.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            }
                        }
                        // Score is written whether or not a user is available, so the rank and
                        // score always appear together.
                        viewBinding.score.setText("" + lspResponse.data.score);
                    }
                }
                // This runs after both success and failure, so a failed first load that leaves no
                // items shows the empty view.
                viewBinding.emptyRecyclerView.recyclerView.showEmptyView(fansAdapter.getItemCount() == 0);
            }
        });
    }

    /**
     * MAIN delivery keeps the view changes below on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent loginEvent) {
        if (loginEvent.isSuccess()) {
            // Hiding the score area re-arms the fill block in handleResponse, and the refresh
            // restarts from the first page under the new login.
            viewBinding.scoreLayout.setVisibility(View.GONE);
            showFollowButton = true;
            isRefreshing = true;
            lastCursor = "";
            loadFans();
        }
    }
}
