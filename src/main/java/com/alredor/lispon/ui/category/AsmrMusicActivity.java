/*
 * Shows every ASMR track from one getAsmrInfo response on its own page. onCreate sets up the title
 * bar, the list and pull-to-refresh, starts the first load when online, and registers a player
 * callback that onDestroy removes. Pull-up is disabled, so pull-down refresh is the only way to
 * reload. Each response hides the loading view, replaces the items on success, and then shows the
 * empty view if the adapter holds nothing.
 */
package com.alredor.lispon.ui.category;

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
import com.alredor.lispon.datasource.model.AsmrInfo;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.voice.live.lispon.R;

public class AsmrMusicActivity extends BindingActivity<SearchAnswerBinding> implements View.OnClickListener {
    private AsmrMusicAdapter adapter;
    /**
     * Updates the title-bar icon for each playback state and rebinds the whole list when the icon
     * is shown or hidden. IDLE is not handled and falls through to default, which does nothing.
     */
    private PlayerCallback playerListener = new PlayerCallback() {
        @Override
        public void onPlayStateChanged(PlayerState.PlayState state, String playingId) {
            switch (state) {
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
        public void onBuffering(int percent) {
        }

        @Override
        public void onModeChanged(int mode) {

        }

        @Override
        public void onProgress(long playPosition, int duration) {

        }

        @Override
        public void onAnswerStart(int index, RecommendAnswer item) {
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, AsmrMusicActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The background is set in code because this screen shares the ui_search_answer layout
        // with AsmrMainActivity.
        viewBinding.rootLayout.setBackgroundResource(R.color.white);
        viewBinding.titleBar.titleTv.setText(R.string.asmr_list_title);
        viewBinding.titleBar.titleTv.setOnClickListener(this);
        viewBinding.titleBar.songPlayGif.setOnClickListener(this);
        adapter = new AsmrMusicAdapter(context);
        viewBinding.emptyRecyclerView.recyclerView.setAdapter(adapter);

        // When offline, no request is made and the empty view shows if the adapter reports no
        // items; a later pull-down refresh can still load the list.
        if (AppUtils.isNetworkConnected(context)) {
            loadAsmrList();
            viewBinding.emptyRecyclerView.recyclerView.showLoadingView(true);
        } else {
            viewBinding.emptyRecyclerView.recyclerView.showEmptyView(adapter.getItemCount() == 0);
        }

        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setItemPrefetchEnabled(false);
        // Pull-up is switched off because the whole list arrives in one response, so the empty
        // onLoadMore below is not meant to run.
        viewBinding.emptyRecyclerView.pullToRefresh.setPullUpEnable(false);
        viewBinding.emptyRecyclerView.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                loadAsmrList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
        viewBinding.emptyRecyclerView.recyclerView.setLayoutManager(layoutManager);
        viewBinding.emptyRecyclerView.recyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator itemAnimator = viewBinding.emptyRecyclerView.recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        PlayerManager.getInstance().addCallback(playerListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player from calling into this activity's views once it is destroyed.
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

    private void loadAsmrList() {
        RemoteApi.getAsmrInfo(new LegacyCallback() {
            @Override
            public void onCallback(Object result) {
                handleResponse((LspResponse) result);
            }

            public void handleResponse(LspResponse<AsmrInfo> data) {
                // Hidden first, on any response, so the loading view does not stay up after the
                // request returns.
                viewBinding.emptyRecyclerView.recyclerView.showLoadingView(false);
                // Unlike the main page, all tracks are passed on with no cut to three. On a failed
                // or empty response, the previous items stay in place.
                if (data != null && data.isSuccess() && data.data != null && !data.data.voiceList.isEmpty()) {
                    adapter.setItems(data.data.voiceList);
                    viewBinding.emptyRecyclerView.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    viewBinding.emptyRecyclerView.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
                }

                // Decided from the adapter's count after the update, so a failed refresh over an
                // already filled list keeps showing the old tracks.
                if (adapter.getItemCount() == 0) {
                    viewBinding.emptyRecyclerView.recyclerView.showEmptyView(true);
                } else {
                    viewBinding.emptyRecyclerView.recyclerView.showEmptyView(false);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_search_answer;
    }
}
