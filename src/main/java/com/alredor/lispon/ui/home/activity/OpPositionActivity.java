/*
 * Shows the cards of one named card group as a two-column grid of banners loaded from the server.
 * launch passes the group name as an extra. onCreate wires the grid, a pull-to-refresh layout
 * whose refresh callback calls loadCards, and a player listener, then starts an automatic refresh.
 * loadCards either fills the adapter or shows the empty view, and ends the refresh on every path.
 * The player listener is added in onCreate and removed in onDestroy, and keeps the header's right
 * icon in step with playback.
 */
package com.alredor.lispon.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.RequestManager;
import com.alredor.library.utils.DensityUtils;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.databinding.OpPositionActivityBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.home.HomeCards;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.home.card.HomeBannerCard;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.lispon.util.LinkUtils;
import com.alredor.lispon.view.NavHeadView;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OpPositionActivity extends BindingActivity<OpPositionActivityBinding> {
    private HomeBannerCard.BannerAdapter adapter;
    public static void launch(Context context, String cardName){
        Intent intent = new Intent(context, OpPositionActivity.class);
        // The new-task flag lets launch be called with a non-activity context, such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("card_name", cardName);
        context.startActivity(intent);
    }
    /**
     * Group name sent to RemoteApi.getCard; it is read once in onCreate and reused on each
     * refresh.
     */
    private String cardName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getIntent() != null){
            // If the extra is absent cardName stays null and is passed to getCard as is.
            cardName = getIntent().getStringExtra("card_name");
        }

        adapter = new HomeBannerCard.BannerAdapter(context, false);
        // Two columns: SpacingDecoration depends on this count and uses position % 2 to tell the
        // left column from the right.
        viewBinding.rcvData.setLayoutManager(new GridLayoutManager(context, 2));
        viewBinding.rcvData.setAdapter(adapter);
        viewBinding.rcvData.addItemDecoration(new SpacingDecoration());
        // onRefresh is the only path to loadCards, so this listener has to be in place before
        // autoRefresh below.
        viewBinding.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                loadCards();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
        // autoRefresh starts the initial load. Both pull directions are then disabled, so the user
        // cannot refresh again, and onLoadMore is never needed.
        viewBinding.pullToRefresh.autoRefresh();
        viewBinding.pullToRefresh.setPullUpEnable(false);
        viewBinding.pullToRefresh.setPullDownEnable(false);
        // Glide requests are paused while the list moves and resumed on every scroll-state change,
        // such as settling to idle. If a new drag starts, the next onScrolled pauses them again.
        // GlideWrap.getGlide may return null, hence the checks.
        viewBinding.rcvData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RequestManager glide = GlideWrap.getGlide(context);
                if (glide != null) {
                    glide.resumeRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RequestManager glide = GlideWrap.getGlide(context);
                if (glide != null) {
                    glide.pauseRequests();
                }
            }
        });

        viewBinding.navHead.setOnBackClickLister(new NavHeadView.OnHeadClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {

            }
        });
        viewBinding.navHead.findViewById(R.id.head_right_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerActivity.startPlayer(context);
            }
        });
        // PlayerManager is a shared instance, so this registration is paired with removeCallback
        // in onDestroy to stop it calling into a destroyed activity.
        PlayerManager.getInstance().addCallback(playerListener);
    }

    /**
     * A successful HTTP response whose body reports success hides the empty view. If data is
     * present, the adapter items are replaced with data.data converted to banners; null data
     * leaves the previous items in place. Any other response shows the empty view but still ends
     * the refresh as SUCCEED. Only a network failure ends it as FAIL.
     */
    private void loadCards(){
        RemoteApi.getCard(cardName, new Callback<LspResponse<HomeCards>>() {
            @Override
            public void onResponse(Call<LspResponse<HomeCards>> call, Response<LspResponse<HomeCards>> response) {
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    viewBinding.rcvData.showEmptyView(false);
                    if (response.body().data != null) {
                        List items = new ArrayList<>();
                        items.addAll(LinkUtils.asBannerList(response.body().data.data));
                        adapter.setItems(items);
                    }
                } else {
                    viewBinding.rcvData.showEmptyView(true);
                }
                viewBinding.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onFailure(Call<LspResponse<HomeCards>> call, Throwable t) {
                viewBinding.rcvData.showEmptyView(true);
                viewBinding.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayerManager.getInstance().removeCallback(playerListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_op_position;
    }
    /**
     * Gives 16dp at the outer edges and 24dp between rows. Each inner side gets 12dp, so the gap
     * between the two columns adds up to 24dp. The sizes are converted once, from the application
     * context, when the decoration is built.
     */
    private static class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int edgeSpacing = DensityUtils.dp2px(LisponApp.getAppContext(), 16);
        private int rowSpacing = DensityUtils.dp2px(LisponApp.getAppContext(), 24);
        private int columnSpacing = rowSpacing / 2;

        SpacingDecoration() {}

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(rect, view, parent, state);
            // For a view with no adapter position (-1), neither branch below matches, so the
            // offsets stay at the zeros set by super, apart from the first-row top.
            int position = parent.getChildAdapterPosition(view);
            if (position % 2 == 0) {
                rect.left = edgeSpacing;
                rect.top = rowSpacing;
                rect.right = columnSpacing;
                rect.bottom = 0;
            } else if(position % 2 == 1){
                rect.left = columnSpacing;
                rect.top = rowSpacing;
                rect.right = edgeSpacing;
                rect.bottom = 0;
            }
            // The first row (positions 0 and 1) gets the 16dp edge spacing on top instead of the
            // 24dp row spacing.
            if (position < 2) {
                rect.top = edgeSpacing;
            }
            // Only the items of the last row get bottom spacing
            int itemCount = parent.getAdapter().getItemCount();
            boolean isLastRow = false;
            // With 5 items the last row holds only position 4; with 4 items it holds positions 2
            // and 3.
            if (itemCount % 2 == 0) {
                isLastRow = position >= (itemCount - 2);
            } else {
                isLastRow = (position) == (itemCount - 1);
            }
            if (isLastRow) {
                rect.bottom = edgeSpacing;
            }
        }
    }
    /**
     * PLAYING shows the loading drawable on the header's right icon, and PAUSE and PREPARING show
     * the play drawable. SHOW and HIDE switch the icon between visible and gone. Other states and
     * the remaining callbacks change nothing.
     */
    private PlayerCallback playerListener = new PlayerCallback() {

        @Override
        public void onPlayStateChanged(PlayerState.PlayState state, String msg) {
            switch (state) {
                case PLAYING:
                    viewBinding.navHead.setRightIconImage(R.drawable.user_voice_play_loading);
                    break;
                case PAUSE:
                    viewBinding.navHead.setRightIconImage(R.drawable.user_voice_play);
                    break;
                case PREPARING:
                    viewBinding.navHead.setRightIconImage(R.drawable.user_voice_play);
                    break;
                case SHOW:
                    viewBinding.navHead.setRightIconVisible(View.VISIBLE);
                    break;
                case HIDE:
                    viewBinding.navHead.setRightIconVisible(View.GONE);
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
