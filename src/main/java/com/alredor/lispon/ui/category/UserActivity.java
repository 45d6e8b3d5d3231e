/*
 * Shows recommended users for one category in a pull-to-refresh list backed by SearchUserAdapter.
 * The pull listener sets isRefresh and calls loadData, which chooses the paged or the single-list
 * request; both response handlers read isRefresh when the response arrives to either replace or
 * append the users and to end the matching pull as SUCCEED or FAIL. After every response the empty
 * view follows the adapter's item count. A player callback changes only the title bar's play icon,
 * and a FollowEvent handler updates the follow state of a user in the adapter; both are registered
 * at the end of onCreate and removed in onDestroy.
 */
package com.alredor.lispon.ui.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.databinding.SearchAnswerBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.User;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.FollowEvent;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.voice.live.lispon.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Recommended users list. Categories 0 and 1 page through operateRecVa, and any other category
 * loads one recommended list.
 */
public class UserActivity extends BindingActivity<SearchAnswerBinding> implements View.OnClickListener{

    /**
     * The category is sent under the same extra key that onCreate reads, with 0 as its default.
     */
    public static void start(Context context, int category) {
        Intent intent = new Intent(context, UserActivity.class);
        intent.putExtra("intent.category", category);
        context.startActivity(intent);
    }
    private SearchUserAdapter adapter;
    /**
     * Next page to request from operateRecVa; advanced only after a non-empty successful page.
     */
    private int               page = 1;
    private int               category;
    /**
     * Starts as true so the load sent from onCreate is handled as a refresh that replaces the
     * list.
     */
    private boolean           isRefresh = true;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        category = getIntent().getIntExtra("intent.category", 0);
        viewBinding.rootLayout.setBackgroundResource(R.color.white);
        viewBinding.titleBar.titleTv.setText(R.string.recommend_user);
        viewBinding.titleBar.titleTv.setOnClickListener(this);
        viewBinding.titleBar.songPlayGif.setOnClickListener(this);
        adapter = new SearchUserAdapter(context);
        viewBinding.emptyRecyclerView.recyclerView.setAdapter(adapter);
        // Without a network only the empty view is shown, because the new adapter holds no items;
        // nothing retries automatically, so the next load comes from a pull.
        if (AppUtils.isNetworkConnected(context)) {
            loadData();
            viewBinding.emptyRecyclerView.recyclerView.showLoading(true);
        } else {
            viewBinding.emptyRecyclerView.recyclerView.showEmpty(adapter.getItemCount() == 0);
        }
        // A single vertical column, with item prefetch turned off.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        manager.setItemPrefetchEnabled(false);
        // Category 2 gets no pull-up; loadData sends no request on load-more for categories other
        // than 0 and 1.
        if (category == 2) {
            viewBinding.emptyRecyclerView.pullToRefresh.setPullUpEnable(false);
        }
        viewBinding.emptyRecyclerView.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // The flag is read by the response handler when the response arrives, not when the
                // request is sent.
                isRefresh = true;
                loadData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                isRefresh = false;
                loadData();
            }
        });
        viewBinding.emptyRecyclerView.recyclerView.setLayoutManager(manager);
        viewBinding.emptyRecyclerView.recyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator itemAnimator = viewBinding.emptyRecyclerView.recyclerView.getItemAnimator();
        // With change animations off, change notifications rebind items without the default
        // cross-fade.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        PlayerManager.getInstance().addCallback(playerListener);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the player callback and the EventBus registration so neither reaches this activity
        // after it is destroyed.
        PlayerManager.getInstance().removeCallback(playerListener);
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.clearItems();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_search_answer;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving this screen also stops the shared player.
        PlayerManager.getInstance().stop();
    }

    @Override
    public void onClick(View view) {
        // The title text acts as a back button, and the play icon opens the player screen.
        if (viewBinding.titleBar.titleTv == view) {
            onBackPressed();
        } else if (viewBinding.titleBar.songPlayGif == view) {
            PlayerActivity.startPlayer(context);
        }
    }

    // Categories 0 and 1 load paged users; any other category loads the recommended list on refresh only
    private void loadData() {
        if (category == 0 || category == 1) {
            if (isRefresh) {
                // A refresh restarts at page 1, while load-more asks for whatever page the last
                // success left behind.
                page = 1;
            }
            loadUserPage();
        } else {
            if (isRefresh) {
                loadRecommendUsers();
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void loadUserPage() {
        RemoteApi.operateRecVa(category, page, new AccountCallback() {
            @Override
            public void onCallback(Object response) {
                LspResponse<List<User>> lspResponse = (LspResponse<List<User>>) response;
                onResponse(lspResponse);
            }

            public void onResponse(LspResponse<List<User>> response) {
                viewBinding.emptyRecyclerView.recyclerView.showLoading(false);
                // Null, failed, null-data and empty responses are all reported as FAIL to
                // whichever pull is active. The page counter is not advanced, so a retry asks for
                // the same page.
                if (response == null || !response.isSuccess() || response.data == null || response.data.isEmpty()) {
                    if (isRefresh) {
                        viewBinding.emptyRecyclerView.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
                    } else {
                        viewBinding.emptyRecyclerView.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
                    }
                } else {
                    // Example: a refresh resets page to 1, succeeds and leaves page at 2, so the
                    // next load-more requests page 2.
                    page++;
                    if (isRefresh) {
                        adapter.setItems(response.data);
                        viewBinding.emptyRecyclerView.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        adapter.addItems(response.data);
                        viewBinding.emptyRecyclerView.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                    }

                }

                // The empty view depends on the adapter's count after the update, so a failed
                // load-more keeps the users already shown.
                if (adapter.getItemCount() == 0) {
                    viewBinding.emptyRecyclerView.recyclerView.showEmpty(true);
                } else {
                    viewBinding.emptyRecyclerView.recyclerView.showEmpty(false);
                }
            }

            // Errors are treated like a failed response, which hides the loading indicator and finishes the pull.
            @Override
            public void onError(int code, int msgId) {
                onResponse(null);
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    private void loadRecommendUsers() {
        // Takes no page and keeps no counter; loadData calls it only when isRefresh is true, so
        // each success replaces the whole list.
        RemoteApi.getRecommendASMRUsers(new LegacyCallback() {
            @Override
            public void onCallback(Object response) {
                LspResponse<List<User>> lspResponse = (LspResponse<List<User>>) response;
                onResponse(lspResponse);
            }

            public void onResponse(LspResponse<List<User>> response) {
                viewBinding.emptyRecyclerView.recyclerView.showLoading(false);
                // Uses the same null, failure and empty checks as loadUserPage.
                if (response == null || !response.isSuccess() || response.data == null || response.data.isEmpty()) {
                    if (isRefresh) {
                        viewBinding.emptyRecyclerView.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
                    } else {
                        viewBinding.emptyRecyclerView.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
                    }
                } else {
                    if (isRefresh) {
                        adapter.setItems(response.data);
                        viewBinding.emptyRecyclerView.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        adapter.addItems(response.data);
                        viewBinding.emptyRecyclerView.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }

                if (adapter.getItemCount() == 0) {
                    viewBinding.emptyRecyclerView.recyclerView.showEmpty(true);
                } else {
                    viewBinding.emptyRecyclerView.recyclerView.showEmpty(false);
                }
            }
        });
    }

    /**
     * Changes only the title bar icon: PREPARING and PAUSE show the play image and PLAYING the
     * loading image; IDLE is not handled, so the icon stays as it was.
     */
    private PlayerCallback playerListener = new PlayerCallback() {
        @Override
        public void onAnswerStart(int position, RecommendAnswer answer) {

        }

        @Override
        public void onProgress(long duration, int percent) {

        }

        @Override
        public void onBuffering(int percent) {

        }

        @Override
        public void onPlayStateChanged(PlayerState.PlayState playState, String url) {
            switch (playState) {
                case PREPARING:
                    viewBinding.titleBar.songPlayGif.setImageResource(R.drawable.user_voice_play);
                    break;
                case PLAYING:
                    viewBinding.titleBar.songPlayGif.setImageResource(R.drawable.user_voice_play_loading);
                    break;
                case PAUSE:
                    viewBinding.titleBar.songPlayGif.setImageResource(R.drawable.user_voice_play);
                    break;
                case SHOW:
                    viewBinding.titleBar.songPlayGif.setVisibility(View.VISIBLE);
                    break;
                case HIDE:
                    // GONE removes the icon's space from the title bar.
                    viewBinding.titleBar.songPlayGif.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void onModeChanged(int mode) {

        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FollowEvent once) {
        // Passes the event's followed flag and user id so the adapter can update that user's
        // follow state.
        adapter.updateFollow(once.followed, once.userId);
    }

}
