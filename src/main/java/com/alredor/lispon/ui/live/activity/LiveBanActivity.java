/*
 * Shows the live ban list in a pull-to-refresh list. The list is fetched on creation, on
 * pull-down, and whenever a non-repeat MusicMeta event arrives on the EventBus. Each successful
 * response is stored in the shared LiveBanManager and given to the adapter, with all view updates
 * posted to the main thread. The empty view follows whatever the adapter holds afterwards, and the
 * shared player is stopped when the screen leaves view.
 */
package com.alredor.lispon.ui.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.databinding.ActivityLiveMusicListBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.live.LiveBanInfo;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.live.adapter.BanListAdapter;
import com.alredor.lispon.ui.live.b.MusicMeta;
import com.alredor.lispon.ui.live.data.LiveBanManager;
import com.alredor.lispon.view.NavHeadView;
import com.voice.live.lispon.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveBanActivity extends BindingActivity<ActivityLiveMusicListBinding> {
    private BanListAdapter adapter;
    /**
     * Created with the activity on the main thread, so runnables posted to it update views on that
     * thread.
     */
    private Handler handler = new Handler();

    public static void start(Context context) {
        Intent i = new Intent(context, LiveBanActivity.class);
        // NEW_TASK lets callers start this from a non-activity context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Registered after initViews, so an incoming MusicMeta event always finds the adapter set
        // up.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the app's shared player once this screen is no longer visible.
        PlayerManager.getInstance().stop();
    }

    private void initViews() {
        viewBinding.navHead.setOnBackClickLister(new NavHeadView.OnHeadClickListener() {
            @Override
            public void onBackClick() {
                LiveBanActivity.this.onBackPressed();
            }

            @Override
            public void onRightTextClick() {

            }
        });
        viewBinding.navHead.setTitle(getResources().getString(R.string.live_ban_list));
        adapter = new BanListAdapter(context);
        viewBinding.recyclerView.setAdapter(adapter);
        // A one-column staggered grid lays the bans out as a plain vertical list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setReverseLayout(false);
        // Only pull-down refresh is offered; the list has no paging.
        viewBinding.pullToRefresh.setPullUpEnable(false);
        viewBinding.pullToRefresh.setPullDownEnable(true);
        viewBinding.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                if (adapter != null) {
                    loadBanList();
                }
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
        viewBinding.recyclerView.setLayoutManager(layoutManager);
        viewBinding.recyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator animator = viewBinding.recyclerView.getItemAnimator();
        // Turning off change animations stops rows from flickering when they are rebound.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        // The loading indicator stays up until the first response is handled.
        showLoading();
        loadBanList();
    }

    private void loadBanList() {
        RemoteApi.getLiveBanList(new LegacyCallback<LspResponse<List<LiveBanInfo>>>() {
            @Override
            public void onCallback(LspResponse<List<LiveBanInfo>> rsp) {
                handleResponse(rsp);
            }

            public void handleResponse(final LspResponse<List<LiveBanInfo>> rsp) {
                // The callback's thread is not fixed here, so all view work is posted through the
                // main-thread handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the refresh reports FAIL and the adapter keeps its earlier
                        // items.
                        if (rsp != null && rsp.isSuccess()) {
                            LiveBanManager.getInstance().setBans(rsp.data);
                            adapter.setItems(rsp.data);
                            viewBinding.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                        } else {
                            viewBinding.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
                        }

                        // Based on the adapter's contents, so a failed refresh after an earlier
                        // success still shows the old rows.
                        if (adapter.getItems() == null || adapter.getItems().size() == 0) {
                            viewBinding.recyclerView.showEmptyView(true);
                        } else {
                            viewBinding.recyclerView.showEmptyView(false);
                        }

                        hideLoading();
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MusicMeta music) {
        // MusicMeta events marked repeat are ignored; any other one reloads the list.
        if (music != null && !music.repeat) {
            loadBanList();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_music_list;
    }
}
