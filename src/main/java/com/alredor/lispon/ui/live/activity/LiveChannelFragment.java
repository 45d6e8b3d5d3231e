/*
 * Shows live channels in a two-column grid where the first item fills a whole row. Channels come
 * from RemoteApi, and channels from blocked users are dropped. Loading starts once the view exists
 * and the page is visible; it runs again on resume, on pull-to-refresh, and when a
 * ChannelRefreshEvent is pending. The flags mDataLoaded, mViewCreated and hasRefresh coordinate
 * these entry points. Page visibility, screen on/off broadcasts and manual refresh also drive the
 * shared MusicPlayer: it connects when the page shows, its heartbeat is cancelled when the page
 * hides or the screen turns off, and it disconnects on destroy.
 */
package com.alredor.lispon.ui.live.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.databinding.LiveChannelsFragmentRecyclerviewBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.home.SpType;
import com.alredor.lispon.datasource.model.live.LiveChannel;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.ChannelRefreshEvent;
import com.alredor.lispon.socket.MusicPlayer;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BindingFragment;
import com.alredor.lispon.ui.home.HomeBaseUI;
import com.alredor.lispon.ui.live.adapter.LiveChannelAdapter;
import com.alredor.lispon.ui.settings.product.BlockedUserSet;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播列表.
 */

public class LiveChannelFragment extends BindingFragment<LiveChannelsFragmentRecyclerviewBinding> {

