/*
 * Shows song-list search results: a group header for matched songs, a tip line, then one row per
 * extra song, with pull-up loading further pages of extra songs. A SearchKeywordEvent carrying a
 * new keyword clears the list and paging state and sends page one. Every request's callback is
 * wrapped with the current sequence number, so replies for an earlier keyword are dropped. The
 * keyword is static, readable through getKeyword and cleared when the fragment is destroyed. Image
 * loading pauses while the list scrolls.
 */
package com.alredor.lispon.ui.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.Glide;
import com.alredor.library.utils.ToastUtil;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.databinding.ResultSongListFragmentBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.MusicInfo;
import com.alredor.lispon.datasource.model.SongListSearchResult;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.UserBlockEvent;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.base.BindingFragment;
import com.alredor.lispon.ui.base.DataItem;
import com.alredor.lispon.ui.songsheet.SongListDetailActivity;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SongListSearchFragment extends BindingFragment<ResultSongListFragmentBinding> implements PullToRefreshLayout.OnPullListener, AccountCallback<LspResponse<SongListSearchResult>> {
    /**
     * Static, so every instance shares it and it outlives any one view; onDestroy resets it to
     * empty.
     */
    private static String keyword = "";
    private SearchSongAdapter songAdapter;
    /**
     * Cursor sent with each request, where -1 means none. It moves only when a later page appends
     * extra songs.
     */
    private int lastSongId = -1;
    private int page = 1;
    /**
     * Ids already seen in the matched group and in the extra songs, kept apart so one song can
     * appear in both sections.
     */
    private HashSet<Integer> songIds = new HashSet<>();
    private HashSet<Integer> extraSongIds = new HashSet<>();
    private int searchSeq = 0;

    public static String getKeyword() {
        return keyword;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);

        songAdapter = new SearchSongAdapter(getActivity(), this);
        binding.songListRecyclerView.setAdapter(songAdapter);
        binding.songListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.songListRecyclerView.setHasFixedSize(true);
        // The empty view is attached up front, so an empty first result shows it at once.
        View emptyView = LayoutInflater.from(activity).inflate(R.layout.search_result_emptyview, null, false);
        binding.songListRecyclerView.setEmptyView(emptyView);

        binding.pullToRefresh.setPullDownEnable(false);
        binding.pullToRefresh.setOnPullListener(this);

        songAdapter.setItemClickListener(new BaseAdapter2.ItemClickListener<DataItem>() {
            @Override
            public void onItemClick(View view, DataItem data, int position) {

            }

            @Override
            public void onItemLongClick(View view, DataItem data, int position) {
                // Only type 2 items open a detail screen, and only on long press; a plain click
                // does nothing.
                if (data.getType() == 2) {
                    MusicInfo musicInfo = (MusicInfo) data.getData();
                    SongListDetailActivity.start(getActivity(), musicInfo.id, keyword);
                    StatisticHelper2.recordOnce("click_search_song_sheet");
                }
            }
        });
        binding.songListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The isAdded check skips Glide calls once the fragment is detached. Requests
                // pause during a scroll and resume when the list comes to rest.
                if (isAdded()) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Glide.with(SongListSearchFragment.this).resumeRequests();
                    } else {
                        Glide.with(SongListSearchFragment.this).pauseRequests();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Clearing the static keyword keeps a later instance from skipping a search for the same
        // text.
        keyword = "";
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_result_song_list;
    }


    private void search(String keyword) {
        // A keyword equal to the current one is ignored. Example: two events in a row for the same
        // word produce one request.
        if (!TextUtils.equals(keyword, SongListSearchFragment.keyword)) {
            songAdapter.clearItems();
            SongListSearchFragment.keyword = keyword;
            lastSongId = -1;
            page = 1;
            extraSongIds.clear();
            songIds.clear();
            // Bumped before sending, so the new callback carries the new number.
            searchSeq++;
            RemoteApi.searchSongList(keyword, page, lastSongId, callbackFor(searchSeq));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchKeywordEvent aEvent) {
        search(aEvent.keyword);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserBlockEvent aEvent) {
        if (!aEvent.blocked) {
            return;
        }
        songAdapter.removeSongsByUser(aEvent.user.id);
    }

    @Override
    public void onCallback(LspResponse<SongListSearchResult> response) {
        // A null or failed response only ends the pull; the list and cursors stay as they are.
        if (response == null || !response.isSuccess()) {
            binding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
            return;
        }
        List<MusicInfo> songsList = new ArrayList<>();
        for (MusicInfo m : response.data.vavc) {
            if (songIds.add(m.id)) {
                songsList.add(m);
            }
        }

        List<MusicInfo> extraSongsList = new ArrayList<>();
        for (MusicInfo m : response.data.vc) {
            if (extraSongIds.add(m.id)) {
                extraSongsList.add(m);
            }
        }

        // An empty adapter marks the first page of a search, because search clears the adapter
        // before requesting.
        boolean newSearch = songAdapter.getItemCount() == 0;
        if (newSearch) {
            List<DataItem> dataItems = mergeItems(new ArrayList<>(songAdapter.getItems()), songsList, extraSongsList);
            songAdapter.setItems(dataItems);
            if (dataItems.isEmpty()) {
                binding.songListRecyclerView.updateEmptyOrErrorState(true);
            } else {
                binding.songListRecyclerView.updateEmptyOrErrorState(false);
            }
        } else if (!extraSongsList.isEmpty()) {
            // Later pages add only new extra songs; new matched songs on those pages are recorded
            // in songIds but not shown.
            List<DataItem> dataItems = new ArrayList<>();
            for (MusicInfo musicInfo : extraSongsList) {
                dataItems.add(new SearchSongAdapter.SongItem(musicInfo));
            }
            songAdapter.addItems(dataItems);
            // The cursor becomes the id of the last appended song; the first page leaves it at -1.
            lastSongId = extraSongsList.get(extraSongsList.size() - 1).id;
        }
        // The page advances on every successful response, even one with nothing new. Example: page
        // 1 returns, page becomes 2, and the next pull-up asks for page 2.
        page = page + 1;
        binding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
    }

    /**
     * Builds the first-page rows: the group header when there are matches, the tip when there are
     * extras, then one row per extra song. When oldList already has rows, only the extra songs are
     * appended.
     */
    private List<DataItem> mergeItems(List<DataItem> oldList, List<MusicInfo> songsInfo, List<MusicInfo> extra) {
        if (oldList.isEmpty()) {
            if (!songsInfo.isEmpty()) {
                // 假如有匹配的歌曲，添加提示头
                oldList.add(new SearchSongAdapter.SongGroupItem(songsInfo));
            }

            if (!extra.isEmpty()) {
                // 假如有搜索更多
                oldList.add(new SearchSongAdapter.TipsItem(keyword));
            }
        }

        if (!extra.isEmpty()) {
            for (MusicInfo musicInfo : extra) {
                oldList.add(new SearchSongAdapter.SongItem(musicInfo));
            }
        }
        return oldList;
    }

    /**
     * Binds the sequence number at send time, so a reply reaches onCallback or onError only if no
     * newer keyword has been searched since.
     */
    private AccountCallback<LspResponse<SongListSearchResult>> callbackFor(final int seq) {
        return new AccountCallback<LspResponse<SongListSearchResult>>() {
            @Override
            public void onCallback(LspResponse<SongListSearchResult> response) {
                if (seq == searchSeq) {
                    SongListSearchFragment.this.onCallback(response);
                }
            }

            @Override
            public void onError(int requestCode, int serviceCode) {
                if (seq == searchSeq) {
                    SongListSearchFragment.this.onError(requestCode, serviceCode);
                }
            }
        };
    }

    @Override
    public void onError(int requestCode, int serviceCode) {
        binding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
        // Every error ends the pull as failed and shows the no-network message, whatever the codes
        // are.
        ToastUtil.showResId(R.string.no_network);
    }

    @Override
    public void onPullDown(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void onPullUp(PullToRefreshLayout pullToRefreshLayout) {
        // Uses the current sequence number, so a pull-up reply is dropped if a new keyword is
        // searched before it returns.
        RemoteApi.searchSongList(keyword, page, lastSongId, callbackFor(searchSeq));
    }
}
