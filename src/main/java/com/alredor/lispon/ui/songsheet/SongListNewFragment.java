/*
 * Pages through the new song list with the same cursor logic as SongListHotFragment, but calls
 * RemoteApi.getNewSongList and sets a different pageName. lastId holds the id of the last item
 * received, and null marks the first page. So onRefresh clears it, and the callbacks use it to
 * choose between the refresh and load-more indicators.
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

public class SongListNewFragment extends SongListFragment {

    @Override
    public void onCallback(Object obj) {
        onSongsLoaded((LspResponse<List<MusicInfo>>) obj);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "song_list_new_page_duration";
    }

    @Override
    void loadSongs() {
        RemoteApi.getNewSongList(lastId, this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Setting the cursor to null makes the reply replace the list.
        lastId = null;
        RemoteApi.getNewSongList(lastId, this);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        RemoteApi.getNewSongList(lastId, this);
    }

    @Override
    public void onSongsLoaded(LspResponse<List<MusicInfo>> response) {
        // Drops replies that arrive after the view binding has been released.
        if (binding == null) {
            return;
        }
        // Read before lastId changes below, so it reflects the request in flight.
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
                // An empty page is not appended and leaves lastId unchanged.
                adapter.appendData(response.data);
            }
            if (response.data.size() != 0) {
                // For example, a page ending in id 58 sets lastId to "58" for the next load-more.
                lastId = String.valueOf(response.data.get(response.data.size() - 1).id);
            }
            if (adapter.getDataCount() == 0) {
                binding.recyclerView.showEmpty(true);
            }
        } else {
            binding.recyclerView.showEmpty(true);
        }
    }

    @Override
    public void onError(int type, int code) {
        if (binding == null) {
            return;
        }
        binding.recyclerView.showLoading(false);
        // Failure keeps lastId, so a retried load-more asks for the same page.
        if (lastId == null) {
            binding.pullToRefresh.finishRefresh(PullToRefreshLayout.FAIL);
        } else {
            binding.pullToRefresh.finishLoadMore(PullToRefreshLayout.FAIL);
        }
        ToastUtil.showResId(R.string.no_network_title);
    }

}
