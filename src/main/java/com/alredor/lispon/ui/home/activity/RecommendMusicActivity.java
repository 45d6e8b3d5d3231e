/*
 * Lists recommended answers in a single column under a banner image and opens the player when one
 * is tapped. onCreate picks a RecommendLoader from the launch extras and starts its first load.
 * The loader reports back through the RecommendAnswerView methods, where from or type 0 means a
 * first load that replaces the list and other values mean an appended page. A sticky playlist
 * event from EventBus can also replace the list, and a player listener drives the title-bar GIF.
 * The EventBus subscription and the player listener are both added in onCreate and removed in
 * onDestroy.
 */
package com.alredor.lispon.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.databinding.ActivityRecommendMusicBinding;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.category.PlayableAnswerAdapter;
import com.alredor.lispon.ui.home.RecommendAnswerView;
import com.alredor.lispon.ui.home.RecommendLoader;
import com.alredor.lispon.ui.home.callback.OnItemChildActionListener;
import com.alredor.lispon.ui.home.recycler.ItemViewHolder;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.songsheet.PlaylistChangeEvent;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;

public class RecommendMusicActivity extends BindingActivity<ActivityRecommendMusicBinding> implements RecommendAnswerView {
    private PlayableAnswerAdapter adapter;
    private RecommendLoader presenter;
    /**
     * image is an optional string that Glide loads into the banner. module picks the loader;
     * passing null gives the today list.
     */
    public static void launch(Context context, String imagePath, String moduleName){
        Intent intent = new Intent(context, RecommendMusicActivity.class);
        intent.putExtra("image", imagePath);
        intent.putExtra("module", moduleName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String image = getIntent().getStringExtra("image");
        // With an empty or missing image, the banner keeps what the layout sets. Otherwise
        // today_banner is shown while the image loads.
        if(!TextUtils.isEmpty(image)){
            Glide.with(this).load(image).placeholder(R.drawable.today_banner).into(viewBinding.bannerImg);
        }
        String module = getIntent().getStringExtra("module");
        if(module == null){
            //推荐列表
            presenter = new RecommendLoader.TodayMusicLoader(this);
        }else{
            //分页的列表
            presenter = new RecommendLoader.PagedRecommendLoader(this, module);
        }
        viewBinding.viewTitlebar2.setWhiteTheme(true);
        adapter = new PlayableAnswerAdapter(this);
        viewBinding.recyclerView.setAdapter(adapter);
        viewBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setItemClickListener(new OnItemChildActionListener<RecommendAnswer>() {
            @Override
            public void onItemChildAction(ItemViewHolder holder, RecommendAnswer item, int code) {
                onAnswerItemClick(holder, item, code);
            }

            // The third value from the adapter is used as the start position. The player gets a
            // new list holding the adapter's items, so later adapter changes do not alter it.
            public void onAnswerItemClick(ItemViewHolder holder, RecommendAnswer item, int position) {
                PlayerActivity.startPlayerWithList(RecommendMusicActivity.this, new ArrayList<>(adapter.getData()), position);
            }
        });

        viewBinding.viewTitlebar2.getRoot().setBackground(null);
        // The title and the back arrow share one view here, so only the title text is hidden.
        viewBinding.viewTitlebar2.titleTv.setText(null);
        viewBinding.viewTitlebar2.titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewBinding.viewTitlebar2.songPlayGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RecommendMusicActivity.this, PlayerActivity.class));
            }
        });
        // Sticky delivery hands over any PlaylistChangeEvent posted earlier as soon as this
        // registers, so the adapter has to be set before this line.
        EventBus.getDefault().register(this);
        PlayerManager.getInstance().addCallback(playerListener);
        // Only pull-up stays enabled, so the first load is started by the direct presenter.load
        // call below rather than by dragging.
        viewBinding.pullToRefresh.setPullDownEnable(false);

        viewBinding.viewTitlebar2.songPlayGif.setImageResource(R.drawable.play_white);
        viewBinding.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                presenter.load();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                presenter.loadMore();
            }
        });
        presenter.load();
        viewBinding.recyclerView.showLoadingView(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recommend_music;
    }

    @Override
    protected void onDestroy() {
        // Both are removed before super.onDestroy, so neither the bus nor the shared player
        // manager calls into the destroyed activity.
        EventBus.getDefault().unregister(this);
        PlayerManager.getInstance().removeCallback(playerListener);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPlayListChange(PlaylistChangeEvent e) {
        adapter.replaceData(e.answers);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isActive() {
        // Inverts the destroyed flag kept by BindingActivity, for callers of RecommendAnswerView.
        return !destroyed;
    }

    @Override
    public void onError(int type, int from) {
        viewBinding.recyclerView.showLoadingView(false);
        if (type == 0) {
            viewBinding.recyclerView.showEmptyView(true);
            viewBinding.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
        } else {
            viewBinding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
        }
    }

    @Override
    public void showAnswers(int from, List<RecommendAnswer> list) {
        viewBinding.recyclerView.showLoadingView(false);
        RecommendAnswer.setConfigBatch(list, "super.free", true);
        if (from == 0) {
            viewBinding.recyclerView.showEmptyView(list.isEmpty());
            RecommendAnswer.setConfigBatch(list, "super.free", true);
            adapter.replaceData(list);

            viewBinding.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            adapter.appendData(list);
            viewBinding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }

    @Override
    public void setCount(int count) {
        // count fills the song_list_count string resource shown above the list.
        viewBinding.countTv.setText(getString(R.string.song_list_count, count));
    }

    /**
     * PLAYING starts the title-bar GIF and PAUSE pauses it, but only when the current drawable is
     * a GifDrawable. onCreate sets the play_white resource, which may not be one. HIDE uses
     * INVISIBLE, so the icon keeps its space in the title bar. Other states and callbacks change
     * nothing.
     */
    private PlayerCallback playerListener = new PlayerCallback() {

        @Override
        public void onPlayStateChanged(PlayerState.PlayState state, String msg) {
            switch (state) {
                case PLAYING:
                    if (viewBinding.viewTitlebar2.songPlayGif.getDrawable() instanceof GifDrawable) {
                        ((GifDrawable)viewBinding.viewTitlebar2.songPlayGif.getDrawable()).start();
                    }
                    break;
                case PAUSE:
                    if (viewBinding.viewTitlebar2.songPlayGif.getDrawable() instanceof GifDrawable) {
                        ((GifDrawable)viewBinding.viewTitlebar2.songPlayGif.getDrawable()).pause();
                    }
                    break;
                case SHOW:
                    viewBinding.viewTitlebar2.songPlayGif.setVisibility(View.VISIBLE);
                    break;
                case HIDE:
                    viewBinding.viewTitlebar2.songPlayGif.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onModeChanged(int mode) {

        }

        @Override
        public void onAnswerStart(int playWhenReady, RecommendAnswer mIpInfo) {

        }

        @Override
        public void onProgress(long playPosition, int percent) {

        }

        @Override
        public void onBuffering(int plybackState) {

        }
    };


}
