/*
 * Lists music tracks for live use and caches them in the static musicList, so reopening the screen
 * reuses the last fetched list instead of asking the server again. Each fetched track is checked
 * against DownloadManagerCache: downloaded ones get progress 100 and a local path in the app
 * directory, the rest get progress -1 and an empty path. When the cache is reused, only tracks
 * that are no longer downloaded are reset. clearMusicList drops the cache so the next opening
 * fetches again.
 */
package com.alredor.lispon.ui.live.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.databinding.ActivityLiveMusicListBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.live.LiveMusicInfo;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.live.adapter.LiveMusicListAdapter;
import com.alredor.lispon.ui.live.c.AppStorage;
import com.alredor.lispon.ui.live.data.DownloadManagerCache;
import com.alredor.lispon.view.NavHeadView;
import com.voice.live.lispon.R;

import java.util.Iterator;
import java.util.List;

public class LiveMusicListActivity extends BindingActivity<ActivityLiveMusicListBinding> {
    private LiveMusicListAdapter adapter;
    /**
     * Static, so the list outlives this activity. It is replaced only by a successful fetch.
     */
    public static List<LiveMusicInfo> musicList;

    public static void start(Context context) {
        Intent i = new Intent(context, LiveMusicListActivity.class);
        context.startActivity(i);
    }

    /**
     * A list that is already empty is left as it is; initViews treats it like no cache and fetches
     * again.
     */
    public static void clearMusicList() {
        if (musicList != null && musicList.size() > 0) {
            musicList.clear();
            musicList = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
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
                LiveMusicListActivity.this.onBackPressed();
            }

            @Override
            public void onRightTextClick() {

            }
        });
        adapter = new LiveMusicListAdapter(context);
        viewBinding.recyclerView.setAdapter(adapter);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setReverseLayout(false);
        viewBinding.pullToRefresh.setPullUpEnable(false);
        // Both pull gestures are off, so the list loads once per opening.
        viewBinding.pullToRefresh.setPullDownEnable(false);
        viewBinding.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                if (adapter != null) {
                    loadMusicList();
                }
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
        viewBinding.recyclerView.setLayoutManager(layoutManager);
        viewBinding.recyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator animator = viewBinding.recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        // Reuse path. A track whose file has gone since the last visit is reset to progress -1
        // with no path; downloaded tracks keep their earlier values.
        if (musicList != null && musicList.size() > 0) {
            Iterator<LiveMusicInfo> items = musicList.iterator();
            while (items.hasNext()) {
                LiveMusicInfo info = items.next();
                if (!DownloadManagerCache.getInstance().isDownloaded(info.url)) {
                    info.localPath = "";
                    info.progress = -1;
                }
            }
            adapter.setItems(musicList);
        } else {
            loadMusicList();
        }
    }

    private void loadMusicList() {
        RemoteApi.getLiveMusicInfo(new LegacyCallback<LspResponse<List<LiveMusicInfo>>>() {
            @Override
            public void onCallback(LspResponse<List<LiveMusicInfo>> rsp) {
                handleResponse(rsp);
            }

            public void handleResponse(LspResponse<List<LiveMusicInfo>> rsp) {
                if (rsp != null && rsp.isSuccess() && rsp.data != null) {
                    for (LiveMusicInfo info : rsp.data) {
                        if (DownloadManagerCache.getInstance().isDownloaded(info.url)) {
                            info.progress = 100;
                            // The path is the app directory plus the URL's last segment. For
                            // example, a URL ending in /songs/a.mp3 gives the app directory
                            // followed by "a.mp3".
                            info.localPath = AppStorage.getAppDirectory() + Uri.parse(info.url).getLastPathSegment();
                        } else {
                            info.progress = -1;
                            info.localPath = "";
                        }
                    }
                    // A failed fetch leaves the previous cache in place.
                    musicList = rsp.data;
                }

                if (rsp != null && rsp.isSuccess() && rsp.data != null) {
                    adapter.setItems(rsp.data);
                    // loadMoreFinish closes the layout's pending state and reports the result of
                    // the fetch.
                    viewBinding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    viewBinding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Clears the adapter's items when the screen is destroyed.
            adapter.clearItems();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_music_list;
    }
}
