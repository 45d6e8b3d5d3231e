/*
 * Pages through recommended songs by page number instead of a cursor. page starts at 1, goes up by
 * one after each page that adds items, and returns to 1 on refresh. Through the loaded flag,
 * loadSongs sends a request only once per instance, while refresh and load-more always send one.
 * This fragment also calls startTiming from onCreate.
 */
package com.alredor.lispon.ui.songsheet;

import android.os.Bundle;

import com.alredor.library.utils.ToastUtil;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.MusicInfo;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.voice.live.lispon.R;

import java.util.List;

public class SongListRecFragment extends SongListFragment {

    private int page = 1;
    /**
     * Set after the first loadSongs request and never cleared here.
     */
    private boolean loaded;

    @Override
    public void onCallback(Object obj) {
        onSongsLoaded((LspResponse<List<MusicInfo>>) obj);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "song_list_rec_page_duration";
        startTiming();
    }

    @Override
    void loadSongs() {
        if (!loaded) {
            RemoteApi.getRecommendSongs(page, this);
            loaded = true;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resetting before the request makes the reply take the replace branch.
        page = 1;
        RemoteApi.getRecommendSongs(page, this);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        RemoteApi.getRecommendSongs(page, this);
    }

    @Override
    public void onSongsLoaded(LspResponse<List<MusicInfo>> response) {
        if (binding == null) {
            return;
        }
        binding.recyclerView.showLoading(false);
        binding.recyclerView.showEmpty(false);
        // page is read before the increments below, so it still names the requested page.
        if (page == 1) {
            binding.pullToRefresh.finishRefresh(PullToRefreshLayout.SUCCEED);
        } else {
            binding.pullToRefresh.finishLoadMore(PullToRefreshLayout.SUCCEED);
        }
        if (response.isSuccess()) {
            if (page == 1) {
                adapter.replaceData(response.data);
                // After the first page, page is 2. A non-empty page 2 then moves it to 3, while an
                // empty one leaves it at 2, so the same page is asked for again.
                page++;
            } else if (!response.data.isEmpty()) {
                page++;
                adapter.appendData(response.data);
            }
            binding.pullToRefresh.finishRefresh(PullToRefreshLayout.SUCCEED);

        } else {
            // Failure shows the empty view only on the first page, so a list that is already
            // filled stays visible.
            if (page == 1) {
                binding.recyclerView.showEmpty(true);
            }
        }
    }

    @Override
    public void onError(int type, int code) {
        if (binding == null) {
            return;
        }
        binding.recyclerView.showLoading(false);
        // Errors leave page unchanged, so a retry requests the same page.
        if (page == 1) {
            binding.pullToRefresh.finishRefresh(PullToRefreshLayout.FAIL);
        } else {
            binding.pullToRefresh.finishLoadMore(PullToRefreshLayout.FAIL);
        }
        ToastUtil.showResId(R.string.no_network_title);
    }

}
