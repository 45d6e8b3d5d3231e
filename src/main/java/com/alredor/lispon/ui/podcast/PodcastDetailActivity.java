/*
 * Shows one podcast's detail page: a header built from the detail plus a paged list of its section
 * audios, inside a pull-to-refresh list. Opening the page with a network connection, or pulling
 * down, calls loadAll, which requests the detail and the audio page after lastAudioId. Pulling up
 * requests only the next audio page. Both callbacks share the detailLoaded and audiosLoaded flags,
 * the stored detail and audios, and the refresh mode, and each ends in finishLoading, which acts
 * once both flags are set. A player callback and EventBus subscriptions, added in onCreate and
 * removed in onDestroy, keep the play icon, the rows, the listen counts and the follow states up
 * to date.
 */
package com.alredor.lispon.ui.podcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.databinding.SearchAnswerBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.podcast.Audio;
import com.alredor.lispon.datasource.model.podcast.PodcastDetail;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.FollowEvent;
import com.alredor.lispon.event.UserBlockEvent;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.statistic.EventNameProvider;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PodcastDetailActivity extends BindingActivity<SearchAnswerBinding> implements View.OnClickListener, EventNameProvider {
    private PodcastDetailAdapter adapter;
    /**
     * Comes from the intent when given; otherwise loadDetail fills it from the detail's name and
     * sets the title.
     */
    private String categoryName;
    /**
     * Read with a default of 0 when the intent has no id.
     */
    private int categoryId;
    private PodcastDetail detail;
    /**
     * Paging cursor: the id of the last audio received, with 0 asking for the first page. A
     * pull-down resets it, and each non-empty response moves it forward.
     */
    private int lastAudioId = 0;
    /**
     * True while a pull-down or the first load is in progress, so the response replaces the list.
     * False for load-more, so the response is appended.
     */
    private boolean refresh = true;
    private List<Audio> audios = new ArrayList<>();
    /**
     * Set on the first response and never reset, so after the first round each callback treats the
     * other request as already returned.
     */
    private boolean detailLoaded = false;
    private boolean audiosLoaded = false;

    public static void start(Context context, String categoryName, int categoryId) {
        Intent starter = new Intent(context, PodcastDetailActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra("intent_category_name", categoryName);
        starter.putExtra("intent_category_id", categoryId);
        context.startActivity(starter);
    }

    /**
     * Start without a name: the title stays as the layout sets it until loadDetail fills
     * categoryName from the detail.
     */
    public static void start(Context context, int categoryId) {
        Intent starter = new Intent(context, PodcastDetailActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra("intent_category_id", categoryId);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_search_answer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding.emptyRecyclerView.recyclerView.setFocusableInTouchMode(false);
        viewBinding.emptyRecyclerView.recyclerView.requestFocus();

        Intent intent = getIntent();
        categoryName = intent.getStringExtra("intent_category_name");
        categoryId = intent.getIntExtra("intent_category_id", 0);

        viewBinding.rootLayout.setBackgroundResource(R.color.white);
        // An empty or missing name leaves the title for loadDetail to set.
        if (!TextUtils.isEmpty(categoryName)) {
            viewBinding.titleBar.titleTv.setText(categoryName);
        }
        // The title view also serves as the back button (see onClick).
        viewBinding.titleBar.titleTv.setOnClickListener(this);
        viewBinding.titleBar.songPlayGif.setOnClickListener(this);
        adapter = new PodcastDetailAdapter(context);
        viewBinding.emptyRecyclerView.recyclerView.setAdapter(adapter);
        // One span with orientation value 1, the vertical constant of StaggeredGridLayoutManager,
        // so items form a single vertical column.
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, 1);
        staggeredGridLayoutManager.setItemPrefetchEnabled(false);
        viewBinding.emptyRecyclerView.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {

            @Override
            public void onRefresh(final PullToRefreshLayout mLayout) {
                // Resetting the cursor makes loadAudios fetch the first page again, and refresh =
                // true makes that page replace the list.
                lastAudioId = 0;
                refresh = true;
                loadAll();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout mLayout) {
                // lastAudioId is kept, so the request asks for the audios after the last one
                // already shown.
                refresh = false;
                loadAudios();
            }
        });
        viewBinding.emptyRecyclerView.recyclerView.setLayoutManager(staggeredGridLayoutManager);
        viewBinding.emptyRecyclerView.recyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator itemAnimator = viewBinding.emptyRecyclerView.recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        // Added before any request so play-state changes reach this page; onDestroy removes it
        // before super.onDestroy.
        PlayerManager.getInstance().addCallback(playerListener);
        if (AppUtils.isNetworkConnected(context)) {
            loadAll();
            // Loading is shown until finishLoading sees both flags set.
            viewBinding.emptyRecyclerView.recyclerView.showLoading(true);
        } else {
            // With no network no request is made; the empty view shows only if the adapter reports
            // no items.
            viewBinding.emptyRecyclerView.recyclerView.showEmpty(adapter.getItemCount() == 0);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        PlayerManager.getInstance().removeCallback(playerListener);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public String getEventName() {
        return " PodcastDetail";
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
            // PREPARING and PAUSE set user_voice_play, and PLAYING sets user_voice_play_loading;
            // these three also redraw all rows so each row can reflect the player state. SHOW and
            // HIDE only change the icon's visibility.
            switch (playState) {
                case PREPARING:
                    adapter.notifyDataSetChanged();
                    viewBinding.titleBar.songPlayGif.setImageResource(R.drawable.user_voice_play);
                    break;
                case PLAYING:
                    adapter.notifyDataSetChanged();
                    viewBinding.titleBar.songPlayGif.setImageResource(R.drawable.user_voice_play_loading);
                    break;
                case PAUSE:
                    adapter.notifyDataSetChanged();
                    viewBinding.titleBar.songPlayGif.setImageResource(R.drawable.user_voice_play);
                    break;
                case SHOW:
                    viewBinding.titleBar.songPlayGif.setVisibility(View.VISIBLE);
                    break;
                case HIDE:
                    viewBinding.titleBar.songPlayGif.setVisibility(View.GONE);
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

    private void loadAll() {
        loadDetail();
        loadAudios();
    }

    private void loadDetail() {
        RemoteApi.getPodcastDetail(categoryId, new LegacyCallback() {
            @Override
            public void onCallback(Object result) {
                onResponse((LspResponse) result);
            }

            public void onResponse(LspResponse<PodcastDetail> response) {
                detailLoaded = true;
                // A failed or null response keeps the previous detail. A new detail goes to the
                // adapter here only if audios have already returned; otherwise the audio
                // callback's refresh path passes it.
                if (response != null && response.isSuccess() && response.data != null) {
                    detail = response.data;
                    if (TextUtils.isEmpty(categoryName)) {
                        categoryName = detail.name;
                        viewBinding.titleBar.titleTv.setText(categoryName);
                    }
                    if (audiosLoaded) {
                        adapter.setDetail(detail);
                        adapter.setAudios(audios);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Called on every result, success or failure, so loading still ends when this
                // request fails.
                finishLoading();
            }
        });
    }

    private void loadAudios() {
        RemoteApi.getSectionAudios(categoryId, lastAudioId, new LegacyCallback() {
            @Override
            public void onCallback(Object result) {
                onResponse((LspResponse) result);
            }

            public void onResponse(LspResponse<List<Audio>> response) {
                audiosLoaded = true;
                if (response != null && response.isSuccess() && response.data != null && !response.data.isEmpty()) {
                    // Refresh path: the page replaces the stored list, and the current detail is
                    // passed along. On first load the detail may still be null here; when it
                    // arrives later, loadDetail's callback passes it on, because audiosLoaded is
                    // then true.
                    if (refresh) {
                        audios.clear();
                        audios.addAll(response.data);
                        if (audiosLoaded) {
                            adapter.setDetail(detail);
                            adapter.setAudios(audios);
                            adapter.notifyDataSetChanged();
                        }
                        viewBinding.emptyRecyclerView.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        audios.addAll(response.data);
                        // The adapter receives only the new page, while audios also collects it,
                        // so the stored list keeps every page loaded since the last refresh.
                        adapter.appendAudios(response.data);
                        adapter.notifyDataSetChanged();
                        viewBinding.emptyRecyclerView.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                    // The cursor becomes the id of the page's last audio; for example, if that
                    // audio's id is 60, the next load-more asks for audios after 60. An empty or
                    // failed page leaves the cursor unchanged.
                    lastAudioId = response.data.get(response.data.size() - 1).id;
                } else {
                    if (refresh) {
                        viewBinding.emptyRecyclerView.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
                    } else {
                        viewBinding.emptyRecyclerView.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
                    }
                }
                // Decided from the adapter's item count, not from this response, so a failed
                // load-more over a filled list does not show the empty view.
                if (adapter.getItemCount() == 0) {
                    viewBinding.emptyRecyclerView.recyclerView.showEmpty(true);
                } else {
                    viewBinding.emptyRecyclerView.recyclerView.showEmpty(false);
                }
                finishLoading();
            }
        });
    }

    // Hides the loading state once both the detail and the audio list have returned.
    private void finishLoading() {
        // Both flags are needed because the two requests can return in either order; for example,
        // if audios return first, loading stays until the detail response arrives.
        if (detailLoaded && audiosLoaded) {
            viewBinding.emptyRecyclerView.recyclerView.showLoading(false);
            if (adapter.getItemCount() == 0) {
                viewBinding.emptyRecyclerView.recyclerView.showEmpty(true);
            } else {
                viewBinding.emptyRecyclerView.recyclerView.showEmpty(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PodcastSelectedEvent event) {
        // A section was played: the podcast's and the section's listen counts go up; the page is
        // not reloaded.
        adapter.incrementListenCount(event.first, event.second);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserBlockEvent event) {
        // Redraws the rows already loaded; no request is made.
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FollowEvent event) {
        // The follow state is handed to the adapter by user id; no notify call is made here.
        adapter.setPublisherFollowed(event.userId, event.followed);
    }
}
