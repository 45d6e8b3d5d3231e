/*
 * Lists the podcasts of one category, or of a user when started with the isUser flag, in a
 * pull-to-refresh list with paging. loadData chooses between two endpoints whose callbacks are
 * handled the same way. In refresh mode the page replaces the adapter's items, and in load-more
 * mode it is appended. The last item's sequence and update time then become the cursor for the
 * next page. Pulling down resets the cursor to zero, and pulling up keeps it. A player callback
 * added in onCreate and removed in onDestroy updates the title bar's play icon, and also redraws
 * the list when the icon is shown or hidden.
 */
package com.alredor.lispon.ui.podcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.databinding.SearchAnswerBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.podcast.Podcast;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.voice.live.lispon.R;

import java.util.List;

public class PodcastListActivity extends BindingActivity<SearchAnswerBinding> implements View.OnClickListener {
    private PodcastAdapter adapter;
    private String categoryName;
    /**
     * Sent as the id to whichever endpoint loadData chooses; the user endpoint receives it too.
     */
    private int categoryId;
    /**
     * With lastUpdateTime, a two-part paging cursor taken from the last item received. Both are 0
     * for the first page.
     */
    private int lastSequence = 0;
    private long lastUpdateTime = 0;
    /**
     * True for the first load and for pull-down, so the response replaces the items; false for
     * load-more, so the response is appended.
     */
    private boolean refresh = true;
    /**
     * Chooses getUserPodcastList over getPodcastByCategory in loadData.
     */
    private boolean isUserCategory = false;

