/*
 * Lists either the users a given user follows or that user's fans, chosen by followType, and pages
 * through them using the server's relationId as a cursor. loadFollowers picks the matching API,
 * and its callback replaces or appends items depending on isRefreshing, which the pull-to-refresh
 * listener sets. EventBus events keep the list in step with follow and block changes made
 * elsewhere. A PlayerManager callback shows or hides the player icon in the title bar and moves
 * the settings button to match. The EventBus registration and the player callback are both added
 * in onCreate and removed in onDestroy.
 */
package com.alredor.lispon.ui.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.library.utils.DensityUtils;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.databinding.SearchAnswerBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.Follower;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.FollowEvent;
import com.alredor.lispon.event.UserBlockEvent;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.settings.msg.NotifyZbSettingsActivity;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowerActivity extends BindingActivity<SearchAnswerBinding> implements View.OnClickListener {

    private FollowerAdapter followerAdapter;
    private String userId;
    // relation id of the last loaded page, used as the paging cursor
    private String lastCursor;
    private boolean isRefreshing = false;
    private boolean emptyViewShown = false;
    private int followCount;
    // 0 lists the users followed, otherwise the fans
    private int followType;

    /**
     * followCount is the number of followed users the caller already knows, which onMessageEvent
     * counts down on each unfollow; NEW_TASK allows a context that is not an Activity.
     */
    public static void start(Context context, String userId, int followCount, int followType) {
        Intent intent = new Intent(context, FollowerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("follow_uid", userId);
        intent.putExtra("follow_num", followCount);
        intent.putExtra("follow_type",followType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getStringExtra("follow_uid");
        // Defaults to 0 when the extra is missing, and so does followType, which then selects the
        // following list.
        followCount = getIntent().getIntExtra("follow_num", 0);
        followType = getIntent().getIntExtra("follow_type",0);
        // Only the following list shows the settings button, so only this branch sets its margin
        // up front.
        if (followType == 0) {
            viewBinding.titleBar.titleTv.setText(R.string.follower_activity_title_follow);
            viewBinding.titleBar.ivNotify.setOnClickListener(this);
            viewBinding.titleBar.ivNotify.setVisibility(View.VISIBLE);
            updateMoreButton();
        }else {
            viewBinding.titleBar.titleTv.setText(R.string.follower_activity_title_fans);
        }
        // The title also acts as a back button.
        viewBinding.titleBar.titleTv.setOnClickListener(this);

        viewBinding.titleBar.songPlayGif.setOnClickListener(this);
        followerAdapter = new FollowerAdapter(context, userId);
        viewBinding.emptyRecyclerView.recyclerView.setAdapter(followerAdapter);
        // isRefreshing is still false and lastCursor null here, so the first page is appended with
        // addItems and closed with loadMoreFinish.
        loadFollowers();
        viewBinding.emptyRecyclerView.recyclerView.setLoading(true);
        final StaggeredGridLayoutManager lm
                = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        lm.setItemPrefetchEnabled(false);
        viewBinding.emptyRecyclerView.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullRefreshLayout) {
                isRefreshing = true;
                // An empty cursor restarts paging, and isRefreshing makes the response replace the
                // list.
                lastCursor = "";
                loadFollowers();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullRefreshLayout) {
                // Keeps the cursor, so the request continues after the last relationId received.
                isRefreshing = false;
                loadFollowers();
            }
        });
        viewBinding.emptyRecyclerView.recyclerView.setLayoutManager(lm);
        viewBinding.emptyRecyclerView.recyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator itemAnimator = viewBinding.emptyRecyclerView.recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator){
            ((SimpleItemAnimator)itemAnimator).setSupportsChangeAnimations(false);
            // On top of disabling change animations, a zero change duration leaves no time for any
            // change animation that still runs.
            itemAnimator.setChangeDuration(0L);
        }
        // playerListener is set up when the object is built, before onCreate runs, so it is
        // non-null here; onDestroy removes the same instance.
        PlayerManager.getInstance().addCallback(playerListener);
        EventBus.getDefault().register(this);
    }

    // Leaves a right margin on the settings button while the player icon is hidden
    private void updateMoreButton() {
        ViewGroup.LayoutParams lp = viewBinding.titleBar.ivNotify.getLayoutParams();
        ViewGroup.MarginLayoutParams margin;
        // Reuses the existing params when they carry margins; otherwise it wraps them in new
        // MarginLayoutParams so a right margin can be set.
        if(lp instanceof ViewGroup.MarginLayoutParams) {
            margin = (ViewGroup.MarginLayoutParams) lp;
        } else {
            margin = new ViewGroup.MarginLayoutParams(lp);
        }
        if (viewBinding.titleBar.songPlayGif.getVisibility() != View.VISIBLE) {
            // While the player icon is GONE or INVISIBLE the button gets 16dp in pixels (e.g. 48
            // px at 3x density); while the icon is visible the margin is 0.
            margin.rightMargin = DensityUtils.dpToPx(getApplicationContext(), 16.0F);
        } else {
            margin.rightMargin = 0;
        }
        viewBinding.titleBar.ivNotify.setLayoutParams(margin);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate, so PlayerManager stops calling into this
        // destroyed activity.
        PlayerManager.getInstance().removeCallback(playerListener);
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        if (viewBinding.titleBar.titleTv == view) {
            onBackPressed();
        } else if (viewBinding.titleBar.songPlayGif == view) {
            // The player icon opens the player screen.
            PlayerActivity.startPlayer(context);
        }else if (viewBinding.titleBar.ivNotify == view){
            NotifyZbSettingsActivity.start(context,false);
        }
    }

    private void loadFollowers() {
        // The two branches differ only in the API they call; their callbacks are identical.
        if (followType == 0) {
            RemoteApi.getFollowing(userId, lastCursor, new LegacyCallback() {
                @Override
                public void onCallback(Object o) {
                    handleResponse((LspResponse<Follower>) o);
                }

                public void handleResponse(LspResponse<Follower> lspResponse) {
                    viewBinding.emptyRecyclerView.recyclerView.setLoading(false);
                    // Only a missing or unsuccessful response counts as FAIL; a successful page
                    // with an empty list still finishes as SUCCEED and moves the cursor, unlike
                    // FansContributionActivity.
                    if (lspResponse == null || lspResponse.data == null || !lspResponse.isSuccess()) {
                        if (isRefreshing) {
                            viewBinding.emptyRecyclerView.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
                        } else {
                            viewBinding.emptyRecyclerView.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
                        }
                    } else {
                        // The next request continues after this page's relationId, e.g. 5321
                        // becomes "5321".
                        lastCursor = String.valueOf(lspResponse.data.relationId);
                        if (isRefreshing) {
                            followerAdapter.setItems(lspResponse.data.userProfiles);
                            viewBinding.emptyRecyclerView.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                        } else {
                            followerAdapter.addItems(lspResponse.data.userProfiles);
                            viewBinding.emptyRecyclerView.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }
                    // The empty view is inflated and attached only on the first response, whether
                    // it succeeded or failed; emptyViewShown stops later pages from inflating it
                    // again.
                    if (!emptyViewShown) {
                        View emptyView = LayoutInflater.from(context).inflate(R.layout.no_follower_emptyview, null, false);
                        viewBinding.emptyRecyclerView.recyclerView.setEmptyView(emptyView);
                        emptyViewShown = true;
                    }
                    // Checked after every response, so the empty view appears when the adapter
                    // holds no items and hides once any are loaded.
                    viewBinding.emptyRecyclerView.recyclerView.showEmptyView(followerAdapter.getItemCount() == 0);
                }
            });
        }else {
            RemoteApi.getFollowers(userId, lastCursor, new LegacyCallback() {
                @Override
                public void onCallback(Object o) {
                    handleResponse((LspResponse<Follower>) o);
                }

                public void handleResponse(LspResponse<Follower> lspResponse) {
                    viewBinding.emptyRecyclerView.recyclerView.setLoading(false);
                    // Same failure rule as the following branch: only a missing or unsuccessful
                    // response is a FAIL.
                    if (lspResponse == null || lspResponse.data == null || !lspResponse.isSuccess()) {
                        if (isRefreshing) {
                            viewBinding.emptyRecyclerView.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
                        } else {
                            viewBinding.emptyRecyclerView.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
                        }
                    } else {
                        // The cursor advances here exactly as in the following branch.
                        lastCursor = String.valueOf(lspResponse.data.relationId);
                        if (isRefreshing) {
                            followerAdapter.setItems(lspResponse.data.userProfiles);
                            viewBinding.emptyRecyclerView.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                        } else {
                            followerAdapter.addItems(lspResponse.data.userProfiles);
                            viewBinding.emptyRecyclerView.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }
                    // The same one-time empty view setup as in the following branch.
                    if (!emptyViewShown) {
                        View emptyView = LayoutInflater.from(context).inflate(R.layout.no_follower_emptyview, null, false);
                        viewBinding.emptyRecyclerView.recyclerView.setEmptyView(emptyView);
                        emptyViewShown = true;
                    }
                    viewBinding.emptyRecyclerView.recyclerView.showEmptyView(followerAdapter.getItemCount() == 0);
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_search_answer;
    }

    /**
     * MAIN delivery keeps the adapter and activity changes on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FollowEvent followEvent) {
        // The adapter updates the row for followEvent.userId and uses followType to tell which
        // list it is in.
        followerAdapter.updateFollowed(followEvent.followed, followEvent.userId,followType);
        // Only unfollows in the following list lower the count; e.g. with followCount 2, two
        // unfollows give 1 and then 0, and at 0 the screen closes.
        if (followType == 0 && !followEvent.followed) {
            followCount--;
            if (followCount == 0) {
                finish();
            } else if (followerAdapter.getItemCount() == 0) {
                viewBinding.emptyRecyclerView.pullToRefresh.autoRefresh();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserBlockEvent userBlockEvent){
        // Only a block removes the user by id; an unblock event leaves the list unchanged.
        if (userBlockEvent.blocked){
            followerAdapter.removeUser(userBlockEvent.user.id);
        }
    }

    /**
     * Only play-state changes are acted on; the buffering, progress, mode and answer callbacks do
     * nothing here.
     */
    private PlayerCallback playerListener = new PlayerCallback() {
        @Override
        public void onPlayStateChanged(PlayerState.PlayState playState, String state) {
            switch (playState) {
                // PREPARING and PAUSE share one icon, and only PLAYING switches to the other
                // drawable.
                case PREPARING:
                    viewBinding.titleBar.songPlayGif.setImageResource(R.drawable.user_voice_play);
                    break;
                case PLAYING:
                    viewBinding.titleBar.songPlayGif.setImageResource(R.drawable.user_voice_play_loading);
                    break;
                case PAUSE:
                    viewBinding.titleBar.songPlayGif.setImageResource(R.drawable.user_voice_play);
                    break;
                // SHOW and HIDE change the icon's visibility, so each is followed by
                // updateMoreButton to recompute the settings button margin.
                case SHOW:
                    viewBinding.titleBar.songPlayGif.setVisibility(View.VISIBLE);
                    updateMoreButton();
                    break;
                case HIDE:
                    viewBinding.titleBar.songPlayGif.setVisibility(View.GONE);
                    updateMoreButton();
                    break;
                // Any other state leaves the icon as it is.
                default:
                    break;
            }
        }

        @Override
        public void onBuffering(int percent) {

        }

        @Override
        public void onProgress(long position, int percent) {

        }

        @Override
        public void onModeChanged(int mode) {

        }

        @Override
        public void onAnswerStart(int code, RecommendAnswer recommendAnswer) {

        }
    };
}
