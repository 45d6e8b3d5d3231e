/*
 * Shows the songs of one SongTag in a two-column grid with pull-to-refresh and load-more paging.
 * loadSongs asks RemoteApi for a page with lastId as the cursor, and the result returns through
 * onCallback into onSongsLoaded, or into onError on failure. lastId is shared state: while it is
 * null the next response counts as a first page that replaces the list and ends a refresh,
 * otherwise it is appended and ends a load-more. onSongsLoaded and onError use the binding and
 * adapter created in onActivityCreated.
 */
package com.alredor.lispon.ui.songsheet;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.ToastUtil;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.databinding.FragmentSongListBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.MusicInfo;
import com.alredor.lispon.datasource.model.SongTag;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.ui.base.BindingFragment;
import com.alredor.lispon.ui.home.recycler.ItemViewHolder;
import com.alredor.lispon.ui.home.callback.OnItemChildActionListener;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.util.List;

public class SongListFragment extends BindingFragment<FragmentSongListBinding> implements PullToRefreshLayout.OnPullListener, AccountCallback {

    SongListAdapter adapter;
    SongTag songTag;
    /**
     * Id of the last song received, used as the paging cursor; null requests the first page.
     */
    String lastId;

    /**
     * True until the first visible-to-user load runs in setUserVisibleHint.
     */
    boolean pendingLoad = true;
    /**
     * Optional pool shared with other lists; it is applied only in onActivityCreated, so it must
     * be set before then.
     */
    RecyclerView.RecycledViewPool recycledViewPool = null;

    /**
     * RemoteApi reports success here; the cast expects the response to carry a list of MusicInfo.
     */
    @Override
    public void onCallback(Object obj) {
        onSongsLoaded((LspResponse<List<MusicInfo>>) obj);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments songTag stays null and loadSongs sends nothing.
        if (getArguments() != null) {
            songTag = (SongTag) getArguments().getSerializable("intent_song_tag");
            loadSongs();
        }
    }

    public void setRecycledViewPool(RecyclerView.RecycledViewPool recycledViewPool) {
        this.recycledViewPool = recycledViewPool;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new SongListAdapter(this);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        binding.recyclerView.addItemDecoration(new GridSpacingDecoration(getActivity()));
        binding.pullToRefresh.setOnPullListener(this);
        if (null != recycledViewPool) {
            binding.recyclerView.setRecycledViewPool(recycledViewPool);
        }
        adapter.setItemClickListener(new OnItemChildActionListener() {
            @Override
            public void onItemChildAction(ItemViewHolder holder, Object data, int viewType) {
                onItemSelected(holder, (MusicInfo) data, viewType);

            }

            public void onItemSelected(ItemViewHolder holder, MusicInfo musicInfo, int position) {
                SongListDetailActivity.start(getActivity(), musicInfo.id);
            }
        });
        // Image requests are paused while the list moves and resumed once it settles, so images
        // are not fetched for rows that only scroll past.
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (GlideWrap.getGlide(SongListFragment.this) != null) {
                        GlideWrap.getGlide(SongListFragment.this).resumeRequests();
                    }
                } else {
                    if (GlideWrap.getGlide(SongListFragment.this) != null) {
                        GlideWrap.getGlide(SongListFragment.this).pauseRequests();

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }



    /**
     * Adds spacing below each item and splits horizontal gaps by column: with 16dp spacing the
     * even span gets 16dp left and 4dp right, the odd span 4dp left and 16dp right, leaving an 8dp
     * gutter and 16dp outer edges.
     */
    static public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        int spacing = 0;

        public GridSpacingDecoration(Context context) {
            spacing = AppUtils.dpToPx(16.0F);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, recyclerView, state);
            outRect.bottom = spacing;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

            if (params instanceof GridLayoutManager.LayoutParams) {
                // It is GridLayoutManager
                if (((GridLayoutManager.LayoutParams) params).getSpanIndex() % 2 == 0) {
                    outRect.right = spacing / 4;
                    outRect.left = spacing;
                } else {
                    outRect.left = spacing / 4;
                    outRect.right = spacing;
                }
            } else if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                // It is StaggeredGridLayoutManager
                outRect.right = spacing;
            }
        }
    }

    /**
     * Loads the first time the page becomes visible; clearing pendingLoad stops later visibility
     * changes from loading again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && pendingLoad) {
            loadSongs();
            pendingLoad = false;
        }
    }

    /**
     * lastId is sent as the cursor; null asks for the first page.
     */
    void loadSongs() {
        if (songTag != null) {
            RemoteApi.getSongListByTag(songTag.tagName, songTag.id, lastId, this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_song_list;
    }

    /**
     * Ends the loading state, then finishes the matching gesture: refresh for a first page,
     * load-more otherwise.
     */
    public void onSongsLoaded(LspResponse<List<MusicInfo>> response) {
        binding.recyclerView.setLoading(false);
        if (response.data != null) {
            // A null lastId means the first page was requested
            if (lastId == null) {
                binding.pullToRefresh.finishRefresh(PullToRefreshLayout.SUCCEED);
            } else {
                binding.pullToRefresh.finishLoadMore(PullToRefreshLayout.SUCCEED);
            }
            // An empty page shows the empty view only when nothing is listed yet; an empty later
            // page leaves the list and lastId unchanged.
            if (response.data.isEmpty() && adapter.getItemCount() == 0) {
                binding.recyclerView.showEmpty(true);
            } else if (!response.data.isEmpty()) {
                binding.recyclerView.showEmpty(false);
                if (lastId == null) {
                    // The first page replaces the items; later pages go through appendData.
                    adapter.replaceData(response.data);
                } else {
                    adapter.appendData(response.data);
                }
                // Advances the cursor to the last item's id: a page ending with id 42 makes the
                // next request send "42".
                lastId = String.valueOf(response.data.get(response.data.size() - 1).id);
            }
        } else {
            // A null data field shows the empty view even if items are already listed.
            binding.recyclerView.showEmpty(true);
        }
    }

    /**
     * Finishes the same gesture onSongsLoaded would, chosen by lastId, but with FAIL; lastId is
     * unchanged, so a retry asks for the same page.
     */
    @Override
    public void onError(int requestCode, int errCode) {
        binding.recyclerView.setLoading(false);
        if (lastId == null) {
            binding.pullToRefresh.finishRefresh(PullToRefreshLayout.FAIL);
        } else {
            binding.pullToRefresh.finishLoadMore(PullToRefreshLayout.FAIL);
        }
        ToastUtil.showResId(R.string.no_network_title);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resetting the cursor makes the next response replace the list instead of appending to
        // it.
        lastId = null;
        loadSongs();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        loadSongs();
    }
}