    public static void start(Context context, String categoryName, int categoryId) {
        Intent starter = new Intent(context, PodcastListActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra("intent_category_name", categoryName);
        starter.putExtra("intent_category_id", categoryId);
        context.startActivity(starter);
    }

    /**
     * Same as the three-argument start, plus the endpoint choice. The other overload leaves the
     * extra out, so isUserCategory reads false.
     */
    public static void start(Context context, String categoryName, int categoryId, boolean isUser) {
        Intent starter = new Intent(context, PodcastListActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra("intent_category_name", categoryName);
        starter.putExtra("intent_category_id", categoryId);
        starter.putExtra("intent_category_user", isUser);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_search_answer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        categoryName = intent.getStringExtra("intent_category_name");
        categoryId = intent.getIntExtra("intent_category_id", 0);
        isUserCategory = intent.getBooleanExtra("intent_category_user", false);
        viewBinding.rootLayout.setBackgroundResource(R.color.white);
        viewBinding.titleBar.titleTv.setText(categoryName);
        // The title view also acts as the back button (see onClick).
        viewBinding.titleBar.titleTv.setOnClickListener(this);
        viewBinding.titleBar.songPlayGif.setOnClickListener(this);
        adapter = new PodcastAdapter(context);
        viewBinding.emptyRecyclerView.recyclerView.setAdapter(adapter);
        // One span in vertical orientation (value 1), so podcasts form a single column.
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, 1);
        staggeredGridLayoutManager.setItemPrefetchEnabled(false);
        viewBinding.emptyRecyclerView.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {

            @Override
            public void onRefresh(final PullToRefreshLayout mLayout) {
                // Both cursor fields are reset together so the request starts from the first page,
                // and refresh = true makes it replace the list.
                lastSequence = 0;
                lastUpdateTime = 0;
                refresh = true;
                loadData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout mLayout) {
                // The cursor is kept, so the next page follows the last item shown.
                refresh = false;
                loadData();
            }
        });
        viewBinding.emptyRecyclerView.recyclerView.setLayoutManager(staggeredGridLayoutManager);
        viewBinding.emptyRecyclerView.recyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator itemAnimator = viewBinding.emptyRecyclerView.recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // Added before loading; onDestroy removes it so the player stops calling into this page.
        PlayerManager.getInstance().addCallback(playerListener);
        // With no network, no request is made, and the empty view shows if the adapter has no
        // items.
        if (AppUtils.isNetworkConnected(context)) {
            loadData();
            viewBinding.emptyRecyclerView.recyclerView.showLoading(true);
        } else {
            viewBinding.emptyRecyclerView.recyclerView.showEmpty(adapter.getItemCount() == 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayerManager.getInstance().removeCallback(playerListener);
    }

    @Override
    public void onClick(View v) {
        if (viewBinding.titleBar.titleTv == v) {
            onBackPressed();
        } else if (viewBinding.titleBar.songPlayGif == v) {
            PlayerActivity.startPlayer(context);
        }
    }

    private PlayerCallback playerListener = new PlayerCallback() {
        @Override
        public void onModeChanged(int mode) {
        }

        @Override
        public void onBuffering(int sessionId) {
        }

        @Override
        public void onPlayStateChanged(PlayerState.PlayState playState, String id) {
            // PREPARING, PLAYING and PAUSE only swap the icon image. SHOW and HIDE change its
            // visibility and redraw all rows, unlike the detail page, which redraws on play-state
            // changes.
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
                    adapter.notifyDataSetChanged();
                    break;
                case HIDE:
                    viewBinding.titleBar.songPlayGif.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAnswerStart(int index, RecommendAnswer nextAnswer) {
        }

        @Override
        public void onProgress(long position, int duration) {
        }
    };

    private void loadData() {
        // Both branches send the same cursor and read the same refresh flag, so switching
        // endpoints needs no other state.
        if (isUserCategory) {
            loadUserPodcasts();
        } else {
            loadPodcasts();
        }
    }

    private void loadPodcasts() {
        RemoteApi.getPodcastByCategory(categoryId, lastSequence, lastUpdateTime, new LegacyCallback() {
            @Override
            public void onCallback(Object result) {
                onResponse((LspResponse) result);
            }

            public void onResponse(LspResponse<List<Podcast>> response) {
                // Loading ends on any response, including a null or failed one, because each
                // request is made alone here.
                viewBinding.emptyRecyclerView.recyclerView.showLoading(false);
                if (response != null && response.isSuccess() && response.data != null && !response.data.isEmpty()) {
                    if (refresh) {
                        adapter.setItems(response.data);
                        viewBinding.emptyRecyclerView.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        adapter.addItems(response.data);
                        viewBinding.emptyRecyclerView.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                    // The cursor comes from the page's last item. For example, if that item has
                    // sequence 12 and updateTime 1500, the next load-more sends (categoryId, 12,
                    // 1500).
                    lastSequence = response.data.get(response.data.size() - 1).sequence;
                    lastUpdateTime = response.data.get(response.data.size() - 1).updateTime;
                } else {
                    // On failure or an empty page, the items and the cursor stay unchanged; only
                    // the pull gesture ends, marked FAIL.
                    if (refresh) {
                        viewBinding.emptyRecyclerView.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
                    } else {
                        viewBinding.emptyRecyclerView.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
                    }
                }
                // Decided from the adapter's count, not from this response, so a failed load-more
                // over a filled list does not show the empty view.
                if (adapter.getItemCount() == 0) {
                    viewBinding.emptyRecyclerView.recyclerView.showEmpty(true);
                } else {
                    viewBinding.emptyRecyclerView.recyclerView.showEmpty(false);
                }
            }
        });
    }

    private void loadUserPodcasts() {
        // Handled the same way as loadPodcasts; only the endpoint differs, and categoryId is
        // passed as its id.
        RemoteApi.getUserPodcastList(categoryId, lastSequence, lastUpdateTime, new LegacyCallback() {
            @Override
            public void onCallback(Object result) {
                onResponse((LspResponse) result);
            }

            public void onResponse(LspResponse<List<Podcast>> response) {
                viewBinding.emptyRecyclerView.recyclerView.showLoading(false);
                if (response != null && response.isSuccess() && response.data != null && !response.data.isEmpty()) {
                    if (refresh) {
                        adapter.setItems(response.data);
                        viewBinding.emptyRecyclerView.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        adapter.addItems(response.data);
                        viewBinding.emptyRecyclerView.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                    // Moves the cursor to the page's last item, as in loadPodcasts.
                    lastSequence = response.data.get(response.data.size() - 1).sequence;
                    lastUpdateTime = response.data.get(response.data.size() - 1).updateTime;
                } else {
                    if (refresh) {
                        viewBinding.emptyRecyclerView.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
                    } else {
                        viewBinding.emptyRecyclerView.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
                    }
                }
                // The empty view follows the adapter's total count after the merge or after a
                // failure.
                if (adapter.getItemCount() == 0) {
                    viewBinding.emptyRecyclerView.recyclerView.showEmpty(true);
                } else {
                    viewBinding.emptyRecyclerView.recyclerView.showEmpty(false);
                }
            }
        });
    }
}