    private LiveChannelAdapter mAdapter;
    /**
     * Set as soon as the first load is requested, not when it succeeds, so onResume and the screen
     * receiver act even after a failed first load.
     */
    private boolean mDataLoaded = false;
    /**
     * Guards loads arriving through setUserVisibleHint before onViewCreated has built the adapter
     * and the binding.
     */
    private boolean mViewCreated;
    /**
     * Set by ChannelRefreshEvent and cleared when any response arrives, so a refresh requested
     * while the page is hidden runs the next time it shows.
     */
    private boolean hasRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        screenReceiver = new ScreenReceiver();
        pageName = "live_channel_page_duration";
        // scrollMode is static on the adapter, so creating a fragment resets it for every adapter
        // instance.
        LiveChannelAdapter.scrollMode = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshIfVisible();
            StatisticHelper2.recordOnce("show_live_channel_page");
            MusicPlayer.getInstance().connect();
        } else if (mDataLoaded) {
            // The heartbeat is cancelled only once a load has been requested; hiding a page that
            // never loaded leaves the player alone.
            MusicPlayer.getInstance().cancelHeartbeat();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the first load, every resume reloads; a page that was never shown stays idle.
        if (mDataLoaded) {
            loadChannels(true);
        }
    }

    private void refreshIfVisible() {
        // Loads when visible with a view and either nothing loaded yet or a refresh pending.
        // Otherwise it pauses the banner rotation; for example visible, view created, loaded and
        // hasRefresh false leads to releaseBanner.
        if ((getUserVisibleHint() && mViewCreated && !mDataLoaded)
                || (getUserVisibleHint() && mViewCreated && hasRefresh)) {
            loadChannels(true);
        } else if (mAdapter != null) {
            //停止banner轮播.
            mAdapter.releaseBanner();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new LiveChannelAdapter(context, SpType.LIVE_DAY);
        binding.recyclerView.setAdapter(mAdapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Image requests are paused while the list moves and resumed when it settles,
                    // to keep scrolling light.
                    if (GlideWrap.getGlide(getActivity()) != null) {
                        GlideWrap.getGlide(getActivity()).resumeRequests();
                    }
                } else {
                    if (GlideWrap.getGlide(getActivity()) != null) {
                        GlideWrap.getGlide(getActivity()).pauseRequests();
                    }
                    // Turns the shared scrollMode on the first time the list scrolls while its
                    // first item is out of view; nothing in this class turns it back off.
                    if (!LiveChannelAdapter.scrollMode
                            && binding.recyclerView.getFirstVisibleItemPosition() != 0) {
                        LiveChannelAdapter.scrollMode = true;
                    }
                }
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setItemPrefetchEnabled(false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 takes both spans and sits alone on its row; all later items share
                // rows in pairs.
                return (position == 0) ? 2 : 1;
            }
        });
        //refresh
        binding.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                //下拉刷新
                if (mAdapter != null ) {
                    loadChannels(true);
                    // A manual refresh also restarts the player link: the heartbeat is cancelled
                    // first, then connect is called again.
                    MusicPlayer.getInstance().cancelHeartbeat();
                    MusicPlayer.getInstance().connect();
                }
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                //上拉加载
                if (mAdapter != null) {
                    // Uses the same unpaged request as a refresh; the flag only chooses which pull
                    // indicator is finished.
                    loadChannels(false);
                }
            }
        });
      // 不设置自动加载
       binding.pullToRefresh.setPullUpEnable(false);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.addItemDecoration(new SpacingDecoration());
        RecyclerView.ItemAnimator itemAnimator = binding.recyclerView.getItemAnimator();
        // Change animations are turned off so replacing items does not cross-fade the cells.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // Must be set before refreshIfVisible, or a page that is already visible would skip its
        // first load.
        mViewCreated = true;
        refreshIfVisible();
        // Paired with unregisterScreenReceiver in onDestroy.
        registerScreenReceiver();
    }

    //直播列表数据.
    private void loadChannels(final boolean refresh) {

        // The loading indicator appears only on an empty list, so a refresh over existing items
        // keeps them on screen.
        if (mAdapter.hasNoItems()) {
            binding.recyclerView.showLoading(true);
        }
        // Marked before the request returns, so a failing request still counts as loaded for the
        // other triggers.
        mDataLoaded = true;
        if (refresh) {
            //暂停banner的轮播.
            mAdapter.releaseBanner();
        }
        RemoteApi.getLiveChannels(new LegacyCallback() {
            @Override
            public void onCallback(Object response) {
                // The callback is untyped; the cast assumes getLiveChannels delivers an
                // LspResponse holding a channel list.
                handleResponse((LspResponse<List<LiveChannel>>) response);
            }

            public void handleResponse(LspResponse<List<LiveChannel>> response) {
                // Cleared on success and failure alike, so a failed pending refresh is not retried
                // on the next show.
                hasRefresh = false;
                binding.recyclerView.showLoading(false);
                if (response != null && response.isSuccess() && response.data != null) {
                    // Example: 10 channels with 2 from blocked users give 8 items. If every
                    // channel is blocked, the list becomes empty and the empty view shows even
                    // though the call succeeded.
                    List<Object> items = new ArrayList<>(response.data.size());
                    for (LiveChannel liveChannel : response.data) {
                        if (!BlockedUserSet.getInstance().isBlocked(liveChannel.userId)) {
                            items.add(liveChannel);
                        }
                    }

                    mAdapter.setItems(items);
                    if (refresh) {
                        binding.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        binding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                } else {
                    // On failure the adapter keeps its previous items, so the empty view appears
                    // only if nothing was loaded before.
                    if (refresh) {
                        binding.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
                    } else {
                        binding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
                    }
                }
                binding.recyclerView.showEmpty(mAdapter.getItemCount() == 0);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_channels_fragment_recyclerview;
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus first so no refresh event reaches a fragment being torn down.
        EventBus.getDefault().unregister(this);
        if (MusicPlayer.getInstance() != null) {
            MusicPlayer.getInstance().disconnect();
        }
        unregisterScreenReceiver();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChannelRefreshEvent channelRefreshEvent) {
        /**刷新channel列表*/
        hasRefresh = true;
        // If the page is hidden, no load happens here; hasRefresh stays set until the next visible
        // load.
        refreshIfVisible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeBaseUI channelRefreshEvent) {
        // binding is checked because this event can arrive before the view exists. The list jumps
        // to the top and the pull layout is asked to refresh itself.
        if (getUserVisibleHint() && binding != null) {
            binding.recyclerView.scrollToPosition(0);
            binding.pullToRefresh.autoRefresh();
        }
    }

    private static class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // View type 1 gets 8 dp on both sides. Other cells get 12 dp on their outer edge only:
            // left for span index 0, right otherwise, so no offset is added between paired cells.
            if (parent.getChildViewHolder(view).getItemViewType() == 1) {
                outRect.right = outRect.left = AppUtils.dpToPx(8.0F);
            } else {
                if (((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() == 0) {
                    outRect.left = AppUtils.dpToPx(12.0F);
                } else {
                    outRect.right = AppUtils.dpToPx(12.0F);
                }
            }
        }
    }

    private ScreenReceiver screenReceiver;

    public void unregisterScreenReceiver() {
        if (screenReceiver != null) {
            // Call only after registerScreenReceiver; Context.unregisterReceiver throws
            // IllegalArgumentException for a receiver that is not registered.
            context.unregisterReceiver(screenReceiver);
        }
    }

    private void registerScreenReceiver() {
        if (screenReceiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            // Listens for both screen actions on the fragment's context.
            context.registerReceiver(screenReceiver, filter);
        }
    }

    private class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Does nothing before the first load. Screen-on reconnects only while the page is
            // visible with a view; screen-off cancels the heartbeat whether or not the page is
            // visible.
            if (mDataLoaded) {
                if ((Intent.ACTION_SCREEN_ON.equals(intent.getAction()))
                        && (getUserVisibleHint() && mViewCreated)) {
                    MusicPlayer.getInstance().connect();
                } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    MusicPlayer.getInstance().cancelHeartbeat();
                }
            }
        }
    }
}
