/*
 * Loads the hot song list page by page using a string cursor, lastId, which holds the id of the
 * last item received; null means the next reply is the first page. onRefresh clears the cursor,
 * while onLoadMore and loadSongs send the current one. onSongsLoaded or onError then ends the
 * matching pull-to-refresh indicator and updates the adapter from SongListFragment.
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

public class SongListHotFragment extends SongListFragment {

    @Override
    public void onCallback(Object obj) {
        onSongsLoaded((LspResponse<List<MusicInfo>>) obj);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "song_list_hot_page_duration";
    }


    @Override
    void loadSongs() {
        RemoteApi.getHotSongList(lastId, this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Clearing the cursor before the request makes the reply replace the data rather than
        // append to it.
        lastId = null;
        RemoteApi.getHotSongList(lastId, this);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        RemoteApi.getHotSongList(lastId, this);
    }

    @Override
    public void onSongsLoaded(LspResponse<List<MusicInfo>> response) {
        // Replies can arrive after the view is gone. binding is null then, and the reply is
        // dropped.
        if (binding == null) {
            return;
        }
        // Checked before lastId is updated below, so the indicator matches the request that was
        // sent.
        if (lastId == null) {
            binding.pullToRefresh.finishRefresh(PullToRefreshLayout.SUCCEED);
        } else {
            binding.pullToRefresh.finishLoadMore(PullToRefreshLayout.SUCCEED);
        }
        binding.recyclerView.showLoading(false);
        binding.recyclerView.showEmpty(false);
        if (response.isSuccess()) {
            if (lastId == null) {
                adapter.replaceData(response.data);
            } else if (!response.data.isEmpty()) {
                adapter.appendData(response.data);
            }
            if (response.data.size() != 0) {
                // The cursor becomes the last item's id: items 31, 27, 20 give lastId "20".
                lastId = String.valueOf(response.data.get(response.data.size() - 1).id);
            }
            if (adapter.getDataCount() == 0) {
                binding.recyclerView.showEmpty(true);
            }
        } else {
            // A failed reply shows the empty view even when earlier pages are already listed.
            binding.recyclerView.showEmpty(true);
        }
    }

    @Override
    public void onError(int type, int code) {
        if (binding == null) {
            return;
        }
        binding.recyclerView.showLoading(false);
        // As in onSongsLoaded, a null cursor decides between ending the refresh or the load-more
        // indicator, here with FAIL.
        if (lastId == null) {
            binding.pullToRefresh.finishRefresh(PullToRefreshLayout.FAIL);
        } else {
            binding.pullToRefresh.finishLoadMore(PullToRefreshLayout.FAIL);
        }
        ToastUtil.showResId(R.string.no_network_title);
    }
}
