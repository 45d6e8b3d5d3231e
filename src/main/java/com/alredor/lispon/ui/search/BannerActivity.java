/*
 * Shows a two-column grid of banners for one channel type, with pull-down refresh and pull-up
 * load-more sharing a sequence cursor. The channel type comes from the "card_name" extra and picks
 * the title; values 1, 2 and 3 have titles and any other leaves it unset. Refresh clears the
 * cursor and calls loadBanners(true), which replaces the items, while load-more calls
 * loadBanners(false), which appends and keeps the cursor. The header's right icon opens the player
 * and follows the shared play state through a callback added in onCreate and removed in onDestroy.
 * A private item decoration spaces the grid cells.
 */
package com.alredor.lispon.ui.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alredor.library.utils.DensityUtils;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.databinding.OpPositionActivityBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.BannerInfo;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.home.card.HomeBannerCard;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.util.LinkUtils;
import com.alredor.lispon.view.NavHeadView;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class BannerActivity extends BindingActivity<OpPositionActivityBinding> {

    private HomeBannerCard.BannerAdapter bannerAdapter;
    /**
     * Sequence of the last banner received, as text; empty requests the first page. Set only from
     * a non-empty successful page and reset by pull-down refresh.
     */
    private String cursor = "";
    /**
     * Sent with every request; also picks the title in onCreate.
     */
    private int channelType;

    /**
     * cardType is stored under "card_name" and read back as channelType.
     */
    public static void start(Context context, int cardType) {
        Intent intent = new Intent(context, BannerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("card_name", cardType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an intent channelType stays 0, which matches no title case and is still sent to
        // getBannerList.
        if(getIntent() != null) {
            channelType = getIntent().getIntExtra("card_name", 1);
        }

        switch (channelType) {
            case 1:
                viewBinding.navHead.setTitle(getResources().getString(R.string.search_banner_hot));
                break;
            case 2:
                viewBinding.navHead.setTitle(getResources().getString(R.string.official_activity_title));
                break;
            case 3:
                viewBinding.navHead.setTitle(getResources().getString(R.string.search_banner_week));
                break;
            default:
                break;
        }

        bannerAdapter = new HomeBannerCard.BannerAdapter(context, false);
        // Two columns, which GridSpacingDecoration relies on by treating even positions as the
        // left column and odd as the right.
        viewBinding.rcvData.setLayoutManager(new GridLayoutManager(context,2));
        viewBinding.rcvData.setAdapter(bannerAdapter);
        viewBinding.rcvData.addItemDecoration(new GridSpacingDecoration());

        viewBinding.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                cursor = "";
                loadBanners(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loadBanners(false);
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

        // The right icon is found by id inside the header view and opens the player when tapped.
        View rightIcon = viewBinding.navHead.findViewById(R.id.head_right_icon);
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerActivity.startPlayer(context);
            }
        });

        PlayerManager.getInstance().addCallback(playerListener);
        // The first load uses reload true with the empty cursor, so it replaces the adapter's
        // items and ends the refresh indicator.
        this.loadBanners(true);
    }

    /**
     * reload chooses between replacing items and finishing the refresh indicator, or appending and
     * finishing load-more, on success, failure and error alike, so the indicator that ends always
     * matches the gesture that started.
     */
    private void loadBanners(final boolean reload) {
        RemoteApi.getBannerList(channelType, cursor, new AccountCallback(){
            @Override
            public void onCallback(Object json) {
                handleResponse((LspResponse) json);
            }

            public void handleResponse(LspResponse<List<BannerInfo>> response) {
                // On a successful response with no error callback, a failed isSuccess() finishes the
                // refresh or load-more indicator with FAIL, as onError does.
                if (response != null && response.isSuccess()) {
                    // Response data goes through LinkUtils.asBannerList before reaching the
                    // adapter.
                    List list = new ArrayList<>();
                    list.addAll(LinkUtils.asBannerList(response.data));

                    if (reload) {
                        bannerAdapter.setItems(list);
                        viewBinding.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        bannerAdapter.addItems(list);
                        viewBinding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                    }

                    // An empty page leaves the cursor as it was, so the next pull asks from the
                    // same point. Example: a last banner with sequence 42 sets cursor to "42".
                    if (response.data.size() > 0) {
                        cursor = String.valueOf(response.data.get(response.data.size() - 1).sequence);
                    }
                } else if (reload) {
                    viewBinding.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
                } else {
                    viewBinding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
                }
                // The empty state reflects the adapter's count after this response, so a failed
                // load-more keeps earlier banners visible.
                viewBinding.rcvData.updateEmptyOrErrorState(bannerAdapter.getItemCount() == 0);
            }
            @Override
            public void onError(int code, int errCode) {
                // Items and cursor are left untouched, so the next pull repeats the same request.
                viewBinding.rcvData.updateEmptyOrErrorState(bannerAdapter.getItemCount() == 0);

                if (reload) {
                    viewBinding.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
                } else {
                    viewBinding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
                }
            }
        });
    }

    /**
     * PREPARING and PAUSE set one right-icon image and PLAYING another; SHOW and HIDE toggle the
     * icon's visibility; IDLE and any other state change nothing here.
     */
    private PlayerCallback playerListener = new PlayerCallback() {
        @Override
        public void onPlayStateChanged(PlayerState.PlayState s, String url) {
            switch (s) {
                case PREPARING:
                    viewBinding.navHead.setRightIconImage(R.drawable.user_voice_play);
                    break;

                case PLAYING:
                    viewBinding.navHead.setRightIconImage(R.drawable.user_voice_play_loading);
                    break;

                case PAUSE:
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
        public void onProgress(long recentPlayedMillis, int percent) {
        }

        @Override
        public void onBuffering(int percent) {
        }

        @Override
        public void onModeChanged(int mode) {
        }

        @Override
        public void onAnswerStart(int remainingRetryCount, RecommendAnswer answer) {
        }
    };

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
     * Spaces a two-column grid: 16dp at the outer edges and above the top row, 24dp between rows,
     * and 12dp on each inner side of the two columns, so the gap between columns is 24dp.
     */
    private static class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int edgeSpacing = DensityUtils.dp2px(LisponApp.getAppContext(), 16.0F);
        private int rowSpacing = DensityUtils.dp2px(LisponApp.getAppContext(), 24.0F);
        private int columnSpacing = rowSpacing / 2;

        GridSpacingDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // For NO_POSITION (-1), -1 % 2 is -1 in Java, so neither column branch runs and only
            // the top-row rule below applies.
            int position = parent.getChildAdapterPosition(view);

            if (position % 2 == 0) {
                outRect.left = edgeSpacing;
                outRect.top = rowSpacing;
                outRect.right = columnSpacing;
                outRect.bottom = 0;
            } else if (position % 2 == 1) {
                outRect.left = columnSpacing;
                outRect.top = rowSpacing;
                outRect.right = edgeSpacing;
                outRect.bottom = 0;
            }
            // Positions 0 and 1 make up the top row, which gets the 16dp edge spacing instead of
            // the 24dp row spacing.
            if (position < 2) {
                outRect.top = edgeSpacing;
            }
            // items in the last row get bottom spacing
            int size = parent.getAdapter().getItemCount();
            boolean isLastItem;
            if (size % 2 == 0) {
                --size;
                --size;
                isLastItem = position >= size;
            } else {
                --size;
                isLastItem = position == size;
            }
            if (isLastItem) {
                outRect.bottom = edgeSpacing;
            }
        }
    }
}
