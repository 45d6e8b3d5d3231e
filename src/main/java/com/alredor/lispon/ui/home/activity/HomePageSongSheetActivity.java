/*
 * Shows a two-column grid of song lists for one home-page module and loads more entries from the
 * server on pull-up. start hands over the first batch, the module name, the next page number and a
 * title. onCreate fills the adapter from that batch and keeps the id of its last entry as a
 * cursor. Each load-more sends the module name, page and cursor, appends the reply and advances
 * both. Tapping a cover opens the song list detail; tapping play fetches that list's voices and
 * starts the player, with a spinner on the row until a reply or an error arrives.
 */
package com.alredor.lispon.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.ToastUtil;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.databinding.HomePageSongSheetBinding;
import com.alredor.lispon.databinding.SongSheetMusicItemNewBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.MusicInfo;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.SongListDetailInfo;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.player.AnswerFactory;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.ui.base.BaseItemDelegate;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.base.DelegateRegistry;
import com.alredor.lispon.ui.base.DelegateViewHolder;
import com.alredor.lispon.ui.base.ListItem;
import com.alredor.lispon.ui.base.StatefulAdapter;
import com.alredor.lispon.ui.home.HomeDataCallback;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.songsheet.SongListDetailActivity;
import com.alredor.lispon.ui.songsheet.SongListFragment;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class HomePageSongSheetActivity extends BindingActivity<HomePageSongSheetBinding> {
    private ArrayList<MusicInfo> musicList;
    private String moduleName;
    private int page;
    /**
     * Id of the last song list shown. It is sent with page as the paging cursor and replaced by
     * the last id of each non-empty reply.
     */
    private int lastId;
    private StatefulAdapter<MusicItem> adapter;

    public static void start(Context context, ArrayList<MusicInfo> musicList, String moduleName, int page, String title) {
        Intent intent = new Intent(context, HomePageSongSheetActivity.class);
        intent.putExtra("page", page);
        intent.putExtra("moduleName", moduleName);
        intent.putExtra("list", musicList);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        moduleName = getIntent().getStringExtra("moduleName");
        // Without a module name nothing can be paged, so the screen closes, and the return skips
        // the rest of setup.
        if (TextUtils.isEmpty(moduleName)) {
            finish();
            return;
        }
        // Defaults to 1 when no page was passed.
        page = getIntent().getIntExtra("page", 1);
        musicList = (ArrayList<MusicInfo>) getIntent().getSerializableExtra("list");
        if (musicList == null) {
            musicList = new ArrayList<>();
        }
        // An empty or missing list leaves lastId at 0.
        if (musicList.size() != 0) {
            lastId = musicList.get(musicList.size() - 1).id;
        }
        String title = getIntent().getStringExtra("title");

        viewBinding.titleTv.setText(title);
        viewBinding.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        viewBinding.recyclerView.setLayoutManager(layoutManager);
        DelegateRegistry delegates = new DelegateRegistry(this);
        // View type 0 matches MusicItem.getViewType, so every row is bound by MusicItemAdapter.
        delegates.register(0, new MusicItemAdapter(this));
        adapter = new StatefulAdapter<MusicItem>(delegates);
        viewBinding.recyclerView.setAdapter(adapter);

        viewBinding.recyclerView.addItemDecoration(new SongListFragment.GridSpacingDecoration(this));

        List<MusicItem> items = new ArrayList<>();
        for (MusicInfo musicInfo : musicList) {
            items.add(new MusicItem(musicInfo));
        }
        adapter.setData(items);
        // Pull-down refresh is disabled, so onRefresh stays empty and only load-more can be
        // triggered.
        viewBinding.pullToRefresh.setPullDownEnable(false);
        viewBinding.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loadMoreSongs();
            }
        });
    }

    private void loadMoreSongs() {
        // Example: a first batch ending with id 57 and page 1 sends (moduleName, null, 1, 57). A
        // reply of ten lists ending with id 90 sets lastId to 90 and page to 2.
        RemoteApi.getMoreHomeModule(moduleName, null, page, lastId, new HomeDataCallback() {
            @Override
            public void onArrayResultWithKeys(String ds, String key, LspResponse<JsonArray> response) {
                List<MusicInfo> moreSongLists = (List<MusicInfo>) AppUtils.fromJson(response.data.toString(), new TypeToken<List<MusicInfo>>() {
                }.getType());
                // An empty reply leaves page and lastId unchanged, so the next pull repeats the
                // same request. The load is still ended as succeeded.
                if(!moreSongLists.isEmpty()){
                    MusicInfo lastData = moreSongLists.get(moreSongLists.size()-1);
                    lastId = lastData.id;
                    page += 1;
                    List<MusicItem> items = new ArrayList<>();
                    for (MusicInfo musicInfo : moreSongLists) {
                        items.add(new MusicItem(musicInfo));
                    }
                    adapter.appendItems(items);
                }
                viewBinding.pullToRefresh.finishLoadMore(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onMessage(String ds) {
                // The load is ended as failed, and page and lastId stay as they were, so the next
                // pull retries the same page.
                viewBinding.pullToRefresh.finishLoadMore(PullToRefreshLayout.FAIL);
                ToastUtil.showResId(R.string.no_network_toast);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_page_song_sheet;
    }

    /**
     * Row wrapper around one MusicInfo; its single view type 0 ties it to MusicItemAdapter.
     */
    private static class MusicItem implements ListItem {
        private MusicInfo music;

        @Override
        public int getViewType() {
            return 0;
        }

        public MusicItem(MusicInfo music) {
            this.music = music;
        }
    }

    private static class MusicItemAdapter extends BaseItemDelegate<MusicItem, SongSheetMusicItemNewBinding> implements AccountCallback {
        /**
         * Maps a song list id to the adapter position whose play request is still in flight.
         * bindItem shows the spinner for any id present here.
         */
        private SparseIntArray pendingCollects = new SparseIntArray();
        /**
         * Side of the square cover, half of the screen width minus 40dp. Example: a 1080px screen
         * where 40dp is 120px gives (1080 - 120) / 2 = 480px.
         */
        private int itemWidth = (AppUtils.getScreenWidth() - AppUtils.dpToPx(40.0F)) / 2;

        @Override
        public void onCallback(Object data) {
            onCollectResponse((LspResponse<SongListDetailInfo>) data);
        }

        public MusicItemAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.adapter_home_song_sheet_music_item_new;
        }

        @Override
        public void onViewHolderCreated(final DelegateViewHolder<SongSheetMusicItemNewBinding, MusicItem> holder) {
            holder.binding.musicImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SongListDetailActivity.start(context, holder.item.music.id);
                }
            });

            // The marker stored under TAG_SET_LAYOUT sizes each cover only once.
            if (holder.binding.musicImg.getTag(R.id.TAG_SET_LAYOUT) == null && holder.binding.musicImg.getLayoutParams() != null) {
                ViewGroup.LayoutParams layoutParams = holder.binding.musicImg.getLayoutParams();
                layoutParams.height = itemWidth;
                layoutParams.width = itemWidth;
                holder.binding.musicImg.setLayoutParams(layoutParams);
                holder.binding.musicImg.setTag(R.id.TAG_SET_LAYOUT, new Object());
            }
            holder.binding.musicImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SongListDetailActivity.start(context, holder.item.music.id);
                }
            });

            holder.binding.playImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The delegate itself is the callback, so replies for all rows arrive in
                    // onCollectResponse and are matched back to their row through pendingCollects.
                    RemoteApi.getSongListDetail(String.valueOf(holder.item.music.id), MusicItemAdapter.this);
                    holder.binding.voiceLoading.setVisibility(View.VISIBLE);
                    holder.binding.playImg.setVisibility(View.INVISIBLE);
                    // Recording the position lets the reply refresh exactly this row. A rebind
                    // before then keeps the spinner, because the id is still in the map.
                    pendingCollects.put(holder.item.music.id, holder.getAdapterPosition());
                }
            });
        }

        public void bindItem(SongSheetMusicItemNewBinding binding, MusicItem item) {
            // -1 is the not-found default, so an id absent from pendingCollects shows the play
            // button.
            if (pendingCollects.get(item.music.getId(), -1) == -1) {
                binding.voiceLoading.setVisibility(View.INVISIBLE);
                binding.playImg.setVisibility(View.VISIBLE);
            } else {
                binding.voiceLoading.setVisibility(View.VISIBLE);
                binding.playImg.setVisibility(View.INVISIBLE);
            }

            binding.musicName.setText(item.music.title);
            binding.musicWriter.setText(item.music.userNick);
            binding.listenNum.setText(String.valueOf(item.music.listenCount));
            // Cover loading is skipped when GlideWrap returns no Glide instance for this context.
            if (GlideWrap.getGlide(context) != null) {
                GlideWrap.getGlide(context)
                        .load(item.music.coverPic)
                        .placeholder(R.drawable.home_music_default_ic)
                        .crossFade(500)
                        .into(binding.musicImg);
            }
        }

        public void onCollectResponse(LspResponse<SongListDetailInfo> response) {
            if (response.isSuccess()) {
                PlayerManager.getInstance().setSource("");
                ArrayList<RecommendAnswer> playerAnswers = AnswerFactory.toAnswers(response.data.voiceList);
                // An empty voice list starts no player but still clears the row's spinner below.
                if (playerAnswers.size() != 0) {
                    PlayerActivity.startPlayerWithList(context, playerAnswers, 0);
                }

                // The row is found through the reply's collectInfo.id. Removing the entry before
                // notifyItemChanged makes the rebind show the play button again.
                if (pendingCollects.get(response.data.collectInfo.id, -1) != -1) {
                    int pos = pendingCollects.get(response.data.collectInfo.id);
                    pendingCollects.delete(response.data.collectInfo.id);
                    adapter.notifyItemChanged(pos);
                }
            } else {
                // On failure the id is taken from the vc_id request parameter instead, which holds
                // the song list id as a string.
                int requestId = Integer.parseInt((String) response.requestParams.get("vc_id"));
                if (pendingCollects.get(requestId, -1) != -1) {
                    int pos = pendingCollects.get(requestId);
                    pendingCollects.delete(requestId);
                    adapter.notifyItemChanged(pos);
                }
            }
        }

        @Override
        public void onError(int errcode, int actionId) {
            // The error carries no song list id, so every pending spinner is cleared.
            int[] positions = new int[pendingCollects.size()];
            for (int i = 0; i < positions.length; i++) {
                positions[i] = pendingCollects.valueAt(i);
            }
            pendingCollects.clear();
            for (int pos : positions) {
                adapter.notifyItemChanged(pos);
            }
        }
    }
}
